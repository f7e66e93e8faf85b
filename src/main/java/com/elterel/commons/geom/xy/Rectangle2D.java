package com.elterel.commons.geom.xy;

import com.elterel.java.lang.Math2;

/**
 * The {@code Rectangle2D} class is to encapsulate a rectangle defined in a 2D coordinate system.
 * <p>
 * This class is only the abstract superclass for all objects that store a rectangle. The actual
 * storage representation of the coordinates is left up to the subclass.
 * 
 * @see java.awt.Rectangle
 */
public abstract class Rectangle2D {
    public static final class Double extends Rectangle2D {
        /** The X coordinate of this {@code Rectangle2D}. */
        public double x;

        /** The Y coordinate of this {@code Rectangle2D}. */
        public double y;

        /** The width of this {@code Rectangle2D}. */
        public double width;

        /** The height of this {@code Rectangle2D}. */
        public double height;

        public Double() {
            this(0.0, 0.0, 0.0, 0.0);
        }

        public Double(double x, double y, double width, double height) {
            this.setBounds(x, y, width, height);
        }

        public Double(Rectangle2D bounds) {
            this.setBounds(bounds);
        }

        public double getHeight() {
            return height;
        }

        public Point2D getLocation() {
            return new Point2D.Double(x, y);
        }

        public Dimension2D getSize() {
            return new Dimension2D.Double(width, height);
        }

        public double getWidth() {
            return width;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }

        public void setBounds(double x, double y, double width, double height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * All coordinates are stored as ints; every double passed in is rounded through
     * Math2.roundDoubleToInt.
     */
    public static final class Int extends Rectangle2D {
        /** The X coordinate of this {@code Rectangle}. */
        public int x;

        /** The Y coordinate of this {@code Rectangle}. */
        public int y;

        /** The width of this {@code Rectangle}. */
        public int width;

        /** The height of this {@code Rectangle}. */
        public int height;

        /**
         * Constructs a new <code>Rectangle</code> whose top-left corner is specified as
         * (<code>x</code>, <code>y</code>) and whose width and height are specified by the
         * arguments of the same name.
         * 
         * @param x the specified x coordinate
         * @param y the specified y coordinate
         * @param width the width of the <code>Rectangle</code>
         * @param height the height of the <code>Rectangle</code>
         */
        public Int(int x, int y, int width, int height) {
            this.setBounds(x, y, width, height);
        }

        public Int() {
            this(0, 0, 0, 0);
        }

        public Int(Rectangle2D bounds) {
            this.setBounds(bounds);
        }

        public double getHeight() {
            return height;
        }

        public Point2D getLocation() {
            return new Point2D.Double(x, y);
        }

        public Dimension2D getSize() {
            // Returns a Dimension2D.Double even though the fields are ints.
            return new Dimension2D.Double(width, height);
        }

        public double getWidth() {
            return width;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }

        /**
         * Each value is rounded on its own, so the rounded right edge may not equal the rounded x
         * plus the rounded width.
         */
        public void setBounds(double x, double y, double width, double height) {
            this.setBounds(Math2.roundDoubleToInt(x), Math2.roundDoubleToInt(y), Math2
                    .roundDoubleToInt(width), Math2.roundDoubleToInt(height));
        }

        /**
         * Reshapes this {@code Rectangle} and indicates the X and Y coordinates of the upper-left
         * corner of the specified rectangular shape, the width and the height in integer
         * precision.
         * 
         * @param x the new X coordinate for the upper-left corner of this {@code Rectangle}.
         * @param y the new Y coordinate for the upper-left corner of this {@code Rectangle}.
         * @param width the new width for this {@code Rectangle}.
         * @param height the new height for this {@code Rectangle}.
         */
        public void setBounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        /**
         * Normalizes the corners, so the stored width and height are never negative; (5, 1) and
         * (2, 4) give x=2, y=1, w=3, h=3.
         */
        public void setBoundsFromDiagonal(int x1, int y1, int x2, int y2) {
            int x = Math.min(x1, x2);
            int y = Math.min(y1, y2);
            setBounds(x, y, Math.abs(x1 - x2), Math.abs(y1 - y2));
        }

        /**
         * Sets the location of this {@code Rectangle} to the specified integer values.
         * 
         * @param x the X coordinate to which to set the location of this {@code Rectangle}.
         * @param y the Y coordinate to which to set the location of this {@code Rectangle}.
         */
        public void setLocation(int x, int y) {
            this.x = x;
            this.y = y;
        }

        /**
         * Translates this {@code Rectangle} the indicated distance, to the right along the x
         * coordinate axis, and downward along the y coordinate axis.
         * 
         * @param dx the distance to move this {@code Rectangle} along the x axis.
         * @param dy the distance to move this {@code Rectangle} along the y axis.
         */
        public void translate(int dx, int dy) {
            // Moves only the location; the size is unchanged.
            this.x += dx;
            this.y += dy;
        }
    }

    /**
     * Computes the intersection of the two specified rectangles. The corners of each rectangle are
     * normalized to ascending order. The results are always stored in ascending order.
     * 
     * @param x1 the x-coordinate of the specified first <code>Rectangle2D</code>.
     * @param y1 the y-coordinate of the specified first <code>Rectangle2D</code>.
     * @param width1 the width of the specified first <code>Rectangle2D</code>.
     * @param height1 the height of the specified first <code>Rectangle2D</code>.
     * @param x2 the x-coordinate of the specified second <code>Rectangle2D</code>.
     * @param y2 the y-coordinate of the specified second <code>Rectangle2D</code>.
     * @param width2 the width of the specified second <code>Rectangle2D</code>.
     * @param height2 the height of the specified second <code>Rectangle2D</code>.
     * @param dest the <code>Rectangle2D</code> that holds the results of the intersection of the
     *        two specified <code>Rectangle2D</code> objects.
     */
    public static void intersection(double x1, double y1, double width1, double height1, double x2,
            double y2, double width2, double height2, Rectangle2D dest) {
        // Each rectangle is normalized to its min and max edges first, so negative widths or
        // heights are handled; despite the names, top and bottom here hold x values and left and
        // right hold y values.
        double top = Math.max(Math.min(x1, x1 + width1), Math.min(x2, x2 + width2));
        double left = Math.max(Math.min(y1, y1 + height1), Math.min(y2, y2 + height2));
        double bottom = Math.min(Math.max(x1, x1 + width1), Math.max(x2, x2 + width2));
        double right = Math.min(Math.max(y1, y1 + height1), Math.max(y2, y2 + height2));
        // When the rectangles do not overlap, the width or height passed to setBounds comes out
        // negative.
        dest.setBounds(top, left, bottom - top, right - left);
    }

    /**
     * Computes the intersection of the two specified {@code Rectangle2D} objects. The results are
     * always stored in ascending order.
     * 
     * @param src1 the specified first <code>Rectangle2D</code>.
     * @param src2 the specified second <code>Rectangle2D</code>.
     * @param dest the <code>Rectangle2D</code> that holds the results of the intersection of the
     *        two specified <code>Rectangle2D</code> objects.
     */
    public static void intersection(Rectangle2D src1, Rectangle2D src2, Rectangle2D dest) {
        // Uses getMinX/getMaxX, so source rectangles with negative sizes are normalized.
        double top = Math.max(src1.getMinX(), src2.getMinX());
        double left = Math.max(src1.getMinY(), src2.getMinY());
        double bottom = Math.min(src1.getMaxX(), src2.getMaxX());
        double right = Math.min(src1.getMaxY(), src2.getMaxY());
        // The destination may be one of the sources, which is safe because all four edges are read
        // before setBounds is called.
        dest.setBounds(top, left, bottom - top, right - left);
    }

    /**
     * Translates the specified <code>src</code> {@code Rectangle2D} object by translating the
     * <code>x</code> coordinate by <code>dx</code> and the <code>y</code> coordinate by
     * <code>dy</code>. Then it stores the result in the specified <code>Rectangle2D</code> object
     * <code>dest</code>.
     * 
     * @param src the specified <code>Rectangle2D</code> to translate.
     * @param dx the double value to translate the <code>x</code> coordinate.
     * @param dy the double value to translate the <code>y</code> coordinate.
     * @param dest the <code>Rectangle2D</code> object where the translated <i>src</i> rectangle is
     *        to be stored.
     */
    public static void translate(Rectangle2D src, double dx, double dy, Rectangle2D dest) {
        // Only the location changes; dest takes the width and height of src.
        dest.setBounds(src.getX() + dx, src.getY() + dy, src.getWidth(), src.getHeight());
    }

    /**
     * Computes the union of the two specified rectangles. The corners of each rectangle are
     * normalized to ascending order. The results are always stored in ascending order.
     * 
     * @param x1 the x-coordinate of the specified first <code>Rectangle2D</code>.
     * @param y1 the y-coordinate of the specified first <code>Rectangle2D</code>.
     * @param width1 the width of the specified first <code>Rectangle2D</code>.
     * @param height1 the height of the specified first <code>Rectangle2D</code>.
     * @param x2 the x-coordinate of the specified second <code>Rectangle2D</code>.
     * @param y2 the y-coordinate of the specified second <code>Rectangle2D</code>.
     * @param width2 the width of the specified second <code>Rectangle2D</code>.
     * @param height2 the height of the specified second <code>Rectangle2D</code>.
     * @param dest the <code>Rectangle2D</code> that holds the results of the union of the two
     *        specified <code>Rectangle2D</code> objects.
     */
    public static void union(double x1, double y1, double width1, double height1, double x2,
            double y2, double width2, double height2, Rectangle2D dest) {
        // The union takes the smallest min edges and the largest max edges of both normalized
        // rectangles, so the result always has a non-negative size.
        double top = Math.min(Math.min(x1, x1 + width1), Math.min(x2, x2 + width2));
        double left = Math.min(Math.min(y1, y1 + height1), Math.min(y2, y2 + height2));
        double bottom = Math.max(Math.max(x1, x1 + width1), Math.max(x2, x2 + width2));
        double right = Math.max(Math.max(y1, y1 + height1), Math.max(y2, y2 + height2));
        // Passes the two opposite corners, so setBoundsFromDiagonal stores them in ascending
        // order.
        dest.setBoundsFromDiagonal(top, left, bottom, right);
    }

    /**
     * Computes the union of the two specified {@code Rectangle2D} objects. The results are always
     * stored in ascending order.
     * 
     * @param src1 the specified first <code>Rectangle2D</code>.
     * @param src2 the specified second <code>Rectangle2D</code>.
     * @param dest the <code>Rectangle2D</code> that holds the results of the union of the two
     *        specified <code>Rectangle2D</code> objects.
     */
    public static void union(Rectangle2D src1, Rectangle2D src2, Rectangle2D dest) {
        double top = Math.min(src1.getMinX(), src2.getMinX());
        double left = Math.min(src1.getMinY(), src2.getMinY());
        double bottom = Math.max(src1.getMaxX(), src2.getMaxX());
        double right = Math.max(src1.getMaxY(), src2.getMaxY());
        // Writing into dest is safe when it is one of the sources, since all edges are read first.
        dest.setBoundsFromDiagonal(top, left, bottom, right);
    }

    /**
     * Returns the height of the bounding {@code Rectangle2D} in <i>user space</i>.
     * 
     * @return the height of the bounding {@code Rectangle2D}.
     */
    public abstract double getHeight();

    /**
     * Returns the {@code location} of the bounding {@code Rectangle2D}.
     * 
     * @return the location of the bounding {@code Rectangle2D}.
     */
    public abstract Point2D getLocation();

    /**
     * Returns the size of the bounding {@code Rectangle2D} in <i>user space</i>.
     * 
     * @return the size of the bounding {@code Rectangle2D}.
     */
    public abstract Dimension2D getSize();

    /**
     * Returns the width of the bounding {@code Rectangle2D} in <i>user space</i>.
     * 
     * @return the width of the bounding {@code Rectangle2D}.
     */
    public abstract double getWidth();

    /**
     * Returns the X coordinate of the bounding {@code Rectangle2D} in <i>user space</i>.
     * 
     * @return the X coordinate of the bounding {@code Rectangle2D}.
     */
    public abstract double getX();

    /**
     * Returns the Y coordinate of the bounding {@code Rectangle2D} in <i>user space</i>.
     * 
     * @return the Y coordinate of the bounding {@code Rectangle2D}.
     */
    public abstract double getY();

    /**
     * Sets the location and size of the outer bounds of the {@code Rectangle2D} to the supplied
     * values. The {@code Rectangle2D} is defined by the specified coordinates
     * <code>(x,&nbsp;y)</code> together with the supplied <code>width</code> and
     * <code>height</code>.
     * 
     * @param x,&nbsp;y the new location to be set for the outer bounds of the
     *        {@code Rectangle2D}
     * @param width,&nbsp;height the new size to be set for the outer bounds of the
     *        {@code Rectangle2D}.
     */
    public abstract void setBounds(double x, double y, double width, double height);

    /**
     * Sets the bounds of this {@code Rectangle2D} to match the bounds of the specified
     * {@code Rectangle2D}.
     * <p>
     * This methods is the same as calling {@code Rectangle2D.setBounds(r.getX(), r.getY(),
     * r.getWidth(), r.getHeight())}.
     * 
     * @param bounds a specified {@code Rectangle2D}.
     */
    public void setBounds(Rectangle2D bounds) {
        // Skips a self-copy, which would only rewrite the same values.
        if (bounds != this)
            setBounds(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }

    /**
     * Sets the location and size of the outer bounds of this {@code Rectangle2D} to precisely
     * follow an imaginary diagonal. The {@code Rectangle2D} is defined by the specified
     * coordinates <code>(x1,&nbsp;y1)</code> and the other coordinates <code>(x2&nbsp;y2)</code>
     * which are diagonally opposite each other.
     * <p>
     * This method is the same as calling
     * {@code setBounds(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x1 - x2), Math.abs(y1 - y2))}.
     * 
     * @param x1,&nbsp;y1 a specified coordinate
     * @param x2,&nbsp;y2 the coordinate that is diagonally opposite
     */
    public void setBoundsFromDiagonal(double x1, double y1, double x2, double y2) {
        double x = Math.min(x1, x2);
        double y = Math.min(y1, y2);
        // x=5, y=1 and x=2, y=4 give a rectangle at (2, 1) of size 3 by 3.
        setBounds(x, y, Math.abs(x1 - x2), Math.abs(y1 - y2));
    }

    public void setBoundsFromDiagonal(Point2D p1, Point2D p2) {
        setBoundsFromDiagonal(p1.getX(), p1.getY(), p2.getX(), p2.getY());
    }

    /**
     * Sets the location of the {@code Rectangle2D} to the specified coordinates.
     * <p>
     * This method is the same as calling {@code Rectangle2D.setBounds(x, y, w, h)}, in which
     * <i>w</i> and <i>h</i> are the bounding box's current width and height, respectively.
     * 
     * @param x,&nbsp;y the specified coordinates
     */
    public void setLocation(double x, double y) {
        // Keeps the current size; on an Int rectangle the new x and y are rounded.
        setBounds(x, y, getWidth(), getHeight());
    }

    /**
     * Returns a string representation of this {@code Rectangle} object and its location in the
     * (<i>x,&nbsp;w,&nbsp;y,&nbsp;h</i>) coordinate space. This method is intended to be used only
     * for debugging purposes, and the content and format of the returned string may vary between
     * implementations. The returned string may be empty but may not be <code>null</code>.
     * 
     * @return a string representation of this {@code Rectangle} object.
     */
    public String toString() {
        return getClass().getName() + "[x=" + getX() + ", y=" + getY() + ", width=" + getWidth()
                + ", height=" + getHeight() + "]";
    }

    // helper methods

    /*
     * Translates this {@code Rectangle2D} the indicated distance, to the right along the x
     * coordinate axis, and downward along the y coordinate axis.
     * 
     * @param dx the distance to move this {@code Rectangle2D} along the x axis.
     * 
     * @param dy the distance to move this {@code Rectangle2D} along the y axis.
     */
    public void translate(double dx, double dy) {
        translate(this, dx, dy, this);
    }

    /**
     * Computes the area in square user coordinates of the graphic.
     * 
     * @return the area of the graphic.
     */
    public double getArea() {
        // Uses the absolute product, so rectangles with a negative width or height still have a
        // positive area.
        return Dimension2D.area(getWidth(), getHeight());
    }

    /**
     * Returns the maximum x coordinate that you can get from this {@code Rectange2D}. It is an
     * overload of:
     * 
     * <pre>
     * double getMinX()
     * </pre>
     * 
     * @return the maximum value of the x coordinate.
     * 
     * @see getMinX
     * @see getX
     */
    public double getMaxX() {
        double x = getX();
        double w = getWidth();
        // Uses max so that a negative width still yields the right edge; x=10, w=-4 gives 10.
        return Math.max(x, x + w);
    }

    /**
     * Returns the maximum y coordinate that you can get from this {@code Rectange2D}. It is an
     * overload of:
     * 
     * <pre>
     * double getMinY()
     * </pre>
     * 
     * @return the maximum value of the y coordinate.
     * 
     * @see getMinY
     * @see getY
     */
    public double getMaxY() {
        double y = getY();
        double h = getHeight();
        return Math.max(y, y + h);
    }

    /**
     * Returns the minimum x coordinate that you can get from this {@code Rectange2D}. It is an
     * overload of:
     * 
     * <pre>
     * double getMaxX()
     * </pre>
     * 
     * @return the minimum value of the x coordinate.
     * 
     * @see getMaxX
     * @see getX
     */
    public double getMinX() {
        double x = getX();
        double w = getWidth();
        // x=10, w=-4 gives 6, the left edge of the normalized rectangle.
        return Math.min(x, x + w);
    }

    /**
     * Returns the minimum y coordinate that you can get from this {@code Rectange2D}. It is an
     * overload of:
     * 
     * <pre>
     * double getMaxY()
     * </pre>
     * 
     * @return the minimum value of the y coordinate.
     * 
     * @see getMaxY
     * @see getY
     */
    public double getMinY() {
        double y = getY();
        double h = getHeight();
        return Math.min(y, y + h);
    }

    /**
     * Changes the bounding {@code Rectangle2D} of the graphic so that it is the intersection of the
     * specified rectangle and the current bounding {@code Rectangle2D}. In other words, the
     * largest {@code Rectangle2D} possible is created that is contained within both rectangles.
     * 
     * @param x the x-coordinate of the specified rectangle.
     * @param y the y-coordinate of the specified rectangle.
     * @param width the width of the specified rectangle.
     * @param height the height of the specified rectangle.
     */
    public void intersect(double x, double y, double width, double height) {
        // Writing the result into this is safe, because every getter value is passed in before any
        // field changes.
        intersection(getX(), getY(), getWidth(), getHeight(), x, y, width, height, this);
    }

    public void intersect(Rectangle2D bounds) {
        intersection(this, bounds, this);
    }

    /**
     * Returns <code>true</code> if the specified rectangle intersects the bounding box of this
     * {@code Rectangle2D}.
     * 
     * @param x2 the x-coordinate of the specified rectangle.
     * @param y2 the y-coordinate of the specified rectangle.
     * @param width2 the width of the specified rectangle.
     * @param height2 the height of the specified rectangle.
     * @return <code>true</code> if the specified rectangle intersects the bounding box of this
     *         {@code Rectangle2D}; <code>false</code> otherwise.
     */
    public boolean intersects(double x2, double y2, double width2, double height2) {
        // A rectangle with zero area never intersects anything, even when it lies on the other
        // rectangle.
        if (Math2.equals(getArea(), 0.0) || Math2.equals(Dimension2D.area(width2, height2), 0.0))
            return false;

        double x1 = getX();
        double y1 = getY();
        // The comparisons are strict, so rectangles that only share an edge do not intersect.
        return ((x2 + width2 > x1) && (y2 + height2 > y1) && (x2 < x1 + getWidth()) && (y2 < y1
                + getHeight()));
    }

    public boolean intersects(Rectangle2D bounds) {
        return intersects(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }

    /**
     * Returns <code>true</code> if the interior of this {@code Rectangle2D} entirely contains the
     * specified rectangular area. All coordinates that lie inside the specified rectangular area
     * must also lie inside this {@code Rectangle2D}. for the area to be considered contained within
     * this {@code Rectangle2D}.
     * 
     * @param x the x-coordinate of the specified rectangle.
     * @param y the y-coordinate of the specified rectangle.
     * @param width the width of the specified rectangle.
     * @param height the height of the specified rectangle.
     * @return <code>true</code> if the interior of this {@code Rectangle2D} entirely contains the
     *         specified rectangle; <code>false</code> otherwise.
     */
    public boolean contains(double x, double y, double width, double height) {
        // A zero-area rectangle neither contains nor is contained by anything.
        if (Math2.equals(getArea(), 0.0) || Math2.equals(Dimension2D.area(width, height), 0.0))
            return false;
        double x0 = getX();
        double y0 = getY();
        // The edges are inclusive, so a rectangle contains itself; it assumes the width and height
        // are not negative.
        return (x >= x0 && y >= y0 && (x + width <= x0 + getWidth()) && (y + height <= y0
                + getHeight()));
    }

    public boolean contains(Rectangle2D bounds) {
        return contains(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }

    /**
     * Determines whether or not this {@code Rectangle2D} is equal to the specified rectangle. A
     * negative width or height is normalized before comparing.
     * 
     * @param x the x-coordinate of the rectangle to be compared.
     * @param y the y-coordinate of the rectangle to be compared.
     * @param w the width of the rectangle to be compared.
     * @param h the height of the rectangle to be compared.
     * @return {@code true} if the specified rectangle has the same values as this
     *         {@code Rectangle2D}; {@code false} otherwise.
     */
    public boolean equals(double x, double y, double w, double h) {
        // A negative width is flipped, and x moves to the left edge; x=10, w=-4 becomes x=6, w=4
        // before comparing.
        if (Math2.compare(w, 0.0) < 0) {
            w = -w;
            x -= w;
        }
        if (Math2.compare(h, 0.0) < 0) {
            h = -h;
            y -= h;
        }
        // Only the argument is normalized; this rectangle's stored values are compared as they
        // are.
        return (Math2.equals(x, getX()) && Math2.equals(y, getY()) && Math2.equals(w, getWidth()) && Math2
                .equals(h, getHeight()));
    }

    public boolean equals(Rectangle2D bounds) {
        return equals(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof Rectangle2D) {
            Rectangle2D r = (Rectangle2D)obj;
            // Unlike equals(double...), this compares the raw fields without normalizing, so (10,
            // w=-4) and (6, w=4) are unequal here.
            return (Math2.equals(getX(), r.getX()) && Math2.equals(getY(), r.getY())
                    && Math2.equals(getWidth(), r.getWidth()) && Math2.equals(getHeight(), r
                    .getHeight()));
        }
        return false;
    }
}
