/*
 * Previews a single PolygonMesh through a Robot set up as an editor renderer, and lets the user
 * pan, zoom and rotate the view. The constructor sizes the window and builds the drawing panel and
 * an Exit button. init then computes normals and prepares the Robot and an offscreen buffer before
 * the dialog becomes visible. Every input handler changes the Robot's view state and then calls
 * draw, which renders the mesh into the buffer, resolves it against the robot's z-buffer and
 * copies the result onto the panel.
 */
package com.callarex;

import com.BodyPoint3D;
import com.CubicData;
import com.PolygonMesh;
import com.Robot;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class EditorPreview extends JDialog implements ActionListener, KeyListener, MouseWheelListener{

	public static Color[] bodyParts = {Color.BLUE,Color.RED,Color.YELLOW,Color.ORANGE,Color.PINK,new Color(225,145,34)
		,Color.DARK_GRAY,Color.GREEN,Color.MAGENTA,new Color(125,245,134)};
	int CENTER_WIDTH = 700;
	int CENTER_HEIGHT = 550;
	int BOTTOM_BORDER = 100;
	JPanel editorPanel = null;
	private Graphics2D comp;
	private PolygonMesh pm = null;
	BufferedImage buf = null;
	double dx = 0.5, dy = 1, dz = 0.5;
	private JPanel bottom;
	private BodyPoint3D[] points;
	Robot robot = null;
	
	double alfa = Math.PI/3.0;
	double cosAlfa = Math.cos(alfa);
	double sinAlfa = Math.sin(alfa);
	double scale = 1.0;
	public static int SCREEN_DISTANCE = 300;
	public int y0 = 200;
	public int x0 = 400;
	
	/**
	 * Standalone entry point that previews the mesh returned by CubicData.buildCubicMesh.
	 */
	public static void main(String args[]){
		new EditorPreview(CubicData.buildCubicMesh(5, new BodyPoint3D(0, 0, 0), 200, 200, 200, BodyPoint3D.TRUNK));
	}

	public EditorPreview(PolygonMesh pm){
		// The window is taller than the drawing area by BOTTOM_BORDER so the button strip fits
		// below it; with a null layout every child needs explicit bounds.
		setSize(CENTER_WIDTH, CENTER_HEIGHT+BOTTOM_BORDER);
		setLocation(200,0);
		setLayout(null);
		setTitle("Block Editor");
		
		editorPanel = new JPanel();
		editorPanel.setBounds(0, 0, CENTER_WIDTH, CENTER_HEIGHT);
		add(editorPanel);
		
		bottom = new JPanel();
		bottom.setBounds(10, CENTER_HEIGHT, 300, BOTTOM_BORDER);
		
		exit = new JButton("Exit");
		// The key listener is attached to the Exit button, so the arrow, zoom and rotate keys act
		// while that button has focus; the wheel listener sits on the dialog itself.
		exit.addKeyListener(this);
		addMouseWheelListener(this);
		exit.addActionListener(this);
		bottom.add(exit);
		add(bottom);
		
		// init runs before setVisible because showing the dialog triggers paint, which calls draw
		// and needs robot and buf to exist.
		init(pm);
		setVisible(true);
	}
	
	private void init(PolygonMesh pm){
		this.pm = pm;
		// Normals are computed in place on the mesh's own point array before any rendering; points
		// then refers to that same array.
		PolygonMesh.normalsCalculus(pm.points, pm.getPolygonData());
		points = pm.points;
		robot = new Robot();
		robot.WIDTH = CENTER_WIDTH;
		robot.HEIGHT = CENTER_HEIGHT;
		robot.init(CENTER_WIDTH, CENTER_HEIGHT);
		robot.setCheckFacing(false);
		robot.setEditor(true);
		buf = new BufferedImage(CENTER_WIDTH, CENTER_HEIGHT, BufferedImage.TYPE_INT_RGB);
	}
	
	@Override
	public void paint(Graphics g){
		super.paint(g);
		// The preview is redrawn after Swing paints the children, so the panel's own background
		// paint does not cover it.
		draw();
	}
	
	public void draw(){
		// The panel's Graphics is fetched once on first use and cached for every later draw.
		if(comp==null){
			comp = (Graphics2D)editorPanel.getGraphics();
		}
		Graphics2D bufGraphics = (Graphics2D)buf.getGraphics();
		// The mesh is drawn into buf first, and only then does buildScreen combine buf with the
		// shared static Robot.robotZbuffer; the buffer's Graphics is released between the two
		// steps.
		robot.draw(pm, bufGraphics);
		bufGraphics.dispose();
		robot.buildScreen(buf, Robot.robotZbuffer);
		comp.drawImage(buf, 0, 0, CENTER_WIDTH, CENTER_HEIGHT,null);
	}
	JButton exit = null;
	
	@Override
	public void actionPerformed(ActionEvent event) {
		Object o = event.getSource();
		if(o == exit){
			dispose();
		}
	}
	
/*--------------------  Keyboard  -------------------------
	 * 
	 * Arrows translate the view, plus and minus zoom,
	 * Q and W rotate it.
	 */
	@Override
	public void keyPressed(KeyEvent event){
		int code = event.getKeyCode();
		// The branches are separate ifs, but one event carries one key code, so at most one runs,
		// and each redraws immediately.
		if(code==KeyEvent.VK_RIGHT){
			translate(1,0);
			draw();
		}if(code==KeyEvent.VK_LEFT){
			translate(-1,0);
			draw();
		}if(code==KeyEvent.VK_DOWN){
			translate(0,1);
			draw();
		}if(code==KeyEvent.VK_UP){
			translate(0,-1);
			draw();
		}if(code==KeyEvent.VK_PLUS){
			zoomIn();
			draw();
		}if(code==KeyEvent.VK_MINUS){
			zoomOut();
			draw();
		}if(code==KeyEvent.VK_Q){
			this.rotate(1);
			draw();
		}if(code==KeyEvent.VK_W){
			this.rotate(-1);
			draw();
		}
	}
	@Override
	public void keyReleased(KeyEvent event) {
		
	}
	@Override
	public void keyTyped(KeyEvent event) {
		
	}
	/*-----------------------------------------------------------*/

	/*----------------  Actions on model --------------------------*/
	
	public void translate(int stepX, int stepY){
		robot.translate(stepX, stepY);
	}
	
	public void zoomOut(){
		robot.zoomIn();
	}
	
	public void zoomIn(){
		robot.zoomOut();
	}
	
	@Override
	public void mouseWheelMoved(MouseWheelEvent event) {
		// getUnitsToScroll is positive when the wheel rolls toward the user; any other amount,
		// including zero, pans by -1.
		int amount = event.getUnitsToScroll();
		if(amount>0)
			robot.translate(0, 1);
		else
			robot.translate(0, -1);
		draw();
	}
	
	private void rotate(int direction){
		robot.rotateView(direction);
	}
}
