/*
 * Checks the mesh builders by reading the built points and polygonData directly. A cubic lattice
 * must give outward-facing quads on its six sides. A two-ring ellipse stack must give a tube of
 * rings with normals, and a clone of the stack must rebuild the same tube. MeshData.deform and
 * MeshData.roundEllispe are checked by moving lattice points addressed through
 * calculatePositionNumber.
 */
package com;

import static org.junit.Assert.*;

import java.util.HashSet;

import org.junit.Test;

public class MeshBuildersTest {

	/**
	 * Plain dot product; its sign tells whether a face normal points the same way as the outward
	 * vector from the centre.
	 */
	static double dot(BodyPoint3D a, BodyPoint3D b) {
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}

	@Test
	public void cubicMeshHasOutwardQuadsOnItsSixSides() {
		PolygonMesh pm = CubicData.buildCubicMesh(3, new BodyPoint3D(0, 0, 0), 20, 20, 20, BodyPoint3D.TRUNK);
		// A side of 3 gives 3 × 3 × 3 = 27 lattice points, and each of the six faces splits into 2
		// × 2 quads, so 6 × 4 = 24 polygons.
		assertEquals(27, pm.points.length);
		assertEquals(24, pm.polygonData.size());
		// the lattice runs from -10 to 10 in x and z, and from 0 to 20 in y
		BodyPoint3D centre = new BodyPoint3D(0, 10, 0);
		HashSet used = new HashSet();
		for (Object o : pm.polygonData) {
			LineData ld = (LineData) o;
			assertEquals(4, ld.size());
			BodyPoint3D mid = new BodyPoint3D(0, 0, 0);
			for (int i = 0; i < 4; i++) {
				BodyPoint3D p = pm.points[ld.getIndex(i)];
				// Builds the quad's centroid by adding a quarter of each corner.
				mid = new BodyPoint3D(mid.x + p.x / 4, mid.y + p.y / 4, mid.z + p.z / 4);
				used.add(ld.getIndex(i));
			}
			// A positive dot product means the normal computed from the quad's winding points away
			// from the block's centre, so the index order of every quad must keep it outward.
			assertTrue(dot(PolygonMesh.calculateNormal(pm.points, ld), mid.substract(centre)) > 0);
		}
		// every lattice point but the inner one
		assertEquals(26, used.size());
	}

	@Test
	public void ellipseStackBecomesATubeOfRingsWithNormals() {
		EllipseData ed = new EllipseData();
		ed.addToStack(new BodyPoint3D(5, 0, 5), 10, 4);
		ed.addToStack(new BodyPoint3D(5, 20, 5), 10, 4);
		PolygonMesh pm = ed.getPolygonMesh();

		// Two rings of 12 points each give 24 points.
		assertEquals(24, pm.points.length);
		// the two rings and eleven quads between them
		assertEquals(13, pm.polygonData.size());
		// The first polygon is a whole ring of 12 indices, not a quad.
		assertEquals(12, ((LineData) pm.polygonData.elementAt(0)).size());
		LineData side = (LineData) pm.polygonData.elementAt(2);
		assertEquals(4, side.size());
		for (int i = 0; i < 24; i++) {
			BodyPoint3D p = pm.points[i];
			// Indices 0 to 11 belong to the ring at y = 0 and 12 to 23 to the ring at y = 20.
			assertEquals(i < 12 ? 0 : 20, p.y, 0.0);
			// The normalized ellipse equation for semi-axes 10 in x and 4 in z about (5, 5) gives
			// 1 on the curve, and the 0.3 tolerance allows points near it.
			double onEllipse = (p.x - 5) * (p.x - 5) / 100 + (p.z - 5) * (p.z - 5) / 16;
			assertEquals(1.0, onEllipse, 0.3);
			assertNotNull(p.normal);
		}
	}

	@Test
	public void ellipseCloneBuildsTheSameTubeFromItsArcs() throws Exception {
		EllipseData ed = new EllipseData();
		// This ring joins a 10 by 4 arc over 0 to π with a 6 by 3 arc over π to 2π, all tagged
		// HEAD.
		ed.addToStack(new BodyPoint3D(5, 0, 5), 10, 4, 0, Math.PI, 6, 3, Math.PI, 2 * Math.PI, BodyPoint3D.HEAD);
		ed.addToStack(new BodyPoint3D(5, 20, 5), 10, 4, 0, Math.PI, BodyPoint3D.HEAD);
		PolygonMesh pm = ed.getPolygonMesh();
		PolygonMesh copy = ed.clone().getPolygonMesh();

		assertEquals(pm.points.length, copy.points.length);
		for (int i = 0; i < pm.points.length; i++) {
			assertEquals(pm.points[i].x, copy.points[i].x, 0.0);
			assertEquals(pm.points[i].y, copy.points[i].y, 0.0);
			assertEquals(pm.points[i].z, copy.points[i].z, 0.0);
			assertEquals(pm.points[i].BODY_PART, copy.points[i].BODY_PART);
		}
	}

	@Test
	public void deformScalesTheBlockAboutItsFirstCornerInEitherOrder() {
		PolygonMesh pm = CubicData.buildCubicMesh(3, new BodyPoint3D(0, 0, 0), 20, 20, 20, BodyPoint3D.TRUNK);
		// Per the assertions, x is scaled by 2, y by 1 and z by 0.5 about lattice point (2, 0, 2).
		// For example, point (0, 2, 0) starts at x = -10, so its new x is 10 - 2 × (10 - (-10)) =
		// -30.
		MeshData.deform(pm, 2, 1, 0.5, 2, 0, 0, 2, 2, 0);

		BodyPoint3D anchor = pm.points[MeshData.calculatePositionNumber(2, 0, 2)];
		assertEquals(10, anchor.x, 1e-9);
		assertEquals(10, anchor.z, 1e-9);
		BodyPoint3D far = pm.points[MeshData.calculatePositionNumber(0, 2, 0)];
		assertEquals(10 - 2 * 20, far.x, 1e-9);
		assertEquals(20, far.y, 1e-9);
		assertEquals(10 - 0.5 * 20, far.z, 1e-9);
	}

	@Test
	public void roundEllispePushesOnlyItsBodyPartOntoTheEllipse() {
		PolygonMesh pm = CubicData.buildCubicMesh(3, new BodyPoint3D(0, 0, 0), 20, 20, 20, BodyPoint3D.TRUNK);
		// Tags points HEAD so that the rounding below moves only those and leaves the TRUNK point
		// (2, 1, 2) alone.
		MeshData.assign(pm, BodyPoint3D.HEAD, 0, 2, 0, 0, 0, 2);
		MeshData.roundEllispe(pm, 5, 2, 0, 0, 0, 2, 0, 2, 0, 2, BodyPoint3D.HEAD);

		BodyPoint3D corner = pm.points[MeshData.calculatePositionNumber(2, 0, 2)];
		// Corner (10, 0, 10) moves along the diagonal, where x = z, until x²/25 + z²/4 = 1. That
		// gives x² = 1 / 0.29, so x ≈ 1.857.
		assertEquals(1.0, corner.x * corner.x / 25 + corner.z * corner.z / 4, 1e-9);
		// along its ray from the centre
		assertEquals(corner.x, corner.z, 1e-9);
		// the centre of the ring stays, the other body part is not touched
		assertEquals(0.0, pm.points[MeshData.calculatePositionNumber(1, 0, 1)].x, 0.0);
		assertEquals(10.0, pm.points[MeshData.calculatePositionNumber(2, 1, 2)].x, 0.0);
	}
}
