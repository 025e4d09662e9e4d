/*
 * Starts HorseEditor through main and builds a separate Horse posed by calculate(0, 0).
 * EditorTests then checks that a point of that mesh is drawn in its body part's colour, and that
 * pressing it names a nearby lattice point.
 */
package com.callarex;

import javax.swing.SwingUtilities;

import org.junit.Test;

import com.Horse;
import com.HorseFrame;

public class HorseEditorTest {

	@Test
	public void drawsTheHorsesMeshPointsAndNamesThePressedOne() throws Exception {
		HorseEditor.main(new String[0]);
		HorseEditor editor = EditorTests.windowBuiltByMain(HorseEditor.class);
		Horse horse = new Horse(new HorseFrame());
		horse.calculate(0, 0);

		SwingUtilities.invokeAndWait(() -> editor.draw());
		EditorTests.checkDrawnAndPicked(editor, editor.editorPanel, editor.buf,
				horse.getBodyBranches().getPolygonMesh().points, HorseEditor.bodyParts, editor.x0, editor.y0, editor.z0,
				editor.dx, editor.dy, editor.dz);
	}
}
