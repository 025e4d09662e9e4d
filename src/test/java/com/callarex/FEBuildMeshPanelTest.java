/*
 * Drives FEBuildMeshPanel with a single square. A save with an empty layer count only shows a
 * message and leaves the dialog open. With three layers 5 apart, the save goes through the file
 * chooser and closes the dialog. The file must then hold the first and last layers' points and two
 * end caps.
 */
package com.callarex;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.BodyPoint3D;
import com.LineData;

public class FEBuildMeshPanelTest {

	static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
		// Polls up to 200 times at 50 ms, about 10 seconds, and then asserts once more.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Treats a showing dialog whose first content component is a JOptionPane as the message box.
	 */
	static JDialog message() {
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof JDialog
					&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
				return (JDialog) w;
		return null;
	}

	@Test
	public void savesASquareRepeatedOnThreeLayersWithCappedEnds() throws Exception {
		Vector points = new Vector();
		points.add(new BodyPoint3D(0, 0, 0));
		points.add(new BodyPoint3D(10, 0, 0));
		points.add(new BodyPoint3D(10, 10, 0));
		points.add(new BodyPoint3D(0, 10, 0));
		Vector lines = new Vector();
		lines.add(new LineData(0, 1, 2, 3));
		File file = File.createTempFile("mesh", ".txt");
		// Deleting the temp file leaves a fresh name for the chooser, so everything in the file
		// comes from the save.
		file.delete();
		file.deleteOnExit();

		// Built on the event thread without waiting, and then found by polling.
		SwingUtilities.invokeLater(() -> new FEBuildMeshPanel(points, lines, false));
		waitFor(() -> {
			try {
				EditorTests.windowBuiltByMain(FEBuildMeshPanel.class);
				return true;
			} catch (AssertionError e) {
				return false;
			}
		});
		FEBuildMeshPanel panel = EditorTests.windowBuiltByMain(FEBuildMeshPanel.class);

		// an empty NZ: nothing is asked, nothing written, a message says so and the dialog stays
		SwingUtilities.invokeLater(() -> panel.save.doClick());
		waitFor(() -> message() != null);
		SwingUtilities.invokeAndWait(() -> message().dispose());
		assertFalse(panel.fc.isShowing());
		assertTrue(panel.isShowing());

		SwingUtilities.invokeAndWait(() -> {
			panel.zgrid.setText("3");
			panel.dzgrid.setText("5");
		});
		SwingUtilities.invokeLater(() -> panel.save.doClick());
		waitFor(() -> panel.fc.isShowing());
		SwingUtilities.invokeAndWait(() -> {
			panel.fc.setSelectedFile(file);
			panel.fc.approveSelection();
		});
		waitFor(() -> !panel.isDisplayable());

		// The layers sit at z = 0 and (3 - 1) × 5 = 10. The second cap lists 7, 6, 5, 4, the
		// reverse of the first, so the two caps face opposite ways.
		assertEquals("P=0.0,0.0,0.0_10.0,0.0,0.0_10.0,10.0,0.0_0.0,10.0,0.0"
				+ "_0.0,0.0,10.0_10.0,0.0,10.0_10.0,10.0,10.0_0.0,10.0,10.0\nL=0,1,2,3_7,6,5,4",
				new String(Files.readAllBytes(file.toPath())));
	}
}
