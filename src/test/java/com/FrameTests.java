package com;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Collections;

import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * Helpers for the window tests: they find the frame that main built and work it through its own
 * controls on the event thread.
 */
class FrameTests {

	static <T extends RobotFrame> T frameBuiltByMain(Class<T> type) {
		for (Frame f : Frame.getFrames())
			if (type.isInstance(f))
				return type.cast(f);
		throw new AssertionError("no " + type.getSimpleName() + " on screen");
	}

	static void onEventThread(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Presses and releases the key on the Draw button, which has the frame as key listener.
	 */
	static void typeKey(RobotFrame frame, int keyCode) throws Exception {
		onEventThread(() -> {
			long now = System.currentTimeMillis();
			frame.draw.dispatchEvent(new KeyEvent(frame.draw, KeyEvent.KEY_PRESSED, now, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
			frame.draw.dispatchEvent(new KeyEvent(frame.draw, KeyEvent.KEY_RELEASED, now, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
		});
	}

	/**
	 * The panel's image as last drawn.
	 */
	static int[] picture(RobotFrame frame) throws Exception {
		int[][] pixels = new int[1][];
		onEventThread(() -> {
			synchronized (frame.robotPanel) {
				frame.robotPanel.draw();
				pixels[0] = frame.robotPanel.buf.getRGB(0, 0, 700, 550, null, 0, 700);
			}
		});
		return pixels[0];
	}

	/**
	 * Drops the file onto the drawing panel, as a file manager would.
	 */
	static void dropFile(RobotFrame frame, File file) throws Exception {
		onEventThread(() -> {
			TransferHandler handler = frame.robotPanel.getTransferHandler();
			handler.importData(new TransferHandler.TransferSupport(frame.robotPanel, new java.awt.datatransfer.Transferable() {
				public java.awt.datatransfer.DataFlavor[] getTransferDataFlavors() {
					return new java.awt.datatransfer.DataFlavor[] { java.awt.datatransfer.DataFlavor.javaFileListFlavor };
				}

				public boolean isDataFlavorSupported(java.awt.datatransfer.DataFlavor flavor) {
					return flavor.equals(java.awt.datatransfer.DataFlavor.javaFileListFlavor);
				}

				public Object getTransferData(java.awt.datatransfer.DataFlavor flavor) {
					return Collections.singletonList(file);
				}
			}));
		});
	}
}
