/*
 * Builds a mesh on the MeshData grid from blocks: one box with a top, three bottom patches and
 * four corner columns, each stretching from midj to 7*lb.
 */
package com;

public class HorseData extends MeshData {
	
	public static PolygonMesh buildCombMesh(int NV, BodyPoint3D center, int dx, int dy, int dz, int BODY_PART) {
		NVertices = NV;
		PolygonMesh pm = new PolygonMesh();
		createPoints(center, pm, dx, dy, dz, BODY_PART);
		createFaces(pm);
		return pm;
	}

	public static void createFaces(PolygonMesh pm){
		// Example: NV=15 gives midj=7 and lb=2, so 7*lb is 14, the last grid index.
		int midj = NVertices/2;
		int lb = (NVertices-1)/7;
		
		addFourSidesWithTop(pm, 0, 7*lb, 0, midj, 0, 7*lb);

		addBottom(pm, midj, 0, lb, lb, 6*lb);
		addBottom(pm, midj, lb, 6*lb, 0, 7*lb);
		addBottom(pm, midj, 6*lb, 7*lb, lb, 6*lb);

		// the four corner legs
		addFourSidesWithBottom(pm, 6*lb, 7*lb, midj, 7*lb, 0, lb);

		addFourSidesWithBottom(pm, 0, lb, midj, 7*lb, 0, lb);

		addFourSidesWithBottom(pm, 6*lb, 7*lb, midj, 7*lb, 6*lb, 7*lb);

		addFourSidesWithBottom(pm, 0, lb, midj, 7*lb, 6*lb, 7*lb);
		
	}

}
