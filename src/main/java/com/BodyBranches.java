/*
 * Holds a single PolygonMesh, read through getPolygonMesh and replaced through setCubicMesh.
 */
package com;

public class BodyBranches {
	
	public PolygonMesh polygonMesh = null;
	
	public PolygonMesh getPolygonMesh(){
		return polygonMesh;
	}
	public void setCubicMesh(PolygonMesh pMesh){
		this.polygonMesh = pMesh;
	}
	
}
