/*
 * Shows an 11 by 11 grid of read-only text fields whose backgrounds form one slice of RGB space:
 * the first weight, COMPONENT1, is fixed for the whole grid, and the other two weights come from
 * each cell's column and row. The left and right arrow keys move COMPONENT1 in steps of 5 and call
 * setColors again. Clicking a cell shows its color as decimal RGB and as hex in the labels and in
 * a swatch, and C or X copies those label texts to the system clipboard. main must call setColors
 * after the constructor, because the constructor creates the cells and labels that setColors
 * writes to.
 */
package com;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class ColorTable extends JFrame implements KeyListener, MouseListener {

	/**
	 * WIDTH and HEIGHT size the scroll viewport, and BORDER adds a strip below it where the labels
	 * sit at y = HEIGHT.
	 */
	int WIDTH = 900;
	int HEIGHT = 600;
	
	int BORDER = 100;
	int NCOLUMNS = 11;
	int NROWS = 11;
	
	/**
	 * Weight of base row 0; only changeRedComponent changes it, and it keeps the value within
	 * 0..255.
	 */
	int COMPONENT1 = 100;
	JTextField[][] colors = null;
	
	JTextField bgColor = null;
	
	JLabel redBase = null;
	JLabel selectedColor = null;
	JLabel selectedHexaColor = null;
	private JPanel table;
	
	/**
	 * Each row is a basis color, and a cell gets COMPONENT1*row0 + COMPONENT2*row1 +
	 * COMPONENT3*row2, so with this identity matrix the three weights become red, green and blue.
	 * Every sum must stay within 0..255, because java.awt.Color throws IllegalArgumentException
	 * otherwise.
	 */
	double[][] base = {
			{1,0,0},
			{0,1,0},
			{0,0,1}
	};
	
	public static void main(String args[]){
		ColorTable ct = new ColorTable();
		ct.setColors();
	}

	private void setColors() {
		for(int j=0;j<NCOLUMNS;j++){
			for(int i=0;i<NROWS;i++){
				// Spreads 0..255 over 10 steps: i=5 gives (255/10)*5 = 127.5, which truncates to
				// 127, and i=10 gives exactly 255.
				int COMPONENT2 = (int) (((double) 255/(NCOLUMNS-1) )*i);
				int COMPONENT3 = (int) (((double) 255/(NROWS-1) )*j);
				
				colors[i][j].setBackground(new Color(
						(int) ((COMPONENT1 * base[0][0]) + (COMPONENT2 * base[1][0]) + (COMPONENT3 * base[2][0])),
						(int) ((COMPONENT1 * base[0][1]) + (COMPONENT2 * base[1][1]) + (COMPONENT3 * base[2][1])),
						(int) ((COMPONENT1 * base[0][2]) + (COMPONENT2 * base[1][2]) + (COMPONENT3 * base[2][2]))
						));
			}
		}
		
		// Shows the scaled base row, for example "BASE:100,0,0" with the starting weight.
		redBase.setText("BASE:" + (int) (COMPONENT1 * base[0][0]) + "," + (int) (COMPONENT1 * base[0][1]) + "," + (int) (COMPONENT1 * base[0][2])  );
		
	}

	@Override
	public void paint(Graphics g){
		super.paint(g);
	}
	
	public ColorTable(){

		setTitle("Color table");
		setSize(WIDTH,HEIGHT+BORDER);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		
		colors = new JTextField[NROWS][NCOLUMNS];

		// Null layouts mean every component is placed only by its setBounds call.
		setLayout(null);
	
		table = new JPanel();
		table.setLayout(null);
		int dx = 100;
		int dy = 80;
		for(int j=0;j<NCOLUMNS;j++){
			for(int i=0;i<NROWS;i++){
				
				colors[i][j] = new JTextField();
				// i sets the horizontal position and j the vertical one, so green changes across
				// the grid and blue changes down it.
				colors[i][j].setBounds(i*dx, j*dy, dx, dy);
				
				colors[i][j].setEditable(false);
				table.add(colors[i][j]);
				
				// Only the cells register the key listener, so the arrow and copy keys work only
				// while a cell has keyboard focus.
				colors[i][j].addKeyListener(this);
				colors[i][j].addMouseListener(this);
			}
		}
		// 11*100 by 11*80 gives 1100x880, which is larger than the 900x600 viewport, so the scroll
		// pane shows scroll bars.
		table.setPreferredSize(new Dimension(NCOLUMNS*dx,NROWS*dy));
		JScrollPane jsc = new JScrollPane(table);
		jsc.setBounds(0,0,WIDTH,HEIGHT);
		
		add(jsc);
		
		int r = HEIGHT;
		
		redBase = new JLabel();
		redBase.setBounds(10, r, 100, 20);
		add(redBase);
		selectedColor = new JLabel();
		selectedColor.setBounds(120, r, 100, 20);
		add(selectedColor);
		
		selectedHexaColor = new JLabel();
		selectedHexaColor.setBounds(230, r, 100, 20);
		add(selectedHexaColor);

		bgColor = new JTextField();
		bgColor.setBounds(340, r, 100, 40);
		bgColor.setEditable(false);
		// This disabled field is only a swatch and shows the color of the last clicked cell.
		bgColor.setEnabled(false);
		add(bgColor);
		
		
		setVisible(true);
	}
	
	@Override
	public void keyPressed(KeyEvent event) {
		
		// left/right arrows change the base component, C copies RGB, X copies hex
		int code = event.getKeyCode();
		if(code == KeyEvent.VK_LEFT){
			changeRedComponent(-1);		
		}else if(code == KeyEvent.VK_RIGHT){
			changeRedComponent(1);
		}else if(code == KeyEvent.VK_C){
			copyRgb();
		}else if(code == KeyEvent.VK_X){
			copyHex();
		}
		
	}

	/**
	 * Copies the label text, which belongs to the last clicked cell and not to the grid's current
	 * colors.
	 */
	private void copyRgb() {
		String vals = selectedColor.getText();
		Clipboard clipBoard = Toolkit.getDefaultToolkit().getSystemClipboard();
		clipBoard.setContents(new StringSelection(vals),null);
	}
	
	private void copyHex() {
		String vals = selectedHexaColor.getText();
		Clipboard clipBoard = Toolkit.getDefaultToolkit().getSystemClipboard();
		clipBoard.setContents(new StringSelection(vals),null);
		
	}

	/**
	 * Example: 100 becomes 105 with delta 1, and at 253 a right arrow gives 258, which is clamped
	 * to 255. setColors repaints every cell, but the selection labels keep their old values until
	 * the next click.
	 */
	private void changeRedComponent(int delta) {
		COMPONENT1 += delta * 5;
		if(COMPONENT1 < 0){
			COMPONENT1 = 0;
		}else if(COMPONENT1 > 255){
			COMPONENT1 = 255;
		}
		
		setColors();
	}

	private void setTextColor(JTextField component) {
		// Reads the color back from the cell's background, so the labels show the color the cell
		// had when it was clicked.
		Color color = component.getBackground();
		String txt = color.getRed() +  "," + color.getGreen() + "," +color.getBlue();
		selectedColor.setText(txt);
		
		String hexTxt = toHex(color.getRed()) + toHex(color.getGreen()) + toHex(color.getBlue());
		selectedHexaColor.setText("#"+hexTxt);
		
 		bgColor.setBackground(color);
	}

	/**
	 * Pads to two uppercase digits, for example 10 becomes "a", then "A", then "0A", and 255
	 * becomes "FF"; this relies on the input being within 0..255.
	 */
	private String toHex(int component) {
		String str = (Integer.toHexString(component)).toUpperCase();
		if(str.length() == 1){
			str = "0" + str;
		}
		return str;
	}

	@Override
	public void keyReleased(KeyEvent event) {
	}
	@Override
	public void keyTyped(KeyEvent event) {
	}
	@Override
	public void mouseClicked(MouseEvent event) {
		// Only grid cells register this listener, and the check guards the cast.
		Object source  = event.getSource();
		if(source instanceof JTextField)
			setTextColor((JTextField) source);
	}
	@Override
	public void mouseEntered(MouseEvent event) {
	}
	@Override
	public void mouseExited(MouseEvent events) {
	}
	@Override
	public void mousePressed(MouseEvent events) {
	}
	@Override
	public void mouseReleased(MouseEvent events) {
	}

}
