/*
 * Swing window that turns buttons, menu items, keys, mouse-wheel steps and file drops into calls
 * on a Robot, then redraws through a RobotPanel. robot and robotPanel must be assigned before
 * initialize, which loads colours from manikin.properties, initialises the panel with the robot
 * and then updates text. Most handlers change the robot first and call draw afterwards, so the
 * panel paints the updated state. Key codes pressed between releases are gathered and handed to
 * the robot as one batch on release. Format files are read and written as Properties through one
 * shared file chooser that remembers the last directory.
 */
package com;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.TransferHandler;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class RobotFrame extends JFrame implements KeyListener,
        ActionListener, MenuListener, MouseWheelListener {
    public Robot robot;
    public RobotPanel robotPanel = null;

    public JPanel bottom = new JPanel();
    public JPanel top = new JPanel();
    public JPanel right = new JPanel();

    public JButton exit = new JButton("Exit");
    public JButton reset = new JButton("Reset");
    public JButton draw = new JButton("Draw");

    public JButton morealfa = new JButton("alfa+");
    public JButton lessalfa = new JButton("alfa-");

    public JLabel versus = new JLabel();

    /**
     * Last directory used by any chooser dialog or dropped file; while null the chooser keeps its
     * own default.
     */
    public File currentDirectory = null;
    public JFileChooser fc = new JFileChooser();

    public DecimalFormat df = new DecimalFormat("##.#######");

    public JMenuBar jmb;
    public JMenuItem jmt31, jmt11, jmt21;
    public AbstractButton jmt32;

    public boolean redrawAfterMenu = false;

    /**
     * Integer key codes from every keyPressed since the last keyReleased, handled or not.
     */
    public Vector keyPressed = new Vector();

    public Properties properties = null;

    /**
     * Static, so shared by all frames; the DEFAULT_ values keep the starting colours, while
     * BACKGROUND_PANEL_COLOR and MANIKIN_COLOR are overwritten from properties.
     */
    public static Color DEFAULT_BACKGROUND_PANEL_COLOR = Color.YELLOW,
                        DEFAULT_MANIKIN_COLOR = Color.PINK,
                        BACKGROUND_PANEL_COLOR = Color.YELLOW,
                        MANIKIN_COLOR = Color.PINK;

    /**
     * Registers this frame as listener for all three menus, their items and the mouse wheel, so
     * wheel scrolling has no effect until this runs.
     */
    public void addMenuBar() {

        jmb = new JMenuBar();

        JMenu jm3 = new JMenu("Format");
        jm3.addMenuListener(this);
        jmt31 = new JMenuItem("Save format");
        jmt31.addActionListener(this);
        jm3.add(jmt31);

        jmt32 = new JMenuItem("Load format");
        jmt32.addActionListener(this);
        jm3.add(jmt32);

        JMenu jm1 = new JMenu("Image");
        jm1.addMenuListener(this);
        jmt11 = new JMenuItem("Save image");
        jmt11.addActionListener(this);
        jm1.add(jmt11);

        JMenu jm2 = new JMenu("Options");
        jm2.addMenuListener(this);
        jmt21 = new JMenuItem("Change colors");
        jmt21.addActionListener(this);
        jm2.add(jmt21);

        jmb.add(jm3);
        jmb.add(jm1);
        jmb.add(jm2);

        setJMenuBar(jmb);

        addMouseWheelListener(this);
    }

    public RobotPanel getRobotPanel() { return robotPanel; }

    /**
     * Colours are loaded before robotPanel.initialize runs; robotPanel starts as null, so calling
     * this before it is assigned throws NullPointerException.
     */
    public void initialize() {
        loadProperties();
        robotPanel.initialize(robot);
        setText();
    }

    public void loadProperties() {
        properties = new Properties();

        // The file is read from the working directory. A missing or unreadable file, or a
        // malformed colour, is swallowed and keeps the colours already set; a bad BACKGROUND_COLOR
        // also stops MANIKIN_COLOR from being applied. properties stays a non-null, possibly
        // empty, object for chooseColors.
        try (FileInputStream in = new FileInputStream("manikin.properties")) {
            properties.load(in);
            setColors(properties);
        } catch (Exception e) {
        }
    }

    /**
     * Only keys present in p change a colour; absent keys keep the current value.
     */
    private void setColors(Properties p) {
        if (p.getProperty("BACKGROUND_COLOR") != null) {
            Color color = buildColor(p.getProperty("BACKGROUND_COLOR"));
            BACKGROUND_PANEL_COLOR = color;
        }

        if (p.getProperty("MANIKIN_COLOR") != null) {
            Color color = buildColor(p.getProperty("MANIKIN_COLOR"));
            MANIKIN_COLOR = color;
        }
    }

    /**
     * The robot panel is drawn after super.paint has painted the frame and its children.
     */
    public void paint(Graphics g) {
        super.paint(g);
        robotPanel.draw();
    }

    /**
     * Cancelling still redraws at the end; an approved selection that comes back null returns
     * without redrawing.
     */
    public void loadFormat() {

        fc.setDialogType(JFileChooser.OPEN_DIALOG);
        fc.setDialogTitle("Load format  ");

        if (currentDirectory != null)
            fc.setCurrentDirectory(currentDirectory);

        int returnVal = fc.showOpenDialog(RobotFrame.this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();

            if (file == null)
                return;

            currentDirectory = fc.getCurrentDirectory();
            loadFormat(file);
        }

        draw();

    }

    /**
     * Read or load errors only print a stack trace and show no dialog, unlike saveFormat.
     */
    public void loadFormat(File file) {
        Properties p = new Properties();

        try (FileInputStream in = new FileInputStream(file)) {
            p.load(in);
            robot.loadFormat(p);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveImage() {

        fc.setDialogType(JFileChooser.SAVE_DIALOG);
        fc.setDialogTitle("Save image");

        if (currentDirectory != null)
            fc.setCurrentDirectory(currentDirectory);

        int returnVal = fc.showSaveDialog(RobotFrame.this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            currentDirectory = fc.getCurrentDirectory();
            File file = fc.getSelectedFile();
            saveImage(file);
        }
    }

    public void saveImage(File file) {
    }

    public void saveFormat() {

        fc.setDialogType(JFileChooser.SAVE_DIALOG);
        fc.setDialogTitle("Save format");

        if (currentDirectory != null)
            fc.setCurrentDirectory(currentDirectory);

        int returnVal = fc.showSaveDialog(RobotFrame.this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            currentDirectory = fc.getCurrentDirectory();
            saveFormat(file);
        }
    }

    /**
     * PrintWriter creates or truncates the file before the robot writes into it; any failure is
     * reported in a message dialog with the exception's message.
     */
    public void saveFormat(File file) {
        try {
            PrintWriter pw = new PrintWriter(file);
            robot.saveFormat(pw);
            pw.close();
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Format not saved: " + e.getMessage());
        }
    }

    /**
     * Opens Colorpanel with the shared properties and the current colours, then reapplies whatever
     * colour keys properties holds once the call returns; a malformed entry throws out of this
     * method.
     */
    public void chooseColors() {

        new Colorpanel(properties, BACKGROUND_PANEL_COLOR,
                       MANIKIN_COLOR);
        setColors(properties);
    }


    public void draw() {
        robotPanel.draw();
        setText();
    }

    public void setText() {
    }

    public class FileTransferhandler extends TransferHandler {

        /**
         * Accepts a drop only if every offered flavour is the file-list flavour; any other flavour
         * rejects it, and an empty array accepts.
         */
        public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {

            for (int i = 0; i < transferFlavors.length; i++)
                if (!transferFlavors[i].equals(DataFlavor.javaFileListFlavor))
                    return false;

            return true;
        }

        /**
         * Each dropped File is loaded and drawn in list order, and other entries are skipped, so
         * currentDirectory ends as the last file's parent. Returns false whether or not any file
         * loaded.
         */
        public boolean importData(JComponent comp, Transferable t) {
            try {
                List list = (List) t.getTransferData(DataFlavor.javaFileListFlavor);
                Iterator itera = list.iterator();
                while (itera.hasNext()) {
                    Object o = itera.next();

                    if (!(o instanceof File))
                        continue;

                    File file = (File) o;

                    currentDirectory = file.getParentFile();
                    loadFormat(file);
                    draw();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    /**
     * Matches the event source by identity against the fields; a source matching none does
     * nothing. Exit disposes the frame and then ends the JVM.
     */
    public void actionPerformed(ActionEvent ae) {
        Object o = ae.getSource();

        if (o == exit) {
            dispose();
            System.exit(0);
        } else if (o == reset) {
            robot.reset();
            draw();
        } else if (o == draw)
            draw();
        else if (o == morealfa) {
            robot.moreAlfa();
            draw();
        } else if (o == lessalfa) {
            robot.lessAlfa();
            draw();
        } else if (o == jmt31)
            saveFormat();
        else if (o == jmt32)
            loadFormat();
        else if (o == jmt11)
            saveImage();
        else if (o == jmt21)
            chooseColors();
    }

    public void keyPressed(KeyEvent event) {

        // Each handled key calls one robot method and then redraws; numpad 9 and 3 change light
        // intensity by +0.05 and -0.05. VK_MINUS calls zoomIn and VK_PLUS calls zoomOut.
        int code = event.getKeyCode();

        if (code == KeyEvent.VK_LEFT) {
            robot.moreFi();
            draw();
        } else if (code == KeyEvent.VK_RIGHT) {
            robot.lessFi();
            draw();
        } else if (code == KeyEvent.VK_MINUS) {
            robot.zoomIn();
            draw();
        } else if (code == KeyEvent.VK_PLUS) {
            robot.zoomOut();
            draw();
        } else if (code == KeyEvent.VK_F5) {
            robot.translate(1, 0);
            draw();
        } else if (code == KeyEvent.VK_F6) {
            robot.translate(-1, 0);
            draw();
        } else if (code == KeyEvent.VK_F7) {
            robot.translate(0, 1);
            draw();
        } else if (code == KeyEvent.VK_F8) {
            robot.translate(0, -1);
            draw();
        }

        else if (code == KeyEvent.VK_NUMPAD9) {
            robot.changeLightIntensity(0.05);
            draw();
        } else if (code == KeyEvent.VK_NUMPAD3) {
            robot.changeLightIntensity(-0.05);
            draw();
        } else if (code == KeyEvent.VK_NUMPAD4) {
            robot.translateLight(1, 0);
            draw();
        } else if (code == KeyEvent.VK_NUMPAD6) {
            robot.translateLight(-1, 0);
            draw();
        } else if (code == KeyEvent.VK_NUMPAD8) {
            robot.translateLight(0, -1);
            draw();
        } else if (code == KeyEvent.VK_NUMPAD2) {
            robot.translateLight(0, 1);
            draw();
        }

        // Every code, handled above or not, is queued for keyReleased.
        Integer chara = new Integer(code);
        keyPressed.add(chara);
    }

    public void mouseWheelMoved(MouseWheelEvent event) {
        // Only the sign is used: any positive unit count calls translate(0, 1), and zero or
        // negative calls translate(0, -1).
        int amount = event.getUnitsToScroll();

        if (amount > 0) {
            robot.translate(0, 1);
        } else {
            robot.translate(0, -1);
        }

        draw();
    }

    public void setVersus(String ver) {
        // Example: ver = "2" sets the label to "VERSUS=21 ".
        versus.setText("VERSUS=" + ver + "1 ");
    }

    public void keyReleased(KeyEvent event) {

        // A release with nothing queued, such as a second release after one batch, does nothing.
        if (keyPressed.size() == 0)
            return;

        // A new Vector replaces the old one instead of clearing it, so the list handed to
        // buildMovements keeps its contents after the call.
        robot.buildMovements(keyPressed);
        keyPressed = new Vector();
    }

    public void keyTyped(KeyEvent event) {}


    public void menuSelected(MenuEvent event) { redrawAfterMenu = false; }

    public void menuDeselected(MenuEvent event) { redrawAfterMenu = true; }

    public void menuCanceled(MenuEvent event) { }


    /**
     * Parses decimal "r,g,b", e.g. "255,200,0"; extra parts are ignored and null returns null.
     * Fewer than three parts throws ArrayIndexOutOfBoundsException, non-numbers throw
     * NumberFormatException, and values outside 0–255 make Color throw IllegalArgumentException.
     */
    public static Color buildColor(String colorString) {
        Color tcc = null;

        if (colorString == null)
            return null;

        String[] colorComponents = colorString.split(",");

        tcc = new Color(Integer.parseInt(colorComponents[0]),
                Integer.parseInt(colorComponents[1]),
                Integer.parseInt(colorComponents[2]));

        return tcc;
    }

}
