/*
 * Builds a polygon mesh for a body part by setting the shared vertex count, creating points around
 * a center, then adding faces over index bands that are multiples of one seventh of that count.
 */
package com;

public class ManData extends MeshData{

public static  PolygonMesh buildCombMesh(int NV,BodyPoint3D center,int dx,int dy,int dz,int BODY_PART)
{
	// NVertices is static and read by createFaces, so it must be set before the faces are built.
	NVertices=NV;
	PolygonMesh pm=new  PolygonMesh();
	createPoints(center,pm,dx,dy,dz,BODY_PART);
	createFaces(pm);
	return pm;
}
public static void createFaces(PolygonMesh pm)
{
	// With NV = 15, midj is 7 and lb is (15 - 1) / 7 = 2, so band edges fall at 0, 2, 4 … 14;
	// integer division drops any remainder, so NV = 16 also gives lb = 2.
	int midj = NVertices / 2;

	int lb = (NVertices - 1) / 7;

	addTop(pm, 0, lb * 3, lb * 4,0,7*lb);
	addFourSides(pm, lb * 3, lb * 4, 0, lb,0,7*lb);
	addFourSides(pm, 0,7*lb, lb, 2 * lb,0,7*lb);
	addTop(pm, lb, 0, lb *3,0,7*lb);
	addTop(pm, lb, lb * 4,lb * 7,0,7*lb);
	addBottom(pm,2*lb, lb, 2 * lb,0,7*lb);
	addBottom(pm,2*lb, lb * 5,6 * lb,0,7*lb);
	addFourSides(pm, 2 * lb, 5 * lb, 2 * lb, midj,0,7*lb);
	addBottom(pm,midj, lb * 3,lb * 4,0,7*lb);
	addFourSidesWithBottom(pm, 6 * lb, 7 * lb,2 * lb, midj,0,7*lb);
	addFourSidesWithBottom(pm,  0, lb, 2 * lb, midj,0,7*lb);
	addFourSidesWithBottom(pm, 4 * lb, 5 * lb, midj,7 * lb,0,7*lb);
	addFourSidesWithBottom(pm,  2 * lb, 3 * lb,  midj,7 * lb,0,7*lb);
}
}
