/*
 * Lets the user choose two colours in a modal dialog and writes them into the shared Properties
 * only when OK is pressed. The constructor builds and shows the dialog, and because it is modal,
 * setVisible(true) returns only after OK or Cancel disposes it. The caller can therefore read the
 * properties as soon as the constructor returns. Each colour button's background previews the
 * colour picked so far.
 */
package com;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;

/**
 * Modal dialog where the user picks the background and manikin colours, starting from the two
 * given. OK stores them into the properties as "r,g,b" under BACKGROUND_COLOR and MANIKIN_COLOR,
 * the form RobotFrame.buildColor reads; Cancel leaves the properties as they were.
 */
public class Colorpanel extends JDialog implements ActionListener {

	Properties properties;
	Color backgroundColor;
	Color manikinColor;

	JButton background = new JButton("Background");
	JButton manikin = new JButton("Manikin");
	JButton ok = new JButton("OK");
	JButton cancel = new JButton("Cancel");

	public Colorpanel(Properties properties, Color backgroundColor, Color manikinColor) {
		this.properties = properties;
		this.backgroundColor = backgroundColor;
		this.manikinColor = manikinColor;

		setTitle("Change colors");
		setModal(true);
		setSize(400, 100);
		setLocation(100, 100);
		setLayout(new FlowLayout());

		background.setBackground(backgroundColor);
		manikin.setBackground(manikinColor);
		JButton[] buttons = { background, manikin, ok, cancel };
		for (int i = 0; i < buttons.length; i++) {
			// The dialog listens to all four buttons itself; actionPerformed tells them apart by
			// event source.
			buttons[i].addActionListener(this);
			add(buttons[i]);
		}
		// This call blocks until dispose, so the listeners must already be attached.
		setVisible(true);
	}

	public void actionPerformed(ActionEvent event) {
		Object o = event.getSource();
		if (o == background) {
			Color color = JColorChooser.showDialog(this, "Background color", backgroundColor);
			// showDialog returns null when the chooser is cancelled, and then the previous colour
			// stays.
			if (color != null) {
				backgroundColor = color;
				background.setBackground(color);
			}
		} else if (o == manikin) {
			Color color = JColorChooser.showDialog(this, "Manikin color", manikinColor);
			if (color != null) {
				manikinColor = color;
				manikin.setBackground(color);
			}
		} else if (o == ok) {
			// Nothing reaches the properties before OK, so picks made before a Cancel are lost.
			properties.setProperty("BACKGROUND_COLOR", toRGB(backgroundColor));
			properties.setProperty("MANIKIN_COLOR", toRGB(manikinColor));
			dispose();
		} else if (o == cancel) {
			dispose();
		}
	}

	/**
	 * Alpha is dropped. For example, red 10, green 20 and blue 30 give "10,20,30".
	 */
	private String toRGB(Color color) {
		return color.getRed() + "," + color.getGreen() + "," + color.getBlue();
	}
}
