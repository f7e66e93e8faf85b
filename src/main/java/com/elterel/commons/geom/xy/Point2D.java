package com.elterel.commons.geom.xy;

import com.elterel.java.lang.Math2;

/**
 * The {@code Point2D} class defines a point representing a location in (x,&nbsp;y) coordinate
 * space.
 * <p>
 * This class is only the abstract superclass for all objects that store a 2D coordinate. The
 * actual storage representation of the coordinates is left to the subclass.
 * 
 * @see java.awt.geom.Point2D
 */
public abstract class Point2D {
    /**
     * Coordinates are public, mutable fields, so any holder of the point can move it.
     */
    public static final class Double extends Point2D {
        /** The X coordinate of this {@code Point2D}. */
        public double x;

        /** The Y coordinate of this {@code Point2D}. */
        public double y;

        public Double(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }
    }

    // utility methods

    /**
     * Returns the distance between two points.
     * 
     * @param x1,&nbsp;y1 the coordinates of the first point
     * @param x2,&nbsp;y2 the coordinates of the second point
     * @return the distance between the two points.
     */
    public static double distance(double x1, double y1, double x2, double y2) {
        return Math2.distance(x1, y1, x2, y2);
    }

    /**
     * Returns the square of the distance between two points.
     * 
     * @param x1,&nbsp;y1 the coordinates of the first point
     * @param x2,&nbsp;y2 the coordinates of the second point
     * @return the square of the distance between the two points.
     */
    public static double distanceSq(double x1, double y1, double x2, double y2) {
        // There is no square root, so this is cheaper when only comparing distances: (0,0) to
        // (3,4) gives 25, where the distance is 5.
        double dx = x2 - x1;
        double dy = y2 - y1;
        return dx * dx + dy * dy;
    }

    /**
     * Returns the X coordinate of this {@code Point2D} in <i>user space</i>.
     * 
     * @return the X coordinate of this {@code Point2D}.
     */
    public abstract double getX();

    /**
     * Returns the Y coordinate of this {@code Point2D} in <i>user space</i>.
     * 
     * @return the Y coordinate of this {@code Point2D}.
     */
    public abstract double getY();
}
