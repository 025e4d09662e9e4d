package com;

import java.util.Vector;

/**
 * One polygon of a PolygonMesh: the indices of its points, in order.
 */
public class LineData {

	/**
	 * Raw Vector of Integer. The order is the polygon's winding, which decides the side
	 * calculateNormal points to.
	 */
	public Vector lineDatas = new Vector();

	public LineData() {
	}

	/**
	 * A quad through the four points, in this order.
	 */
	public LineData(int a, int b, int c, int d) {
		addIndex(a);
		addIndex(b);
		addIndex(c);
		addIndex(d);
	}

	public void addIndex(int index) {
		lineDatas.add(new Integer(index));
	}

	public int getIndex(int position) {
		return ((Integer) lineDatas.elementAt(position)).intValue();
	}

	public int size() {
		return lineDatas.size();
	}

	/**
	 * The position of the point index in this polygon, or -1 when the polygon does not use it.
	 */
	public int positionOf(int index) {
		// indexOf compares with equals, so an Integer of the same value is found.
		return lineDatas.indexOf(new Integer(index));
	}
}
