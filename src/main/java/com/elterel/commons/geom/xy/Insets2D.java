package com.elterel.commons.geom.xy;

import com.elterel.java.lang.Math2;

/**
 * Insets are margins on four sides; getWidth and getHeight sum the opposite sides rather than
 * describing a rectangle.
 */
public abstract class Insets2D {
    public static final class Double extends Insets2D {
        public double top;

        public double left;

        public double bottom;

        public double right;

        /**
         * Creates and initializes a new {@code Insets2D} with all components equal to zero.
         */
        public Double() {
            this(0.0, 0.0, 0.0, 0.0);
        }

        /**
         * Creates a new instance of {@code Insets2D} such that its components are equal to
         * <code>margin.(top|left|bottom|right)</code> respectively.
         * 
         * @param margin the {@code Insets2D} object to duplicate.
         */
        public Double(Insets2D margin) {
            // The constructor calls the inherited setMargin(Insets2D), which reads the four
            // getters of the source and dispatches to this class's double setMargin.
            setMargin(margin); // see override
        }

        /**
         * Creates and initializes a new {@code Insets2D} class with the specified values
         * <code>top, left, bottom, right</code> respectively.
         * 
         * @param top the requested top inset.
         * @param left the requested left inset.
         * @param bottom the requested bottom inset.
         * @param right the requested right inset.
         */
        public Double(double top, double left, double bottom, double right) {
            setMargin(top, left, bottom, right);
        }

        public double getBottom() {
            return bottom;
        }

        public double getLeft() {
            return left;
        }

        public double getRight() {
            return right;
        }

        public Dimension2D getSize() {
            // Width is the horizontal sum left + right and height is the vertical sum top +
            // bottom; insets 1, 2, 3, 4 (top, left, bottom, right) give 6 by 4.
            return new Dimension2D.Double(left + right, top + bottom);
        }

        public double getTop() {
            return top;
        }

        public void setMargin(double top, double left, double bottom, double right) {
            this.top = top;
            this.left = left;
            this.bottom = bottom;
            this.right = right;
        }
    }

    public static final class Int extends Insets2D {
        /** The top inset of the {@code Insets2D}. */
        public int top;

        /** The left inset of the {@code Insets2D}. */
        public int left;

        /** The bottom inset of the {@code Insets2D}. */
        public int bottom;

        /** The right inset of the {@code Insets2D}. */
        public int right;

        /**
         * Creates and initializes a new {@code Insets2D} with all components equal to zero.
         */
        public Int() {
            this(0, 0, 0, 0);
        }

        /**
         * Creates a new instance of {@code Insets2D} such that its components are equal to
         * <code>margin.(top|left|bottom|right)</code> respectively.
         * <p>
         * If truncated the values of each component are rounded to the nearest integer.
         * 
         * @param margin the {@code Insets2D} object to duplicate.
         */
        public Int(Insets2D margin) {
            // Goes through the double setMargin, so each component of a fractional source is
            // rounded through Math2.roundDoubleToInt.
            setMargin(margin); // see override
        }

        /**
         * Creates and initializes a new {@code Insets2D} class with the specified values
         * <code>top, left, bottom, right</code> respectively.
         * 
         * @param top the requested top inset.
         * @param left the requested left inset.
         * @param bottom the requested bottom inset.
         * @param right the requested right inset.
         */
        public Int(final int top, final int left, final int bottom, final int right) {
            this.setMargin(top, left, bottom, right);
        }

        public double getBottom() {
            return bottom;
        }

        public double getLeft() {
            return left;
        }

        public double getRight() {
            return right;
        }

        public Dimension2D getSize() {
            // The int sums are stored without rounding; very large insets can overflow before the
            // conversion.
            return new Dimension2D.Int(left + right, top + bottom);
        }

        public double getTop() {
            return top;
        }

        public void setMargin(double top, double left, double bottom, double right) {
            // Each side is rounded on its own, so the rounded width can differ from the rounded
            // sum of the unrounded sides.
            setMargin(Math2.roundDoubleToInt(top), Math2.roundDoubleToInt(left),
                    Math2.roundDoubleToInt(bottom), Math2.roundDoubleToInt(right));
        }

        public void setMargin(int top, int left, int bottom, int right) {
            this.top = top;
            this.left = left;
            this.bottom = bottom;
            this.right = right;
        }
    }

    // abstract methods (implemented by Double and Int)

    /**
     * The inset from the top.
     * <p>
     * <i>Note: This count is in user space which usually (but not necessarily always) is
     * equivalent to screen pixels.</i>
     */
    public abstract double getTop();

    /**
     * The inset from the bottom.
     * <p>
     * <i>Note: This count is in user space which usually (but not necessarily always) is
     * equivalent to screen pixels.</i>
     */
    public abstract double getBottom();

    /**
     * The inset from the left.
     * <p>
     * <i>Note: This count is in user space which usually (but not necessarily always) is
     * equivalent to screen pixels.</i>
     */
    public abstract double getLeft();

    /**
     * The inset from the right.
     * <p>
     * <i>Note: This count is in user space which usually (but not necessarily always) is
     * equivalent to screen pixels.</i>
     */
    public abstract double getRight();

    /**
     * Sums the opposite sides, in user-space units, for the total horizontal margin.
     */
    public double getWidth() {
        return getLeft() + getRight();
    }

    public double getHeight() {
        return getTop() + getBottom();
    }

    public abstract Dimension2D getSize();

    /**
     * Sets the this inset object.
     * 
     * @param top the inset from the top.
     * @param left the inset from the left.
     * @param bottom the inset from the bottom.
     * @param right the inset from the right.
     */
    public abstract void setMargin(double top, double left, double bottom, double right);

    /**
     * Sets this inset object to <code>margin.(top|left|bottom|right)</code> respectively.
     * <p>
     * If truncated, each value is rounded to the nearest integer.
     * 
     * @param margin the {@code Insets2D} object from which to copy data.
     */
    public void setMargin(Insets2D margin) {
        // Works across subclasses; a Double source copied into an Int is rounded.
        setMargin(margin.getTop(), margin.getLeft(), margin.getBottom(), margin.getRight());
    }

    // Object

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof Insets2D) {
            Insets2D insets = (Insets2D)obj;
            // The static type here is Insets2D, so this resolves to the equals(Insets2D) overload
            // and not back to equals(Object).
            return equals(insets);
        }
        return false;
    }

    public String toString() {
        return getClass().getName() + "[top=" + getTop() + ", left=" + getLeft() + ", bottom="
                + getBottom() + ", right=" + getRight() + "]";
    }

    // helper methods

    public boolean equals(Insets2D margin) {
        if (this == margin)
            return true;
        // A null margin is unequal rather than throwing.
        if (margin == null)
            return false;
        return equals(margin.getTop(), margin.getLeft(), margin.getBottom(), margin.getRight());
    }

    public boolean equals(double top, double left, double bottom, double right) {
        // All four sides are compared through Math2.equals, so Int and Double insets with the same
        // values are equal.
        if (Math2.equals(top, getTop()) && Math2.equals(left, getLeft())
                && Math2.equals(bottom, getBottom()) && Math2.equals(right, getRight())) {
            return true;
        }
        return false;
    }
}
