/*
 * Starts EditorPreview through main and then draws it on the event thread. The test expects most
 * of the 700 × 550 picture to be the yellow background, with many red TRUNK pixels from the cube.
 * A q key press on the exit component must change the picture.
 */
package com.callarex;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class EditorPreviewTest {

	static int[] picture(EditorPreview preview) throws Exception {
		// The one-slot array lets the lambda hand its pixels back out of invokeAndWait.
		int[][] pixels = new int[1][];
		SwingUtilities.invokeAndWait(() -> {
			preview.draw();
			pixels[0] = preview.buf.getRGB(0, 0, 700, 550, null, 0, 700);
		});
		return pixels[0];
	}

	@Test
	public void showsTheMeshInItsBodyPartColourAndQTurnsIt() throws Exception {
		EditorPreview.main(new String[0]);
		EditorPreview preview = EditorTests.windowBuiltByMain(EditorPreview.class);

		int[] before = picture(preview);
		int background = 0, red = 0;
		for (int rgb : before) {
			// 0xffff00 is yellow, the preview's background.
			if ((rgb & 0xffffff) == 0xffff00)
				background++;
			// the cube is all TRUNK, red in the editor colours
			else if ((rgb & 0xffff) == 0 && (rgb & 0xff0000) != 0)
				red++;
		}
		assertTrue(background > 100000);
		assertTrue(red > 20000);

		SwingUtilities.invokeAndWait(() -> preview.exit.dispatchEvent(new KeyEvent(preview.exit, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, KeyEvent.VK_Q, 'q')));
		assertFalse(java.util.Arrays.equals(before, picture(preview)));
	}
}
