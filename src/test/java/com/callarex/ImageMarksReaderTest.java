/*
 * Checks that ImageMarksReader, given the marker colour, source image and output directory as
 * properties, writes data.txt listing "x,y" for every pixel that matches the marker exactly, in
 * row order.
 */
package com.callarex;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ImageMarksReaderTest {

	@Test
	public void dataListsExactlyTheMarkerPixelsRowByRow() throws Exception {
		File dir = Files.createTempDirectory("marks").toFile();
		BufferedImage bi = new BufferedImage(5, 4, BufferedImage.TYPE_INT_RGB);
		bi.setRGB(1, 2, 0x00ff00);
		bi.setRGB(3, 0, 0x00ff00);
		// One step off the marker in green, so it must not be listed.
		bi.setRGB(4, 3, 0x00fe00);
		File image = new File(dir, "orig.png");
		ImageIO.write(bi, "png", image);

		Properties prop = new Properties();
		prop.setProperty("marker", "0,255,0");
		prop.setProperty("fileOrig", image.getPath());
		prop.setProperty("dirOUT", dir.getPath() + "/");
		new ImageMarksReader(prop);

		File data = new File(dir, "data.txt");
		// (3, 0) comes before (1, 2) because row 0 is scanned before row 2.
		assertEquals("3,0\n1,2\n", new String(Files.readAllBytes(data.toPath())));
		data.delete();
		image.delete();
		dir.delete();
	}
}
