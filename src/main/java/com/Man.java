/*
 * Builds, poses and draws a jointed human figure into an image, using the drawing, rotation and
 * mesh tools it inherits from Robot. Each draw call rebuilds a straight rest pose of bone
 * endpoints scaled for depth, then turns arms, legs, the upper body and the whole figure about
 * their joints. Every turn goes to both the BodyPoint3D arrays and the mesh vertices tagged with
 * the same body part. The mesh template is built on the first call only, and a clone of it is
 * handed to bodyBranches on every call. The joint angles are fields changed by key input, restored
 * by reset, and written or read as key=value properties.
 */
package com;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.Vector;

/**
 * Relies on fields and helpers from Robot (scale, fi, pi, bodyBranches, initBodyBranches,
 * getRotationMatrix, the rotate overloads, buildScreen), so init must run before the first draw.
 */
public class Man extends Robot {

  /**
   * Direction of every key step, +1 or -1, set by F1 and F2 in buildMovements.
   */
  int signum = 1;

  /**
   * Top y of the head from the last calculate call; being static, it is shared by every instance
   * and holds whichever figure was calculated last.
   */
  public static double public_vheight = 0.0d;

  public ManFrame robotFrame;

  /**
   * Inward slope of the thighs, 7 degrees in radians (about 0.122); its cosine (about 0.9925)
   * gives the thigh's vertical share in calculate.
   */
  double femursValgusAngle = 7.0d * pi / 180;
  double cosFemursValgusAngle = Math.cos(femursValgusAngle);
  double sinFemursValgusAngle = Math.sin(femursValgusAngle);
  double backAngle = 0.0d;

  double headWidth;
  double headHeight;
  private double shouldersLength;
  private double pelvisWidth;

  double tau1 = pi / 10.0d;
  double tau0 = -pi / 10.0d;
  double omegaLeft = tau1 - tau0;
  double omegaRight = -omegaLeft;

  // angles
  double gammaLeft = 0.0d;
  /**
   * Joint angles in radians. gamma, tau and teta turn a leg about the vertical axis, the pelvis
   * axis and the knee axis; aleph, eta and epsilon do the same for an arm at the shoulder and
   * elbow.
   */
  double tauLeft = 0.0d;
  double tetaLeft = 0.0d;
  double gammaRight = 0.0d;
  double tauRight = 0.0d;
  double tetaRight = 0.0d;
  double etaLeft = 0.0d;
  double epsilonLeft = 0.0d;
  double etaRight = 0.0d;
  double epsilonRight = 0.0d;
  double alephLeft = 0.0d;
  double alephRight = 0.0d;

  // BodyPoints
  BodyPoint3D head[] = new BodyPoint3D[4];
  BodyPoint3D neck[] = new BodyPoint3D[2];
  BodyPoint3D spine[] = new BodyPoint3D[2];
  BodyPoint3D shoulders[] = new BodyPoint3D[3];
  BodyPoint3D pelvis[] = new BodyPoint3D[2];
  BodyPoint3D lhomerus[] = new BodyPoint3D[2];
  BodyPoint3D rhomerus[] = new BodyPoint3D[2];
  BodyPoint3D lradius[] = new BodyPoint3D[2];
  BodyPoint3D rradius[] = new BodyPoint3D[2];
  BodyPoint3D lfemur[] = new BodyPoint3D[2];
  BodyPoint3D rfemur[] = new BodyPoint3D[2];
  BodyPoint3D lshinbone[] = new BodyPoint3D[2];
  BodyPoint3D rshinbone[] = new BodyPoint3D[2];

  private Color FEMUR_COLOR = Color.RED;
  private Color LEG_COLOR = Color.BLACK;

  private Color RADIUS_COLOR = Color.BLACK;

  private Color HUMERUS_COLOR = Color.RED;

  /**
   * Whole figure height at the current scale, kept for the mesh build and the head placement.
   */
  private double totHeight;

  /**
   * robotFrame.robotPanel must already exist, because its size is read here before init allocates
   * the body points.
   */
  public Man(ManFrame robotFrame) {
    this.robotFrame = robotFrame;
    WIDTH = robotFrame.robotPanel.getWidth();
    HEIGHT = robotFrame.robotPanel.getHeight();
    init();
  }

  @Override
  public void calculate(double xx, double yy) {
    // Perspective shrink with depth yy: yy = 0 gives 1, and yy = SCREEN_DISTANCE gives 0.5.
    scale = SCREEN_DISTANCE / (SCREEN_DISTANCE + yy);

    headWidth = 19.0d * scale;
    headHeight = 28.0d * scale;
    double neckLength = 30.0d * scale;
    // Chosen so that head, neck and spine together span eight head heights: 2h + neck + (6h -
    // neck) = 8h, which is 224 at scale 1.
    double spineLength = 6.0d * headHeight - neckLength;
    shouldersLength = 50.0d * scale;
    pelvisWidth = 37.0d * scale;
    double femurLength = 103.0d * scale;
    // Makes the legs also span eight head heights in height: at scale 1 the shin is 224 - 103 *
    // 0.9925, about 121.8, so totHeight works out to 16h, or 448.
    double shinboneLength = 8.0d * headHeight - femurLength * cosFemursValgusAngle;
    double homerusLength = 70.0d * scale;
    double radiusLength = 70.0d * scale;

    totHeight = 2.0d * headHeight + neckLength + spineLength + cosFemursValgusAngle * femurLength + shinboneLength;

    // Pulls the figure's x toward the panel centre by the same perspective factor.
    double width = scale * (xx - RobotPanel.centerX) + RobotPanel.centerX;
    // Places the feet at unscaled y = 300 before projecting. The feet end at height + totHeight =
    // centerY + scale * (300 - centerY), so the head top sits totHeight above that.
    double height = scale * (300 - totHeight / scale - RobotPanel.centerY) + RobotPanel.centerY;
    public_vheight = height;

    // The rest pose is built from scratch on every call, so the angle fields act as absolute poses
    // and never add up across frames. Everything lies in the z = 0 plane except shoulders[2].
    head[0].x = width;
    head[0].y = height;
    head[0].z = 0.0d;
    head[1].x = width + headWidth;
    head[1].y = height + headHeight;
    head[1].z = 0.0d;
    head[2].x = width;
    head[2].y = height + 2.0d * headHeight;
    head[2].z = 0.0d;
    head[3].x = width - headWidth;
    head[3].y = height + headHeight;
    head[3].z = 0.0d;
    
    neck[0].x = width;
    neck[0].y = height + 2.0d * headHeight;
    neck[0].z = 0.0d;
    
    neck[1].x = width;
    neck[1].y = neck[0].y + neckLength;
    neck[1].z = 0.0d;
    
    // Index 0 is on the negative-x side and feeds the right arm; index 1 feeds the left arm. Point
    // 2 sits halfway down the upper body and a sixth of its length back in z (about 37 at scale
    // 1).
    shoulders[0].x = neck[1].x - shouldersLength;
    shoulders[0].y = neck[1].y;
    shoulders[0].z = 0.0d;
    shoulders[1].x = neck[1].x + shouldersLength;
    shoulders[1].y = neck[1].y;
    shoulders[1].z = 0.0d;
    shoulders[2].x = neck[1].x;
    shoulders[2].y = height + (2.0d * headHeight + neckLength + spineLength) / 2.0d;
    shoulders[2].z = -(2.0d * headHeight + neckLength + spineLength) / 6.0d;
    
    spine[0].x = neck[1].x;
    spine[0].y = neck[1].y;
    spine[0].z = 0.0d;
    spine[1].x = neck[1].x;
    spine[1].y = spine[0].y + spineLength;
    spine[1].z = 0.0d;
    
    // Pelvis ends lie on a horizontal line through the spine's bottom end. The same mirroring
    // holds here: pelvis[0] feeds the right femur.
    pelvis[0].x = spine[1].x - pelvisWidth;
    pelvis[0].y = spine[1].y;
    pelvis[0].z = 0.0d;
    pelvis[1].x = spine[1].x + pelvisWidth;
    pelvis[1].y = spine[1].y;
    pelvis[1].z = 0.0d;
    
    // Arms hang straight down in the rest pose; the elbow is the homerus far end, and the forearm
    // starts there.
    lhomerus[0].x = shoulders[1].x;
    lhomerus[0].y = shoulders[1].y;
    lhomerus[0].z = 0.0d;
    lhomerus[1].x = lhomerus[0].x;
    lhomerus[1].y = lhomerus[0].y + homerusLength;
    lhomerus[1].z = lhomerus[0].z;
    
    rhomerus[0].x = shoulders[0].x;
    rhomerus[0].y = shoulders[0].y;
    rhomerus[0].z = 0.0d;
    rhomerus[1].x = rhomerus[0].x;
    rhomerus[1].y = rhomerus[0].y + homerusLength;
    rhomerus[1].z = rhomerus[0].z;
    
    lradius[0].x = lhomerus[1].x;
    lradius[0].y = lhomerus[1].y;
    lradius[0].z = lhomerus[1].z;
    lradius[1].x = lradius[0].x;
    lradius[1].y = lradius[0].y + radiusLength;
    lradius[1].z = lradius[0].z;
    
    rradius[0].x = rhomerus[1].x;
    rradius[0].y = rhomerus[1].y;
    rradius[0].z = rhomerus[1].z;
    rradius[1].x = rradius[0].x;
    rradius[1].y = rradius[0].y + radiusLength;
    rradius[1].z = rradius[0].z;
    
    // Knees move toward the middle by femurLength * sin(7 degrees), about 12.6 at scale 1: the
    // left femur from the +x side goes -x, and the right femur goes +x.
    lfemur[0].x = pelvis[1].x;
    lfemur[0].y = pelvis[1].y;
    lfemur[0].z = pelvis[1].z;
    lfemur[1].x = lfemur[0].x - femurLength * Math.sin(femursValgusAngle);
    lfemur[1].y = lfemur[0].y + femurLength * Math.cos(femursValgusAngle);
    lfemur[1].z = lfemur[0].z;
    
    rfemur[0].x = pelvis[0].x;
    rfemur[0].y = pelvis[0].y;
    rfemur[0].z = pelvis[0].z;
    rfemur[1].x = rfemur[0].x + femurLength * Math.sin(femursValgusAngle);
    rfemur[1].y = rfemur[0].y + femurLength * Math.cos(femursValgusAngle);
    rfemur[1].z = rfemur[0].z;
    
    // Shins drop vertically from the knees, so each foot stays under its knee in the rest pose.
    lshinbone[0].x = lfemur[1].x;
    lshinbone[0].y = lfemur[1].y;
    lshinbone[0].z = lfemur[1].z;
    lshinbone[1].x = lshinbone[0].x;
    lshinbone[1].y = lshinbone[0].y + shinboneLength;
    lshinbone[1].z = lshinbone[0].z;
    
    rshinbone[0].x = rfemur[1].x;
    rshinbone[0].y = rfemur[1].y;
    rshinbone[0].z = rfemur[1].z;
    rshinbone[1].x = rshinbone[0].x;
    rshinbone[1].y = rshinbone[0].y + shinboneLength;
    rshinbone[1].z = rshinbone[0].z;
    
    // Refreshes bodyBranches so this frame's rotations act on the template copy rather than on
    // last frame's posed mesh.
    calculateExoSkeleton();
  }

  @Override
  public void calculateExoSkeleton() {
    // The template is built only once. Its size and place come from head[0], the shoulder span and
    // totHeight at the first call's scale, and later calls reuse it at any scale. The int casts
    // truncate.
    if (initBodyBranches == null) {
      initBodyBranches = new BodyBranches();
      int dz = 30;
      int nv = 29;
      // Every vertex starts tagged TRUNK. The later assign calls relabel regions, and those tags
      // are what the rotation methods select by, so a region left as TRUNK does not follow a limb.
      PolygonMesh combMesh = ManData.buildCombMesh(nv, head[0], (int)(shouldersLength * 2.0d), (int)totHeight, dz, BodyPoint3D.TRUNK);
      MeshData.move(combMesh, -10.0d, 0.0d, 0.0d, 0, 12, 0, nv - 1, 0, nv - 1);
      MeshData.move(combMesh, 10.0d, 0.0d, 0.0d, 16, 28, 0, nv - 1, 0, nv - 1);
      MeshData.move(combMesh, 3.0d, 0.0d, 0.0d, 0, 4, 0, nv - 1, 0, nv - 1);
      MeshData.move(combMesh, -3.0d, 0.0d, 0.0d, 24, 28, 0, nv - 1, 0, nv - 1);
      MeshData.move(combMesh, 0.0d, -10.0d, 0.0d, 0, nv - 1, 8, 8, 0, nv - 1);
      // Regions tagged here must match the limbs turned in rotateArms, rotateLegs and bendback, or
      // mesh and skeleton will separate when posed.
      MeshData.assign(combMesh, BodyPoint3D.HEAD, 12, 16, 0, 3, 0, nv - 1);
      MeshData.assign(combMesh, BodyPoint3D.RIGHT_FEMUR, 8, 12, 14, 14, 0, 14);
      MeshData.assign(combMesh, BodyPoint3D.LEFT_FEMUR, 16, 20, 14, 14, 0, 14);
      MeshData.assign(combMesh, BodyPoint3D.RIGHT_FEMUR, 8, 12, 15, 20, 0, nv - 1);
      MeshData.assign(combMesh, BodyPoint3D.RIGHT_SHINBONE, 8, 12, 20, 20, 0, 14);
      MeshData.assign(combMesh, BodyPoint3D.RIGHT_SHINBONE, 8, 12, 21, nv - 1, 0, nv - 1);
      MeshData.assign(combMesh, BodyPoint3D.LEFT_FEMUR, 16, 20, 15, 20, 0, nv - 1);
      MeshData.assign(combMesh, BodyPoint3D.LEFT_SHINBONE, 16, 20, 20, 20, 0, 14);
      MeshData.assign(combMesh, BodyPoint3D.LEFT_SHINBONE, 16, 20, 21, nv - 1, 0, nv - 1);
      MeshData.assign(combMesh, BodyPoint3D.RIGHT_HOMERUS, 0, 4, 7, 10, 0, nv - 1);
      MeshData.assign(combMesh, BodyPoint3D.RIGHT_RADIUS, 0, 4, 10, 10, 0, 14);
      MeshData.assign(combMesh, BodyPoint3D.RIGHT_RADIUS, 0, 4, 11, nv - 1, 0, nv - 1);
      MeshData.assign(combMesh, BodyPoint3D.LEFT_HOMERUS, 24, 28, 7, 10, 0, nv - 1);
      MeshData.assign(combMesh, BodyPoint3D.LEFT_RADIUS, 24, 28, 10, 10, 0, 14);
      MeshData.assign(combMesh, BodyPoint3D.LEFT_RADIUS, 24, 28, 11, nv - 1, 0, nv - 1);
      // HEAD
      MeshData.roundEllispe(combMesh, 15.0d, dz / 2, spine[1].x, spine[1].z, 12, 16, 0, 0, 0, nv - 1, BodyPoint3D.HEAD);
      MeshData.roundEllispe(combMesh, 20.0d, dz / 2, spine[1].x, spine[1].z, 12, 16, 1, 2, 0, nv - 1, BodyPoint3D.HEAD);
      MeshData.roundEllispe(combMesh, 15.0d, dz / 2, spine[1].x, spine[1].z, 12, 16, 3, 3, 0, nv - 1, BodyPoint3D.HEAD);
      MeshData.roundEllispe(combMesh, 32.0d, dz / 2, spine[1].x, spine[1].z, 0, nv - 1, 4, 4, 0, nv - 1, BodyPoint3D.TRUNK);
      MeshData.roundEllispe(combMesh, 30.0d, dz / 2, spine[1].x, spine[1].z, 5, 23, 6, 14, 0, nv - 1, BodyPoint3D.TRUNK);
      MeshData.roundEllispe(combMesh, 25.0d, 12.0d, spine[1].x, spine[1].z, 5, 23, 10, 10, 0, nv - 1, BodyPoint3D.TRUNK);
      // HOMERUS
      MeshData.roundEllispe(combMesh, 10.0d, 10.0d, rhomerus[1].x, rhomerus[1].z, 0, nv - 1, 0, nv - 1, 0, nv - 1, BodyPoint3D.RIGHT_HOMERUS);
      MeshData.roundEllispe(combMesh, 10.0d, 10.0d, lhomerus[1].x, lhomerus[1].z, 0, nv - 1, 0, nv - 1, 0, nv - 1, BodyPoint3D.LEFT_HOMERUS);
      // RADIUS
      MeshData.roundEllispe(combMesh, 10.0d, 10.0d, rradius[1].x, rradius[1].z, 0, nv - 1, 0, nv - 1, 0, nv - 1, BodyPoint3D.RIGHT_RADIUS);
      MeshData.roundEllispe(combMesh, 10.0d, 10.0d, lradius[1].x, lradius[1].z, 0, nv - 1, 0, nv - 1, 0, nv - 1, BodyPoint3D.LEFT_RADIUS);
      // SHINBONE
      MeshData.roundEllispe(combMesh, 10.0d, 10.0d, rfemur[1].x, rfemur[1].z, 0, nv - 1, 0, nv - 1, 0, nv - 1, BodyPoint3D.RIGHT_SHINBONE);
      MeshData.roundEllispe(combMesh, 10.0d, 10.0d, lfemur[1].x, lfemur[1].z, 0, nv - 1, 0, nv - 1, 0, nv - 1, BodyPoint3D.LEFT_SHINBONE);
      // FEET
      MeshData.move(combMesh, 0.0d, 0.0d, -50.0d, 8, 12, 28, 28, 0, 0);
      MeshData.move(combMesh, 0.0d, 0.0d, -50.0d, 16, 20, 28, 28, 0, 0);
      // Normals are computed after every move and reshape so that they match the final template
      // shape.
      PolygonMesh.normalsCalculus(combMesh.points, combMesh.polygonData);
      initBodyBranches.setCubicMesh(combMesh);
    }
    try {
      // If cloning throws, the trace is printed and bodyBranches keeps whatever mesh it had
      // before.
      bodyBranches.setCubicMesh(initBodyBranches.getPolygonMesh().clone());
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Leaves out shoulders and pelvis. In relative mode, x is measured from the neck base and y from
   * the head top.
   */
  private void printBodyPointPositions(boolean relative) {
    printPositions("head", head, relative);
    printPositions("neck", neck, relative);
    printPositions("spine", spine, relative);
    printPositions("rhomerus", rhomerus, relative);
    printPositions("rradius", rradius, relative);
    printPositions("lhomerus", lhomerus, relative);
    printPositions("lradius", lradius, relative);
    printPositions("rfemur", rfemur, relative);
    printPositions("rshinbone", rshinbone, relative);
    printPositions("lfemur", lfemur, relative);
    printPositions("lshinbone", lshinbone, relative);
  }

  private void printPositions(String title, BodyPoint3D element[], boolean relative) {
    for (int i = 0; i < element.length; i++) {
      if (relative) {
        System.out.println(title + " " + i + " = " + (element[i].x - spine[0].x) + " , " + (element[i].y - head[0].y) + " , " + element[i].z);
      }
      else {
        System.out.println(title + " " + i + " = " + element[i].x + " , " + element[i].y + " , " + element[i].z);
      }
    }
  }

  /**
   * Each array is passed to the inherited init, which must give it elements before calculate
   * writes into them.
   */
  public void init() {
    init(head);
    init(neck);
    init(shoulders);
    init(spine);
    init(pelvis);
    init(lhomerus);
    init(rhomerus);
    init(lradius);
    init(rradius);
    init(lfemur);
    init(rfemur);
    init(lshinbone);
    init(rshinbone);
    super.init(robotFrame.WIDTH, robotFrame.HEIGHT);
  }

  /**
   * Order matters. The limb turns use axes taken from the rest pose (the pelvis and shoulder lines
   * along x, knee and elbow axes built from gamma and aleph alone), so they must run before
   * bendback and rotate tilt the whole frame.
   */
  public void draw(double xx, double yy, BufferedImage buf) {
    Graphics2D graph = (Graphics2D)buf.getGraphics();
    graph.setColor(Color.BLACK);
    calculate(xx, yy);
    rotateArms();
    rotateLegs();
    bendback();
    rotate();
    drawExoSkeleton(graph);
    buildScreen(buf, robotZbuffer);
    graph.dispose();
  }

  /**
   * Each leg takes three turns in sequence, each applied to its bones and its tagged mesh vertices
   * with the same matrix: a twist about the vertical axis at the hip, a swing about the pelvis
   * line, and a bend of the shin alone about the knee.
   */
  private void rotateLegs() {
    double[][] matrix;
    // right leg
    matrix = getRotationMatrix(0.0d, 1.0d, 0.0d, gammaRight);
    rotate(rfemur, matrix, pelvis[0]);
    rotate(rshinbone, matrix, pelvis[0]);
    rotate(bodyBranches.polygonMesh, matrix, pelvis[0], BodyPoint3D.RIGHT_FEMUR);
    rotate(bodyBranches.polygonMesh, matrix, pelvis[0], BodyPoint3D.RIGHT_SHINBONE);
    // Unit vector from the right hip to the left hip, which is (1, 0, 0) in the rest pose.
    BodyPoint3D pelvisVersor = pelvis[1].substract(pelvis[0]).calculateVersor();
    matrix = getRotationMatrix(pelvisVersor, tauRight);
    rotate(rfemur, matrix, pelvis[0]);
    rotate(rshinbone, matrix, pelvis[0]);
    rotate(bodyBranches.polygonMesh, matrix, pelvis[0], BodyPoint3D.RIGHT_FEMUR);
    rotate(bodyBranches.polygonMesh, matrix, pelvis[0], BodyPoint3D.RIGHT_SHINBONE);
    // The x axis turned by gammaRight about the vertical, so the knee hinge follows the leg's
    // twist. For gamma = 0 it is (1, 0, 0).
    BodyPoint3D rightKneeVersor = new BodyPoint3D(Math.cos(gammaRight), 0.0d, -Math.sin(gammaRight));
    matrix = getRotationMatrix(rightKneeVersor, tetaRight);
    // Pivots on rfemur[1] after the two earlier turns have moved it, so the bend happens at the
    // knee's current place.
    rotate(rshinbone, matrix, rfemur[1]);
    rotate(bodyBranches.polygonMesh, matrix, rfemur[1], BodyPoint3D.RIGHT_SHINBONE);
    // left leg
    matrix = getRotationMatrix(0.0d, -1.0d, 0.0d, gammaLeft);
    rotate(lfemur, matrix, pelvis[1]);
    rotate(lshinbone, matrix, pelvis[1]);
    rotate(bodyBranches.polygonMesh, matrix, pelvis[1], BodyPoint3D.LEFT_FEMUR);
    rotate(bodyBranches.polygonMesh, matrix, pelvis[1], BodyPoint3D.LEFT_SHINBONE);
    matrix = getRotationMatrix(pelvisVersor, tauLeft);
    rotate(lfemur, matrix, pelvis[1]);
    rotate(lshinbone, matrix, pelvis[1]);
    rotate(bodyBranches.polygonMesh, matrix, pelvis[1], BodyPoint3D.LEFT_FEMUR);
    rotate(bodyBranches.polygonMesh, matrix, pelvis[1], BodyPoint3D.LEFT_SHINBONE);
    BodyPoint3D leftKneeVersor = new BodyPoint3D(Math.cos(gammaLeft), 0.0d, Math.sin(gammaLeft));
    matrix = getRotationMatrix(leftKneeVersor, tetaLeft);
    rotate(lshinbone, matrix, lfemur[1]);
    rotate(bodyBranches.polygonMesh, matrix, lfemur[1], BodyPoint3D.LEFT_SHINBONE);
  }

  /**
   * Same three-step scheme as rotateLegs, for the arms: aleph twists at the shoulder, eta swings
   * about the shoulder line, and epsilon bends the forearm about the elbow.
   */
  private void rotateArms() {
    double[][] matrix;
    // right arm
    matrix = getRotationMatrix(0.0d, 1.0d, 0.0d, alephRight);
    rotate(rhomerus, matrix, shoulders[0]);
    rotate(rradius, matrix, shoulders[0]);
    rotate(bodyBranches.polygonMesh, matrix, shoulders[0], BodyPoint3D.RIGHT_HOMERUS);
    rotate(bodyBranches.polygonMesh, matrix, shoulders[0], BodyPoint3D.RIGHT_RADIUS);
    // Shared by both arms, computed after the right arm's twist, which moves neither shoulder end.
    BodyPoint3D shouldersVersor = shoulders[1].substract(shoulders[0]).calculateVersor();
    matrix = getRotationMatrix(shouldersVersor, etaRight);
    rotate(rhomerus, matrix, shoulders[0]);
    rotate(rradius, matrix, shoulders[0]);
    rotate(bodyBranches.polygonMesh, matrix, shoulders[0], BodyPoint3D.RIGHT_HOMERUS);
    rotate(bodyBranches.polygonMesh, matrix, shoulders[0], BodyPoint3D.RIGHT_RADIUS);
    BodyPoint3D rightElbowVersor = new BodyPoint3D(Math.cos(alephRight), 0.0d, -Math.sin(alephRight));
    matrix = getRotationMatrix(rightElbowVersor, epsilonRight);
    rotate(rradius, matrix, rhomerus[1]);
    rotate(bodyBranches.polygonMesh, matrix, rhomerus[1], BodyPoint3D.RIGHT_RADIUS);
    // left arm
    matrix = getRotationMatrix(0.0d, -1.0d, 0.0d, alephLeft);
    rotate(lhomerus, matrix, shoulders[1]);
    rotate(lradius, matrix, shoulders[1]);
    rotate(bodyBranches.polygonMesh, matrix, shoulders[1], BodyPoint3D.LEFT_HOMERUS);
    rotate(bodyBranches.polygonMesh, matrix, shoulders[1], BodyPoint3D.LEFT_RADIUS);
    matrix = getRotationMatrix(shouldersVersor, etaLeft);
    rotate(lhomerus, matrix, shoulders[1]);
    rotate(lradius, matrix, shoulders[1]);
    rotate(bodyBranches.polygonMesh, matrix, shoulders[1], BodyPoint3D.LEFT_HOMERUS);
    rotate(bodyBranches.polygonMesh, matrix, shoulders[1], BodyPoint3D.LEFT_RADIUS);
    BodyPoint3D leftElbowVersor = new BodyPoint3D(Math.cos(alephLeft), 0.0d, Math.sin(alephLeft));
    matrix = getRotationMatrix(leftElbowVersor, epsilonLeft);
    rotate(lradius, matrix, lhomerus[1]);
    rotate(bodyBranches.polygonMesh, matrix, lhomerus[1], BodyPoint3D.LEFT_RADIUS);
  }

  /**
   * Tilts everything above the hips by backAngle about the pelvis line through the spine's bottom
   * end. Femurs and shins are left out so the legs stay put. The pelvis ends lie on that axis, so
   * they do not move.
   */
  private void bendback() {
    double z0 = spine[1].z;
    double y0 = spine[1].y;
    double x0 = spine[1].x;
    BodyPoint3D pelvisVersor = pelvis[1].substract(pelvis[0]).calculateVersor();
    double[][] matrix = getRotationMatrix(pelvisVersor, backAngle);
    rotate(head, matrix, x0, y0, z0);
    rotate(neck, matrix, x0, y0, z0);
    rotate(shoulders, matrix, x0, y0, z0);
    rotate(spine, matrix, x0, y0, z0);
    rotate(pelvis, matrix, x0, y0, z0);
    rotate(lhomerus, matrix, x0, y0, z0);
    rotate(rhomerus, matrix, x0, y0, z0);
    rotate(lradius, matrix, x0, y0, z0);
    rotate(rradius, matrix, x0, y0, z0);
    rotate(bodyBranches.polygonMesh, matrix, x0, y0, z0, BodyPoint3D.HEAD);
    rotate(bodyBranches.polygonMesh, matrix, x0, y0, z0, BodyPoint3D.TRUNK);
    rotate(bodyBranches.polygonMesh, matrix, x0, y0, z0, BodyPoint3D.RIGHT_HOMERUS);
    rotate(bodyBranches.polygonMesh, matrix, x0, y0, z0, BodyPoint3D.RIGHT_RADIUS);
    rotate(bodyBranches.polygonMesh, matrix, x0, y0, z0, BodyPoint3D.LEFT_HOMERUS);
    rotate(bodyBranches.polygonMesh, matrix, x0, y0, z0, BodyPoint3D.LEFT_RADIUS);
  }

  /**
   * Turns the whole figure and the entire mesh, with no tag filter, by fi about the vertical axis
   * through the spine's bottom end. It runs last in draw.
   */
  public void rotate() {
    double z0 = spine[1].z;
    double x0 = spine[1].x;
    double y0 = spine[1].y;
    double[][] matrix = getRotationMatrix(0.0d, 1.0d, 0.0d, fi);
    rotate(head, matrix, x0, y0, z0);
    rotate(neck, matrix, x0, y0, z0);
    rotate(shoulders, matrix, x0, y0, z0);
    rotate(spine, matrix, x0, y0, z0);
    rotate(pelvis, matrix, x0, y0, z0);
    rotate(lhomerus, matrix, x0, y0, z0);
    rotate(rhomerus, matrix, x0, y0, z0);
    rotate(lradius, matrix, x0, y0, z0);
    rotate(rradius, matrix, x0, y0, z0);
    rotate(lfemur, matrix, x0, y0, z0);
    rotate(rfemur, matrix, x0, y0, z0);
    rotate(lshinbone, matrix, x0, y0, z0);
    rotate(rshinbone, matrix, x0, y0, z0);
    rotate(bodyBranches.polygonMesh, matrix, x0, y0, z0);
  }

  /**
   * F1 and F2 take effect at once. Among movement keys only the last one in the vector counts,
   * because MOV is overwritten, and one 0.1 rad step is applied. robotFrame.draw runs even when no
   * movement key was found.
   */
  public void buildMovements(Vector keyPressed) {
    int MOV = -1;
    for (int i = 0; i < keyPressed.size(); i++) {
      int val = ((Integer)keyPressed.elementAt(i)).intValue();
      if (val == KeyEvent.VK_F1) {
        signum = 1;
        robotFrame.setVersus("+");
      }
      else if (val == KeyEvent.VK_F2) {
        signum = -1;
        robotFrame.setVersus("-");
      }
      else if (val == KeyEvent.VK_Q) {
        MOV = 0;
      }
      else if (val == KeyEvent.VK_W) {
        MOV = 1;
      }
      else if (val == KeyEvent.VK_E) {
        MOV = 2;
      }
      else if (val == KeyEvent.VK_A) {
        MOV = 3;
      }
      else if (val == KeyEvent.VK_S) {
        MOV = 4;
      }
      else if (val == KeyEvent.VK_D) {
        MOV = 5;
      }
      else if (val == KeyEvent.VK_U) {
        MOV = 6;
      }
      else if (val == KeyEvent.VK_I) {
        MOV = 7;
      }
      else if (val == KeyEvent.VK_O) {
        MOV = 8;
      }
      else if (val == KeyEvent.VK_J) {
        MOV = 9;
      }
      else if (val == KeyEvent.VK_K) {
        MOV = 10;
      }
      else if (val == KeyEvent.VK_L) {
        MOV = 11;
      }
      else if (val == KeyEvent.VK_B) {
        MOV = 12;
      }
    }
    if (MOV == 0) {
      alephLeft += signum * 0.1d;
    }
    else if (MOV == 1) {
      etaLeft += signum * 0.1d;
    }
    else if (MOV == 2) {
      // Elbow bend is held at 0 or below: with signum = 1 it decreases, and a step that would pass
      // 0 is clamped back to 0.
      epsilonLeft -= signum * 0.1d;
      if (epsilonLeft > 0.0d) {
        epsilonLeft = 0.0d;
      }
    }
    else if (MOV == 3) {
      gammaLeft += signum * 0.1d;
    }
    else if (MOV == 4) {
      tauLeft += signum * 0.1d;
    }
    else if (MOV == 5) {
      tetaLeft += signum * 0.1d;
      // Knee bend is held at 0 or above. For example, 0.05 with signum = -1 gives -0.05, which is
      // clamped to 0.
      if (tetaLeft < 0.0d) {
        tetaLeft = 0.0d;
      }
    }
    else if (MOV == 6) {
      alephRight += signum * 0.1d;
    }
    else if (MOV == 7) {
      etaRight += signum * 0.1d;
    }
    else if (MOV == 8) {
      epsilonRight -= signum * 0.1d;
      if (epsilonRight > 0.0d) {
        epsilonRight = 0.0d;
      }
    }
    else if (MOV == 9) {
      gammaRight += signum * 0.1d;
    }
    else if (MOV == 10) {
      tauRight += signum * 0.1d;
    }
    else if (MOV == 11) {
      tetaRight += signum * 0.1d;
      if (tetaRight < 0.0d) {
        tetaRight = 0.0d;
      }
    }
    else if (MOV == 12) {
      backAngle += signum * 0.1d;
    }
    robotFrame.draw();
  }

  /**
   * Restores the default view and pose. fi = 1.4 rad is about 80 degrees. Both eta angles start at
   * -0.1 rather than 0. pAsso is derived from alfa exactly as in loadFormat.
   */
  public void reset() {
    fi = 1.4d;
    alfa = Math.PI / 4;
    cosAlfa = Math.cos(alfa);
    sinAlfa = Math.sin(alfa);
    pAsso = new BodyPoint3D(Math.cos(alfa) / s2, Math.sin(alfa) / s2, 1.0d / s2);
    backAngle = 0.0d;
    // angles
    gammaLeft = 0.0d;
    tauLeft = 0.0d;
    tetaLeft = 0.0d;
    gammaRight = 0.0d;
    tauRight = 0.0d;
    tetaRight = 0.0d;
    etaLeft = -0.1d;
    epsilonLeft = 0.0d;
    etaRight = -0.1d;
    epsilonRight = 0.0d;
    alephLeft = 0.0d;
    alephRight = 0.0d;
    // others
    deltax = 1.0d;
    deltay = 1.0d;
    y0 = 200;
    x0 = 400;
  }

  /**
   * Writes one key=value line per setting, under the same names loadFormat reads, so the output
   * can be loaded back through Properties.
   */
  public void saveFormat(PrintWriter pw) {
    pw.println("fi=" + fi);
    pw.println("alfa=" + alfa);
    pw.println("backAngle=" + backAngle);
    // angles
    pw.println("gammaLeft=" + gammaLeft);
    pw.println("tauLeft=" + tauLeft);
    pw.println("tetaLeft=" + tetaLeft);
    pw.println("gammaRight=" + gammaRight);
    pw.println("tauRight=" + tauRight);
    pw.println("tetaRight=" + tetaRight);
    pw.println("etaLeft=" + etaLeft);
    pw.println("epsilonLeft=" + epsilonLeft);
    pw.println("etaRight=" + etaRight);
    pw.println("epsilonRight=" + epsilonRight);
    pw.println("alephLeft=" + alephLeft);
    pw.println("alephRight=" + alephRight);
    // others
    pw.println("x0=" + x0);
    pw.println("y0=" + y0);
    pw.println("deltax=" + deltax);
    pw.println("deltay=" + deltay);
    pw.println("lightAngleFi=" + lightAngleFi);
    pw.println("lightAngleTeta=" + lightAngleTeta);
    pw.println("lightIntensity=" + lightIntensity);
  }

  /**
   * A missing key keeps the current value. A malformed number throws from the parse and leaves the
   * keys after it unread, while the ones before it stay applied. The clamps from buildMovements
   * are not applied here.
   */
  public void loadFormat(Properties p) {
    if (p.getProperty("fi") != null) {
      fi = Double.parseDouble(p.getProperty("fi"));
    }
    if (p.getProperty("backAngle") != null) {
      backAngle = Double.parseDouble(p.getProperty("backAngle"));
    }
    // angles
    if (p.getProperty("gammaLeft") != null) {
      gammaLeft = Double.parseDouble(p.getProperty("gammaLeft"));
    }
    if (p.getProperty("tauLeft") != null) {
      tauLeft = Double.parseDouble(p.getProperty("tauLeft"));
    }
    if (p.getProperty("tetaLeft") != null) {
      tetaLeft = Double.parseDouble(p.getProperty("tetaLeft"));
    }
    if (p.getProperty("gammaRight") != null) {
      gammaRight = Double.parseDouble(p.getProperty("gammaRight"));
    }
    if (p.getProperty("tauRight") != null) {
      tauRight = Double.parseDouble(p.getProperty("tauRight"));
    }
    if (p.getProperty("tetaRight") != null) {
      tetaRight = Double.parseDouble(p.getProperty("tetaRight"));
    }
    if (p.getProperty("etaLeft") != null) {
      etaLeft = Double.parseDouble(p.getProperty("etaLeft"));
    }
    if (p.getProperty("epsilonLeft") != null) {
      epsilonLeft = Double.parseDouble(p.getProperty("epsilonLeft"));
    }
    if (p.getProperty("etaRight") != null) {
      etaRight = Double.parseDouble(p.getProperty("etaRight"));
    }
    if (p.getProperty("epsilonRight") != null) {
      epsilonRight = Double.parseDouble(p.getProperty("epsilonRight"));
    }
    if (p.getProperty("alephLeft") != null) {
      alephLeft = Double.parseDouble(p.getProperty("alephLeft"));
    }
    if (p.getProperty("alephRight") != null) {
      alephRight = Double.parseDouble(p.getProperty("alephRight"));
    }
    // others
    if (p.getProperty("alfa") != null) {
      // The cached cosine and sine and pAsso depend on alfa, so they are recomputed together with
      // it.
      alfa = Double.parseDouble(p.getProperty("alfa"));
      cosAlfa = Math.cos(alfa);
      sinAlfa = Math.sin(alfa);
      pAsso = new BodyPoint3D(Math.cos(alfa) / s2, Math.sin(alfa) / s2, 1.0d / s2);
    }
    if (p.getProperty("x0") != null) {
      x0 = Integer.parseInt(p.getProperty("x0"));
    }
    if (p.getProperty("y0") != null) {
      y0 = Integer.parseInt(p.getProperty("y0"));
    }
    if (p.getProperty("deltax") != null) {
      deltax = Double.parseDouble(p.getProperty("deltax"));
    }
    if (p.getProperty("deltay") != null) {
      deltay = Double.parseDouble(p.getProperty("deltay"));
    }
    if (p.getProperty("lightAngleFi") != null) {
      lightAngleFi = Double.parseDouble(p.getProperty("lightAngleFi"));
      // setLight runs after each light key so that the new angle or intensity takes effect even if
      // only one of them is present.
      setLight();
    }
    if (p.getProperty("lightAngleTeta") != null) {
      lightAngleTeta = Double.parseDouble(p.getProperty("lightAngleTeta"));
      setLight();
    }
    if (p.getProperty("lightIntensity") != null) {
      lightIntensity = Double.parseDouble(p.getProperty("lightIntensity"));
      setLight();
    }
  }
}
