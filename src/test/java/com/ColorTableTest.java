/*
 * Opens the colour table through its main and finds it among the open frames. On the event thread
 * it clicks one cell and then presses the right arrow on it, checking the readouts and cell
 * backgrounds after each.
 */
package com;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ColorTableTest {

	@Test
	public void clickShowsTheCellAndRightRaisesTheBase() throws Exception {
		ColorTable.main(new String[0]);
		ColorTable table = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof ColorTable)
				table = (ColorTable) f;
		ColorTable ct = table;
		JTextField cell = ct.colors[3][5];

		SwingUtilities.invokeAndWait(() -> cell.dispatchEvent(
				new MouseEvent(cell, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
		// red is the base, green grows along i and blue along j
		assertEquals("100,76,127", ct.selectedColor.getText());
		// The same colour in hex: 100, 76 and 127 are 64, 4C and 7F.
		assertEquals("#644C7F", ct.selectedHexaColor.getText());
		assertEquals(new Color(100, 76, 127), ct.bgColor.getBackground());

		SwingUtilities.invokeAndWait(() -> cell.dispatchEvent(new KeyEvent(cell, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED)));
		// The right arrow raised the red base from 100 to 105. The cells repaint with the new red
		// and keep their green and blue.
		assertEquals("BASE:105,0,0", ct.redBase.getText());
		assertEquals(new Color(105, 76, 127), cell.getBackground());
		assertEquals(new Color(105, 255, 255), ct.colors[10][10].getBackground());
	}
}
