/*
 * Represents a point by range and angle, with abstract accessors implemented by a double-precision
 * nested class and a single-precision one, each storing public mutable fields. Static helpers turn
 * polar pairs into Cartesian x and y, and every distance method goes through that conversion, so
 * distances are ordinary straight-line distances. Equality compares the range and the angle
 * through Math2, while the hash uses the range alone.
 */
package com.elterel.jplot.polar;

import com.elterel.java.lang.Math2;

import java.awt.geom.Point2D;

public abstract class PolarPoint implements Cloneable {
    public static double distance(double r1, double theta1, double r2, double theta2) {
        // Example: (1, 0) and (1, π/2) become (1, 0) and (0, 1), so the distance is √2; a negative
        // range lands opposite its angle and still converts correctly.
        return Point2D.distance(getCartesianX(r1, theta1), getCartesianY(r1, theta1), getCartesianX(r2, theta2), getCartesianY(r2, theta2));
    }

    public static double distanceSq(double r1, double theta1, double r2, double theta2) {
        // Skips the square root, which suits comparing distances; the same pair gives 2.
        return Point2D.distanceSq(getCartesianX(r1, theta1), getCartesianY(r1, theta1), getCartesianX(r2, theta2), getCartesianY(r2, theta2));
    }

    public static double getCartesianX(double r, double theta) {
        return r * Math.cos(theta);
    }

    public static double getCartesianY(double r, double theta) {
        return r * Math.sin(theta);
    }

    public static Point2D toCartesian(double r, double theta) {
        double x = r * Math.cos(theta);
        double y = r * Math.sin(theta);
        return new Point2D.Double(x, y);
    }

    public static Point2D toCartesian(PolarPoint p) {
        return toCartesian(p.getRange(), p.getTheta());
    }

    protected PolarPoint() {
    }

    public Object clone() {
        try {
            // The fields are primitives, so the shallow copy is independent; because the class
            // implements Cloneable, super.clone cannot throw here, and the catch only satisfies
            // the checked exception.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    public double distance(double range, double theta) {
        // The order of the arguments does not matter, since the distance is symmetric.
        return distance(range, theta, getRange(), getTheta());
    }

    public double distance(PolarPoint p) {
        return distance(p.getRange(), p.getTheta(), getRange(), getTheta());
    }

    public double distanceSq(double range, double theta) {
        return distanceSq(range, theta, getRange(), getTheta());
    }

    public double distanceSq(PolarPoint p) {
        return distanceSq(p.getRange(), p.getTheta(), getRange(), getTheta());
    }

    /**
     * Angles are compared through compareAngles, which treats angles differing by whole turns as
     * equal, so hashCode leaves the angle out.
     */
    public boolean equals(Object obj) {
        if ((obj instanceof PolarPoint)) {
            PolarPoint p = (PolarPoint)obj;
            // Double and Float instances can be equal to each other, since both are compared
            // through their double getters.
            if ((Math2.compare(p.getRange(), getRange()) == 0) && (Math2.compareAngles(getTheta(), p.getTheta()) == 0)) {
                return true;
            }
            return false;
        }
        // Any other object falls back to Object's identity comparison, so a PolarPoint equals a
        // non-polar object only if it is that same object.
        return super.equals(obj);
    }

    public abstract double getRange();

    public abstract double getTheta();

    public int hashCode() {
        // Takes the bits of the range alone, since equal points may differ by whole turns, and
        // folds the 64-bit result into an int, in the manner of Point2D's hash.
        long bits = java.lang.Double.doubleToLongBits(getRange());
        return (int)bits ^ (int)(bits >> 32);
    }

    public abstract void setLocation(double range, double theta);

    public void setLocation(PolarPoint p) {
        setLocation(p.getRange(), p.getTheta());
    }

    public static class Double extends PolarPoint {
        /**
         * Public fields let callers read and write the coordinates directly; theta is in radians,
         * as Math.cos and Math.sin expect.
         */
        public double r;
        public double theta;

        public Double() {
        }

        public Double(double range, double theta) {
            this.r = range;
            this.theta = theta;
        }

        public double getRange() {
            return this.r;
        }

        public double getTheta() {
            return this.theta;
        }

        public void setLocation(double range, double theta) {
            this.r = range;
            this.theta = theta;
        }

        public String toString() {
            return new StringBuilder().append("PolarPoint.Double[").append(this.r).append(", ").append(this.theta).append("]").toString();
        }
    }

    public static class Float extends PolarPoint {
        public float r;
        public float theta;

        public Float() {
        }

        public Float(float range, float theta) {
            this.r = range;
            this.theta = theta;
        }

        public double getRange() {
            return this.r;
        }

        public double getTheta() {
            return this.theta;
        }

        public void setLocation(double range, double theta) {
            // Narrows to float, dropping precision beyond about seven significant digits; getRange
            // later widens the stored float.
            this.r = (float)range;
            this.theta = (float)theta;
        }

        /**
         * Avoids the round trip through double when callers already hold floats.
         */
        public void setLocation(float range, float theta) {
            this.r = range;
            this.theta = theta;
        }

        public String toString() {
            return new StringBuilder().append("PolarPoint.Float[").append(this.r).append(", ").append(this.theta).append("]").toString();
        }
    }
}
