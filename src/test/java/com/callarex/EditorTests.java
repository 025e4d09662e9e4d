/*
 * Holds the editor tests' shared helpers. windowBuiltByMain finds the frame that an editor's main
 * showed. checkDrawnAndPicked maps a mesh point to pixels through the editor's origins and scales,
 * then presses there. findLabel walks the component tree for the text that the press fills in.
 */
package com.callarex;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.BodyPoint3D;
import com.MeshData;

/**
 * Checks a mesh-point viewer against the same mesh built apart: a point is drawn in its body
 * part's colour where the front view puts it, and a press on it names the lattice index of a
 * point within 5 pixels in either view.
 */
class EditorTests {

	static <T extends Window> T windowBuiltByMain(Class<T> type) {
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing())
				return type.cast(w);
		// It fails with an AssertionError rather than returning null, so a caller can poll it by
		// catching that error.
		throw new AssertionError("no " + type.getSimpleName() + " on screen");
	}

	static void checkDrawnAndPicked(Window editor, JPanel panel, BufferedImage buf, BodyPoint3D[] points,
			Color[] bodyParts, int x0, int y0, int z0, double dx, double dy, double dz) throws Exception {
		// Recovers the lattice side from the point count, so 27 points give 3; the rounding
		// absorbs floating-point error from cbrt.
		int side = (int) Math.round(Math.cbrt(points.length));
		BodyPoint3D p = null;
		// Takes the last point that has a normal, that is, one that some polygon uses.
		for (int i = points.length - 1; p == null; i--)
			if (points[i].normal != null)
				p = points[i];
		// The screen coordinate is the model coordinate divided by the scale, plus the view's
		// origin.
		int x = (int) (p.x / dx + x0);
		int y = (int) (p.y / dy + y0);

		boolean drawn = false;
		// Accepts the colour anywhere in the 2 × 2 block ending at (x, y).
		for (int a = x - 1; a <= x; a++)
			for (int b = y - 1; b <= y; b++)
				drawn |= buf.getRGB(a, b) == bodyParts[p.BODY_PART].getRGB();
		assertTrue("the point is drawn in its body part's colour", drawn);

		SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(
				new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x, y, 1, false)));
		String text = findLabel(editor, "<");
		// Strips the first and last characters of a label such as "<i,j,k>" and splits it into its
		// three lattice indices.
		String[] ijk = text.substring(1, text.length() - 1).split(",");
		BodyPoint3D picked = points[MeshData.calculatePositionNumber(side, Integer.parseInt(ijk[0].trim()),
				Integer.parseInt(ijk[1].trim()), Integer.parseInt(ijk[2].trim()))];
		int py = (int) (picked.y / dy + y0);
		// The picked point need only be within 5 pixels in the front view, using x, or in the side
		// view, using z with z0 and dz; both views share the same y.
		assertTrue(Point.distance(x, y, (int) (picked.x / dx + x0), py) <= 5
				|| Point.distance(x, y, (int) (picked.z / dz + z0), py) <= 5);
	}

	/**
	 * Searches depth-first and returns the first matching label's text, or null.
	 */
	static String findLabel(Container c, String prefix) {
		for (Component child : c.getComponents()) {
			if (child instanceof JLabel && ((JLabel) child).getText() != null && ((JLabel) child).getText().startsWith(prefix))
				return ((JLabel) child).getText();
			if (child instanceof Container) {
				String text = findLabel((Container) child, prefix);
				if (text != null)
					return text;
			}
		}
		return null;
	}
}
