package com;

/**
 * A point of the model in 3-D, also used as a vector (normals, axes, the light). BODY_PART tells
 * which part of the body the point belongs to and indexes the ten-colour bodyParts arrays.
 */
public class BodyPoint3D {

	/**
	 * The ten part indices run from 0 to 9 and index the ten-colour bodyParts arrays, so a new
	 * part needs a colour there too.
	 */
	public static int HEAD = 0;
	public static int TRUNK = 1;
	public static int RIGHT_HOMERUS = 2;
	public static int LEFT_HOMERUS = 3;
	public static int RIGHT_RADIUS = 4;
	public static int LEFT_RADIUS = 5;
	public static int RIGHT_FEMUR = 6;
	public static int LEFT_FEMUR = 7;
	public static int RIGHT_SHINBONE = 8;
	public static int LEFT_SHINBONE = 9;

	public double x;
	public double y;
	public double z;

	/**
	 * Stays 0, which is HEAD, when a point is made with one of the other two constructors.
	 */
	public int BODY_PART;

	/**
	 * Null until PolygonMesh.normalsCalculus gives it one; only points used by a polygon get it.
	 */
	public BodyPoint3D normal = null;

	/**
	 * Set by the scan code to mark a sampled point; PolygonMesh.clone carries it over.
	 */
	private boolean selected = false;

	public BodyPoint3D(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public BodyPoint3D(double x, double y, double z, int BODY_PART) {
		this(x, y, z);
		this.BODY_PART = BODY_PART;
	}

	public BodyPoint3D(double x, double y, double z, boolean selected) {
		this(x, y, z);
		this.selected = selected;
	}

	public int getBODY_PART() {
		return BODY_PART;
	}

	public void setNormal(BodyPoint3D normal) {
		this.normal = normal;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * this minus p, as a new point.
	 */
	public BodyPoint3D substract(BodyPoint3D p) {
		return new BodyPoint3D(x - p.x, y - p.y, z - p.z);
	}

	/**
	 * The unit vector along this one; a zero vector gives NaN components.
	 */
	public BodyPoint3D calculateVersor() {
		double module = Math.sqrt(x * x + y * y + z * z);
		return new BodyPoint3D(x / module, y / module, z / module);
	}

	/**
	 * a × b, e.g. (1, 0, 0) × (0, 1, 0) = (0, 0, 1); swapping a and b flips the sign.
	 */
	public static BodyPoint3D calculateCrossProduct(BodyPoint3D a, BodyPoint3D b) {
		return new BodyPoint3D(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
	}

	/**
	 * p0 + r * (p1 - p0): r = 0.5 gives the middle point.
	 */
	public static BodyPoint3D calculateRatioPoint(BodyPoint3D p0, BodyPoint3D p1, double r) {
		return new BodyPoint3D(p0.x + r * (p1.x - p0.x), p0.y + r * (p1.y - p0.y), p0.z + r * (p1.z - p0.z));
	}
}
