/*
 * Shows the vertices of a Horse model's body mesh in two orthographic views side by side: x
 * against y left of a separator line, and z against y right of it. Each dot is coloured by its
 * body part, and points without a normal are left out. The constructor builds and calculates the
 * horse, takes its polygon mesh, and sets SIDE to the truncated cube root of the vertex count, so
 * that mousePressed can walk the points as a SIDE×SIDE×SIDE grid. The mouse wheel pans both views
 * vertically, moving the pointer shows the model coordinates under it, and pressing reports the
 * grid indices of a nearby vertex.
 */
package com.callarex;

import com.BodyPoint3D;
import com.Horse;
import com.HorseFrame;
import com.MeshData;
import com.PolygonMesh;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class HorseEditor extends JFrame implements MouseWheelListener, MouseMotionListener, MouseListener{

	public static Color[] bodyParts = {Color.BLUE,Color.RED,Color.YELLOW,Color.ORANGE,Color.PINK,new Color(225,145,34)
		,Color.DARK_GRAY,Color.GREEN,Color.MAGENTA,new Color(125,245,134)};
	private Horse pegasus;
	int CENTER_WIDTH = 800;
	int CENTER_HEIGHT = 550;
	int BOTTOM_BORDER = 100;
	JPanel editorPanel = null;
	private Graphics2D comp;
	private PolygonMesh pm = null;
	BufferedImage buf = null;
	/**
	 * Screen origins of the two views: x0 for the left view and z0 for the right. y0 is shared by
	 * both, so the two views scroll together.
	 */
	int x0 = 150;
	int y0 = 200;
	int xseparator = 300;
	int z0 = 400;
	/**
	 * Model units per pixel on each axis: x and z are shown at twice model size, y at model size.
	 */
	double dx = 0.5, dy = 1, dz = 0.5;
	private JLabel screenPoint;
	private JLabel robotPoint;
	private JPanel botton;
	private BodyPoint3D[] points;
	private int NVertices;
	private int SIDE;
	
	public static void main(String args[]){
		HorseEditor editor = new HorseEditor();
		editor.setVisible(true);
	}

	public HorseEditor(){
		setSize(CENTER_WIDTH, CENTER_HEIGHT+BOTTOM_BORDER);
		setLocation(200,0);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setLayout(null);
		setTitle("Horse Editor");
		
		editorPanel = new JPanel();
		editorPanel.setBounds(0, 0, CENTER_WIDTH, CENTER_HEIGHT);
		editorPanel.addMouseWheelListener(this);
		editorPanel.addMouseMotionListener(this);
		editorPanel.addMouseListener(this);
		add(editorPanel);
		
		botton = new JPanel();
		screenPoint = new JLabel();
		botton.add(screenPoint);
		robotPoint = new JLabel();
		botton.add(robotPoint);
		botton.setBounds(10, CENTER_HEIGHT, 300, 20);
		add(botton);
		
		pegasus = new Horse(new HorseFrame());
		// The mesh is read after calculate(0, 0), so it reflects the horse as calculated with
		// those arguments.
		pegasus.calculate(0, 0);
		pm = pegasus.getBodyBranches().getPolygonMesh();
		points = pm.points;
		this.NVertices = points.length;
		// For example, 1000 vertices give SIDE 10, and mousePressed then visits every index from 0
		// to 9 on each axis.
		this.SIDE = (int)Math.cbrt(NVertices);
		setVisible(true);
	}
	
	@Override
	public void paint(Graphics g){
		super.paint(g);
		draw();
	}
	
	public void draw(){
		if(comp==null){
			comp = (Graphics2D)editorPanel.getGraphics();
		}
		draw(comp);
	}
	
	private void draw(Graphics2D comp){
		// A fresh buffer is allocated on every draw, cleared to black, with the separator drawn in
		// light grey.
		buf = new BufferedImage(CENTER_WIDTH, CENTER_HEIGHT, BufferedImage.TYPE_INT_RGB);
		Graphics2D bufGraphics = (Graphics2D)buf.getGraphics();
		bufGraphics.setColor(Color.BLACK);
		bufGraphics.fillRect(0, 0,CENTER_WIDTH,  CENTER_HEIGHT);
		bufGraphics.setColor(Color.LIGHT_GRAY);
		
		bufGraphics.drawLine(xseparator, 0, xseparator, CENTER_HEIGHT);
		int x, y, z;
		for(int i = 0; i<NVertices; i++){
			if(points[i].normal!=null){
				x = convertX(points[i].x);
				y = convertY(points[i].y);
				z = convertZ(points[i].z);
				// BODY_PART must be a valid index into the ten bodyParts colours.
				bufGraphics.setColor(bodyParts[points[i].BODY_PART]);
				// Each point is plotted twice at the same screen y: at its x in the left view and
				// at its z in the right view. For example, x=50, y=20, z=-40 map to pixels
				// (250,220) and (320,220).
				bufGraphics.fillOval(x-1, y-1, 2, 2);
				bufGraphics.fillOval(z-1, y-1, 2, 2);
			}
		}
		
		comp.drawImage(buf, 0, 0, CENTER_WIDTH, CENTER_HEIGHT,null);
	}
	
	private int convertX(double x){
		// The value is scaled, offset, then cast, which truncates toward zero.
		return (int)(x/dx+x0);
	}
	
	private int convertZ(double z){
		return (int)(z/dz+z0);
	}


	private int convertY(double y){
		return (int)(y/dy+y0);
	}
	
	private int invertX(int px){
		// This is the inverse of convertX up to truncation: pixel 250 gives (250-150)*0.5 = 50.
		return (int)((px-x0)*dx);
	}
	
	private int invertY(int py){
		return (int)(dy*(py-y0));
	}
	
	private int invertZ(int pz){
		return (int)(dz*(pz-z0));
	}
	
	@Override
	public void mouseWheelMoved(MouseWheelEvent event) {
		int pix = event.getUnitsToScroll();
		// A positive amount moves the origin up by 10 pixels; zero or a negative amount moves it
		// down.
		if(pix>0)
			up();
		else
			down();
	}

	public void up() {
		y0 -= 10;
		draw();
	}

	public void down() {
		y0 += 10;
		draw();
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		Point p = e.getPoint();
		// Left of the separator the pointer is read as x,y; from the separator rightwards it is
		// read as z,y, matching where draw plots each coordinate.
		if(p.getX()<xseparator)
			screenPoint.setText(addBlanksLeft(3, invertX((int)p.getX()))+","+addBlanksLeft(3, invertY((int)p.getY())));
		else
			screenPoint.setText(addBlanksLeft(3, invertZ((int)p.getX()))+","+addBlanksLeft(3, invertY((int)p.getY())));
	}

	@Override
	public void mouseDragged(MouseEvent event) {
	}

	@Override
	public void mouseClicked(MouseEvent event) {
	}

	@Override
	public void mouseEntered(MouseEvent event) {
	}

	@Override
	public void mouseExited(MouseEvent event) {
	}

	@Override
	public void mousePressed(MouseEvent event) {
		int xp = event.getX();
		int yp = event.getY();
		// Hit radius in pixels, tested against both on-screen copies of each point.
		double diam = 5;
		for(int i = 0; i<SIDE; i++){
			for(int j = 0; j<SIDE; j++){
				for(int k = 0; k<SIDE; k++){
					// MeshData converts the grid indices into an array index. Every hit overwrites
					// the label, so the last match in i, j, k order is the one shown.
					int tot = MeshData.calculatePositionNumber(SIDE, i, j, k);
					if(points[tot].normal!=null){
						int x = convertX(points[tot].x);
						int y = convertY(points[tot].y);
						int z = convertZ(points[tot].z);
						if((Point.distance(xp, yp, x, y)<=diam)||
								(Point.distance(xp, yp, z, y)<=diam)){
							robotPoint.setText("<"+addBlanksLeft(2, i)+","+addBlanksLeft(2, j)+","+addBlanksLeft(2, k)+">");
						}
					}
				}
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent event) {
	}
	
	public String addBlanksLeft(int num, int rough){
		// Pads on the left with spaces to at least num characters, and longer numbers are returned
		// whole: num 3 turns 5 into "  5", while 1234 stays "1234".
		String str = ""+rough;
		while(str.length()<num){
			str = " "+str;
		}
		return str;
	}
	
}
