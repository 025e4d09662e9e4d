/*
 * Runs the horse window from its main and checks posing through key presses. One test poses with J
 * and B, saves the pose, and changes it. It then drops the saved file on the panel to bring back
 * both the angles and the exact picture. The other test checks that bent knees and elbows turn
 * with their limbs. Both tests share one frame and horse.
 */
package com;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class HorseFrameTest {

	static HorseFrame frame;
	static Horse horse;

	@BeforeClass
	public static void start() {
		HorseFrame.main(new String[0]);
		frame = FrameTests.frameBuiltByMain(HorseFrame.class);
		horse = (Horse) frame.robot;
	}

	@Test
	public void posingKeyBendsTheHorseAndADroppedFormatFileRestoresThePose() throws Exception {
		int[] before = FrameTests.picture(frame);
		FrameTests.typeKey(frame, KeyEvent.VK_J);
		FrameTests.typeKey(frame, KeyEvent.VK_B);
		// Each press moved its angle by 0.1: J raised gammaRight and B lowered backAngle.
		assertEquals(0.1, horse.gammaRight, 1e-9);
		assertEquals(-0.1, horse.backAngle, 1e-9);
		int[] posed = FrameTests.picture(frame);
		assertFalse(Arrays.equals(before, posed));

		File file = File.createTempFile("pose", ".txt");
		file.deleteOnExit();
		frame.saveFormat(file);
		FrameTests.typeKey(frame, KeyEvent.VK_J);
		// A second J moves gammaRight away from the saved value, so the drop has something to
		// restore.
		assertEquals(0.2, horse.gammaRight, 1e-9);

		FrameTests.dropFile(frame, file);
		assertEquals(0.1, horse.gammaRight, 1e-9);
		assertEquals(-0.1, horse.backAngle, 1e-9);
		assertTrue(Arrays.equals(posed, FrameTests.picture(frame)));
	}

	@Test
	public void bentKneesAndElbowsTurnWithTheirLimbs() throws Exception {
		// fi is kept so the finally block can put it back after the pose overwrites it.
		double fi = horse.fi;
		try {
			FrameTests.checkBentLimbsTurnWhole(frame, g -> {
				horse.fi = horse.backAngle = 0;
				horse.gammaRight = horse.gammaLeft = horse.alephRight = horse.alephLeft = g;
				horse.tetaRight = horse.tetaLeft = 0.5;
				horse.epsilonRight = horse.epsilonLeft = -0.5;
			}, () -> new BodyPoint3D[] { horse.rshinbone[1], horse.lshinbone[1], horse.rradius[1], horse.lradius[1],
					horse.pelvis[0], horse.pelvis[1], horse.shoulders[0], horse.shoulders[1] });
		} finally {
			// back to the horse's start for the other test
			horse.fi = fi;
			horse.gammaRight = horse.gammaLeft = horse.alephRight = horse.alephLeft = 0;
			horse.tetaRight = horse.tetaLeft = horse.epsilonRight = horse.epsilonLeft = 0;
		}
	}
}
