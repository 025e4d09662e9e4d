/*
 * Starts ManEditor through main and builds a separate Man posed by calculate(0, 0). EditorTests
 * then checks that a point of its mesh is drawn in its body part's colour, and that a press names
 * a nearby lattice point.
 */
package com.callarex;

import javax.swing.SwingUtilities;

import org.junit.Test;

import com.Man;
import com.ManFrame;

public class ManEditorTest {

	@Test
	public void drawsTheManikinsMeshPointsAndNamesThePressedOne() throws Exception {
		ManEditor.main(new String[0]);
		ManEditor editor = EditorTests.windowBuiltByMain(ManEditor.class);
		Man man = new Man(new ManFrame());
		man.calculate(0, 0);

		SwingUtilities.invokeAndWait(() -> editor.draw());
		EditorTests.checkDrawnAndPicked(editor, editor.editorPanel, editor.buf,
				man.getBodyBranches().getPolygonMesh().points, ManEditor.bodyParts, editor.x0, editor.y0, editor.z0,
				editor.dx, editor.dy, editor.dz);
	}
}
