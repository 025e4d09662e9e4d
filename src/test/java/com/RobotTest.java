/*
 * Checks Robot's rotation and its z-buffered drawing, using squares placed by hand. Each render
 * sets the points and normals, hands the mesh to the body branches, draws, and then copies
 * Robot.robotZbuffer into buf. The assertions read single pixels against a known background: the
 * nearest square must win, uncovered pixels must stay untouched, and a back-facing square must
 * show only with facing checks off.
 */
package com;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

/**
 * With the default view a point (x, y, 0) lands on the screen at (400 + x, 200 + y), and a
 * smaller z is nearer to the viewer.
 */
public class RobotTest {

	/**
	 * Fills buf before each render so that any pixel left untouched still reads exactly this
	 * value.
	 */
	static final int BACKGROUND = 0x123456;

	Robot robot;
	BufferedImage buf;

	@Before
	public void setUp() {
		robot = new Robot();
		// The robot's 500 × 300 screen and the 600 × 250 buffer differ in both dimensions, so
		// buildScreen has to clip to both.
		robot.init(500, 300);
		buf = new BufferedImage(600, 250, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < buf.getHeight(); y++)
			for (int x = 0; x < buf.getWidth(); x++)
				buf.setRGB(x, y, BACKGROUND);
	}

	/**
	 * A square of side 40 at depth z, its top-left corner on the screen at (420, 220); facing the
	 * viewer unless reversed.
	 */
	static void addSquare(PolygonMesh pm, java.util.Vector points, double z, int BODY_PART, boolean reversed) {
		int n = points.size();
		double[][] corners = { { 20, 20 }, { 20, 60 }, { 60, 60 }, { 60, 20 } };
		for (int i = 0; i < 4; i++)
			points.add(new BodyPoint3D(corners[i][0] + z * Math.cos(Math.PI / 4), corners[i][1] + z * Math.sin(Math.PI / 4), z, BODY_PART));
		// Reversing the corner order flips the winding, and so flips the normal away from the
		// viewer.
		pm.addPolygonData(reversed ? new LineData(n + 3, n + 2, n + 1, n) : new LineData(n, n + 1, n + 2, n + 3));
	}

	void render(PolygonMesh pm, java.util.Vector points) {
		pm.setPoints((BodyPoint3D[]) points.toArray(new BodyPoint3D[0]));
		PolygonMesh.normalsCalculus(pm.points, pm.polygonData);
		robot.getBodyBranches().setCubicMesh(pm);
		robot.drawExoSkeleton(null);
		robot.buildScreen(buf, Robot.robotZbuffer);
	}

	@Test
	public void rotationMatrixTurnsAVectorAboutTheAxis() {
		BodyPoint3D[] points = { new BodyPoint3D(2, 0, 5) };
		// About z through (1, 0, 5), the offset (1, 0, 0) of point (2, 0, 5) turns a quarter turn
		// to (0, 1, 0), which gives (1, 1, 5).
		robot.rotate(points, robot.getRotationMatrix(new BodyPoint3D(0, 0, 1), Math.PI / 2), new BodyPoint3D(1, 0, 5));
		assertEquals(1.0, points[0].x, 1e-9);
		assertEquals(1.0, points[0].y, 1e-9);
		assertEquals(5.0, points[0].z, 1e-9);
	}

	@Test
	public void nearestSurfaceWinsWhateverTheOrder() {
		PolygonMesh pm = new PolygonMesh();
		java.util.Vector points = new java.util.Vector();
		// HEAD at z = -10 is nearest but is added first, and the farther squares come after it, so
		// only the depth test can keep it on top.
		addSquare(pm, points, -10, BodyPoint3D.HEAD, false);
		addSquare(pm, points, 10, BodyPoint3D.TRUNK, false);
		addSquare(pm, points, -5, BodyPoint3D.LEFT_FEMUR, false);
		robot.setEditor(true);
		render(pm, points);

		// (440, 240) lies inside all three squares.
		Color c = new Color(buf.getRGB(440, 240));
		// HEAD is blue in the editor colours
		assertEquals(0, c.getRed());
		assertEquals(0, c.getGreen());
		assertTrue(c.getBlue() > 0);
	}

	@Test
	public void buildScreenWritesOnlyCoveredPixelsWithinBothSizes() {
		PolygonMesh pm = new PolygonMesh();
		java.util.Vector points = new java.util.Vector();
		addSquare(pm, points, 0, BodyPoint3D.TRUNK, false);
		render(pm, points);

		// (410, 210) lies above and left of the square's corner at (420, 220).
		assertEquals(BACKGROUND, buf.getRGB(410, 210) & 0xffffff);
		// x = 550 fits the 600-wide buffer but not the robot's 500-wide screen.
		assertEquals(BACKGROUND, buf.getRGB(550, 100) & 0xffffff);
		assertNotEquals(BACKGROUND, buf.getRGB(440, 240) & 0xffffff);
	}

	@Test
	public void backFacingPolygonIsSkippedOnlyWhileCheckFacingIsOn() {
		PolygonMesh pm = new PolygonMesh();
		java.util.Vector points = new java.util.Vector();
		addSquare(pm, points, 0, BodyPoint3D.TRUNK, true);
		render(pm, points);
		assertEquals(BACKGROUND, buf.getRGB(440, 240) & 0xffffff);

		robot.setCheckFacing(false);
		render(pm, points);
		assertNotEquals(BACKGROUND, buf.getRGB(440, 240) & 0xffffff);
	}
}
