/*
 * Builds, poses and draws a four-legged stick figure and a polygon mesh around it into a
 * BufferedImage. Each draw call runs calculate, which rebuilds the rest pose and the mesh from
 * scratch. It then applies limb rotations, the back bend and the turn about the vertical axis in a
 * fixed order, so the stored angles act as absolute joint positions and do not accumulate between
 * frames. buildMovements turns a batch of key codes into a 0.1 change of one angle and asks the
 * frame to redraw. saveFormat and loadFormat write and read the same key=value names, so a pose,
 * the view and the lighting can be stored and restored.
 */
package com;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.Vector;

/**
 * Fields such as fi, alfa, scale, bodyBranches, initBodyBranches and the light settings are not
 * declared here and come from Robot's side of the hierarchy.
 */
public class Horse extends Robot
{
	HorseFrame robotFrame = null;
	/**
	 * Direction of every step in buildMovements: +1 after F1, -1 after F2. It persists between
	 * calls until the other key is seen.
	 */
	int signum = 1; 

	/**
	 * Joint angles in radians, used through Math.cos/sin and getRotationMatrix. gamma, tau and
	 * teta drive the hind legs in rotateLegs, and aleph, eta and epsilon drive the front legs in
	 * rotateArms.
	 */
	double gammaLeft = 0.0;
	double tauLeft = 0.0;
	double tetaLeft = 0.0;
	double gammaRight = 0.0;
	double tauRight = 0.0;
	double tetaRight = 0.0;
	double etaLeft = 0.0;
	double epsilonLeft = 0.0;
	double etaRight = 0.0;
	double epsilonRight = 0.0;
	double alephLeft = 0.0;
	double alephRight = 0.0;

	/**
	 * Each array holds segment end points: head has four diamond corners, and shoulders has two
	 * ends plus a chest point at index 2. calculate writes fields of existing elements, so every
	 * slot except spine[0] must already hold a point.
	 */
	BodyPoint3D[] head = new BodyPoint3D[4];
	BodyPoint3D[] neck = new BodyPoint3D[2];
	BodyPoint3D[] spine = new BodyPoint3D[2];
	BodyPoint3D[] shoulders = new BodyPoint3D[3];
	BodyPoint3D[] pelvis = new BodyPoint3D[2];
	BodyPoint3D[] lhomerus = new BodyPoint3D[2];
	BodyPoint3D[] rhomerus = new BodyPoint3D[2];
	BodyPoint3D[] lradius = new BodyPoint3D[2];
	BodyPoint3D[] rradius = new BodyPoint3D[2];
	BodyPoint3D[] lfemur = new BodyPoint3D[2];
	BodyPoint3D[] rfemur = new BodyPoint3D[2];
	BodyPoint3D[] lshinbone = new BodyPoint3D[2];
	BodyPoint3D[] rshinbone = new BodyPoint3D[2];

	/**
	 * In draw, the radius lines use HUMERUS_COLOR, the femur lines use LEG_COLOR and the shinbones
	 * use Color.RED. FEMUR_COLOR and RADIUS_COLOR are not read there.
	 */
	private Color FEMUR_COLOR = Color.RED;
	private Color LEG_COLOR = Color.BLACK;
	private Color RADIUS_COLOR = Color.BLACK;
	private Color HUMERUS_COLOR = Color.RED;

	/**
	 * The 0.0 factor makes this angle zero, so femurs hang straight down: sin is 0 and cos is 1.
	 */
	double femursValgusAngle = 0.0 * (7.0*pi/180.0);
	/**
	 * Cached once when the object is built, so a later change to femursValgusAngle does not update
	 * these two values.
	 */
	double cosFemursValgusAngle = Math.cos(femursValgusAngle);
	double sinFemursValgusAngle = Math.sin(femursValgusAngle);
	/**
	 * Forward/back bend of the upper body, applied in bendback about the pelvis line.
	 */
	double backAngle = 0.0;

	double headWidth, headHeight;
	private double shouldersLength;
	private double pelvisWidth;
	private double totHeight;
	private double spineLength; 
	private double femurLength;
	private double shinboneLength;
	/**
	 * Static, so all Horse instances share it; it holds the head-top y from the most recent
	 * calculate call.
	 */
	public static double public_vheight = 0.0;

	/**
	 * WIDTH and HEIGHT are taken from the panel before init runs.
	 */
	public Horse(HorseFrame robotFrame)
	{
		this.robotFrame = robotFrame;
		WIDTH = robotFrame.robotPanel.getWidth();
		HEIGHT = robotFrame.robotPanel.getHeight();
		init();
	}

	/**
	 * Prepares every body-part array, then lets Robot set itself up with the frame's size.
	 */
	public void init()
	{
		init(head);
		init(neck);
		init(shoulders);
		init(spine);
		init(pelvis);
		init(lhomerus);
		init(rhomerus);
		init(lradius);
		init(rradius);
		init(lfemur);
		init(rfemur);
		init(lshinbone);
		init(rshinbone);
		super.init(robotFrame.WIDTH, robotFrame.HEIGHT);
	} // end init

	/**
	 * Renders one frame. The pose is recomputed from the current angles on every call, so repeated
	 * draws with unchanged angles give the same picture.
	 */
	public void draw(double xx, double yy, BufferedImage buf)
	{
		Graphics2D graph = (Graphics2D)buf.getGraphics();
		graph.setColor(Color.BLACK);

		// Order matters. calculate rebuilds points and mesh, and limbs turn about joints of the
		// unbent body. bendback then carries the front limbs along with the upper body. The final
		// turn by fi moves everything about spine[1].
		calculate(xx, yy);
		rotateArms();
		rotateLegs();
		bendback();
		rotate();

		// Uses (i+1)%head.length so the last corner joins back to head[0], giving four edges that
		// close the diamond.
		for(int i=0; i<head.length; i++)
		{
			Line2D.Double headLine = newLine(head[i], head[(i+1)%head.length]);
			graph.draw(headLine);
		}

		Line2D.Double neckLine = newLine(neck[0], neck[1]);
		graph.draw(neckLine);

		Line2D.Double shouldersLine = newLine(shoulders[0], shoulders[1]);
		graph.draw(shouldersLine);

		// These five lines join the chest point shoulders[2] and spine[1] to the shoulder ends,
		// giving the trunk its triangular frame.
		Line2D.Double breastLine1 = newLine(shoulders[0], shoulders[2]);
		graph.draw(breastLine1);

		Line2D.Double breastLine2 = newLine(shoulders[1], shoulders[2]);
		graph.draw(breastLine2);

		Line2D.Double breastLine3 = newLine(spine[1], shoulders[2]);
		graph.draw(breastLine3);

		Line2D.Double breastLine4 = newLine(shoulders[0], spine[1]);
		graph.draw(breastLine4);

		Line2D.Double breastLine5 = newLine(shoulders[1], spine[1]);
		graph.draw(breastLine5);

		Line2D.Double spineLine = newLine(spine[0], spine[1]);
		graph.draw(spineLine);

		Line2D.Double pelvisLine = newLine(pelvis[0], pelvis[1]);
		graph.draw(pelvisLine);

		Line2D.Double lhomerusLine = newLine(lhomerus[0], lhomerus[1]);
		graph.draw(lhomerusLine);

		Line2D.Double rhomerusLine = newLine(rhomerus[0], rhomerus[1]);
		graph.draw(rhomerusLine);

		graph.setColor(HUMERUS_COLOR);

		Line2D.Double lradiusLine = newLine(lradius[0], lradius[1]);
		graph.draw(lradiusLine);

		Line2D.Double rradiusLine = newLine(rradius[0], rradius[1]);
		graph.draw(rradiusLine);

		graph.setColor(LEG_COLOR);

		Line2D.Double lfemurLine = newLine(lfemur[0], lfemur[1]);
		graph.draw(lfemurLine);

		Line2D.Double rfemurLine = newLine(rfemur[0], rfemur[1]);
		graph.draw(rfemurLine);

		graph.setColor(Color.RED);

		Line2D.Double lshinboneLine = newLine(lshinbone[0], lshinbone[1]);
		graph.draw(lshinboneLine);

		Line2D.Double rshinboneLine = newLine(rshinbone[0], rshinbone[1]);
		graph.draw(rshinboneLine);
		
		// The mesh is drawn after the lines. buildScreen then composes the image with
		// robotZbuffer, and the Graphics is disposed only after all drawing is done.
		drawExoSkeleton(graph);
		
		buildScreen(buf, robotZbuffer); 
		graph.dispose();

	} // end draw

	/**
	 * Turns the whole figure, including legs and mesh, about the vertical axis (0,1,0) by fi,
	 * pivoting on spine[1]. Running it last makes the turn apply to the already posed body.
	 */
	private void rotate()
	{
		double z0 = spine[1].z;
		double x0 = spine[1].x;
		double y0 = spine[1].y;
		double[][] matrix = getRotationMatrix(0.0, 1.0, 0.0, fi);

		rotate(head, matrix, x0, y0, z0);
		rotate(neck, matrix, x0, y0, z0);
		rotate(shoulders, matrix, x0, y0, z0);
		rotate(spine, matrix, x0, y0, z0);
		rotate(pelvis, matrix, x0, y0, z0);
		rotate(lhomerus, matrix, x0, y0, z0);
		rotate(rhomerus, matrix, x0, y0, z0);
		rotate(lradius, matrix, x0, y0, z0);
		rotate(rradius, matrix, x0, y0, z0);
		rotate(lfemur, matrix, x0, y0, z0);
		rotate(rfemur, matrix, x0, y0, z0);
		rotate(lshinbone, matrix, x0, y0, z0);
		rotate(rshinbone, matrix, x0, y0, z0);

		// The mesh gets the same matrix and pivot as the points, so it stays aligned with the
		// skeleton.
		rotate(bodyBranches.polygonMesh, matrix, x0, y0, z0);
		
	} // rotate

	/**
	 * Builds the rest pose: lengths come from fixed base sizes times a perspective scale, then
	 * each segment starts where its parent ends.
	 */
	public void calculate(double xx, double yy)
	{
		// spine[0] gets a fresh point on each call, unlike the other parts, which are updated in
		// place.
		spine[0] = new BodyPoint3D(0, 0, 0);
		// Perspective factor: yy = 0 gives scale 1, and yy equal to SCREEN_DISTANCE gives 0.5,
		// halving every length.
		scale = SCREEN_DISTANCE / (SCREEN_DISTANCE + yy);

		headWidth   = 19.0 * scale;
		headHeight  = 28.0 * scale;
		double neckLength   = 30.0 * scale;
		// With scale 1: spineLength = 6*28 - 30 = 138, and shinboneLength = 8*28 - 103*1 = 121.
		spineLength  = 6.0 * headHeight - neckLength;
		shouldersLength = 50.0 * scale;
		pelvisWidth = shouldersLength;
		femurLength    = 103.0 * scale;
		shinboneLength = 8.0 * headHeight - femurLength * cosFemursValgusAngle;
		double homerusLength = femurLength;
		double radiusLength  = shinboneLength;

		// With scale s this is 56s + 30s + 103s + 121s = 310s, so totHeight/scale below is always
		// 310.
		totHeight = headHeight * 2 + neckLength + femurLength*cosFemursValgusAngle + shinboneLength;

		// Moves x toward RobotPanel.centerX as scale shrinks, so distant figures drift to the
		// centre.
		double width = scale * (xx - RobotPanel.centerX) + RobotPanel.centerX;
		// It gives height = s*(-10 - centerY) + centerY. Adding 310s puts the feet at s*(300 -
		// centerY) + centerY, which is y = 300 at scale 1 and moves toward centerY as the figure
		// recedes.
		double height = scale * (300 - totHeight / scale - RobotPanel.centerY) + RobotPanel.centerY;
                public_vheight = height;

		head[0].x = width;
		head[0].y = height;
		head[0].z = 0;
		head[1].x = width + headWidth;
		head[1].y = height + headHeight;
		head[1].z = 0;
		head[2].x = width;
		head[2].y = height + 2 * headHeight;
		head[2].z = 0;
		head[3].x = width - headWidth;
		head[3].y = height + headHeight;
		head[3].z = 0;

		neck[0].x = width;
		neck[0].y = height + 2 * headHeight;
		neck[0].z = 0;
		neck[1].x = width;
		neck[1].y = neck[0].y + neckLength;
		neck[1].z = 0;
		shoulders[0].x = neck[1].x - shouldersLength;
		shoulders[0].y = neck[1].y;
		shoulders[0].z = 0;
		shoulders[1].x = neck[1].x + shouldersLength;
		shoulders[1].y = neck[1].y;
		shoulders[1].z = 0;
		shoulders[2].x = neck[1].x;
		// At scale 1 this span is 56 + 30 + 138 = 224, so the chest point sits 112 below the head
		// top and about 37.3 forward in z.
		shoulders[2].y = height + (2 * headHeight + neckLength + spineLength) / 2;
		shoulders[2].z = (2 * headHeight + neckLength + spineLength) / 6;
		spine[0].x = neck[1].x;
		spine[0].y = neck[1].y;
		spine[0].z = 0.0;
		spine[1].x = neck[1].x;
		spine[1].y = spine[0].y;
		// The spine runs along z, not y, so the trunk lies horizontally. The pelvis and hind legs
		// start at its z = spineLength end.
		spine[1].z = spineLength;
		pelvis[0].x = spine[1].x - pelvisWidth;
		pelvis[0].y = spine[1].y;
		pelvis[0].z = spine[1].z;
		pelvis[1].x = spine[1].x + pelvisWidth;
		pelvis[1].y = spine[1].y;
		pelvis[1].z = spine[1].z;
		
		// Left front limb hangs from shoulders[1] (+x side), right from shoulders[0] (-x side).
		// Each is homerusLength + radiusLength long, the same as the hind legs, so all four feet
		// share one y.
		lhomerus[0].x = shoulders[1].x;
		lhomerus[0].y = shoulders[1].y;
		lhomerus[0].z = 0.0;
		lhomerus[1].x = lhomerus[0].x;
		lhomerus[1].y = lhomerus[0].y + homerusLength;
		lhomerus[1].z = lhomerus[0].z;
		rhomerus[0].x = shoulders[0].x;
		rhomerus[0].y = shoulders[0].y;
		rhomerus[0].z = 0.0;
		rhomerus[1].x = rhomerus[0].x;
		rhomerus[1].y = rhomerus[0].y + homerusLength;
		rhomerus[1].z = rhomerus[0].z;
		lradius[0].x = lhomerus[1].x;
		lradius[0].y = lhomerus[1].y;
		lradius[0].z = lhomerus[1].z;
		lradius[1].x = lradius[0].x;
		lradius[1].y = lradius[0].y + radiusLength;
		lradius[1].z = lradius[0].z;
		rradius[0].x = rhomerus[1].x;
		rradius[0].y = rhomerus[1].y;
		rradius[0].z = rhomerus[1].z;
		rradius[1].x = rradius[0].x;
		rradius[1].y = rradius[0].y + radiusLength;
		rradius[1].z = rradius[0].z;
		
		lfemur[0].x = pelvis[1].x;
		lfemur[0].y = pelvis[1].y;
		lfemur[0].z = pelvis[1].z;
		// Both femurs are tilted toward the centre by femursValgusAngle; with that angle at zero
		// the x offset is 0.
		lfemur[1].x = lfemur[0].x - femurLength * Math.sin(femursValgusAngle);
		lfemur[1].y = lfemur[0].y + femurLength * Math.cos(femursValgusAngle);
		lfemur[1].z = lfemur[0].z;
		rfemur[0].x = pelvis[0].x;
		rfemur[0].y = pelvis[0].y;
		rfemur[0].z = pelvis[0].z;
		rfemur[1].x = rfemur[0].x + femurLength * Math.sin(femursValgusAngle);
		rfemur[1].y = rfemur[0].y + femurLength * Math.cos(femursValgusAngle);
		rfemur[1].z = rfemur[0].z;
		
		lshinbone[0].x = lfemur[1].x;
		lshinbone[0].y = lfemur[1].y;
		lshinbone[0].z = lfemur[1].z;
		lshinbone[1].x = lshinbone[0].x;
		lshinbone[1].y = lshinbone[0].y + shinboneLength;
		lshinbone[1].z = lshinbone[0].z;
		rshinbone[0].x = rfemur[1].x;
		rshinbone[0].y = rfemur[1].y;
		rshinbone[0].z = rfemur[1].z;
		rshinbone[1].x = rshinbone[0].x;
		rshinbone[1].y = rshinbone[0].y + shinboneLength;
		rshinbone[1].z = rshinbone[0].z;
		// Runs last because the mesh sizes and centre read spineLength, shouldersLength, the leg
		// lengths and the spine points set above.
		calculateExoSkeleton();
		

	} // calculate

	/**
	 * Rebuilds the comb mesh for the current scale, tags index ranges with body parts so later
	 * rotations move the right vertices, then installs it.
	 */
	public void calculateExoSkeleton()
	{
		// Created only once; its mesh is replaced on every call.
		if(initBodyBranches == null) initBodyBranches = new BodyBranches();

		// Sizes truncate to int: at scale 1 ny = 138, nx = 50, tip_ny = 224 (103 + 121).
		final int ny = (int)spineLength;
		final int nx = (int)shouldersLength;
		// number of vertices per side of the comb mesh
		final int nr = 29;
		final int tip_ny = (int)(femurLength + shinboneLength);
		// Mesh centre is the point at ratio 0.5 between spine[0] and spine[1].
		BodyPoint3D middle = BodyPoint3D.calculateRatioPoint(spine[0], spine[1], 0.5);
		PolygonMesh combMesh = HorseData.buildCombMesh(nr, middle, nx, tip_ny, ny, BodyPoint3D.TRUNK);
		// Later assign calls override earlier ones on overlapping index ranges, so order matters:
		// part of the knee row 13 of each leg goes back to its upper bone after the lower bone has
		// taken it, and the trunk's top rows are assigned last.
		MeshData.assign(combMesh, BodyPoint3D.LEFT_HOMERUS, 0 + 24, nr-1, 0, nr-1, 0, 4);
		MeshData.assign(combMesh, BodyPoint3D.RIGHT_HOMERUS, 0, 4, 0, nr-1, 0, 4);
		MeshData.assign(combMesh, BodyPoint3D.LEFT_RADIUS, 0 + 24, nr-1, 13, nr-1, 0, 4);
		MeshData.assign(combMesh, BodyPoint3D.RIGHT_RADIUS, 0, 4, 13, nr-1, 0, 4);
		MeshData.assign(combMesh, BodyPoint3D.LEFT_HOMERUS, 0 + 24, nr-1, 13, 13, 2, 4);
		MeshData.assign(combMesh, BodyPoint3D.RIGHT_HOMERUS, 0, 4, 13, 13, 2, 4);
		MeshData.assign(combMesh, BodyPoint3D.LEFT_FEMUR, 0 + 12, nr-1, 0, nr-1, 0 + 24, nr-1);
		MeshData.assign(combMesh, BodyPoint3D.RIGHT_FEMUR, 0, 11, 0, nr-1, 0 + 24, nr-1);
		MeshData.assign(combMesh, BodyPoint3D.LEFT_SHINBONE, 0 + 24, nr-1, 13, nr-1, 0 + 24, nr-1);
		MeshData.assign(combMesh, BodyPoint3D.RIGHT_SHINBONE, 0, 4, 13, nr-1, 0 + 24, nr-1);
		MeshData.assign(combMesh, BodyPoint3D.LEFT_FEMUR, 0 + 24, nr-1, 13, 13, 0 + 26, nr-1);
		MeshData.assign(combMesh, BodyPoint3D.RIGHT_FEMUR, 0, 4, 13, 13, 0 + 26, nr-1);
		MeshData.assign(combMesh, BodyPoint3D.TRUNK, 0, nr-1, 0, 1, 1, nr-2);
		// Shifts the front block (third range 0..4) by -10 and the hind block (24..28) by +10 in
		// the third offset, in opposite directions.
		MeshData.move(combMesh, 0, 0, -10, 0, nr-1, 0, nr-1, 0, 4);
		MeshData.move(combMesh, 0, 0, +10, 0, nr-1, 0, nr-1, 0+24, nr-1);
		// Normals are computed after all moves so shading matches the final vertex positions.
		PolygonMesh.normalsCalculus(combMesh.points, combMesh.polygonData);
		initBodyBranches.setCubicMesh(combMesh);
		// draw rotates bodyBranches' mesh, which is set from a clone() of initBodyBranches' mesh.
		// If cloning throws, the trace is printed and bodyBranches keeps its previous mesh.
		try
		{
			bodyBranches.setCubicMesh(initBodyBranches.getPolygonMesh().clone());
		} catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Debug dump of segment end points; rel selects coordinates relative to the spine start and
	 * head top.
	 */
	private void printBodyPointPositions(boolean rel)
	{
		printPositions("head",head, rel);
		printPositions("neck",neck, rel);
		printPositions("spine",spine, rel);
		printPositions("rhomerus",rhomerus,rel);
		printPositions("rradius",rradius,rel);
		printPositions("lhomerus",lhomerus,rel);
		printPositions("lradius",lradius,rel);
		printPositions("rfemur",rfemur,rel);
		printPositions("rshinbone",rshinbone,rel);
		printPositions("lfemur",lfemur,rel);
		printPositions("lshinbone",lshinbone,rel);
	}

	private void printPositions(String s, BodyPoint3D[] vec,boolean rel)
	{
		for(int i=0;i<vec.length;i++)
		{
			// Relative mode subtracts spine[0].x from x and head[0].y from y, and leaves z
			// unchanged.
			if(rel)
				System.out.println(s+" "+i+" = "+(vec[i].x-spine[0].x)+" , "+(vec[i].y-head[0].y)+" , "+vec[i].z);
			else
				System.out.println(s+" "+i+" = "+vec[i].x+" , "+vec[i].y+" , "+vec[i].z);
		}

	}

	/**
	 * Each element must be an Integer key code, or the cast throws. F1/F2 take effect while
	 * scanning, but among movement keys only the last one in v is applied, once, after the loop.
	 */
	public void buildMovements(Vector v)
	{

		// -1 means no movement key was seen, so no angle changes; the frame is still redrawn.
		int MOV = -1;
		for(int i=0; i < v.size(); i++)
		{
			int val = ((Integer)v.elementAt(i)).intValue();
			// F1/F2 also update the direction label shown by the frame.
			if(val == KeyEvent.VK_F1)
			{
				signum = 1;
				robotFrame.setVersus("+");
			}
			else if(val == KeyEvent.VK_F2)
			{
				signum = -1;
				robotFrame.setVersus("-");
			}
			else if(val == KeyEvent.VK_Q)
				MOV = 0;
			else if(val == KeyEvent.VK_W)
				MOV = 1;
			else if(val == KeyEvent.VK_E)
				MOV = 2;
			else if(val == KeyEvent.VK_A)
				MOV = 3;
			else if(val == KeyEvent.VK_S)
				MOV = 4;
			else if(val == KeyEvent.VK_D)
				MOV = 5;
			else if(val == KeyEvent.VK_U)
				MOV = 6;
			else if(val == KeyEvent.VK_I)
				MOV = 7;
			else if(val == KeyEvent.VK_O)
				MOV = 8;
			else if(val == KeyEvent.VK_J)
				MOV = 9;
			else if(val == KeyEvent.VK_K)
				MOV = 10;
			else if(val == KeyEvent.VK_L)
				MOV = 11;
			else if(val == KeyEvent.VK_B)
				MOV = 12;
		}

		// Q/W/E/A/S/D move the left joints, U/I/O/J/K/L the matching right joints, and B the back.
		if(MOV == 0)
			alephLeft += signum * 0.1;
		else if(MOV == 1)
			etaLeft += signum * 0.1;
		else if(MOV == 2)
		{
			// Elbows are held at or below zero. With signum -1, epsilonLeft 0 becomes +0.1 and is
			// reset to 0.0.
			epsilonLeft -= signum * 0.1;
			if(epsilonLeft > 0) epsilonLeft = 0.0;
		}
		else if(MOV == 3)
			gammaLeft += signum * 0.1;
		else if(MOV == 4)
		   tauLeft += signum * 0.1;
		else if(MOV == 5)
		{
			// Knees are held at or above zero, the opposite sign to the elbows.
			tetaLeft += signum * 0.1;
			if(tetaLeft < 0) tetaLeft = 0.0;
		}
		else if(MOV == 6)
			alephRight += signum * 0.1;
		else if(MOV == 7)
			etaRight += signum * 0.1;
		else if(MOV == 8)
		{
			epsilonRight -= signum * 0.1;
			if(epsilonRight > 0) epsilonRight = 0.0;
		}
		else if(MOV == 9)
			gammaRight += signum * 0.1;
		else if(MOV == 10)
		   tauRight += signum * 0.1;
		else if(MOV == 11)
		{
			tetaRight += signum * 0.1;
			if(tetaRight < 0) tetaRight = 0.0;
		}
		else if(MOV == 12)
			backAngle -= signum * 0.1;
		// Redraw runs even when nothing changed.
		robotFrame.draw();
	}

	/**
	 * Poses the hind legs in three steps per side: turn about the vertical axis at the hip, swing
	 * about the pelvis line, then bend only the shinbone at the knee. Points and mesh parts get
	 * the same matrices.
	 */
	private void rotateLegs()
	{
		// The femur and shinbone turn together about pelvis[0], so the knee stays on the femur
		// end.
		double[][] matrix = getRotationMatrix(0.0, 1.0, 0.0, gammaRight);
		rotate(rfemur, matrix, pelvis[0]);
		rotate(rshinbone, matrix, pelvis[0]);
		rotate(bodyBranches.polygonMesh, matrix, pelvis[0],  BodyPoint3D.RIGHT_FEMUR);
		rotate(bodyBranches.polygonMesh, matrix, pelvis[0],  BodyPoint3D.RIGHT_SHINBONE);
		// The pelvis ends are not moved in this method, so the same axis serves both hips.
		BodyPoint3D pelvisVersor = pelvis[1].substract(pelvis[0]).calculateVersor();
		matrix = getRotationMatrix(pelvisVersor, tauRight);
		rotate(rfemur, matrix, pelvis[0]);
		rotate(rshinbone, matrix, pelvis[0]);
		rotate(bodyBranches.polygonMesh, matrix, pelvis[0], BodyPoint3D.RIGHT_FEMUR);
		rotate(bodyBranches.polygonMesh, matrix, pelvis[0], BodyPoint3D.RIGHT_SHINBONE);
		// The x axis turned by gammaRight about the y axis, so the knee hinge follows the hip's
		// first turn.
		BodyPoint3D rightKneeVersor = new BodyPoint3D(Math.cos(gammaRight), 0, -Math.sin(gammaRight));
		matrix = getRotationMatrix(rightKneeVersor, tetaRight);
		// The pivot is rfemur[1] after both hip rotations, so the knee bend happens where the knee
		// now is.
		rotate(rshinbone, matrix, rfemur[1]);
		rotate(bodyBranches.polygonMesh, matrix, rfemur[1], BodyPoint3D.RIGHT_SHINBONE);

		// The left side uses the -y axis and a +sin knee axis, mirroring the right.
		matrix = getRotationMatrix(0.0, -1.0, 0.0, gammaLeft);
		rotate(lfemur, matrix, pelvis[1]);
		rotate(lshinbone, matrix, pelvis[1]);
		rotate(bodyBranches.polygonMesh, matrix, pelvis[1], BodyPoint3D.LEFT_FEMUR);
		rotate(bodyBranches.polygonMesh, matrix, pelvis[1], BodyPoint3D.LEFT_SHINBONE);
		matrix = getRotationMatrix(pelvisVersor, tauLeft);
		rotate(lfemur, matrix, pelvis[1]);
		rotate(lshinbone, matrix, pelvis[1]);
		rotate(bodyBranches.polygonMesh, matrix, pelvis[1], BodyPoint3D.LEFT_FEMUR);
		rotate(bodyBranches.polygonMesh, matrix, pelvis[1], BodyPoint3D.LEFT_SHINBONE);
		BodyPoint3D leftKneeVersor = new BodyPoint3D(Math.cos(gammaLeft), 0, Math.sin(gammaLeft));
		matrix = getRotationMatrix(leftKneeVersor, tetaLeft);
		rotate(lshinbone, matrix, lfemur[1]);
		rotate(bodyBranches.polygonMesh, matrix, lfemur[1], BodyPoint3D.LEFT_SHINBONE);
	}

	/**
	 * Poses the front legs exactly as rotateLegs poses the hind legs: aleph turns about the
	 * vertical axis, eta swings about the shoulder line and epsilon bends at the elbow, with
	 * pivots at shoulders and elbow.
	 */
	private void rotateArms()
	{
		double[][] matrix = getRotationMatrix(0.0, 1.0, 0.0, alephRight);
		rotate(rhomerus, matrix, shoulders[0]);
		rotate(rradius, matrix, shoulders[0]);
		rotate(bodyBranches.polygonMesh, matrix, shoulders[0], BodyPoint3D.RIGHT_HOMERUS);
		rotate(bodyBranches.polygonMesh, matrix, shoulders[0], BodyPoint3D.RIGHT_RADIUS);

		BodyPoint3D shouldersVersor = shoulders[1].substract(shoulders[0]).calculateVersor();
		matrix = getRotationMatrix(shouldersVersor, etaRight);
		rotate(rhomerus, matrix, shoulders[0]);
		rotate(rradius, matrix, shoulders[0]);
		rotate(bodyBranches.polygonMesh, matrix, shoulders[0], BodyPoint3D.RIGHT_HOMERUS);
		rotate(bodyBranches.polygonMesh, matrix, shoulders[0], BodyPoint3D.RIGHT_RADIUS);
		// The elbow axis depends on aleph alone, like the knee axis in rotateLegs.
		BodyPoint3D rightElbowVersor = new BodyPoint3D(Math.cos(alephRight), 0,-Math.sin(alephRight));
		matrix = getRotationMatrix(rightElbowVersor, epsilonRight);
		rotate(rradius, matrix, rhomerus[1]);
		rotate(bodyBranches.polygonMesh, matrix, rhomerus[1], BodyPoint3D.RIGHT_RADIUS);

		matrix = getRotationMatrix(0.0, -1.0, 0.0, alephLeft);
		rotate(lhomerus, matrix, shoulders[1]);
		rotate(lradius, matrix, shoulders[1]);
		rotate(bodyBranches.polygonMesh, matrix, shoulders[1],  BodyPoint3D.LEFT_HOMERUS);
		rotate(bodyBranches.polygonMesh, matrix, shoulders[1],  BodyPoint3D.LEFT_RADIUS);
		matrix = getRotationMatrix(shouldersVersor, etaLeft);
		rotate(lhomerus, matrix, shoulders[1]);
		rotate(lradius, matrix, shoulders[1]);
		rotate(bodyBranches.polygonMesh, matrix, shoulders[1],  BodyPoint3D.LEFT_HOMERUS);
		rotate(bodyBranches.polygonMesh, matrix, shoulders[1],  BodyPoint3D.LEFT_RADIUS);
		BodyPoint3D leftElbowVersor = new BodyPoint3D(Math.cos(alephLeft), 0,	Math.sin(alephLeft));
		matrix = getRotationMatrix(leftElbowVersor, epsilonLeft);
		rotate(lradius, matrix, lhomerus[1]);
		rotate(bodyBranches.polygonMesh, matrix, lhomerus[1], BodyPoint3D.LEFT_RADIUS);
	}

	/**
	 * Tips the upper body about spine[1] by backAngle, using the pelvis line as the axis.
	 */
	private void bendback()
	{
		double z0 = spine[1].z;
		double y0 = spine[1].y;
		double x0 = spine[1].x;

		BodyPoint3D pelvisVersor = pelvis[1].substract(pelvis[0]).calculateVersor();
		double[][] matrix = getRotationMatrix(pelvisVersor, backAngle);

		// The hind legs and their mesh parts are left out, so they stay in place while everything
		// above the pelvis tips.
		rotate(head, matrix, x0, y0, z0);
		rotate(neck, matrix, x0, y0, z0);
		rotate(shoulders, matrix, x0, y0, z0);
		rotate(spine, matrix, x0, y0, z0);
		rotate(pelvis, matrix, x0, y0, z0);
		rotate(lhomerus, matrix, x0, y0, z0);
		rotate(rhomerus, matrix, x0, y0, z0);
		rotate(lradius, matrix, x0, y0, z0);
		rotate(rradius, matrix, x0, y0, z0);

		rotate(bodyBranches.polygonMesh, matrix, x0, y0, z0, BodyPoint3D.HEAD);
		rotate(bodyBranches.polygonMesh, matrix, x0, y0, z0, BodyPoint3D.TRUNK);

		rotate(bodyBranches.polygonMesh, matrix, x0, y0, z0, BodyPoint3D.RIGHT_HOMERUS);
		rotate(bodyBranches.polygonMesh, matrix, x0, y0, z0, BodyPoint3D.RIGHT_RADIUS);
		rotate(bodyBranches.polygonMesh, matrix, x0, y0, z0, BodyPoint3D.LEFT_HOMERUS);
		rotate(bodyBranches.polygonMesh, matrix, x0, y0, z0, BodyPoint3D.LEFT_RADIUS);
	}

	/**
	 * Writes one key=value line per setting, in a form Properties can read back through
	 * loadFormat.
	 */
	public void saveFormat(PrintWriter pw)
	{
		pw.println("fi="+fi);
		pw.println("alfa="+alfa);
		pw.println("backAngle="+backAngle);
		pw.println("gammaLeft="+gammaLeft);
		pw.println("tauLeft="+tauLeft);
		pw.println("tetaLeft="+tetaLeft);
		pw.println("gammaRight="+gammaRight);
		pw.println("tauRight="+tauRight);
		pw.println("tetaRight="+tetaRight);
		pw.println("etaLeft="+etaLeft);
		pw.println("epsilonLeft="+epsilonLeft);
		pw.println("etaRight="+etaRight);
		pw.println("epsilonRight="+epsilonRight);
		pw.println("alephLeft="+alephLeft);
		pw.println("alephRight="+alephRight);
		pw.println("x0="+x0);
		pw.println("y0="+y0);
		pw.println("deltax="+deltax);
		pw.println("deltay="+deltay);
		pw.println("lightAngleFi="+lightAngleFi);
		pw.println("lightAngleTeta="+lightAngleTeta);
		pw.println("lightIntensity="+lightIntensity);
	}

	/**
	 * Each key is optional, and a missing key keeps the current value. A malformed number throws
	 * NumberFormatException, and keys already read stay applied.
	 */
	public void loadFormat(Properties p)
	{
		if(p.getProperty("fi") != null)
			fi = Double.parseDouble(p.getProperty("fi"));

		if(p.getProperty("backAngle") != null)
			backAngle = Double.parseDouble(p.getProperty("backAngle"));

		if(p.getProperty("gammaLeft") != null)
			gammaLeft = Double.parseDouble(p.getProperty("gammaLeft"));
		if(p.getProperty("tauLeft") != null)
			tauLeft = Double.parseDouble(p.getProperty("tauLeft"));
		if(p.getProperty("tetaLeft") != null)
			tetaLeft = Double.parseDouble(p.getProperty("tetaLeft"));

		if(p.getProperty("gammaRight") != null)
			gammaRight = Double.parseDouble(p.getProperty("gammaRight"));
		if(p.getProperty("tauRight") != null)
			tauRight = Double.parseDouble(p.getProperty("tauRight"));
		if(p.getProperty("tetaRight") != null)
			tetaRight = Double.parseDouble(p.getProperty("tetaRight"));

		if(p.getProperty("etaLeft") != null)
			etaLeft = Double.parseDouble(p.getProperty("etaLeft"));
		if(p.getProperty("epsilonLeft") != null)
			epsilonLeft = Double.parseDouble(p.getProperty("epsilonLeft"));

		if(p.getProperty("etaRight") != null)
			etaRight = Double.parseDouble(p.getProperty("etaRight"));
		if(p.getProperty("epsilonRight") != null)
			epsilonRight = Double.parseDouble(p.getProperty("epsilonRight"));

		if(p.getProperty("alephLeft") != null)
			alephLeft = Double.parseDouble(p.getProperty("alephLeft"));
		if(p.getProperty("alephRight") != null)
			alephRight = Double.parseDouble(p.getProperty("alephRight"));

		if(p.getProperty("alfa") != null)
		{
			alfa = Double.parseDouble(p.getProperty("alfa"));
			cosAlfa = Math.cos(alfa);
			sinAlfa = Math.sin(alfa);
			// The axis vector is built from alfa, so it is rebuilt here whenever alfa is loaded.
			pAsso = new BodyPoint3D(Math.cos(alfa)/s2, Math.sin(alfa)/s2, 1.0/s2);
		}
		// x0 and y0 are parsed as integers, so text with a decimal point throws here.
		if(p.getProperty("x0") != null)
			x0 = Integer.parseInt(p.getProperty("x0"));
		if(p.getProperty("y0") != null)
			y0 = Integer.parseInt(p.getProperty("y0"));
		if(p.getProperty("deltax") != null)
			deltax = Double.parseDouble(p.getProperty("deltax"));
		if(p.getProperty("deltay") != null)
			deltay = Double.parseDouble(p.getProperty("deltay"));

		// setLight runs after each light key found, up to three times, each time with the values
		// loaded so far.
		if(p.getProperty("lightAngleFi") != null)
		{
			lightAngleFi = Double.parseDouble(p.getProperty("lightAngleFi"));
			setLight();
		}
		if(p.getProperty("lightAngleTeta") != null)
		{
			lightAngleTeta = Double.parseDouble(p.getProperty("lightAngleTeta"));
			setLight();
		}
		if(p.getProperty("lightIntensity") != null)
		{
			lightIntensity = Double.parseDouble(p.getProperty("lightIntensity"));
			setLight();
		}
	}
}
