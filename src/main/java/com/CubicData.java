/*
 * Builds a cube-shaped surface mesh on a grid of NVertices per axis. The grid points come from
 * MeshData.createPoints, and createFaces then adds quads covering the six outer faces. NVertices
 * is static state shared through MeshData, so buildCubicMesh has to set it before createPoints and
 * createFaces use it.
 */
package com;

public class CubicData extends MeshData {
	
	public static PolygonMesh buildCubicMesh(int NV, BodyPoint3D center, int dx, int dy, int dz, int BODY_PART) {
		NVertices = NV;
		PolygonMesh pm = new PolygonMesh();
		createPoints(center, pm, dx, dy, dz, BODY_PART);
		createFaces(pm);
		return pm;
	}

	public static void createFaces(PolygonMesh pm){
		// Each face has (NVertices-1)^2 cells with one quad per cell, so for example NVertices=3
		// gives 4 quads per face and 24 in total.
		for(int c0 = 0; c0 < NVertices-1; c0++){
			for(int c1= 0; c1 < NVertices-1; c1++){
				// The faces come in pairs with one grid coordinate fixed at 0 or NVertices-1. The
				// two faces of each pair list their corners in opposite order, so their windings
				// run in opposite directions.
				pm.addPolygonData(new LineData( 
						calculatePositionNumber(0, c0, c1), 
						calculatePositionNumber(0, c0, c1+1), 
						calculatePositionNumber(0, c0+1, c1+1), 
						calculatePositionNumber(0, c0+1, c1)
						));
				
				pm.addPolygonData(new LineData( 
						calculatePositionNumber(NVertices-1, c0, c1), 
						calculatePositionNumber(NVertices-1, c0+1, c1), 
						calculatePositionNumber(NVertices-1, c0+1, c1+1), 
						calculatePositionNumber(NVertices-1, c0, c1+1)
						));
				
				pm.addPolygonData(new LineData( 
						calculatePositionNumber(c0, 0, c1), 
						calculatePositionNumber(c0+1, 0, c1), 
						calculatePositionNumber(c0+1, 0, c1+1), 
						calculatePositionNumber(c0, 0, c1+1)
						));
				
				pm.addPolygonData(new LineData( 
						calculatePositionNumber(c0, NVertices-1, c1), 
						calculatePositionNumber(c0, NVertices-1, c1+1), 
						calculatePositionNumber(c0+1, NVertices-1, c1+1), 
						calculatePositionNumber(c0+1, NVertices-1, c1)
						));
				
				pm.addPolygonData(new LineData( 
						calculatePositionNumber(c0, c1, 0), 
						calculatePositionNumber(c0, c1+1, 0), 
						calculatePositionNumber(c0+1, c1+1, 0), 
						calculatePositionNumber(c0+1, c1, 0)
						));

				pm.addPolygonData(new LineData( 
						calculatePositionNumber(c0, c1, NVertices-1), 
						calculatePositionNumber(c0+1, c1, NVertices-1), 
						calculatePositionNumber(c0+1, c1+1, NVertices-1), 
						calculatePositionNumber(c0, c1+1, NVertices-1)
						));

			}
		}
		
		
		
	}
	
}
