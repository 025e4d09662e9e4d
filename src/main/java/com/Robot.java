package com;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import com.callarex.EditorPreview;

/**
 * The renderer that Man and Horse are built on. A model point (x, y, z), y growing downwards, is
 * projected along pAsso onto z = 0 (an oblique parallel projection): the screen point is x0 +
 * deltax * (x - z * cosAlfa), y0 + deltay * (y - z * sinAlfa), and the depth is the point's
 * component along pAsso, so the viewer stands on the side of the smaller depth. Polygons are
 * filled into the z-buffer robotZbuffer, the nearest surface winning at each pixel, and
 * buildScreen copies the covered pixels into an image.
 */
public class Robot {

	public double pi = Math.PI;

	public int WIDTH;
	public int HEIGHT;

	// the view
	public double fi;
	public double alfa;
	public double cosAlfa;
	public double sinAlfa;
	/**
	 * pAsso is a unit vector: (cos² + sin²) / 2 + 1 / 2 = 1. With alfa = π/4 it is (0.5, 0.5,
	 * 0.707).
	 */
	public double s2 = Math.sqrt(2.0);
	public BodyPoint3D pAsso;
	public int x0;
	public int y0;
	/**
	 * Screen pixels per model unit. zoomIn divides them by ZOOM_FACTOR: two presses take 1.0 to
	 * about 0.826.
	 */
	public double deltax = 1.0;
	public double deltay = 1.0;

	/**
	 * Perspective factor and distance that Man and Horse use in calculate.
	 */
	public double scale = 1.0;
	public double SCREEN_DISTANCE = 300.0;

	// the light
	public double lightAngleFi = 0.5;
	public double lightAngleTeta = -0.5;
	public double lightIntensity = 0.8;
	/**
	 * Unit vector from the surface toward the light, made by setLight from the two angles.
	 */
	public BodyPoint3D light;

	public BodyBranches bodyBranches = new BodyBranches();
	/**
	 * The mesh as built, before any rotation; null until Man or Horse sets it.
	 */
	public BodyBranches initBodyBranches = null;

	/**
	 * Static, so every Robot draws into the same buffer; each init(w, h) replaces it.
	 */
	public static ZBuffer robotZbuffer;

	static final double FI_STEP = 0.1;
	static final double ALFA_STEP = 0.1;
	static final double ZOOM_FACTOR = 1.1;
	static final int TRANSLATE_STEP = 5;
	static final double LIGHT_STEP = 0.1;
	/**
	 * The share of its colour that a surface keeps when no light reaches it.
	 */
	static final double AMBIENT = 0.3;

	private boolean checkFacing = true;
	private boolean editor = false;

	/**
	 * Depth and colour of each pixel; a pixel that no face covers has an infinite depth.
	 */
	public static class ZBuffer {
		public int width;
		public int height;
		public double[] depth;
		public int[] rgb;

		public ZBuffer(int width, int height) {
			this.width = width;
			this.height = height;
			depth = new double[width * height];
			rgb = new int[width * height];
			clear();
		}

		public void clear() {
			// Only the depths are reset. The stale rgb values are never read, because buildScreen
			// copies only pixels with a finite depth.
			Arrays.fill(depth, Double.POSITIVE_INFINITY);
		}
	}

	public void init(BodyPoint3D[] a) {
		for (int i = 0; i < a.length; i++)
			a[i] = new BodyPoint3D(0.0, 0.0, 0.0);
	}

	/**
	 * The buffer and the light must exist before the first fillMesh, which reads both.
	 */
	public void init(int w, int h) {
		robotZbuffer = new ZBuffer(w, h);
		reset();
		setLight();
	}

	/**
	 * Resets the view only; the light angles and intensity stay as they are.
	 */
	public void reset() {
		fi = 1.4;
		alfa = Math.PI / 4;
		calculateAlfa();
		deltax = 1.0;
		deltay = 1.0;
		x0 = 400;
		y0 = 200;
	}

	private void calculateAlfa() {
		cosAlfa = Math.cos(alfa);
		sinAlfa = Math.sin(alfa);
		pAsso = new BodyPoint3D(cosAlfa / s2, sinAlfa / s2, 1.0 / s2);
	}

	// ----------------------- the view ----------------------- //

	public void moreFi() {
		rotateView(1);
	}

	public void lessFi() {
		rotateView(-1);
	}

	public void rotateView(int direction) {
		fi += direction * FI_STEP;
	}

	public void moreAlfa() {
		alfa += ALFA_STEP;
		calculateAlfa();
	}

	public void lessAlfa() {
		alfa -= ALFA_STEP;
		calculateAlfa();
	}

	public void zoomIn() {
		deltax /= ZOOM_FACTOR;
		deltay /= ZOOM_FACTOR;
	}

	public void zoomOut() {
		deltax *= ZOOM_FACTOR;
		deltay *= ZOOM_FACTOR;
	}

	public void translate(int stepX, int stepY) {
		x0 += stepX * TRANSLATE_STEP;
		y0 += stepY * TRANSLATE_STEP;
	}

	// ----------------------- the light ----------------------- //

	public void changeLightIntensity(double delta) {
		// Kept in [0, 1]: 0.95 + 0.1 gives 1.0.
		lightIntensity = Math.max(0.0, Math.min(1.0, lightIntensity + delta));
		setLight();
	}

	public void translateLight(int stepFi, int stepTeta) {
		lightAngleFi += stepFi * LIGHT_STEP;
		lightAngleTeta += stepTeta * LIGHT_STEP;
		setLight();
	}

	/**
	 * With both angles 0 the light comes from the viewer's side (-z); a larger fi moves it to the
	 * left (-x), a larger teta downwards (+y).
	 */
	public void setLight() {
		// The vector is unit length: sin²fi cos²teta + sin²teta + cos²fi cos²teta = 1.
		light = new BodyPoint3D(-Math.sin(lightAngleFi) * Math.cos(lightAngleTeta), Math.sin(lightAngleTeta),
				-Math.cos(lightAngleFi) * Math.cos(lightAngleTeta));
	}

	// ----------------------- rotations ----------------------- //

	/**
	 * The matrix that turns a vector by angle about the unit axis (ux, uy, uz).
	 */
	public double[][] getRotationMatrix(double ux, double uy, double uz, double angle) {
		// The axis must be unit length, or the matrix also scales. Axis (0, 1, 0) with angle π/2
		// turns (1, 0, 0) into (0, 0, -1).
		double c = Math.cos(angle);
		double s = Math.sin(angle);
		double t = 1.0 - c;
		return new double[][] {
				{ t * ux * ux + c, t * ux * uy - s * uz, t * ux * uz + s * uy },
				{ t * ux * uy + s * uz, t * uy * uy + c, t * uy * uz - s * ux },
				{ t * ux * uz - s * uy, t * uy * uz + s * ux, t * uz * uz + c } };
	}

	public double[][] getRotationMatrix(BodyPoint3D axis, double angle) {
		return getRotationMatrix(axis.x, axis.y, axis.z, angle);
	}

	/**
	 * The pivot is moved to the origin, the point turned, and the pivot added back.
	 */
	private static void rotatePoint(BodyPoint3D p, double[][] m, double x0, double y0, double z0) {
		double x = p.x - x0;
		double y = p.y - y0;
		double z = p.z - z0;
		p.x = x0 + m[0][0] * x + m[0][1] * y + m[0][2] * z;
		p.y = y0 + m[1][0] * x + m[1][1] * y + m[1][2] * z;
		p.z = z0 + m[2][0] * x + m[2][1] * y + m[2][2] * z;
	}

	public void rotate(BodyPoint3D[] points, double[][] matrix, BodyPoint3D pivot) {
		rotate(points, matrix, pivot.x, pivot.y, pivot.z);
	}

	public void rotate(BodyPoint3D[] points, double[][] matrix, double x0, double y0, double z0) {
		for (int i = 0; i < points.length; i++)
			rotatePoint(points[i], matrix, x0, y0, z0);
	}

	/**
	 * Turns the whole mesh; the normals turn with the points.
	 */
	public void rotate(PolygonMesh pm, double[][] matrix, double x0, double y0, double z0) {
		rotate(pm, matrix, x0, y0, z0, -1);
	}

	public void rotate(PolygonMesh pm, double[][] matrix, BodyPoint3D pivot, int BODY_PART) {
		rotate(pm, matrix, pivot.x, pivot.y, pivot.z, BODY_PART);
	}

	/**
	 * Turns the mesh's points of that BODY_PART only, with their normals; -1 turns them all.
	 */
	public void rotate(PolygonMesh pm, double[][] matrix, double x0, double y0, double z0, int BODY_PART) {
		for (int i = 0; i < pm.points.length; i++) {
			BodyPoint3D p = pm.points[i];
			if (p == null || (BODY_PART != -1 && p.BODY_PART != BODY_PART))
				continue;
			rotatePoint(p, matrix, x0, y0, z0);
			// A normal is a direction, so it turns about the origin and is not moved by the pivot.
			if (p.normal != null)
				rotatePoint(p.normal, matrix, 0.0, 0.0, 0.0);
		}
	}

	// ----------------------- projection and drawing ----------------------- //

	double screenX(BodyPoint3D p) {
		// With alfa = π/4, x0 = 400, y0 = 200 and delta 1, the point (0, 0, 10) lands at (392.93,
		// 192.93).
		return x0 + deltax * (p.x - p.z * cosAlfa);
	}

	double screenY(BodyPoint3D p) {
		return y0 + deltay * (p.y - p.z * sinAlfa);
	}

	/**
	 * Smaller depth is nearer the viewer, which is why fillTriangle keeps the smaller value.
	 */
	double depth(BodyPoint3D p) {
		return p.x * pAsso.x + p.y * pAsso.y + p.z * pAsso.z;
	}

	public Line2D.Double newLine(BodyPoint3D a, BodyPoint3D b) {
		return new Line2D.Double(screenX(a), screenY(a), screenX(b), screenY(b));
	}

	public void setCheckFacing(boolean checkFacing) {
		this.checkFacing = checkFacing;
	}

	public void setEditor(boolean editor) {
		this.editor = editor;
	}

	public BodyBranches getBodyBranches() {
		return bodyBranches;
	}

	/**
	 * Renders bodyBranches' mesh into robotZbuffer; buildScreen then shows it.
	 */
	public void drawExoSkeleton(Graphics2D graph) {
		robotZbuffer.clear();
		fillMesh(bodyBranches.getPolygonMesh());
	}

	/**
	 * Fills graph with the background, then renders a copy of pm turned by fi about the centre of
	 * its points into robotZbuffer; pm itself is left as it is.
	 */
	public void draw(PolygonMesh pm, Graphics2D graph) {
		// Pixels that a face covers are drawn over this fill later by buildScreen.
		graph.setColor(RobotFrame.BACKGROUND_PANEL_COLOR);
		graph.fillRect(0, 0, WIDTH, HEIGHT);
		try {
			// Turning a copy means fi is applied once per frame and does not add up from one draw
			// to the next.
			PolygonMesh turned = pm.clone();
			double cx = 0, cy = 0, cz = 0;
			int n = 0;
			for (int i = 0; i < turned.points.length; i++) {
				BodyPoint3D p = turned.points[i];
				if (p != null) {
					cx += p.x;
					cy += p.y;
					cz += p.z;
					n++;
				}
			}
			if (n > 0)
				rotate(turned, getRotationMatrix(0.0, 1.0, 0.0, fi), cx / n, cy / n, cz / n);
			robotZbuffer.clear();
			fillMesh(turned);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies into buf each pixel that a face covers, within both sizes; the others stay as they
	 * are.
	 */
	public void buildScreen(BufferedImage buf, ZBuffer zbuffer) {
		// The smaller of the two sizes in each direction keeps both getRGB and the buffer index in
		// range.
		int w = Math.min(buf.getWidth(), zbuffer.width);
		int h = Math.min(buf.getHeight(), zbuffer.height);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// The row stride is the buffer's width, not w, which may be smaller.
				int pos = y * zbuffer.width + x;
				if (zbuffer.depth[pos] != Double.POSITIVE_INFINITY)
					buf.setRGB(x, y, zbuffer.rgb[pos]);
			}
		}
	}

	/**
	 * Each polygon is split into triangles from its first point. Its colour is MANIKIN_COLOR, or
	 * in the editor the colour of its first point's body part, shaded at each point by the light
	 * and the point's normal and blended across the face.
	 */
	private void fillMesh(PolygonMesh pm) {
		BodyPoint3D[] points = pm.points;
		double[] sx = new double[points.length];
		double[] sy = new double[points.length];
		double[] sd = new double[points.length];
		double[] shade = new double[points.length];
		for (int i = 0; i < points.length; i++) {
			BodyPoint3D p = points[i];
			if (p == null)
				continue;
			sx[i] = screenX(p);
			sy[i] = screenY(p);
			sd[i] = depth(p);
			// At most 0.3 + 0.8 = 1.1 of the colour, so a channel can pass 255 and is clamped when
			// written.
			shade[i] = AMBIENT;
			if (p.normal != null) {
				BodyPoint3D n = p.normal;
				double module = Math.sqrt(n.x * n.x + n.y * n.y + n.z * n.z);
				// The divide is needed because mesh normals are means and not unit vectors. A zero
				// normal gets ambient light only.
				double cos = module > 0 ? (n.x * light.x + n.y * light.y + n.z * light.z) / module : 0;
				shade[i] += lightIntensity * Math.max(0.0, cos);
			}
		}

		for (int k = 0; k < pm.polygonData.size(); k++) {
			LineData ld = (LineData) pm.polygonData.elementAt(k);
			// Fewer than three points fill nothing.
			if (ld.size() < 3)
				continue;
			if (checkFacing) {
				BodyPoint3D normal = PolygonMesh.calculateNormal(points, ld);
				// A normal with a positive component along pAsso points away from the viewer, so
				// that face is not drawn.
				if (normal.x * pAsso.x + normal.y * pAsso.y + normal.z * pAsso.z > 0)
					continue;
			}
			// In the editor the whole face takes the colour of its first point's part, even when
			// its other points belong to another part.
			Color color = editor ? EditorPreview.bodyParts[points[ld.getIndex(0)].BODY_PART] : RobotFrame.MANIKIN_COLOR;
			int a = ld.getIndex(0);
			for (int i = 1; i < ld.size() - 1; i++) {
				int b = ld.getIndex(i);
				int c = ld.getIndex(i + 1);
				fillTriangle(sx[a], sy[a], sd[a], shade[a], sx[b], sy[b], sd[b], shade[b], sx[c], sy[c], sd[c], shade[c], color);
			}
		}
	}

	private void fillTriangle(double xa, double ya, double da, double la, double xb, double yb, double db, double lb,
			double xc, double yc, double dc, double lc, Color color) {
		ZBuffer zb = robotZbuffer;
		double area = (xb - xa) * (yc - ya) - (yb - ya) * (xc - xa);
		// A flat triangle has nothing to fill, and the weights below would divide by zero.
		if (area == 0)
			return;
		// Only pixels with integer coordinates inside the triangle's bounding box are tested,
		// clipped to the buffer.
		int minX = Math.max(0, (int) Math.ceil(Math.min(xa, Math.min(xb, xc))));
		int maxX = Math.min(zb.width - 1, (int) Math.floor(Math.max(xa, Math.max(xb, xc))));
		int minY = Math.max(0, (int) Math.ceil(Math.min(ya, Math.min(yb, yc))));
		int maxY = Math.min(zb.height - 1, (int) Math.floor(Math.max(ya, Math.max(yb, yc))));
		for (int y = minY; y <= maxY; y++) {
			for (int x = minX; x <= maxX; x++) {
				// barycentric weights of a, b and c at the pixel
				double wa = ((xb - x) * (yc - y) - (yb - y) * (xc - x)) / area;
				double wb = ((xc - x) * (ya - y) - (yc - y) * (xa - x)) / area;
				double wc = 1.0 - wa - wb;
				// A pixel on an edge has a zero weight and is drawn, so neighbouring triangles may
				// both reach it; the depth test decides.
				if (wa < 0 || wb < 0 || wc < 0)
					continue;
				double d = wa * da + wb * db + wc * dc;
				int pos = y * zb.width + x;
				// On equal depth the face drawn first keeps the pixel.
				if (d >= zb.depth[pos])
					continue;
				double l = wa * la + wb * lb + wc * lc;
				zb.depth[pos] = d;
				// A channel of 255 at shade 1.1 gives 280, clamped to 255; 200 gives 220.
				zb.rgb[pos] = (Math.min(255, (int) (color.getRed() * l)) << 16)
						| (Math.min(255, (int) (color.getGreen() * l)) << 8)
						| Math.min(255, (int) (color.getBlue() * l));
			}
		}
	}

	// ----------------------- what Man and Horse do ----------------------- //

	public void calculate(double xx, double yy) {
	}

	public void calculateExoSkeleton() {
	}

	public void draw(double xx, double yy, BufferedImage buf) {
	}

	public void buildMovements(Vector keyPressed) {
	}

	public void saveFormat(PrintWriter pw) {
	}

	public void loadFormat(Properties p) {
	}
}
