/*
 * Turns a set of points, of which only x and y are kept, plus polygon outlines into a layered 3D
 * mesh and writes it to a text file. The constructor copies the point Vector into an array, keeps
 * the lines Vector, and builds either the depth controls or the NZ/DZ fields. It then blocks in
 * setVisible until the dialog closes. Pressing Save parses the fields, copies the points into nz
 * layers spaced dz apart, adds the outlines as caps on the first and last layers, simplifies the
 * mesh and saves it through a file chooser in a P=/L= text format.
 */
package com.callarex;

import com.BodyPoint3D;
import com.LineData;
import com.PolygonMesh;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public  class FEBuildMeshPanel extends JDialog implements ActionListener{
	JButton save = null;
	JButton cancel = null;
	JPanel center = null;
	JTextField xgrid = null;
	JTextField ygrid = null;
	JTextField zgrid = null;
	JTextField dxgrid = null;
	JTextField dygrid = null;
	JTextField dzgrid = null;
	JCheckBox isSimmetric = null;
	
	BodyPoint3D[] data = null;
	Vector lines = null;
	
	JFileChooser fc = new JFileChooser();
	private File currentDirectory = null;
	private int dz;
	private int nz;
	private int zdept;
	boolean isGetDepth = false;
	private JTextField dzdepth;
	
	public FEBuildMeshPanel(Vector points, Vector lines, boolean isGetDepth){
		this.isGetDepth = isGetDepth;
		setTitle("Save mesh");
		setSize(280,180);
		setLocation(20,20);
		
		// Because the dialog is modal, the setVisible call at the end of the constructor blocks
		// until the dialog is disposed, so every field must be set up before it.
		setModal(true);
		
		center = new JPanel();
		center.setLayout(null);
		add(center);
		
		
		

		int r = 10;
		JLabel jlb;
		if(isGetDepth){
			
			//--- --- -- -- -- -- Z Depth --  -- -- -- -- -- -- --  -- --  //
			
			jlb = new JLabel("Z Depth:");
			jlb.setBounds(10, r, 60, 20);
			center.add(jlb);
			
			dzdepth = new JTextField();
			dzdepth.setBounds(80, r, 70, 20);
			// Shows zdept, which still holds its default of zero when the constructor runs; the
			// field is read-only.
			dzdepth.setText(""+zdept);
			dzdepth.setEditable(false);
			center.add(dzdepth);
			
			//--- --- -- -- -- -- Z Simmetric --  -- -- -- -- -- -- --  -- --  //
			
			isSimmetric = new JCheckBox("Z Simmetric");
			isSimmetric.setBounds(150, r, 100, 20);
			center.add(isSimmetric);
			
		}else{
			jlb = new JLabel("NZ:");
			jlb.setBounds(10, r, 50, 20);
			center.add(jlb);
			
			zgrid = new JTextField();
			zgrid.setBounds(50, r, 50, 20);
			center.add(zgrid);
			
			jlb = new JLabel("DZ:");
			jlb.setBounds(130, r, 40, 20);
			center.add(jlb);
			
			dzgrid = new JTextField();
			dzgrid.setBounds(180, r, 50, 20);
			center.add(dzgrid);
		}
		
		r += 30;
		save = new JButton("Save");
		save.setBounds(10, r, 100, 20);
		save.addActionListener(this);
		center.add(save);
		
		cancel = new JButton("cancel");
		cancel.setBounds(120, r, 100, 20);
		cancel.addActionListener(this);
		center.add(cancel);
		
		// Every element of points must be a BodyPoint3D, otherwise the cast throws
		// ClassCastException.
		this.data = new BodyPoint3D[points.size()];
		for(int i = 0;i<this.data.length; i++){
			this.data[i] = (BodyPoint3D)points.elementAt(i);
		}
		this.lines = lines;
		
		setVisible(true);
	}

	//	 --------------- ActionListener events --------------  //
	@Override
	public void actionPerformed(ActionEvent e) {
		Object o = e.getSource();
		if(o == save){
			saveMesh();
		}else if(o == cancel){
			exit();
		}
	}
	
	private void exit(){
		dispose();
	}

	
	// ---------------------   Building mesh  ----------------------  //


	
	private void saveMesh() {
		/*
		 * Builds the mesh by repeating the points on nz levels along z
		 * and asks for the file to save it in.
		 */
		try {
			// The mesh is generated before the chooser opens, so bad NZ or DZ text raises
			// NumberFormatException, which is caught below and shown as a message without asking
			// for a file.
			PolygonMesh pm = generateMesh();
			Vector vpoints = pm.getPointsAsVector();
			Vector vlines  = pm.getPolygonData();	
			
			fc.setDialogType(JFileChooser.SAVE_DIALOG);
			fc.setDialogTitle("Save Mesh file");
			if(currentDirectory!=null)
				fc.setCurrentDirectory(currentDirectory);
			int returnVal = fc.showSaveDialog(this);
			
			if (returnVal == JFileChooser.APPROVE_OPTION) {
			    File file = fc.getSelectedFile();
			    // The folder is remembered so the next save opens in it.
			    currentDirectory = fc.getCurrentDirectory();
			    saveMesh(file,vpoints,vlines);
			} else {
				// Save command cancelled by user
			}
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Mesh not saved: " + e);
		}
	}

	private PolygonMesh generateMesh() {
		if(isGetDepth){
			zdept = Integer.parseInt(this.dzdepth.getText());
			nz = 1;
		}else{
			// Empty or non-numeric text throws NumberFormatException, which the calling saveMesh
			// reports.
			dz = Integer.parseInt(this.dzgrid.getText());
			nz = Integer.parseInt(zgrid.getText());
		}
		
		int numpoints = data.length;
		Vector vpoints = new Vector();
		// The Vector is pre-sized so points can be stored at computed positions with setElementAt
		// rather than appended.
		vpoints.setSize(numpoints*nz);
		Vector vlines = new Vector();
		BodyPoint3D[][] data3D = new BodyPoint3D[numpoints][nz];
		
		
		if(!isGetDepth){
			for(int i = 0;i<numpoints; i++){
				for(int k = 0; k<nz; k++){
					
					/*
					 * building points
					 */
					int z = dz*k;
					// Each layer copies x and y and sets z to dz*k; for example, dz=10 and nz=3
					// give z values of 0, 10 and 20.
					BodyPoint3D p3d = new BodyPoint3D(data[i].x,data[i].y,z);
					// Only the first and last layers keep the source point's selection flag; inner
					// layers keep whatever the new point starts with.
					if(k==0||k==nz-1)
						p3d.setSelected(data[i].isSelected());
					data3D[i][k] = p3d;
					
				}
			}
			
			/*
			 * Building points
			 */
			for(int i = 0;i<numpoints;i++){
				for(int k = 0;k<nz; k++){
					// Points are laid out layer by layer: point i of layer k goes to
					// i+k*numpoints, so with numpoints=4, point 1 of layer 2 lands at index 9.
					int pos = i+k*numpoints;
					vpoints.setElementAt(data3D[i][k], pos);
				}
			}
			

			for(int k = 0;k<nz;k++){
				
				/*
				 * building lines data
				 */
				int versus = 0;
				// Only the end layers get faces. Layer 0 copies each outline in order and layer
				// nz-1 copies it in reverse, so the two caps wind opposite ways. Inner layers get
				// no faces, and with nz=1 only the forward cap on layer 0 is built.
				if(k==0){
					versus = 1;
				}else if(k==nz-1){
					versus = -1;
				}
				if(versus!=0){
					for(int l = 0;l<lines.size(); l++){
						LineData ld = (LineData)lines.elementAt(l);
						LineData newld = new LineData();
						Vector lineDatas = ld.lineDatas;
						if(versus==1){
							for(int m = 0;m<lineDatas.size();m++){
								int index = ld.getIndex(m);
								// Each index is shifted by the layer offset so it points at that
								// layer's copy of the point.
								int pos = index+k*numpoints;
								newld.addIndex(pos);
							}
						}else{
							for(int m = lineDatas.size()-1;m>=0;m--){
								int index = ld.getIndex(m);
								int pos = index+k*numpoints;
								newld.addIndex(pos);
							}
						}
						vlines.add(newld);
					}
				}
			}
		}
		PolygonMesh pm = new PolygonMesh(vpoints, vlines);
		// The simplified mesh is returned, so its points and polygons, not the raw ones, are what
		// get saved.
		PolygonMesh pmSimplified = PolygonMesh.simplifyMesh(pm);
		return pmSimplified;
	}
	
	private PolygonMesh buildSymmetricMesh(PolygonMesh pmSimplified) {
		Vector vpoints = pmSimplified.getPointsAsVector();
		Vector vlines  = pmSimplified.getPolygonData();	
		
		Vector symmVPoints = new Vector();
		Vector symmVLines = new Vector();
		
		int numPoints = vpoints.size();
		Hashtable transformFunction = new Hashtable();
		
		for(int i = 0;i<vpoints.size();i++){
			BodyPoint3D point = (BodyPoint3D)vpoints.elementAt(i);
			symmVPoints.add(point);
		}
		
		int symmCountPoints = numPoints;
		for(int i = 0;i<vpoints.size();i++){
			BodyPoint3D point = (BodyPoint3D)vpoints.elementAt(i);
			if(point.z==0){
				transformFunction.put(new Integer(i), new Integer(i));
			}else{
				transformFunction.put(new Integer(i), new Integer(symmCountPoints));
				symmVPoints.add(new BodyPoint3D(point.x,point.y,-point.z));
				symmCountPoints++;
			}
		}
		
		for(int i = 0;i<vlines.size();i++){
			LineData ld = (LineData)vlines.elementAt(i);
			symmVLines.add(ld);
		}

		for(int i = 0;i<vlines.size();i++){
			LineData ld = (LineData)vlines.elementAt(i);
			LineData symmLd = new LineData();
			for(int j = ld.size()-1;j>=0;j--){
				Integer index = (Integer)ld.lineDatas.elementAt(j);
				Integer newIndex = (Integer)transformFunction.get(index);
				symmLd.addIndex(newIndex);
			}
			symmVLines.add(symmLd);
		}
		
		PolygonMesh symm_pm = new PolygonMesh(symmVPoints, symmVLines);
		return symm_pm;
	}

	
	/**
	 * Save mesh in terms of P=Point3Ds_List <br>
	 * & L=LineList_List <br>
	 */
	public void saveMesh(File file,Vector vpoints, Vector vlines) {
		// try-with-resources closes the writer, and so flushes the file, even if writing throws.
		try (PrintWriter pr = new PrintWriter(new FileOutputStream(file))) {
			
			// Format: P= followed by the points as x,y,z joined by underscores, then a newline,
			// then L= followed by each polygon's indices joined by commas, with polygons joined by
			// underscores.
			pr.print("P=");
			for(int i = 0;i<vpoints.size();i++){
				BodyPoint3D p = (BodyPoint3D)vpoints.elementAt(i);
				pr.print(decomposePoint(p));
				if(i<vpoints.size()-1)
					pr.print("_");
			}
			pr.print("\nL=");
			for(int i = 0;i<vlines.size();i++){
				LineData ld = (LineData)vlines.elementAt(i);
				pr.print(decomposeLineData(ld));
				if(i<vlines.size()-1)
					pr.print("_");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Mesh not saved: " + e.getMessage());
			// On a missing or unwritable file the dialog stays open for another try; dispose runs
			// only after the write block completes.
			return;
		}
		dispose();
		
	}

	private String decomposePoint(BodyPoint3D p) {
		return ""+p.x+","+p.y+","+p.z;
	}

	private String decomposeLineData(LineData ld) {
		String str = "";
		for(int j = 0;j<ld.size();j++){
			// A comma is written before every index except the first, so a polygon with indices 3,
			// 7 and 8 becomes 3,7,8.
			if(j>0)
				str += ",";
			str += ld.getIndex(j);
		}
		return str;
	}
}
