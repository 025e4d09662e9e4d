package com;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Arrays;

import org.junit.Test;

public class HorseFrameTest {

	@Test
	public void posingKeyBendsTheHorseAndADroppedFormatFileRestoresThePose() throws Exception {
		HorseFrame.main(new String[0]);
		HorseFrame frame = FrameTests.frameBuiltByMain(HorseFrame.class);
		Horse horse = (Horse) frame.robot;

		int[] before = FrameTests.picture(frame);
		FrameTests.typeKey(frame, KeyEvent.VK_J);
		FrameTests.typeKey(frame, KeyEvent.VK_B);
		assertEquals(0.1, horse.gammaRight, 1e-9);
		assertEquals(-0.1, horse.backAngle, 1e-9);
		int[] posed = FrameTests.picture(frame);
		assertFalse(Arrays.equals(before, posed));

		File file = File.createTempFile("pose", ".txt");
		file.deleteOnExit();
		frame.saveFormat(file);
		FrameTests.typeKey(frame, KeyEvent.VK_J);
		assertEquals(0.2, horse.gammaRight, 1e-9);

		FrameTests.dropFile(frame, file);
		assertEquals(0.1, horse.gammaRight, 1e-9);
		assertEquals(-0.1, horse.backAngle, 1e-9);
		assertTrue(Arrays.equals(posed, FrameTests.picture(frame)));
	}
}
