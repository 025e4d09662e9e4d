/*
 * Checks ImageAnalyzer's scans on white 100 × 100 images with filled rectangles. The scan settings
 * are static, so they are reset before each test. readDataWhenInnerColor returns a grid of points.
 * The border scans leave their hits in the static slices array, and the line scan also writes
 * points_list.txt to the working directory.
 */
package com.callarex;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;

import com.BodyPoint3D;
import com.callarex.squares.ScannedData;

public class ImageAnalyzerTest {

	static final Color RED = new Color(255, 0, 0);

	@Before
	public void defaults() {
		// A spacing of 10 with 11 slices and 11 horizontal points covers 0 to 100 in both
		// directions.
		ImageAnalyzer.setDx(10);
		ImageAnalyzer.setDy(10);
		ImageAnalyzer.slices_number = 11;
		ImageAnalyzer.horizontal_points_number = 11;
	}

	/**
	 * A white 100 x 100 image with the given rectangles filled.
	 */
	static File image(Object... colorAndRectangles) throws Exception {
		BufferedImage bi = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bi.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 100, 100);
		// The arguments alternate a Color and an int array {x, y, width, height}.
		for (int i = 0; i < colorAndRectangles.length; i += 2) {
			g.setColor((Color) colorAndRectangles[i]);
			int[] r = (int[]) colorAndRectangles[i + 1];
			g.fillRect(r[0], r[1], r[2], r[3]);
		}
		File file = File.createTempFile("scan", ".png");
		file.deleteOnExit();
		ImageIO.write(bi, "png", file);
		return file;
	}

	@Test
	public void innerColourScanOfA100By100ImageSelectsColouredPointsWithTheirDepth() throws Exception {
		ImageAnalyzer.setDepth(40);
		// The red block spans x 20 to 49 and y 30 to 59.
		ScannedData sd = new ImageAnalyzer().readDataWhenInnerColor(image(RED, new int[] { 20, 30, 30, 30 }));

		assertEquals(10, sd.innerData.length);
		assertEquals(10, sd.innerData[0].length);
		for (int i = 0; i < 10; i++) {
			for (int k = 0; k < 10; k++) {
				BodyPoint3D p = sd.innerData[i][k];
				assertEquals(i * 10, p.x, 0.0);
				assertEquals(k * 10, p.y, 0.0);
				// Grid point (i, k) sits at (10i, 10k), so i from 2 to 4 and k from 3 to 5 fall
				// inside the block and take the depth 40.
				boolean inside = i >= 2 && i <= 4 && k >= 3 && k <= 5;
				assertEquals(inside, p.isSelected());
				assertEquals(inside ? 40.0 : 0.0, p.z, 1e-9);
			}
		}
	}

	@Test
	public void lineColourScanKeepsTheHitsOfEveryRowAndEndsOnlyRowsWithHits() throws Exception {
		// a red line at x = 20 down to y = 49; rows are read at y = 0, 9, ..., 90
		new ImageAnalyzer().readBorderWithLineColor(image(RED, new int[] { 20, 0, 1, 50 }).getPath());

		assertEquals(11, ImageAnalyzer.slices.length);
		for (int k = 0; k < 11; k++)
			assertEquals(k <= 5 ? 20 : 0, ImageAnalyzer.slices[k][0]);
		List<String> lines = Files.readAllLines(new File("points_list.txt").toPath());
		// The file holds one line per row with a hit; its second number falls from 300 on the
		// first row to 255 on the sixth.
		assertEquals(6, lines.size());
		assertEquals(" 20 " + 300 + "\t", lines.get(0));
		assertEquals(" 20 " + (300 - 45) + "\t", lines.get(5));
	}

	@Test
	public void innerColourBorderScanKeepsEightHitsARowDownToTheLastRow() throws Exception {
		// nine red pixels a row with white on their left and blue on their right
		Object[] rectangles = new Object[36];
		// For m from 1 to 9, column 10m is red and column 10m + 1 is blue.
		for (int m = 1; m <= 9; m++) {
			rectangles[4 * (m - 1)] = RED;
			rectangles[4 * (m - 1) + 1] = new int[] { 10 * m, 0, 1, 100 };
			rectangles[4 * (m - 1) + 2] = Color.BLUE;
			rectangles[4 * (m - 1) + 3] = new int[] { 10 * m + 1, 0, 1, 100 };
		}
		new ImageAnalyzer().readBorderWhenInnerColor(image(rectangles).getPath());

		assertEquals(11, ImageAnalyzer.slices.length);
		for (int k = 0; k < 11; k++)
			assertArrayEquals(new int[] { 10, 20, 30, 40, 50, 60, 70, 80 }, ImageAnalyzer.slices[k]);
	}
}
