/*
 * Scans one image for pixels of a single marker color and writes the coordinates of each match to
 * a text file. The constructor does all the work from a Properties set: "marker" gives the color
 * as "r,g,b" (red when absent), "fileOrig" the image to read and "dirOUT" the output folder.
 * readMarks collects the matching points and saveData writes them to "data.txt" in that folder.
 * main loads the properties from a fixed path and stops early when no fileOrig is configured.
 */
package com.callarex;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.Vector;

import javax.imageio.ImageIO;

public class ImageMarksReader {
	
	Color marker = new Color(255,0,0);
	
	public ImageMarksReader(Properties prop)
	{
		Color markerColor=buildColor(prop.getProperty("marker"));
		// keep the default marker when none is configured
		if(markerColor!=null)
			marker=markerColor;
		String fileOrig=prop.getProperty("fileOrig");
		String dirOUT=prop.getProperty("dirOUT");
		
		try {
			Vector data = readMarks(fileOrig);
			saveData(data,dirOUT+"data.txt");

			System.out.println("END");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Writes one "x,y" line per point, in the order the points were collected.
	 */
	private void saveData(Vector data,String fileName) throws IOException {
		
		PrintWriter pw = new PrintWriter(fileName);
		for (int i = 0; i < data.size(); i++) {
			
			java.awt.Point p = (java.awt.Point)data.elementAt(i);
			pw.println(p.x+","+p.y);
		}
		
		pw.close();
		
	}
	/**
	 * Scans row by row, then column by column, so the points come out sorted by y and then by x.
	 * Alpha is dropped by the masks: 0xFFFF0000 gives r=255, g=0, b=0 and matches the default
	 * marker.
	 */
	private Vector readMarks(String fileOrig) throws IOException {
	
		
		BufferedImage imageOrig = ImageIO.read(new File(fileOrig));
		int h = imageOrig.getHeight();
		int w = imageOrig.getWidth();
		Vector data = new Vector();
        for (int j = 0; j < h; j++)
          for (int i = 0; i < w; i++) {
                int argbs = imageOrig.getRGB(i,j);
                
                int rs = (0xff & (argbs >> 16));
                int gs = (0xff & (argbs >>  8));
                int bs = (0xff & argbs);
            
                if(rs==marker.getRed()&&gs==marker.getGreen()&&bs==marker.getBlue())
                {
                	data.add(new java.awt.Point(i,j));
                }
          }
        
        
        return data; 
	}



public static void main(String[] args) {

	Properties prop = loadProperites();
	if(prop.getProperty("fileOrig")==null){
		System.out.println("No fileOrig in the properties");
		return;
	}
	new ImageMarksReader(prop);


}

/**
 * Any failure is printed and an empty Properties is returned, which makes main stop at its
 * fileOrig check.
 */
public static Properties loadProperites() {
	Properties p = new Properties();
	try (FileInputStream in = new FileInputStream("C:\\Documents and Settings\\user\\Desktop\\application.properties")) {
		p.load(in);
	} catch (Exception e) {
		e.printStackTrace();
	}
	return p;
}


/**
 * Needs at least three comma-separated integers in 0..255; spaces are not trimmed, so "255, 0, 0"
 * makes parseInt throw.
 */
public static Color buildColor(String colorString)
{
	if(colorString==null)
		return null;
	Color tcc =null;
	
	String [] colorComponents = colorString.split(",");
	tcc = new Color(Integer.parseInt(colorComponents[0]),
			Integer.parseInt(colorComponents[1]),
			Integer.parseInt(colorComponents[2]));
	
	return tcc;
}

}
