/*
 * Builds a lofted surface mesh from a stack of horizontal rings. Each stack entry is a Vector of
 * one or more elliptic arcs in the x-z plane at height y. getPolygonMesh samples every entry into
 * one ring polygon, joins each ring to the next with quads, and then sets a normal on each point
 * by averaging the unit normals of the polygons that contain it. The addToStack overloads append
 * entries in order, and clone copies every arc into a new instance.
 */
package com;

import java.util.Vector;

public class EllipseData {

	int x;
	int y;
	int z;

	int xradius = 0;
	int zradius = 0;
	
	double startAngle = 0;
	double endAngle = 2*Math.PI;

	int body_part = BodyPoint3D.TRUNK;
	
	/**
	 * Points per ring, divided evenly among the arcs of a stack entry.
	 */
	static int NUM_POINTS = 12;

	/**
	 * Each element is a Vector of EllipseData arcs that form one ring, and side faces connect
	 * rings in the order they were added.
	 */
	Vector stack = new Vector();
	
	public EllipseData() {}
	
	public void addToStack(BodyPoint3D p, int xradius, int zradius, double startAngle,
			double endAngle, int body_part) {
		Vector v = new Vector();
		v.add(new EllipseData(p, xradius, zradius,startAngle,endAngle,body_part));
		
		stack.add(v);
	}
	
	/**
	 * Two arcs around the same center make up one ring, for example two half-ellipses with
	 * different radii.
	 */
	public void addToStack(BodyPoint3D p, int xradius0, int zradius0, double startAngle0,
			double endAngle0,int xradius1, int zradius1, double startAngle1,
			double endAngle1, int body_part) {
		Vector v = new Vector();
		v.add(new EllipseData(p, xradius0, zradius0,startAngle0,endAngle0,body_part));
		v.add(new EllipseData(p, xradius1, zradius1,startAngle1,endAngle1,body_part));
		
		stack.add(v);
	}

	/**
	 * Takes the arc angles from this instance and not from parameters, so by default the arc is
	 * the full 0..2π.
	 */
	public void addToStack(BodyPoint3D p, int xradius, int zradius, int body_part) {
		Vector v = new Vector();
		v.add(new EllipseData(p, xradius, zradius,this.startAngle,this.endAngle,body_part));
		
		stack.add(v);
	}
	
	public void addToStack(BodyPoint3D p, int xradius, int zradius) {
		Vector v = new Vector();
		v.add(new EllipseData(p, xradius, zradius));
		
		stack.add(v);
	}

	public void addToStack(EllipseData eld) {
		Vector v = new Vector();
		v.add(eld);
		
		stack.add(v);
	}
	
	/**
	 * Keeps the given Vector itself, so later changes through either reference affect the same
	 * stack.
	 */
	public EllipseData(Vector stack) {
		super();
		this.stack = stack;
	}

	public EllipseData(BodyPoint3D p, int xradius, int zradius) {
		this((int) p.x, (int) p.y, (int) p.z, xradius, zradius);
	}
	
	@Override
	protected EllipseData clone() throws CloneNotSupportedException {
		EllipseData ed = new EllipseData(this.x, this.y, this.z, this.xradius, this.zradius,
				this.startAngle, this.endAngle, this.body_part);
		
		for(int i=0;i<this.stack.size();i++){
			// each stack entry is a Vector of arcs, copied into a new ring
			Vector archs = (Vector) this.stack.elementAt(i);
			Vector v = new Vector();
			for(int j=0;j<archs.size();j++){
				EllipseData oldEll = (EllipseData) archs.elementAt(j);
				v.add(new EllipseData(oldEll.x, oldEll.y, oldEll.z, oldEll.xradius, oldEll.zradius,
						oldEll.startAngle, oldEll.endAngle, oldEll.body_part));
			}
			ed.stack.add(v);
		}
		
		return ed;
	}

	public EllipseData(int x, int y, int z, int xradius, int zradius) {
		this(x, y, z, xradius, zradius, 0, 2*Math.PI, BodyPoint3D.TRUNK);		
	}


	public EllipseData(int x, int y, int z, int xradius, int zradius, double startAngle, double endAngle,
			int body_part) {
		super();
		this.x = x;
		this.y = y;
		this.z = z;

		this.xradius = xradius;
		this.zradius = zradius;
		
		this.startAngle = startAngle;
		this.endAngle = endAngle;
		
		this.body_part = body_part;
	}
	
	public EllipseData(BodyPoint3D p, int xradius, int zradius, double startAngle,
			double endAngle, int body_part) {
		this((int) p.x, (int) p.y, (int) p.z, xradius, zradius, startAngle,
				endAngle, body_part);
	}

	public PolygonMesh getPolygonMesh() {
		PolygonMesh pm = null;
		
		Vector pointsVector = new Vector();
		
		int totSize = 0;
		for(int i=0;i<stack.size();i++){
			Vector archs = (Vector) stack.elementAt(i);
			buildPolygonPointsFromEllipses(archs, pointsVector);
			// Reserves NUM_POINTS slots per entry. This matches the sampled points when the arc
			// count divides 12, for example 2 arcs of 6 points each.
			totSize += NUM_POINTS;
		}
		
		BodyPoint3D[] points = new BodyPoint3D[totSize];
		
		int counter = 0;
		Vector polygonData = new Vector();
		
		Vector polygonDataForFaces = new Vector();
		
		// Gives point indices consecutively, so ring j owns the indices j*12 to j*12+11 when every
		// ring has 12 points.
		for(int j=0;j<pointsVector.size();j++){
			Vector archPoints = (Vector) pointsVector.elementAt(j);
			LineData ld = new LineData();

			for(int l=0;l<archPoints.size();l++){
				points[counter] = (BodyPoint3D) archPoints.elementAt(l);
				ld.addIndex(counter++);
			}
			polygonData.add(ld);
			
			
			// polygonDataForFaces keeps only the rings. polygonData also receives the quads in the
			// next loop, so pairing rings from it would reach the newly added quads.
			polygonDataForFaces.add(ld);
		}
		
		// join each ring with the next one through quad side faces
		for(int k = 0; k< polygonDataForFaces.size()-1;k++){
			LineData ldu = (LineData) polygonDataForFaces.elementAt(k);
			LineData ldd = (LineData) polygonDataForFaces.elementAt(k+1);

			// Adds 11 quads per ring pair and none from point 11 back to point 0. A full 0..2π arc
			// samples the same position at both ends, so the side still closes.
			for(int i=0;i<NUM_POINTS-1;i++){
				addPrismIFace(polygonData, ldu, ldd, i);
			}
		}
		
		pm = new PolygonMesh(points,polygonData);
		
		// Stores each result on the point objects in the points array through setNormal.
		normalsCalculus(points, polygonData);
		
		return pm;
	}

	private void normalsCalculus(BodyPoint3D[] points, Vector polygonData) {
		// Scans every polygon for every point, and each polygon that contains the point adds one
		// unit normal taken at that corner.
		for(int i=0;i<points.length;i++){
			
			Vector lineDataNormals = new Vector();
			
			for(int k=0;k<polygonData.size();k++){
				LineData ld = (LineData) polygonData.elementAt(k);
				int position = -1;
				if((position = ld.positionOf(i)) >= 0){
					BodyPoint3D normal = EllipseData.getNormal(position, ld, points, k);
					lineDataNormals.add(normal);
				}
			}
			
			double x = 0, y = 0, z = 0;
			for(int l=0;l<lineDataNormals.size();l++){
				BodyPoint3D ldNormal = (BodyPoint3D) lineDataNormals.elementAt(l);
				
				x += ldNormal.x;
				y += ldNormal.y;
				z += ldNormal.z;
			}
			// Averages the unit normals without scaling the result back to length 1.
			points[i].setNormal(
					new BodyPoint3D(x/lineDataNormals.size(), y/lineDataNormals.size(), z/lineDataNormals.size())
					);
		}
		
	}


	private static BodyPoint3D getNormal(int position, LineData ld, BodyPoint3D[] points, int k) {
		int n = ld.size();
		
		// Wraps around the polygon, so with n=4 and position 0 the previous corner is index 3 and
		// the next is 1.
		BodyPoint3D prev = points[ld.getIndex((n+position-1)%n) ];
		BodyPoint3D current = points[ld.getIndex(position) ];
		BodyPoint3D next = points[ld.getIndex((1+position)%n) ];
		
		// Cross product of the incoming edge and the outgoing edge at this corner, normalized by
		// calculateVersor.
		BodyPoint3D normal = (BodyPoint3D.calculateCrossProduct(
				current.substract(prev),
				next.substract(current)
		   ));
		
		return normal.calculateVersor();
	}

	private void addPrismIFace(Vector polygonData, LineData ldu, LineData ldd,
			int i) {

		int n = ldu.size();
		// Takes corners i and i+1 on the lower ring and their matches on the upper ring, ordered
		// lower i, lower i+1, upper i+1, upper i.
		int index3 = ldu.getIndex(i%n); int index2 = ldu.getIndex(i+1);
		int index1 = ldd.getIndex(i+1); int index0 = ldd.getIndex(i);

		LineData ld = new LineData();
		
		ld.addIndex(index0);
		ld.addIndex(index1);
		ld.addIndex(index2);
		ld.addIndex(index3);
		
		polygonData.add(ld);		
	}

	
	public static void buildPolygonPointsFromEllipses(Vector archs, Vector pointsVector) {
		// With 1 arc nl is 12, and with 2 arcs each arc gets 6 points. All arcs of the entry are
		// joined into one ring.
		int nl = (NUM_POINTS/archs.size());
		Vector archPoints = new Vector();
		
		for(int j=0;j<archs.size();j++){
			EllipseData ed = (EllipseData) archs.elementAt(j);
			for(int i=0;i<nl;i++){
				// Includes both endpoints: for 0..2π with nl=12 the step is 2π/11, so i=11 gives
				// 2π, the same position as i=0. For x=0 and xradius=10, i=0 gives xd=10 and zd=0.
				double teta = i*((ed.endAngle-ed.startAngle)/(nl-1))+(ed.startAngle);
				// The ellipse lies in the x-z plane at height ed.y.
				int xd = (int) Math.round(ed.x + ed.xradius * (Math.cos(teta)));
				int zd = (int) Math.round(ed.z + ed.zradius * (Math.sin(teta)));
				
				archPoints.add(new BodyPoint3D(xd, ed.y, zd, ed.getBody_part()));
			}
		}

		pointsVector.add(archPoints);
	}

	public Vector getStack() {
		return stack;
	}

	public void setStack(Vector stack) {
		this.stack = stack;
	}

	public int getBody_part() {
		return body_part;
	}

	public void setBody_part(int body_part) {
		this.body_part = body_part;
	}
	
}
