/*
 * Shows the mesh points of a Man model in two views drawn side by side: x against y on the left
 * and z against y on the right, split by a gray line at xseparator. The constructor builds the
 * model and keeps its mesh points. paint then redraws everything into an offscreen buffer and
 * copies it to editorPanel. The wheel shifts the shared y0 origin to scroll the views. Mouse moves
 * show the model coordinates under the pointer, and a press shows the <i,j,k> grid index of a
 * point near the click.
 */
package com.callarex;

import com.BodyPoint3D;
import com.Man;
import com.ManFrame;
import com.MeshData;
import com.PolygonMesh;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ManEditor extends JFrame implements MouseWheelListener,MouseMotionListener,MouseListener{

	public static Color[] bodyParts = { (Color.BLUE), (Color.RED),
		(Color.YELLOW), (Color.ORANGE), (Color.PINK), new Color(225,145,34),
		(Color.DARK_GRAY), (Color.GREEN), (Color.MAGENTA),
		new Color(125, 245, 134) };

	
	private Man mazinga;
	int CENTER_WIDTH =700;
	int CENTER_HEIGHT = 550;
	int BOTTOM_BORDER = 100;
	JPanel editorPanel = null;
	private Graphics2D comp;
	private PolygonMesh pm = null;
	BufferedImage buf = null;
	int  x0=150,y0=200,xseparator=350,z0 = 500;
	double dx=0.5,dy=1,dz=0.5;
	private JLabel screenPoint;
	private JLabel robotPoint;
	private JPanel botton;
	private BodyPoint3D[] points;
	private int NVertices;
	private int SIDE;
	
	public static void main(String[] args) {
		ManEditor editor = new ManEditor();
		editor.setVisible(true);

	}


	public ManEditor()
	{
		setSize(CENTER_WIDTH, CENTER_HEIGHT+BOTTOM_BORDER);
		setLocation(200, 0);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setLayout(null);
		setTitle("Robot Editor");
		editorPanel = new JPanel();
		editorPanel.setBounds(0,0, CENTER_WIDTH,CENTER_HEIGHT);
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
		mazinga =  new Man( new ManFrame());
		mazinga.calculate(0,0);
		pm = mazinga.getBodyBranches().getPolygonMesh();
		points = pm.points;
		NVertices = points.length;
		// The points are treated as a SIDE×SIDE×SIDE grid in mousePressed; the int cast truncates
		// the cube root.
		SIDE = (int)Math.cbrt(NVertices);
		setVisible(true);
	}
	
	public void paint(Graphics g) {
		super.paint(g);
		draw();
		
	}


	public void draw()
	{
		// The panel's Graphics is fetched once and reused by every later draw.
		if(comp==null)
			comp = (Graphics2D)editorPanel.getGraphics();
		draw(comp);
	}
	
	/**
	 * A new buffer is made on each call; points with a null normal are skipped. Each point is
	 * drawn twice, at (x,y) and at (z,y), colored by BODY_PART, which must index one of the ten
	 * bodyParts entries.
	 */
	private void draw(Graphics2D comp) {
	
		buf=new BufferedImage(CENTER_WIDTH,CENTER_HEIGHT,BufferedImage.TYPE_INT_RGB);
		Graphics2D bufGraphics=(Graphics2D)buf.getGraphics();
		bufGraphics.setColor(Color.BLACK);
		bufGraphics.fillRect(0,0,CENTER_WIDTH,CENTER_HEIGHT);
		bufGraphics.setColor(Color.LIGHT_GRAY);
		bufGraphics.drawLine(xseparator,0, xseparator, CENTER_HEIGHT);
		for(int i =0;i<NVertices;i++)
		{ 
			if (points[i].normal != null) {
				BodyPoint3D p = points[i];
				int x = convertX(p.x);
				int y = convertY(p.y);
				int z = convertZ(p.z);
				bufGraphics.setColor(bodyParts[p.BODY_PART]);
				bufGraphics.fillOval(x-1, y-1,2,2);
				bufGraphics.fillOval(z-1, y-1,2,2);
			} 
		}
		comp.drawImage(buf, 0,0, CENTER_WIDTH, CENTER_HEIGHT,null);
	
	}
	/**
	 * The model value is divided by its scale and offset by its origin: x=10 gives 10/0.5+150=170,
	 * and z=10 gives 520, right of the separator.
	 */
	private int convertX(double x) {
		return (int)(x/dx+x0);
		}
	
	private int convertZ(double z) {
		return (int)(z/dz+z0);
		}
	
	private int convertY(double y) {
		return (int)(y/dy+y0);
		}
	/**
	 * Reverses convertX, with the result truncated: 170 gives (170-150)*0.5=10.
	 */
	private int invertX(int px) {
		return (int)((px-x0)*dx);
		}
	
	private int invertY(int py) {
		return (int)(dy*(py-y0));
		}
	private int invertZ(int pz) {
		return (int)(dz*(pz-z0));
		}
	

	/**
	 * A positive unit count calls up(); zero or a negative count calls down().
	 */
	public void mouseWheelMoved(MouseWheelEvent event) {
		int pix = event.getUnitsToScroll();

		if(pix>0)
			up();
		else
			down();
	
	}
	/**
	 * Lowering y0 by 10 moves both views up 10 px.
	 */
	public void up() {
		y0-=10;

		draw();
	}

	public void down() {
		y0+=10;

		draw();
	}

	public void mouseDragged(MouseEvent event) {
		
	}

	/**
	 * Which of x or z is shown depends on the side of the separator the pointer is on.
	 */
	public void mouseMoved(MouseEvent e) {
		
		java.awt.Point p = e.getPoint();
		if(p.getX()<xseparator)
			screenPoint.setText(addBlanksLeft(3, invertX((int)p.getX()))+","+addBlanksLeft(3, invertY((int)p.getY())));
		else
			screenPoint.setText(addBlanksLeft(3, invertZ((int)p.getX()))+","+addBlanksLeft(3, invertY((int)p.getY())));
		
		
	}

	public void mouseClicked(MouseEvent event) {
		
	}

	public void mouseEntered(MouseEvent event) {
		
	}

	public void mouseExited(MouseEvent event) {
		
	}

	/**
	 * Every grid point within 5 px in either view writes the label in turn, so the last match in
	 * i,j,k order is the one left shown. The label is unchanged when nothing matches.
	 */
	public void mousePressed(MouseEvent event) {
		int xp = event.getX();
		int yp = event.getY();
		double  diam = 5;
		for(int i =0;i<SIDE;i++)
			for(int j =0;j<SIDE;j++)
				for(int k =0;k<SIDE;k++)
		{ 
					int tot =  MeshData.calculatePositionNumber(SIDE,i,j,k);
					if (points[tot].normal != null) {
					int x = convertX(points[tot].x);
					int y = convertY(points[tot].y);
					int z = convertZ(points[tot].z);
					if(java.awt.Point.distance(xp, yp, x, y)<=diam || java.awt.Point.distance(xp, yp, z, y)<=diam)
					{
						robotPoint.setText("<"+addBlanksLeft(2,i)+","+addBlanksLeft(2,j)+","+addBlanksLeft(2,k)+">");
					}
					}
		}
	}

	public void mouseReleased(MouseEvent event) {
		
	}
	
	/**
	 * Pads on the left to num characters, so (3,7) gives "  7"; longer strings are unchanged.
	 */
	public String addBlanksLeft(int num, int rough) {
		String str = "" + rough;
		while (str.length() < num)
			str = " " + str;
		return str;
	}

}
