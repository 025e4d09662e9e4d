/*
 * Builds the main window for a Man model with the same layout as the horse window: top controls, a
 * center drawing panel, bottom buttons and a right column of read-only readouts, all wired to the
 * frame as listener. The constructor places each panel by hand, hooks the global repaint manager,
 * then creates the Man, which setText later reads to fill the readouts. saveImage writes the
 * center drawing as a JPEG, and main shows the frame, calls initialize, then starts an Engine on
 * it.
 */
package com;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.RepaintManager;

public class ManFrame extends RobotFrame {
	/**
	 * Assigned after the superclass constructor finishes, which is early enough for the setTitle
	 * call below but not for RobotFrame's own construction.
	 */
	public String VERSION = "Manikin 1.2.8";

	/**
	 * Region sizes in pixels; the bounds of all four panels are computed from them, so they must
	 * stay consistent with each other.
	 */
	int CENTER_WIDTH = 700;
	int CENTER_HEIGHT = 550;
	int TOP_BORDER = 50;
	int BOTTOM_BORDER = 100;
	int RIGHT_BORDER = 200;

	/**
	 * Window size follows from the regions: 100 + 550 + 50 = 700 high, 700 + 200 = 900 wide.
	 */
	int HEIGHT = BOTTOM_BORDER + CENTER_HEIGHT + TOP_BORDER;
	int WIDTH = CENTER_WIDTH + RIGHT_BORDER;

	/**
	 * Created in buildRightPanel and written in setText; setText fails if it runs before
	 * buildRightPanel.
	 */
	private JTextField textAlephRight, textAlephLeft, textEtaRight, textEtaLeft, textEpsilonRight, textEpsilonLeft;
	private JTextField textGammaLeft, textGammaRight, textTauRight, textTauLeft, textBackAngle, textRotationAngle,
			textTetaRight, textTetaLeft;
	private JTextField textLightFiAngle, textLightTetaAngle,textLightIntensity;

	public ManFrame() {

		// we build window
		super.setTitle(VERSION);
		setSize(WIDTH, HEIGHT);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Null layout means nothing is sized automatically; each add below follows an explicit
		// setBounds.
		setLayout(null);

		// top panel
		top.setBounds(0, 0, WIDTH, TOP_BORDER);
		add(top);
		// center panel
		robotPanel = new RobotPanel();
		// Placed at y = 50 under the top strip; its 700 by 550 size matches the image saveImage
		// produces.
		robotPanel.setBounds(0, TOP_BORDER, CENTER_WIDTH, CENTER_HEIGHT);
		add(robotPanel);
		// bottom panel
		bottom.setBounds(0, TOP_BORDER + CENTER_HEIGHT, WIDTH, BOTTOM_BORDER);
		add(bottom);
		// right panel
		buildRightPanel();

		// Begins at x = 700, right of the center panel, with the center panel's y and height.
		right.setBounds(CENTER_WIDTH, TOP_BORDER, RIGHT_BORDER, CENTER_HEIGHT);
		add(right);

		top.add(morealfa);
		morealfa.addActionListener(this);
		top.add(lessalfa);
		lessalfa.addActionListener(this);
		top.add(versus);
		versus.addKeyListener(this);
		setVersus("+");

		bottom.add(exit);
		exit.addActionListener(this);
		bottom.add(reset);
		reset.addActionListener(this);
		bottom.add(draw);
		draw.addActionListener(this);

		// Key events from every button go to the frame too, so shortcuts keep working after a
		// button takes focus.
		morealfa.addKeyListener(this);
		lessalfa.addKeyListener(this);
		exit.addKeyListener(this);
		reset.addKeyListener(this);
		draw.addKeyListener(this);
		addMenuBar();
		// Installed for the whole application. After the normal dirty-region painting, one extra
		// draw repaints the robot over any area a menu covered, and the flag is reset so the next
		// pass skips it.
		RepaintManager.setCurrentManager(new RepaintManager() {

			@Override
			public void paintDirtyRegions() {
				super.paintDirtyRegions();
				// redraw the robot once after a menu has been repainted over it
				if (redrawAfterMenu) {
					draw();
					redrawAfterMenu = false;
				}
			}
		});
		robotPanel.setTransferHandler(new RobotFrame.FileTransferhandler());
		// Created after all widgets exist; until this line robot is not a Man, and setText would
		// fail on its cast or field reads.
		robot=new Man(this) ;

	}

	/**
	 * Lays out seventeen rows, each a label at x = 10 and an 80 px read-only field at x = 100,
	 * stepping y by 30 from 10; the last row at 490 ends at 510, within the 550 px column.
	 */
	private void buildRightPanel() {
		int text_size = 10;
		int line_gap = 30;

		int r = 10; // current line y in right panel
		right.setLayout(null);
		JLabel label = new JLabel("AlephRight:");
		label.setBounds(10, r, 80, 20);
		right.add(label);

		textAlephRight = new JTextField(text_size);
		textAlephRight.setBounds(100, r, text_size * 8, 20);
		// Display only: values arrive through setText.
		textAlephRight.setEditable(false);
		right.add(textAlephRight);
		r = r + line_gap;
		label = new JLabel("AlephLeft:");
		label.setBounds(10, r, 100, 20);

		right.add(label);

		textAlephLeft = new JTextField(text_size);
		textAlephLeft.setBounds(100, r, text_size * 8, 20);
		textAlephLeft.setEditable(false);
		right.add(textAlephLeft);

		r = r + line_gap;
		label = new JLabel("EtaRight:");
		label.setBounds(10, r, 100, 20);
		right.add(label);

		textEtaRight = new JTextField(text_size);
		textEtaRight.setBounds(100, r, text_size * 8, 20);
		textEtaRight.setEditable(false);
		right.add(textEtaRight);
		r = r + line_gap;
		label = new JLabel("EtaLeft:");
		label.setBounds(10, r, 100, 20);
		right.add(label);

		textEtaLeft = new JTextField(text_size);
		textEtaLeft.setBounds(100, r, text_size * 8, 20);
		textEtaLeft.setEditable(false);
		right.add(textEtaLeft);
		r = r + line_gap;

		label = new JLabel("EpsilonRight:");
		label.setBounds(10, r, 100, 20);
		right.add(label);

		textEpsilonRight = new JTextField(text_size);
		textEpsilonRight.setBounds(100, r, text_size * 8, 20);
		textEpsilonRight.setEditable(false);
		right.add(textEpsilonRight);
		r = r + line_gap;
		label = new JLabel("EpsilonLeft:");
		label.setBounds(10, r, 100, 20);
		right.add(label);

		textEpsilonLeft = new JTextField(text_size);
		textEpsilonLeft.setBounds(100, r, text_size * 8, 20);
		textEpsilonLeft.setEditable(false);
		right.add(textEpsilonLeft);
		r = r + line_gap;
		label = new JLabel("GammaRight:");
		label.setBounds(10, r, 100, 20);
		right.add(label);

		textGammaRight = new JTextField(text_size);
		textGammaRight.setBounds(100, r, text_size * 8, 20);
		textGammaRight.setEditable(false);
		right.add(textGammaRight);
		r = r + line_gap;

		label = new JLabel("GammaLeft:");
		label.setBounds(10, r, 100, 20);

		right.add(label);

		textGammaLeft = new JTextField(text_size);
		textGammaLeft.setBounds(100, r, text_size * 8, 20);
		textGammaLeft.setEditable(false);
		right.add(textGammaLeft);

		r = r + line_gap;

		label = new JLabel("TauRight:");
		label.setBounds(10, r, 100, 20);

		right.add(label);

		textTauRight = new JTextField(text_size);
		textTauRight.setBounds(100, r, text_size * 8, 20);
		textTauRight.setEditable(false);
		right.add(textTauRight);

		r = r + line_gap;
		label = new JLabel("TauLeft:");
		label.setBounds(10, r, 100, 20);

		right.add(label);

		textTauLeft = new JTextField(text_size);
		textTauLeft.setBounds(100, r, text_size * 8, 20);
		textTauLeft.setEditable(false);
		right.add(textTauLeft);

		r = r + line_gap;

		label = new JLabel("TetaRight:");
		label.setBounds(10, r, 100, 20);

		right.add(label);

		textTetaRight = new JTextField(text_size);
		textTetaRight.setBounds(100, r, text_size * 8, 20);
		textTetaRight.setEditable(false);
		right.add(textTetaRight);

		r = r + line_gap;
		label = new JLabel("TetaLeft:");
		label.setBounds(10, r, 100, 20);

		right.add(label);

		textTetaLeft = new JTextField(text_size);
		textTetaLeft.setBounds(100, r, text_size * 8, 20);
		textTetaLeft.setEditable(false);
		right.add(textTetaLeft);

		r = r + line_gap;
		label = new JLabel("BackAngle:");
		label.setBounds(10, r, 100, 20);

		right.add(label);

		textBackAngle = new JTextField(text_size);
		textBackAngle.setBounds(100, r, text_size * 8, 20);
		textBackAngle.setEditable(false);
		right.add(textBackAngle);

		r = r + line_gap;
		label = new JLabel("RotationAngle:");
		label.setBounds(10, r, 100, 20);

		right.add(label);

		textRotationAngle = new JTextField(text_size);
		textRotationAngle.setBounds(100, r, text_size * 8, 20);
		textRotationAngle.setEditable(false);
		right.add(textRotationAngle);

		r = r + line_gap;
		// light
		label = new JLabel("Light angle fi:");
		label.setBounds(10, r, 100, 20);
		right.add(label);

		textLightFiAngle = new JTextField(text_size);
		textLightFiAngle.setBounds(100, r, text_size * 8, 20);
		textLightFiAngle.setEditable(false);
		right.add(textLightFiAngle);

		r = r + line_gap;
		label = new JLabel("Light angle teta:");
		label.setBounds(10, r, 100, 20);
		right.add(label);

		textLightTetaAngle = new JTextField(text_size);
		textLightTetaAngle.setBounds(100, r, text_size * 8, 20);
		textLightTetaAngle.setEditable(false);
		right.add(textLightTetaAngle);

		r = r + line_gap;
		label = new JLabel("Light intensity:");
		label.setBounds(10, r, 100, 20);
		right.add(label);

		textLightIntensity = new JTextField(text_size);
		textLightIntensity.setBounds(100, r, text_size * 8, 20);
		textLightIntensity.setEditable(false);
		right.add(textLightIntensity);
	}

	/**
	 * Fills every readout from the Man's fields through df, with fi going to the RotationAngle
	 * box. Needs robot to be a Man; any other type makes the cast throw.
	 */
	@Override
	public void setText() {

		textAlephRight.setText(df.format(((Man) robot).alephRight));
		textAlephLeft.setText(df.format(((Man) robot).alephLeft));
		textEtaLeft.setText(df.format(((Man) robot).etaLeft));
		textEtaRight.setText(df.format(((Man) robot).etaRight));
		textEpsilonRight.setText(df.format(((Man) robot).epsilonRight));
		textEpsilonLeft.setText(df.format(((Man) robot).epsilonLeft));
		textGammaRight.setText(df.format(((Man) robot).gammaRight));
		textGammaLeft.setText(df.format(((Man) robot).gammaLeft));
		textTauRight.setText(df.format(((Man) robot).tauRight));
		textTauLeft.setText(df.format(((Man) robot).tauLeft));

		textTetaRight.setText(df.format(((Man) robot).tetaRight));
		textTetaLeft.setText(df.format(((Man) robot).tetaLeft));
		textBackAngle.setText(df.format(((Man) robot).backAngle));

		textRotationAngle.setText(df.format(((Man) robot).fi));

		// light
		textLightFiAngle.setText(df.format(((Man) robot).lightAngleFi));
		textLightTetaAngle.setText(df.format(((Man) robot).lightAngleTeta));
		textLightIntensity.setText(df.format(((Man) robot).lightIntensity));
	}

	/**
	 * Renders the drawing panel onto a 700 by 550 RGB buffer, without alpha so the JPEG writer can
	 * take it, then writes the file. Exceptions are only printed, so a failed save is silent to
	 * the caller.
	 */
	@Override
	public void saveImage(File file) {
		BufferedImage buf = new BufferedImage(CENTER_WIDTH, CENTER_HEIGHT, BufferedImage.TYPE_INT_RGB);

		try {
			Graphics2D bufGraphics = (Graphics2D) buf.getGraphics();
			robotPanel.draw(bufGraphics);
			ImageIO.write(buf, "jpg", file);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Unlike the horse window's main, this one also starts an Engine bound to the frame after
	 * initialize returns.
	 */
	public static void main(String[] args) {
		ManFrame princ = new ManFrame();
		princ.setVisible(true);
		princ.initialize();
		new Engine(princ).start();

	}

}
