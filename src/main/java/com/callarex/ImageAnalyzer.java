package com.callarex;

import com.BodyPoint3D;
import com.callarex.squares.ScannedData;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.File;
import java.io.PrintWriter;

import javax.imageio.ImageIO;

/** This class scans images of a man: a border image drawn with a line color and
 * a colored image whose inner color gives the depth of each scanned point, and gives, for each slice,
 * the points found on the body
 *
 */
public class ImageAnalyzer {

	public static int slices_number;
	/**
	 * Distance in pixels between sampled rows; readDataWhenInnerColor reads row k at y = k*dy.
	 */
	public static int dy=10; // y-distance between slices
	public static double depth = 0; //maximum depth of points, scaled by the red component
	public static int horizontal_points_number = 0; // points number = horizontal_points_number x slices_number 
	
	public static  double getDepth() {
		return depth;
	}

	public static void setDepth(double depth) {
		ImageAnalyzer.depth = depth;
	}

	public static int dx=10;// x-distance between slices points in px
	/**
	 * The border hits of each row; each border scan sizes it anew from slices_number.
	 */
	public static int[][] slices = new int[slices_number][8];// there are 8 points for each slice
	String VERSION = "Image scanner 1.0.0";

	public static void main(String[] args)
	{
		ImageAnalyzer ai = new ImageAnalyzer();
		String dir = "C:\\Documents and Settings\\user\\workspace\\ImageScanner";
		String file = dir+"\\f.gif";
		ScannedData innerData = ai.readDataWhenInnerColor(new File(file));
		if(innerData==null){
			System.out.println("Cannot read "+file);
			return;
		}
		drawScannedImage(innerData, dir);
		System.out.println("DONE");

	}


	/**
	 * Draws the selected scan points as line segments onto a black RGB image the size of the
	 * scanned image and writes it as res.jpg in dir.
	 */
	private static void drawScannedImage(ScannedData scannedData,String dir) {

		BufferedImage buf = new BufferedImage(scannedData.getImage_width(),scannedData.getImage_height(),BufferedImage.TYPE_INT_RGB);
		try{
			Graphics2D bufGraphics = (Graphics2D)buf.getGraphics();
			copyScan(bufGraphics,scannedData);
			ImageIO.write(buf,"jpg",new File(dir+"//res.jpg"));
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	private static void copyScan(Graphics2D bufGraphics, ScannedData scannedData) {

		// Must run before drawing so that only the selected points still present are joined.
		scannedData.emptyIsolatedPoints();
		for (int i = 0; i < scannedData.innerData.length; i++) {

			BodyPoint3D[] line=scannedData.innerData[i];
			// Stops one short of the end because each step joins point j to point j+1; a line with
			// fewer than two points draws nothing.
			for (int j = 0; j < line.length-1; j++) {

				BodyPoint3D p1 = line[j];
				BodyPoint3D p2 = line[j+1];

				if (p1.isSelected() && p2.isSelected()) {

					bufGraphics.drawLine((int)p1.x,(int)p1.y,(int)p2.x,(int)p2.y);
				}
			}
		}
	}


	/**
	 * Samples the image on a dx by dy grid. White pixels become unselected points with depth 0;
	 * any other colour becomes a selected point whose depth is red*depth/255. Returns null if
	 * reading fails before sd is built.
	 */
	public ScannedData readDataWhenInnerColor(File file)
	{
		ScannedData sd  = null;
		String fileName = "points_list.txt";
		PrintWriter pw = null;
		try
		{	
			BufferedImage bi = ImageIO.read(file);
			ColorModel cm = ColorModel.getRGBdefault();

			int image_width = bi.getWidth();
			int image_height= bi.getHeight();
			
			// One column for each x = 0, dx, 2dx, ... below image_width; for example width 95 or
			// 100 with dx 10 gives 9+1 = 10 columns, at x = 0,10,...,90.
			horizontal_points_number = (image_width-1)/dx+1;
			// Same count for rows, so the last row k*dy is below image_height and getRGB stays in
			// range.
			slices_number =  (image_height-1)/dy+1;	
			 sd  = new ScannedData(horizontal_points_number,slices_number);
			sd.setImage_width(image_width);
			sd.setImage_height(image_height);
			sd.setNum_y_points(slices_number);
			sd.setNum_x_points(horizontal_points_number);
			sd.setDy(dy);
			sd.setDx(dx);
			pw = new PrintWriter(fileName);

			for (int k = 0; k <slices_number; k++){
				// reset controls and indexes  for each line
				int progressivex = 0;


				for (int i = 0; i < image_width; i+=dx) {//for each point in horizontal direction

					int rgb1 = bi.getRGB(i,k*dy);

					int green1 = cm.getGreen(rgb1);
					int red1 = cm.getRed(rgb1);
					int blue1 = cm.getBlue(rgb1);

					if(red1<0||(green1==255 && blue1==255&&red1==255)){//is not a colored (body color) point
						sd.innerData[progressivex++][k] =new BodyPoint3D(i,k*dy,0,false);// add a not selected point
						continue;
					}else{//so it has a body color and the red component defines the point depth

						// With depth 0, every selected point also gets depth 0; for example red
						// 255 with depth 40 gives 40.
						sd.innerData[progressivex++][k] =new BodyPoint3D(i,k*dy,red1*depth/255,true); 
					}

				}


			}

		} catch (Exception e)
		{e.printStackTrace();}
		finally
		{if(pw!=null) pw.close();}

		return sd;
	}



	/**
	 * Left-pads num with spaces to at least format characters; longer numbers are kept whole.
	 */
	public String formatNum(int num,int format)
	{
		String str=""+num;
		while(str.length()<format)
			str=" "+str;
		return str;
	}

	public void readBorderWithLineColor(String file)
	{
		String fileName = "points_list.txt";
		PrintWriter pw = null;
		try
		{	
			BufferedImage bi = ImageIO.read(new File(file));
			ColorModel cm = ColorModel.getRGBdefault();

			int width = bi.getWidth();
			int height= bi.getHeight();
			System.out.println("W: "+width+"  ,"+"H: "+height);
			// Divides by slices_number-1, so slices_number must be at least 2. The last row,
			// (slices_number-1)*dy, stays inside the image.
			dy=(height-1)/(slices_number-1);
			slices = new int[slices_number][8];
			pw = new PrintWriter(fileName);
			int k;
			// Overwrites the static dx that other methods use for later scans.
			dx = width/(horizontal_points_number-1);

			for (k = 0; k <slices_number; k++)
			{
				// z counts down from 300 by dy per row and is only written to the output file.
				int z = 300-k*dy;
				int progressive =0;
				boolean found = false;
				for (int i2 = 0; i2 < width; i2++) {


					int green = cm.getGreen(bi.getRGB(i2, k*dy));
					int red = cm.getRed(bi.getRGB(i2, k*dy));
					int blue = cm.getBlue(bi.getRGB(i2, k*dy));

					if(green==0&&red==255&&blue==0){//red line

						pw.print(" "+i2+" "+(z)+"\t");
						// At most 8 hits per row are stored, matching the 8 columns of slices.
						if(progressive<8)
							slices[k][progressive++]=i2;
						found = true;
					}	
				
				}
				// Only a row with a hit ends with a newline.
				if(found)
				{pw.println();
					
				}

			}

		} catch (Exception e)
		{e.printStackTrace();}
		finally
		{if(pw!=null) pw.close();}

	}



	/** This method reads a border argument because inside that line there is something, so the border is
	 * found when there are aligned points with different colors before and after 
	 * @param file path of the image to scan
	 */
	public void readBorderWhenInnerColor(String file)
	{
		String fileName = "points_list.txt";
		PrintWriter pw = null;
		try
		{	
			BufferedImage bi = ImageIO.read(new File(file));


			ColorModel cm = ColorModel.getRGBdefault();
			//config parameters
			int image_width = bi.getWidth();
			int image_height= bi.getHeight();
			// Derives spacing from the current point counts, which must be at least 2, and
			// overwrites the static dx and dy; the last row stays inside the image.
			dx = ( image_width/(horizontal_points_number-1));
			dy = ((image_height-1)/(slices_number-1));
			slices = new int[slices_number][8];

			pw = new PrintWriter(fileName);
			int k;
			for (k = 0; k <slices_number; k++){
				// reset controls and indexes  for each line
				boolean found =false;
				int progressive =0;
				int z=300-k*dy;

				// Starts at 1 and stops before the last column so both neighbours i2-1 and i2+1
				// exist.
				for (int i2 = 1; i2 < image_width-1; i2++) {//for each point in horizontal direction

					int rgb1 = bi.getRGB(i2-1, k*dy);

					int green1 = cm.getGreen(rgb1);
					int red1 = cm.getRed(rgb1);
					int blue1 = cm.getBlue(rgb1);


					int rgb2 = bi.getRGB(i2, k*dy);

					int green2 = cm.getGreen(rgb2);
					int red2 = cm.getRed(rgb2);
					int blue2 = cm.getBlue(rgb2);


					int rgb3 = bi.getRGB(i2+1, k*dy);

					int green3 = cm.getGreen(rgb3);
					int red3 = cm.getRed(rgb3);
					int blue3 = cm.getBlue(rgb3);


					if(green2==0&&red2==255&&blue2==0){//red point
						// Only green and blue of the neighbours are compared; a red pixel counts
						// when its left and right neighbours differ.
						if(green1!=green3||blue1!=blue3 ){//if borders points are different

							pw.print(" "+formatNum(i2,4)+" "+formatNum(z,4)+"\t");
							// At most 8 hits per row are stored, as in readBorderWithLineColor.
							if(progressive<8)
								slices[k][progressive++]=i2;
							found = true;
						}
					}	
				}
				if(found)
					pw.println();

			}	



		} catch (Exception e)
		{e.printStackTrace();}
		finally
		{if(pw!=null) pw.close();}

	}

	public static int getDx() {
		return dx;
	}


	public static void setDx(int dx) {
		ImageAnalyzer.dx = dx;
	}


	public static int getDy() {
		return dy;
	}


	public static void setDy(int dy) {
		ImageAnalyzer.dy = dy;
	}




}
