/*
 * Checks that emptyIsolatedPoints on a 4 × 3 grid clears only points with no selected neighbour.
 * The lone corner (0, 0) is cleared, while (2, 1) and (3, 2) keep each other selected through
 * their diagonal contact.
 */
package com.callarex.squares;

import static org.junit.Assert.*;

import org.junit.Test;

import com.BodyPoint3D;

public class ScannedDataTest {

	@Test
	public void emptyIsolatedPointsUnselectsOnlyPointsWithNoSelectedNeighbour() {
		ScannedData sd = new ScannedData(4, 3);
		for (int i = 0; i < 4; i++)
			for (int k = 0; k < 3; k++)
				sd.innerData[i][k] = new BodyPoint3D(i, k, 0, false);
		sd.innerData[0][0].setSelected(true);
		// a diagonal pair
		sd.innerData[2][1].setSelected(true);
		sd.innerData[3][2].setSelected(true);

		sd.emptyIsolatedPoints();

		assertFalse(sd.innerData[0][0].isSelected());
		assertTrue(sd.innerData[2][1].isSelected());
		assertTrue(sd.innerData[3][2].isSelected());
	}
}
