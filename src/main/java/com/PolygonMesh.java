package com;

import java.util.Vector;

/**
 * A mesh: its points, and its polygons (LineData) as lists of indices into points.
 */
public class PolygonMesh {

	public BodyPoint3D[] points = new BodyPoint3D[0];
	/**
	 * Every index in every LineData must be below points.length.
	 */
	public Vector polygonData = new Vector();

	public PolygonMesh() {
	}

	public PolygonMesh(BodyPoint3D[] points, Vector polygonData) {
		this.points = points;
		this.polygonData = polygonData;
	}

	public PolygonMesh(Vector points, Vector lines) {
		this.points = (BodyPoint3D[]) points.toArray(new BodyPoint3D[points.size()]);
		this.polygonData = lines;
	}

	public void addPolygonData(LineData ld) {
		polygonData.add(ld);
	}

	public void setPoints(BodyPoint3D[] points) {
		this.points = points;
	}

	public Vector getPolygonData() {
		return polygonData;
	}

	public Vector getPointsAsVector() {
		Vector v = new Vector();
		for (int i = 0; i < points.length; i++)
			v.add(points[i]);
		return v;
	}

	/**
	 * New point objects with copies of their normals, so that rotating the clone leaves this mesh
	 * as it is. The polygons are only read, so the clone shares them.
	 */
	@Override
	public PolygonMesh clone() throws CloneNotSupportedException {
		BodyPoint3D[] newPoints = new BodyPoint3D[points.length];
		for (int i = 0; i < points.length; i++) {
			BodyPoint3D p = points[i];
			if (p == null)
				continue;
			newPoints[i] = new BodyPoint3D(p.x, p.y, p.z, p.BODY_PART);
			newPoints[i].setSelected(p.isSelected());
			if (p.normal != null)
				newPoints[i].normal = new BodyPoint3D(p.normal.x, p.normal.y, p.normal.z);
		}
		// The list is new but its LineData objects are the same ones.
		return new PolygonMesh(newPoints, new Vector(polygonData));
	}

	/**
	 * The normal of a polygon, pointing to the side from which its points run counter-clockwise
	 * (the outer side of the MeshData faces); its length is twice the polygon's area, zero for a
	 * polygon with no area.
	 */
	public static BodyPoint3D calculateNormal(BodyPoint3D[] points, LineData ld) {
		// ld needs at least one index; with fewer than three points the loop never runs and the
		// normal is zero.
		BodyPoint3D p0 = points[ld.getIndex(0)];
		double nx = 0, ny = 0, nz = 0;
		int n = ld.size();
		// Fan of triangles from point 0, summing their cross products. The square (0,0,0),
		// (1,0,0), (1,1,0), (0,1,0) gives (0, 0, 1) + (0, 0, 1) = (0, 0, 2): twice its area.
		for (int i = 1; i < n - 1; i++) {
			BodyPoint3D a = points[ld.getIndex(i)].substract(p0);
			BodyPoint3D b = points[ld.getIndex(i + 1)].substract(p0);
			nx += a.y * b.z - a.z * b.y;
			ny += a.z * b.x - a.x * b.z;
			nz += a.x * b.y - a.y * b.x;
		}
		return new BodyPoint3D(nx, ny, nz);
	}

	/**
	 * Gives each point that some polygon uses, as normal, the mean of the unit normals of those
	 * polygons (a polygon with no area counts as a zero normal); the mean is not renormalized.
	 * Points that no polygon uses keep a null normal. One pass over the polygons.
	 */
	public static void normalsCalculus(BodyPoint3D[] points, Vector polygonData) {
		double[][] sums = new double[points.length][3];
		int[] counts = new int[points.length];

		for (int k = 0; k < polygonData.size(); k++) {
			LineData ld = (LineData) polygonData.elementAt(k);
			BodyPoint3D normal = calculateNormal(points, ld);
			double module = Math.sqrt(normal.x * normal.x + normal.y * normal.y + normal.z * normal.z);
			// A polygon with no area still counts below, so it shortens the mean: one real face
			// and one flat face give a normal of length 0.5.
			if (module > 0)
				normal = new BodyPoint3D(normal.x / module, normal.y / module, normal.z / module);
			for (int i = 0; i < ld.size(); i++) {
				int index = ld.getIndex(i);
				sums[index][0] += normal.x;
				sums[index][1] += normal.y;
				sums[index][2] += normal.z;
				counts[index]++;
			}
		}

		for (int i = 0; i < points.length; i++) {
			// The mean of unit vectors is at most 1 long; fillMesh divides by the length, so the
			// shading does not depend on it.
			if (counts[i] > 0)
				points[i].setNormal(new BodyPoint3D(sums[i][0] / counts[i], sums[i][1] / counts[i], sums[i][2] / counts[i]));
		}
	}

	/**
	 * A new mesh without the points that no polygon uses, null ones included; the polygons'
	 * indices are renumbered to match.
	 */
	public static PolygonMesh simplifyMesh(PolygonMesh pm) {
		// The array first marks each used point with 1, then, in the second loop, holds its new
		// index or -1.
		int[] newIndex = new int[pm.points.length];
		for (int k = 0; k < pm.polygonData.size(); k++) {
			LineData ld = (LineData) pm.polygonData.elementAt(k);
			for (int i = 0; i < ld.size(); i++)
				newIndex[ld.getIndex(i)] = 1;
		}

		Vector newPoints = new Vector();
		for (int i = 0; i < pm.points.length; i++) {
			if (newIndex[i] == 1 && pm.points[i] != null) {
				// Used points 0, 2 and 5 become 0, 1 and 2.
				newIndex[i] = newPoints.size();
				newPoints.add(pm.points[i]);
			} else {
				newIndex[i] = -1;
			}
		}

		Vector newLines = new Vector();
		for (int k = 0; k < pm.polygonData.size(); k++) {
			LineData ld = (LineData) pm.polygonData.elementAt(k);
			LineData newLd = new LineData();
			for (int i = 0; i < ld.size(); i++)
				newLd.addIndex(newIndex[ld.getIndex(i)]);
			newLines.add(newLd);
		}
		// The kept points are the same objects as in pm, so changing them changes pm too.
		return new PolygonMesh(newPoints, newLines);
	}
}
