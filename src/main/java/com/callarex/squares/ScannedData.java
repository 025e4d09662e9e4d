package com.callarex.squares;

import com.BodyPoint3D;

/**
 * The points that ImageAnalyzer samples from an image: innerData[i][k] is the i-th point along x
 * of slice k.
 */
public class ScannedData {

	/**
	 * Every cell must hold a point before emptyIsolatedPoints runs, since it reads each one.
	 */
	public BodyPoint3D[][] innerData;

	private int image_width;
	private int image_height;
	private int num_x_points;
	private int num_y_points;
	private int dx;
	private int dy;

	public ScannedData(int horizontalPoints, int slices) {
		innerData = new BodyPoint3D[horizontalPoints][slices];
	}

	/**
	 * Unselects every selected point none of whose neighbours in the grid, diagonal ones included,
	 * is selected.
	 */
	public void emptyIsolatedPoints() {
		// Clearing points during the pass is safe. An isolated point has no selected neighbour, so
		// clearing it cannot change the result for any other point.
		for (int i = 0; i < innerData.length; i++) {
			for (int k = 0; k < innerData[i].length; k++) {
				if (!innerData[i][k].isSelected())
					continue;
				boolean isolated = true;
				// The ranges are clamped at the edges: a corner point has three neighbours, and an
				// inner one has eight.
				for (int a = Math.max(0, i - 1); a <= Math.min(innerData.length - 1, i + 1); a++)
					for (int b = Math.max(0, k - 1); b <= Math.min(innerData[i].length - 1, k + 1); b++)
						if ((a != i || b != k) && innerData[a][b].isSelected())
							isolated = false;
				if (isolated)
					innerData[i][k].setSelected(false);
			}
		}
	}

	public int getImage_width() {
		return image_width;
	}

	public void setImage_width(int image_width) {
		this.image_width = image_width;
	}

	public int getImage_height() {
		return image_height;
	}

	public void setImage_height(int image_height) {
		this.image_height = image_height;
	}

	public void setNum_x_points(int num_x_points) {
		this.num_x_points = num_x_points;
	}

	public void setNum_y_points(int num_y_points) {
		this.num_y_points = num_y_points;
	}

	public void setDx(int dx) {
		this.dx = dx;
	}

	public void setDy(int dy) {
		this.dy = dy;
	}
}
