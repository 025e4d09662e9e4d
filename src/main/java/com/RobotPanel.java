/*
 * Double-buffered drawing surface for a Robot. Each draw clears an offscreen image to the frame's
 * background colour, lets the robot paint into it, then copies it onto the panel. initialize must
 * run before any draw, because it creates the buffer and stores the robot.
 */
package com;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class RobotPanel extends JPanel{
	
	double pi = 3.1415926535897932384626433832795;
	
	Graphics2D comp;
	Polygon poli;
	public static int centerX = 300;
	public static int centerY = 250;
	Robot robot;
	
	public BufferedImage buf = null;
	
	public void initialize(Robot robot){
		// The buffer takes the panel's size at call time, so the panel should already be laid out;
		// if it is resized later, drawImage stretches the image to the new size.
		buf = new BufferedImage( getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB );
		comp = (Graphics2D)this.getGraphics();
		this.robot = robot;
	 
	}
	
	public void draw(){
		if(comp==null){
			comp = (Graphics2D)this.getGraphics();
		}
		draw(comp);
	}
	
	/**
	 * Synchronized because the motor thread and the event thread both draw through here.
	 */
	public synchronized void draw(Graphics2D compGraphics){
		Graphics2D bufGraphics = (Graphics2D)buf.getGraphics();
		clean(bufGraphics);
		bufGraphics.dispose();
		robot.draw(0, 0, buf);
		compGraphics.drawImage(buf, 0,0,getWidth(),getHeight(), null);
	}
	
	public void move1(){
		draw();
	}
	
	
	
	public void clean(Graphics2D bufGraphics){
		bufGraphics.setColor(RobotFrame.BACKGROUND_PANEL_COLOR);
		bufGraphics.fillRect(0, 0, getWidth(), getHeight());	
	}
}
