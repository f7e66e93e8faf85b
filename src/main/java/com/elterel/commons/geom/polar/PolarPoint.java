package com.elterel.commons.geom.polar;

import com.elterel.commons.geom.xy.Point2D;
import com.elterel.java.lang.Math2;

/**
 * The {@code PolarPoint} class represents a point defined in a polar coordinate system.
 * <p>
 * Polar points are useful abstractions on cartesian points that are valid mostly in small local
 * regions of a closed system.
 * 
 * @see Point2D
 */
public abstract class PolarPoint implements Cloneable {
    public static class Float extends PolarPoint {
        /** The range component of this PolarPoint object. */
        public float r;

        /** The direction component of this PolarPoint object. */
        public float theta;

        public Float() {
            this(0.0f, 0.0f);
        }

        public Float(float range, float theta) {
            this.r = range;
            this.theta = theta;
        }

        /**
         * Narrows both components to float, so precision beyond float is lost when copying from a
         * Double point.
         */
        public Float(PolarPoint p) {
            this((float)p.getRange(), (float)p.getTheta());
        }

        public double getRange() {
            return r;
        }

        public double getTheta() {
            return theta;
        }

        /**
         * The double values are narrowed to float, so a later getRange() may not return exactly
         * what was set.
         */
        public void setLocation(double range, double theta) {
            r = (float)range;
            this.theta = (float)theta;
        }

        public void setLocation(float range, float theta) {
            r = range;
            this.theta = theta;
        }

        /**
         * Returns a {@code java.lang.String} that represents the value of this {@code Float}.
         * 
         * @return a {@code java.lang.String} representation of this {@code PolarPoint.Float} object.
         */
        public String toString() {
            return "PolarPoint.Float[" + r + ", " + theta + "]";
        }
    }

    public static class Double extends PolarPoint {
        /** The range component of this PolarPoint object. */
        public double r;

        /** The direction component of this PolarPoint object. */
        public double theta;

        public Double() {
            this(0.0, 0.0);
        }

        public Double(double range, double theta) {
            this.r = range;
            this.theta = theta;
        }

        public Double(PolarPoint p) {
            this(p.getRange(), p.getTheta());
        }

        public double getRange() {
            return r;
        }

        public double getTheta() {
            return theta;
        }

        public void setLocation(double range, double theta) {
            r = range;
            this.theta = theta;
        }
    }

    /**
     * Both points are converted to cartesian form first, so two points with equal range and angles
     * differing by a full turn are at distance 0.
     */
    public static double distance(double range1, double theta1, double range2, double theta2) {
        return Point2D.distance(getCartesianX(range1, theta1), getCartesianY(range1, theta1),
                getCartesianX(range2, theta2), getCartesianY(range2, theta2));
    }

    public static double distanceSq(double range1, double theta1, double range2, double theta2) {
        return Point2D.distanceSq(getCartesianX(range1, theta1), getCartesianY(range1, theta1),
                getCartesianX(range2, theta2), getCartesianY(range2, theta2));
    }

    /**
     * Theta is passed straight to Math.cos, so it is in radians; r = 2, theta = PI/3 gives x = 1.
     */
    public static double getCartesianX(double r, double theta) {
        return r * Math.cos(theta);
    }

    /**
     * With r = 2 and theta = PI/6 this gives y = 1; a negative r mirrors the point through the
     * origin.
     */
    public static double getCartesianY(double r, double theta) {
        return r * Math.sin(theta);
    }

    /**
     * Always allocates a new Point2D.Double; use getCartesianX/Y to avoid the allocation.
     */
    public static Point2D toCartesian(double r, double theta) {
        double x = r * Math.cos(theta);
        double y = r * Math.sin(theta);
        return new Point2D.Double(x, y);
    }

    public static Point2D toCartesian(PolarPoint p) {
        return toCartesian(p.getRange(), p.getTheta());
    }

    public abstract double getRange();

    public abstract double getTheta();

    public abstract void setLocation(double range, double theta);

    /**
     * Sets the polar coordinates of this PolarPoint to match the supplied PolarPoint.
     * 
     * @param p the specified PolarPoint
     */
    public void setLocation(PolarPoint p) {
        setLocation(p.getRange(), p.getTheta());
    }

    /**
     * The fields are primitives, so the shallow copy from Object.clone is a full independent copy.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            // should not happen
            throw new InternalError();
        }
    }

    /**
     * The argument order does not matter, since the cartesian distance is symmetric.
     */
    public double distance(double range2, double theta2) {
        return distance(range2, theta2, getRange(), getTheta());
    }

    public double distance(PolarPoint p) {
        return distance(p.getRange(), p.getTheta(), getRange(), getTheta());
    }

    public double distanceSq(double range2, double theta2) {
        return distanceSq(range2, theta2, getRange(), getTheta());
    }

    public double distanceSq(PolarPoint pt) {
        return distanceSq(pt.getRange(), pt.getTheta(), getRange(), getTheta());
    }

    /**
     * Determines whether or not two points are equal. Two instances of <b>PolarPoint</b> are equal
     * iff their range and direction are both equal.
     * 
     * @param obj an object to be compared with this PolarPoint.
     * @return <code>true</code> if the object to be compared is an instance of PolarPoint and has
     *         the same ranges and direction as this <b>PolarPoint</b> object; <code>false</code>
     *         otherwise.
     */
    public boolean equals(Object obj) {
        // Range and angle are compared through Math2 helpers rather than ==, and angles go through
        // compareAngles, so the Float and Double subclasses can compare equal to each other.
        if (obj instanceof PolarPoint) {
            PolarPoint p = (PolarPoint)obj;
            final int r = Math2.compare(p.getRange(), getRange());
            final int t = Math2.compareAngles(getTheta(), p.getTheta());
            return (r == 0) && (t == 0) ? true : false;
        }
        // A non-PolarPoint falls back to identity comparison, so the result is false for any other
        // object.
        return super.equals(obj);
    }

    /**
     * Returns a hash code for this <code>PolarPoint</code>.
     * 
     * @return a hash code for this <code>PolarPoint</code>.
     */
    public int hashCode() {
        // Hashes the raw bit pattern of the range alone. equals treats angles whole turns apart
        // as equal, and those angles share no bit pattern.
        long bits = java.lang.Double.doubleToLongBits(getRange());
        // Folds the 64 bits into 32 by XOR-ing the high and low halves.
        return (((int)bits) ^ ((int)(bits >> 32)));
    }

    /**
     * Returns a string representation of this PolarPoint object and its location in the (r,
     * &Theta;) coordinate space. This method is intended to be used only for debugging purposes,
     * and the content and format of the returned string may vary between implementations. The
     * returned string may be empty but may not be <code>null</code>.
     * 
     * @return a string representation of this PolarPoint object.
     */
    public String toString() {
        // Uses the runtime class name, so subclasses report their own type without overriding.
        return getClass().getName() + "[" + getRange() + ", " + getTheta() + "]";
    }
}
