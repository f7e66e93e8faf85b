package com.elterel.java.lang;

/**
 * CoordinateUtilities provides methods for testing two-dimensional rectilinear
 * geometries. All values are int primitives.
 */
public class CoordinateUtilities {

    /**
     * Point test with inclusive edges on all four sides, so a point exactly on the right or bottom
     * edge counts as inside. The rectangle is at rx, ry with size rw by rh.
     */
    public static boolean contains(int px, int py, int rx, int ry, int rw, int rh) {
        if (px < rx || py < ry) {
            return false;
        } else if (px > rx + rw || py > ry + rh) {
            return false;
        }
        return true;
    }

    /**
     * Returns true when rectangle 2 lies wholly inside rectangle 1. Shared edges count as
     * contained.
     */
    public static boolean contains(int r1X, int r1Y, int r1W, int r1H, int r2X, int r2Y, int r2W, int r2H) {
        if (r2X < r1X || r2Y < r1Y) {
            return false;
        } else if (r1X + r1W < r2X + r2W || r1Y + r1H < r2Y + r2H) {
            return false;
        }
        return true;
    }

    public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        // A rectangle with zero or negative width or height never intersects anything, even when
        // it sits inside the other.
        if (w2 <= 0 || h2 <= 0 || w1 <= 0 || h1 <= 0) {
            return false;
        }

        int tx = x1;
        int ty = y1;
        int rx = x2;
        int ry = y2;

        // widths and heights become right and bottom edges
        w2 += rx;
        h2 += ry;
        w1 += tx;
        h1 += ty;
        // the lower bound of each test also catches edges that overflowed
        if ((w2 >= rx && w2 <= tx) || (h2 >= ry && h2 <= ty) || (w1 >= tx && w1 <= rx) || (h1 >= ty && h1 <= ry)) {
            return false;
        }
        return true;
    }
}
