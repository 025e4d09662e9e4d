package com;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Collections;
import java.util.function.DoubleConsumer;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * Helpers for the window tests: they find the frame that main built and work it through its own
 * controls on the event thread.
 */
class FrameTests {

	/**
	 * Returns the first matching frame; it fails when main has shown none.
	 */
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
			// Press and release share one timestamp; both go to the Draw button.
			frame.draw.dispatchEvent(new KeyEvent(frame.draw, KeyEvent.KEY_PRESSED, now, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
			frame.draw.dispatchEvent(new KeyEvent(frame.draw, KeyEvent.KEY_RELEASED, now, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
		});
	}

	/**
	 * The panel's image as last drawn.
	 */
	static int[] picture(RobotFrame frame) throws Exception {
		// A one-element array, because the lambda cannot assign to a local.
		int[][] pixels = new int[1][];
		onEventThread(() -> {
			// The draw and the read happen under one hold of the panel's lock.
			synchronized (frame.robotPanel) {
				frame.robotPanel.draw();
				// Reads a 700 × 550 area with a row stride of 700, so the panel's buf must be at
				// least that large.
				pixels[0] = frame.robotPanel.buf.getRGB(0, 0, 700, 550, null, 0, 700);
			}
		});
		return pixels[0];
	}

	/**
	 * Poses the figure twice, with its limbs straight and turned by 0.5 about the vertical
	 * (pose.accept(0) and pose.accept(0.5)), knees and elbows bent alike. Each bent limb must turn
	 * as a whole: the ends of the turned pose are those of the straight one, turned about hip or
	 * shoulder, right limbs about +y and left ones about -y. endsAndPivots gives the right and
	 * left shin ends, the right and left forearm ends, then their four pivots.
	 */
	static void checkBentLimbsTurnWhole(RobotFrame frame, DoubleConsumer pose, Supplier<BodyPoint3D[]> endsAndPivots)
			throws Exception {
		BodyPoint3D[][] measured = new BodyPoint3D[2][8];
		for (int turn = 0; turn < 2; turn++) {
			// The lambda needs a value that does not change, so turn is copied.
			int t = turn;
			onEventThread(() -> {
				synchronized (frame.robotPanel) {
					pose.accept(0.5 * t);
					frame.robotPanel.draw();
					BodyPoint3D[] points = endsAndPivots.get();
					for (int i = 0; i < 8; i++)
						measured[t][i] = new BodyPoint3D(points[i].x, points[i].y, points[i].z);
				}
			});
		}
		for (int i = 0; i < 4; i++) {
			BodyPoint3D[] end = { measured[0][i] };
			// Even i are right limbs, turned about +y, and odd i are left limbs, about -y; the
			// pivot of end i is at i + 4.
			frame.robot.rotate(end, frame.robot.getRotationMatrix(0, i % 2 == 0 ? 1 : -1, 0, 0.5), measured[0][i + 4]);
			assertEquals(end[0].x, measured[1][i].x, 1e-6);
			assertEquals(end[0].y, measured[1][i].y, 1e-6);
			assertEquals(end[0].z, measured[1][i].z, 1e-6);
		}
	}

	/**
	 * Drops the file onto the drawing panel, as a file manager would.
	 */
	static void dropFile(RobotFrame frame, File file) throws Exception {
		onEventThread(() -> {
			TransferHandler handler = frame.robotPanel.getTransferHandler();
			// Calls the handler directly with a TransferSupport, so no real drag and drop takes
			// place.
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
