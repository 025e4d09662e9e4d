/*
 * Builds and reshapes a box-shaped lattice of NVertices × NVertices × NVertices points kept in one
 * flat array of a PolygonMesh, and adds quadrilateral faces over chosen parts of that lattice.
 * createPoints fills pm.points, and every other method reaches points through
 * calculatePositionNumber with the same NVertices, so the array must already exist and match it.
 * The move, moveX/Y/Z, deform, roundEllispe and assign methods edit the shared BodyPoint3D objects
 * in place over an inclusive i, j, k box. The add* methods only append LineData index quads and
 * never touch coordinates, while the print*Levels methods write one row of coordinates to standard
 * output.
 */
package com;

public class MeshData {
    /**
     * Points per axis of the lattice; with 2 the lattice is one cell of 8 corners. Every index
     * below and the array size in createPoints come from it, so points made under one value can't
     * be addressed under another.
     */
    static int NVertices = 2;

    /**
     * Face codes for a box; none of the methods in this class read them.
     */
    public static int BOTTOM = -1;
    public static int BACK = 0;
    public static int TOP = 1;
    public static int LEFT = 2;
    public static int RIGHT = 3;
    public static int FRONT = 4;

    /**
     * Flattens (i, j, k) with k varying fastest, then j, then i. With NVertices = 2, (1, 0, 1)
     * gives 1 + 2 × (2 × 1 + 0) = 5, and (1, 1, 1) gives the last index, 7. Indices outside
     * 0..NVertices-1 are not checked and give a wrong or out-of-range slot.
     */
    public static int calculatePositionNumber(int i, int j, int k) {
        return k + NVertices * (NVertices * i + j);
    }

    /**
     * Same layout as the three-argument form, but the per-axis count is passed as side instead of
     * NVertices; side 3 and (1, 2, 0) give 0 + 3 × (3 × 1 + 2) = 15.
     */
    public static int calculatePositionNumber(int side, int i, int j, int k) {
        return k + side * (side * i + j);
    }

    /**
     * Replaces the mesh's point array with a fresh lattice spanning delx, dely, delz, each point
     * tagged with BODY_PART. NVertices must be at least 2, since the spacing divides by NVertices
     * - 1.
     */
    public static void createPoints(BodyPoint3D center, PolygonMesh pm,
                                    int delx, int dely, int delz, int BODY_PART) {

        BodyPoint3D[] points = new BodyPoint3D[NVertices * NVertices * NVertices];
        // Spacing between neighbouring points; with NVertices = 2 and delx = 10 it is 10.0, so i =
        // 0 and i = 1 sit at the two ends of the span.
        double dx = delx * 1.0 / (NVertices - 1),
                dy = dely * 1.0 / (NVertices - 1),
                dz = delz * 1.0 / (NVertices - 1);

        for (int i = 0; i < NVertices; i++) {
            for (int j = 0; j < NVertices; j++) {
                for (int k = 0; k < NVertices; k++) {

                    // x and z are centred on center, while y starts at center.y and grows with j.
                    // delx / 2 is integer division: delx = 10 gives x from center.x - 5 to
                    // center.x + 5, and delx = 5 gives center.x - 2 to center.x + 3.
                    points[calculatePositionNumber(i, j, k)] =
                            new BodyPoint3D(center.x + (i * dx - delx / 2),
                                    center.y + (j * dy),
                                    center.z + (k * dz - delz / 2),
                                    BODY_PART);
                }
            }
        }

        pm.setPoints(points);
    }

    /**
     * Puts every point in the inclusive box at p's coordinates; the points stay separate objects
     * but share one position afterwards. If a start exceeds its final, that loop runs zero times
     * and nothing changes.
     */
    public static void move(PolygonMesh pm, BodyPoint3D p,
                            int iStart, int iFinal,
                            int jStart, int jFinal,
                            int kStart, int kFinal) {

        for (int i = iStart; i <= iFinal; i++) {
            for (int j = jStart; j <= jFinal; j++) {
                for (int k = kStart; k <= kFinal; k++) {
                    BodyPoint3D pbody = pm.points[calculatePositionNumber(i, j, k)];
                    pbody.x = p.x;
                    pbody.y = p.y;
                    pbody.z = p.z;
                }
            }
        }
    }

    /**
     * Sets only x of each point in the inclusive box and leaves y and z; moveY and moveZ below do
     * the same for their own axis.
     */
    public static void moveX(PolygonMesh pm, double x,
                             int iStart, int iFinal,
                             int jStart, int jFinal,
                             int kStart, int kFinal) {

        for (int i = iStart; i <= iFinal; i++) {
            for (int j = jStart; j <= jFinal; j++) {
                for (int k = kStart; k <= kFinal; k++) {
                    BodyPoint3D pbody = pm.points[calculatePositionNumber(i, j, k)];
                    pbody.x = x;

                }
            }
        }
    }

    public static void moveY(PolygonMesh pm, double y,
                             int iStart, int iFinal,
                             int jStart, int jFinal,
                             int kStart, int kFinal) {

        for (int i = iStart; i <= iFinal; i++) {
            for (int j = jStart; j <= jFinal; j++) {
                for (int k = kStart; k <= kFinal; k++) {
                    BodyPoint3D pbody = pm.points[calculatePositionNumber(i, j, k)];
                    pbody.y = y;
                }
            }
        }
    }

    public static void moveZ(PolygonMesh pm, double z,
                             int iStart, int iFinal,
                             int jStart, int jFinal,
                             int kStart, int kFinal) {
        for (int i = iStart; i <= iFinal; i++) {
            for (int j = jStart; j <= jFinal; j++) {
                for (int k = kStart; k <= kFinal; k++) {
                    BodyPoint3D pbody = pm.points[calculatePositionNumber(i, j, k)];
                    pbody.z = z;
                }
            }
        }
    }

    /**
     * Same as the value overload but takes the value from p, here p.x; p's other coordinates are
     * ignored, and likewise for the Y and Z variants.
     */
    public static void moveX(PolygonMesh pm, BodyPoint3D p,
                             int iStart, int iFinal,
                             int jStart, int jFinal,
                             int kStart, int kFinal) {
        for (int i = iStart; i <= iFinal; i++) {
            for (int j = jStart; j <= jFinal; j++) {
                for (int k = kStart; k <= kFinal; k++) {
                    BodyPoint3D pbody = pm.points[calculatePositionNumber(i, j, k)];
                    pbody.x = p.x;
                }
            }
        }
    }

    public static void moveY(PolygonMesh pm, BodyPoint3D p,
                             int iStart, int iFinal,
                             int jStart, int jFinal,
                             int kStart, int kFinal) {
        for (int i = iStart; i <= iFinal; i++) {
            for (int j = jStart; j <= jFinal; j++) {
                for (int k = kStart; k <= kFinal; k++) {
                    BodyPoint3D pbody = pm.points[calculatePositionNumber(i, j, k)];
                    pbody.y = p.y;
                }
            }
        }
    }

    public static void moveZ(PolygonMesh pm, BodyPoint3D p,
                             int iStart, int iFinal,
                             int jStart, int jFinal,
                             int kStart, int kFinal) {
        for (int i = iStart; i <= iFinal; i++) {
            for (int j = jStart; j <= jFinal; j++) {
                for (int k = kStart; k <= kFinal; k++) {
                    BodyPoint3D pbody = pm.points[calculatePositionNumber(i, j, k)];
                    pbody.z = p.z;
                }
            }
        }
    }

    /**
     * Shifts each point in the inclusive box by (dx, dy, dz); the shift is relative, so calling it
     * twice moves points twice as far.
     */
    public static void move(PolygonMesh pm, double dx, double dy, double dz,
                            int iStart, int iFinal,
                            int jStart, int jFinal,
                            int kStart, int kFinal) {

        for (int i = iStart; i <= iFinal; i++) {
            for (int j = jStart; j <= jFinal; j++) {
                for (int k = kStart; k <= kFinal; k++) {
                    BodyPoint3D pbody = pm.points[calculatePositionNumber(i, j, k)];
                    pbody.x += dx;
                    pbody.y += dy;
                    pbody.z += dz;
                }
            }
        }
    }

    /**
     * Scales the box's points about the point at (iStart, jStart, kStart), with a separate factor
     * per axis.
     */
    public static void deform(PolygonMesh pm, double rx, double ry, double rz,
                              int iStart, int iFinal,
                              int jStart, int jFinal,
                              int kStart, int kFinal) {

        // Anchor coordinates are copied before the loop; the anchor maps onto itself (xs + rx × 0
        // = xs), so it stays fixed while the other points move toward or away from it.
        BodyPoint3D pStart = pm.points[calculatePositionNumber(iStart, jStart, kStart)];
        double xs = pStart.x;
        double ys = pStart.y;
        double zs = pStart.z;

        // Unlike the other methods, the ranges are ordered with min/max, so a start may be above
        // its final; the anchor is still the Start corner, which is then the far corner of the
        // box.
        int i0 = Math.min(iStart, iFinal);
        int i1 = Math.max(iStart, iFinal);

        int j0 = Math.min(jStart, jFinal);
        int j1 = Math.max(jStart, jFinal);

        int k0 = Math.min(kStart, kFinal);
        int k1 = Math.max(kStart, kFinal);

        for (int i = i0; i <= i1; i++) {
            for (int j = j0; j <= j1; j++) {
                for (int k = k0; k <= k1; k++) {
                    BodyPoint3D pbody = pm.points[calculatePositionNumber(i, j, k)];

                    // Example: xs = 0 and rx = 2 move a point at x = 3 to 6; rx = 0.5 moves it to
                    // 1.5, and rx = 1 leaves it in place.
                    pbody.x = xs + rx * (pbody.x - xs);
                    pbody.y = ys + ry * (pbody.y - ys);
                    pbody.z = zs + rz * (pbody.z - zs);

                }
            }
        }
    }

    /**
     * Moves each matching point in the inclusive box along its ray from (cx, cz) onto the ellipse
     * with semi-axis a along x and b along z. y is untouched, so every j layer gets the same
     * outline.
     */
    public static void roundEllispe(PolygonMesh pm, double a, double b, double cx, double cz,
                                    int iStart, int iFinal,
                                    int jStart, int jFinal,
                                    int kStart, int kFinal, int BODY_PART) {

        for (int i = iStart; i <= iFinal; i++) {
            for (int j = jStart; j <= jFinal; j++) {
                for (int k = kStart; k <= kFinal; k++) {
                    BodyPoint3D pbody = pm.points[calculatePositionNumber(i, j, k)];

                    // Points tagged with another body part are skipped, so one box can hold
                    // several parts and only the requested one is shaped.
                    if (pbody.getBODY_PART() != BODY_PART)
                        continue;

                    // den is the point's normalised elliptic radius: 1 on the ellipse, below 1
                    // inside it, above 1 outside.
                    double den = Math.sqrt((pbody.x - cx) * (pbody.x - cx) / (a * a)
                                           + (pbody.z - cz) * (pbody.z - cz) / (b * b));

                    // A point exactly at the centre has den 0 and no direction, so it stays put
                    // instead of dividing by zero. Example: a = 2, b = 1, centre (0, 0), point (4,
                    // 0): den = sqrt(16 / 4) = 2, the scale is 0.5, and the point lands at (2, 0)
                    // on the ellipse.
                    if (den != 0) {
                        den = 1 / den;
                        pbody.x = cx + (pbody.x - cx) * den;
                        pbody.z = cz + (pbody.z - cz) * den;
                    }

                }
            }
        }
    }

    /**
     * Retags each point in the inclusive box with BODY_PART, the value roundEllispe later filters
     * on.
     */
    public static void assign(PolygonMesh pm, int BODY_PART,
                              int iStart, int iFinal,
                              int jStart, int jFinal,
                              int kStart, int kFinal) {

        for (int i = iStart; i <= iFinal; i++) {
            for (int j = jStart; j <= jFinal; j++) {
                for (int k = kStart; k <= kFinal; k++) {
                    BodyPoint3D pbody = pm.points[calculatePositionNumber(i, j, k)];
                    pbody.BODY_PART = BODY_PART;
                }
            }
        }
    }

    /**
     * Prints y for each j along the column i = 0, k = 0, as for example "1Y = 3.0". In relative
     * mode each value has points[0].y, the (0, 0, 0) point, subtracted, so the first row reads 0.
     */
    public static void printYLevels(BodyPoint3D[] points, boolean relative) {
        for (int j = 0; j < MeshData.NVertices; j++) {
            BodyPoint3D pbody = points[MeshData.calculatePositionNumber(0, j, 0)];

            if (relative == true)
                System.out.println(j + "Y = " + (pbody.y - points[0].y));
            else
                System.out.println(j + "Y = " + (pbody.y));

        }
    }

    public static void printXLevels(BodyPoint3D[] points, boolean relative) {
        // Relative x values are measured from the point at i = NVertices / 2, j = 0, k = 0; with
        // NVertices = 2 that is index 4, the i = 1 corner, so that row prints 0.
        int ref = MeshData.calculatePositionNumber(MeshData.NVertices / 2, 0, 0);

        for (int i = 0; i < MeshData.NVertices; i++) {
            BodyPoint3D pbody = points[MeshData.calculatePositionNumber(i, 0, 0)];

            if (relative == true)
                System.out.println(i + "X = " + (pbody.x - points[ref].x));
            else
                System.out.println(i + "X = " + (pbody.x));
        }
    }

    /**
     * Same as the y printout but along k at i = 0, j = 0, relative to points[0].
     */
    public static void printZLevels(BodyPoint3D[] points, boolean relative) {
        for (int k = 0; k < MeshData.NVertices; k++) {
            BodyPoint3D pbody = points[MeshData.calculatePositionNumber(0, 0, k)];

            if (relative == true)
                System.out.println(k + "Z = " + (pbody.z - points[0].z));
            else
                System.out.println(k + "Z = " + (pbody.z));
        }
    }

    /**
     * Adds one quad per cell in the plane k, for cells i_min..i_max-1 and j_min..j_max-1, each
     * using vertices i, i+1 and j, j+1. i_max and j_max are therefore vertex indices and must not
     * exceed NVertices - 1. Corners run (i, j), (i+1, j), (i+1, j+1), (i, j+1).
     */
    public static void addFront(PolygonMesh pm, int k, int i_min, int i_max, int j_min, int j_max) {
        for (int i = i_min; i < i_max; i++)
            for (int j = j_min; j < j_max; j++) {
                pm.addPolygonData(
                        new LineData(MeshData.calculatePositionNumber(i, j, k),
                                MeshData.calculatePositionNumber(i + 1, j, k),
                                MeshData.calculatePositionNumber(i + 1, j + 1, k),
                                MeshData.calculatePositionNumber(i, j + 1, k)
                        ));
            }
    }

    /**
     * Same cells as addFront but with corners listed in the opposite direction, so the quad's
     * winding is reversed.
     */
    public static void addBack(PolygonMesh pm, int k, int i_min, int i_max, int j_min, int j_max) {
        for (int i = i_min; i < i_max; i++)
            for (int j = j_min; j < j_max; j++) {
                pm.addPolygonData(
                        new LineData(MeshData.calculatePositionNumber(i, j, k),
                                MeshData.calculatePositionNumber(i, j + 1, k),
                                MeshData.calculatePositionNumber(i + 1, j + 1, k),
                                MeshData.calculatePositionNumber(i + 1, j, k)
                        ));
            }
    }

    /**
     * Quads in the plane j = j_min over i and k cells, corners (i, k), (i+1, k), (i+1, k+1), (i,
     * k+1).
     */
    public static void addTop(PolygonMesh pm, int j_min, int i_min, int i_max, int k_min, int k_max) {
        for (int i = i_min; i < i_max; i++) {
            for (int k = k_min; k < k_max; k++) {

                pm.addPolygonData(
                        new LineData(MeshData.calculatePositionNumber(i, j_min, k),
                                MeshData.calculatePositionNumber(i + 1, j_min, k),
                                MeshData.calculatePositionNumber(i + 1, j_min, k + 1),
                                MeshData.calculatePositionNumber(i, j_min, k + 1)
                        ));
            }
        }
    }

    /**
     * Opposite winding to addTop, placed in the plane j = j_max.
     */
    public static void addBottom(PolygonMesh pm, int j_max, int i_min, int i_max, int k_min, int k_max) {
        for (int i = i_min; i < i_max; i++) {
            for (int k = k_min; k < k_max; k++) {

                pm.addPolygonData(
                        new LineData(MeshData.calculatePositionNumber(i, j_max, k),
                                MeshData.calculatePositionNumber(i, j_max, k + 1),
                                MeshData.calculatePositionNumber(i + 1, j_max, k + 1),
                                MeshData.calculatePositionNumber(i + 1, j_max, k)
                        ));
            }
        }
    }

    /**
     * Quads in the plane i over j and k cells, corners (j, k), (j+1, k), (j+1, k+1), (j, k+1);
     * addRight below lists them in the reverse order.
     */
    public static void addLeft(PolygonMesh pm, int i, int j_min, int j_max, int k_min, int k_max) {
        for (int j = j_min; j < j_max; j++) {
            for (int k = k_min; k < k_max; k++) {
                pm.addPolygonData(
                        new LineData(
                                MeshData.calculatePositionNumber(i, j, k),
                                MeshData.calculatePositionNumber(i, j + 1, k),
                                MeshData.calculatePositionNumber(i, j + 1, k + 1),
                                MeshData.calculatePositionNumber(i, j, k + 1)
                        ));
            }
        }

    }

    public static void addRight(PolygonMesh pm, int i, int j_min, int j_max, int k_min, int k_max) {
        for (int j = j_min; j < j_max; j++) {
            for (int k = k_min; k < k_max; k++) {
                pm.addPolygonData(
                        new LineData(
                                MeshData.calculatePositionNumber(i, j, k),
                                MeshData.calculatePositionNumber(i, j, k + 1),
                                MeshData.calculatePositionNumber(i, j + 1, k + 1),
                                MeshData.calculatePositionNumber(i, j + 1, k)
                        ));
            }
        }
    }

    /**
     * Encloses the box on the k and i sides: front at k_max, back at k_min, left at i_max and
     * right at i_min. The j_min and j_max layers are left open.
     */
    public static void addFourSides(PolygonMesh pm,
                                    int i_min, int i_max,
                                    int j_min, int j_max,
                                    int k_min, int k_max) {

        addFront(pm, k_max, i_min, i_max, j_min, j_max);
        addBack(pm, k_min, i_min, i_max, j_min, j_max);
        addLeft(pm, i_max, j_min, j_max, k_min, k_max);
        addRight(pm, i_min, j_min, j_max, k_min, k_max);
    }

    /**
     * Adds the j = j_min layer after the four sides.
     */
    public static void addFourSidesWithTop(PolygonMesh pm,
                                           int i_min, int i_max,
                                           int j_min, int j_max,
                                           int k_min, int k_max) {

        addFourSides(pm, i_min, i_max, j_min, j_max, k_min, k_max);

        addTop(pm, j_min, i_min, i_max, k_min, k_max);
    }

    /**
     * Adds the j = j_max layer after the four sides, instead of j_min.
     */
    public static void addFourSidesWithBottom(PolygonMesh pm,
                                              int i_min, int i_max,
                                              int j_min, int j_max,
                                              int k_min, int k_max) {

        addFourSides(pm, i_min, i_max, j_min, j_max, k_min, k_max);
        addBottom(pm, j_max, i_min, i_max, k_min, k_max);
    }
}
