package com.elterel.commons.geom.xy;

import com.elterel.java.lang.Math2;

/**
 * The {@code Dimension2D} class is to encapsulate a width and a height dimension.
 * <p>
 * This class is only the abstract superclass for all objects that store a 2D dimension. The actual
 * storage representation of the dimension is left to the subclass.
 * 
 * @see java.awt.Dimension
 */
public abstract class Dimension2D {
    public static final class Double extends Dimension2D {
        /** The width component of this {@code Dimension} object. */
        public double w;

        /** The height component of this {@code Dimension} object. */
        public double h;

        public Double() {
            this(0.0, 0.0);
        }

        public Double(double width, double height) {
            this.w = width;
            this.h = height;
        }

        public Double(Dimension2D d) {
            this(d.getWidth(), d.getHeight());
        }

        public double getHeight() {
            return h;
        }

        public double getWidth() {
            return w;
        }

        /**
         * Set the size of this {@code Dimension2D} object to the specified width and height.
         * 
         * @param width the width to set for this {@code Dimension2D} object
         * @param height the height to set for this {@code Dimension2D} object
         */
        public void setSize(double width, double height) {
            this.w = width;
            this.h = height;
        }
    }

    /**
     * Stores whole units only; every double passed in is rounded through Math2.roundDoubleToInt
     * before it is stored.
     */
    public static final class Int extends Dimension2D {
        /** The width component of this {@code Dimension} object. */
        public int w;

        /** The height component of this {@code Dimension} object. */
        public int h;

        public Int() {
            this(0, 0);
        }

        /**
         * Creates an instance of {@code Dimension} with width and height equal to
         * <code>width, height</code>, respectively.
         * 
         * @param width the specified width for the {@code Dimension2D}
         * @param height the specified height for the {@code Dimension2D}
         */
        public Int(int width, int height) {
            this.setSize(width, height);
        }

        /**
         * Any Dimension2D is accepted; fractional sizes are rounded by the double setSize
         * overload.
         */
        public Int(Dimension2D d) {
            this.setSize(d.getWidth(), d.getHeight());
        }

        public double getHeight() {
            return h;
        }

        public double getWidth() {
            return w;
        }

        public void setSize(double w, double h) {
            // Delegates to the int overload so that all writes to w and h go through one place.
            this.setSize(Math2.roundDoubleToInt(w), Math2.roundDoubleToInt(h));
        }

        /**
         * Sets the width and height of this {@code Dimension} object to the specified values.
         * 
         * @param width the width to set for this {@code Dimension2D} object.
         * @param height the height to set for this {@code Dimension2D} object.
         */
        public void setSize(int width, int height) {
            this.w = width;
            this.h = height;
        }
    }

    // utility methods

    /**
     * Returns the 2D area covered by <i>width, height</i>
     * 
     * @param width the width of the area.
     * @param height the height of the area.
     * @return the area <i>width, height</i> covers.
     */
    public static double area(double width, double height) {
        // The absolute value keeps the area non-negative when width or height is negative; for
        // example, -3 by 4 gives 12.
        return Math.abs(width * height);
    }

    /**
     * Returns the width of this {@code Dimension2D} in <i>user space</i>.
     * 
     * @return the width of this {@code Dimension2D}.
     */
    public abstract double getWidth();

    /**
     * Returns the height of this {@code Dimension2D} in <i>user space</i>.
     * 
     * @return the height of this {@code Dimension2D}.
     */
    public abstract double getHeight();

    /**
     * Set the size of this {@code Dimension2D} object to the specified width and height.
     * 
     * @param width the new width for this {@code Dimension2D} object
     * @param height the new height for this {@code Dimension2D} object
     */
    public abstract void setSize(double width, double height);

    /**
     * Set the size of this {@code Dimension2D} object to the values of the specified
     * {@code Dimension2D}.
     * <p>
     * This method is the same as calling {@code setSize(d.getWidth(), d.getHeight())}.
     * 
     * @param d describes the new size for this {@code Dimension2D} object.
     */
    public void setSize(Dimension2D d) {
        // Works for mixed subclasses; copying into an Int rounds the source values.
        setSize(d.getWidth(), d.getHeight());
    }

    /**
     * Determines whether or not two {@code Dimension2D} objects are equal. Two instances of
     * {@code Dimension2D} are equal if their width and height are equal.
     * 
     * @param obj an object to be compared with this {@code Dimension2D}.
     * @return {@code true} if the object to be compared is an instance of {@code Dimension2D} and
     *         has the same width and height values as this {@code Dimension2D}; {@code false}
     *         otherwise.
     */
    public boolean equals(Object obj) {
        // An identity check skips the getter calls when an object is compared with itself.
        if (this == obj) {
            return true;
        }

        if (obj instanceof Dimension2D) {
            Dimension2D d = (Dimension2D)obj;
            // Comparison goes through Math2.equals instead of ==, so a Double and an Int holding
            // the same size compare equal.
            return (Math2.equals(getWidth(), d.getWidth()) && Math2.equals(getHeight(), d
                    .getHeight()));
        }
        return false;
    }

    public int hashCode() {
        long bits = java.lang.Double.doubleToLongBits(getWidth());
        bits = bits * 31 + java.lang.Double.doubleToLongBits(getHeight());
        return (int) (bits ^ (bits >>> 32));
    }

    /**
     * Returns a {@code java.lang.String} that represents the value of this {@code Dimension2D}.
     * 
     * @return a {@code java.lang.String} representation of this {@code object}.
     */
    public String toString() {
        return getClass().getName() + "[width=" + getWidth() + ", height=" + getHeight() + "]";
    }
}
