/*
 * Runs the man window from its main and checks several things: posing by keys, the Reset button, a
 * format file round trip, bent limbs turning whole, and saving a JPEG. All tests share the frame
 * and man built once in start. The limbs test presses Reset afterwards so that later tests start
 * from the unposed figure.
 */
package com;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

public class ManFrameTest {

	static ManFrame frame;
	static Man man;

	@BeforeClass
	public static void start() {
		ManFrame.main(new String[0]);
		frame = FrameTests.frameBuiltByMain(ManFrame.class);
		man = (Man) frame.robot;
	}

	@Test
	public void posingKeyBendsTheFigureAndTheRoundTripThroughAFormatFileRestoresIt() throws Exception {
		// the motor that redraws the panel runs
		assertTrue(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("motor")));
		int[] before = FrameTests.picture(frame);
		// Two presses of D bring tetaLeft from 0 to 0.2.
		FrameTests.typeKey(frame, KeyEvent.VK_D);
		FrameTests.typeKey(frame, KeyEvent.VK_D);
		FrameTests.typeKey(frame, KeyEvent.VK_F2);
		FrameTests.typeKey(frame, KeyEvent.VK_U);
		assertEquals(0.2, man.tetaLeft, 1e-9);
		assertEquals(-0.1, man.alephRight, 1e-9);
		// After F2 the versus readout shows -1, and the U that follows leaves alephRight at -0.1.
		assertEquals("VERSUS=-1 ", frame.versus.getText());
		int[] posed = FrameTests.picture(frame);
		assertFalse(Arrays.equals(before, posed));

		File file = File.createTempFile("pose", ".txt");
		file.deleteOnExit();
		frame.saveFormat(file);
		// doClick goes through the event thread like a real click. Reset must restore the starting
		// picture pixel for pixel, not just the angle.
		FrameTests.onEventThread(() -> frame.reset.doClick());
		assertEquals(0.0, man.tetaLeft, 0.0);
		assertTrue(Arrays.equals(before, FrameTests.picture(frame)));

		// The file is read back directly rather than dropped. Both the saved angles and the posed
		// picture must return.
		frame.loadFormat(file);
		assertEquals(0.2, man.tetaLeft, 1e-9);
		assertEquals(-0.1, man.alephRight, 1e-9);
		assertTrue(Arrays.equals(posed, FrameTests.picture(frame)));
	}

	@Test
	public void bentKneesAndElbowsTurnWithTheirLimbs() throws Exception {
		try {
			FrameTests.checkBentLimbsTurnWhole(frame, g -> {
				man.fi = man.backAngle = 0;
				man.etaRight = man.etaLeft = 0;
				man.gammaRight = man.gammaLeft = man.alephRight = man.alephLeft = g;
				man.tetaRight = man.tetaLeft = 0.5;
				man.epsilonRight = man.epsilonLeft = -0.5;
			}, () -> new BodyPoint3D[] { man.rshinbone[1], man.lshinbone[1], man.rradius[1], man.lradius[1],
					man.pelvis[0], man.pelvis[1], man.shoulders[0], man.shoulders[1] });
		} finally {
			// Reset clears every angle the pose set, for the tests that follow.
			FrameTests.onEventThread(() -> frame.reset.doClick());
		}
	}

	@Test
	public void saveImageWritesAJpegOfTheDrawing() throws Exception {
		File file = File.createTempFile("manikin", ".jpg");
		file.deleteOnExit();
		// Writes the 700 by 550 panel picture. JPEG is lossy, so the colours below are checked
		// against ranges, not exact values.
		frame.saveImage(file);

		BufferedImage image = ImageIO.read(file);
		assertEquals(700, image.getWidth());
		assertEquals(550, image.getHeight());
		// the background in a corner, the figure's pink in the middle of its trunk
		Color corner = new Color(image.getRGB(5, 5));
		assertTrue(corner.getRed() > 200 && corner.getGreen() > 200 && corner.getBlue() < 60);
		Color trunk = new Color(image.getRGB(375, 280));
		assertTrue(trunk.getRed() > 120 && trunk.getBlue() > 60);
	}
}
