/*
 * Checks three PolygonMesh helpers. normalsCalculus gives each point the mean of the unit normals
 * of the polygons that use it. simplifyMesh drops null and unreferenced points and renumbers the
 * polygon indices. clone yields points and normals that a Robot rotation can change without
 * touching the template.
 */
package com;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class PolygonMeshTest {

	@Test
	public void normalsGoOnlyToUsedPointsAsTheMeanOfTheirPolygons() {
		// a unit square in z = 0 facing -z, a square in x = 1 facing +x sharing the edge 2-3, and
		// point 6 that no polygon uses
		BodyPoint3D[] points = { new BodyPoint3D(0, 0, 0), new BodyPoint3D(0, 1, 0), new BodyPoint3D(1, 1, 0),
				new BodyPoint3D(1, 0, 0), new BodyPoint3D(1, 0, 1), new BodyPoint3D(1, 1, 1), new BodyPoint3D(5, 5, 5) };
		Vector polygons = new Vector();
		// Going (0,0) → (0,1) → (1,1) → (1,0) in z = 0 winds so that the normal is -z.
		polygons.add(new LineData(0, 1, 2, 3));
		polygons.add(new LineData(3, 2, 5, 4));

		PolygonMesh.normalsCalculus(points, polygons);

		assertNull(points[6].normal);
		assertEquals(-1.0, points[0].normal.z, 1e-9);
		assertEquals(0.0, points[0].normal.x, 1e-9);
		assertEquals(1.0, points[4].normal.x, 1e-9);
		// the shared points take the mean of both unit normals, not renormalized
		assertEquals(0.5, points[2].normal.x, 1e-9);
		assertEquals(-0.5, points[2].normal.z, 1e-9);
	}

	@Test
	public void simplifyMeshDropsUnusedAndNullPointsAndRenumbers() {
		BodyPoint3D p0 = new BodyPoint3D(0, 0, 0), p2 = new BodyPoint3D(2, 0, 0), p4 = new BodyPoint3D(4, 0, 0);
		Vector points = new Vector();
		points.add(p0);
		points.add(null);
		points.add(p2);
		points.add(new BodyPoint3D(3, 0, 0));
		points.add(p4);
		Vector lines = new Vector();
		LineData ld = new LineData();
		ld.addIndex(4);
		ld.addIndex(0);
		ld.addIndex(2);
		lines.add(ld);

		// Null slot 1 and unused point 3 go, so p0, p2 and p4 land at 0, 1 and 2, and the indices
		// 4, 0, 2 become 2, 0, 1.
		PolygonMesh simple = PolygonMesh.simplifyMesh(new PolygonMesh(points, lines));

		assertArrayEquals(new BodyPoint3D[] { p0, p2, p4 }, simple.points);
		LineData renumbered = (LineData) simple.getPolygonData().elementAt(0);
		assertEquals(3, renumbered.size());
		assertEquals(2, renumbered.getIndex(0));
		assertEquals(0, renumbered.getIndex(1));
		assertEquals(1, renumbered.getIndex(2));
	}

	@Test
	public void turningACloneLeavesTheTemplateAsBuilt() throws Exception {
		PolygonMesh pm = CubicData.buildCubicMesh(2, new BodyPoint3D(0, 0, 0), 10, 10, 10, BodyPoint3D.TRUNK);
		PolygonMesh.normalsCalculus(pm.points, pm.polygonData);
		// Index 7 is the last corner of the 2 × 2 × 2 lattice, off the rotation axis, so turning
		// it changes both x and its normal.
		BodyPoint3D p = pm.points[7];
		double x = p.x, nx = p.normal.x;

		PolygonMesh clone = pm.clone();
		Robot robot = new Robot();
		// Rotates the clone one radian about the y axis through the origin.
		robot.rotate(clone, robot.getRotationMatrix(0, 1, 0, 1.0), 0, 0, 0);

		assertNotEquals(x, clone.points[7].x, 1e-6);
		assertNotEquals(nx, clone.points[7].normal.x, 1e-6);
		assertEquals(x, p.x, 0.0);
		assertEquals(nx, p.normal.x, 0.0);
	}
}
