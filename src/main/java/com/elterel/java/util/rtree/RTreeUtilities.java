package com.elterel.java.util.rtree;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Provides some static functions useful when dealing with multiple rectangles
 * (of java.awt.Rectangle).
 */
public class RTreeUtilities {
	/**
	 * Determine the multiplied length and width of the Rectangle.
	 * 
	 * @param r
	 *            Arbitrary rectangle.
	 * @return The calculated area.
	 */
	static int calculateArea(Rectangle r) {
		// The result can overflow int for very large rectangles, since width and height are
		// multiplied directly.
		return r.width * r.height;
	}

	/**
	 * Determine how big a Rectangle's area would become (increase) if you added
	 * another Rectangle to it.
	 * 
	 * @param current
	 *            Base rectangle.
	 * @param added
	 *            Rectangle that would be contained by the result of a combining
	 *            current with it.
	 * @return The change in the rectangle's area.
	 */
	static int calculateRequiredEnlargement(Rectangle current, Rectangle added) {
		// getBounds returns a copy, so merging into it leaves current unchanged.
		Rectangle merged = current.getBounds();
		mergeRectangles(merged, added);
		return calculateArea(merged) - calculateArea(current);
	}

	/**
	 * Calculates the minimum distance, in pixel units squared, from the point
	 * specified to nearest point on the edge of the rectangle. If this
	 * rectangle contains the point, the value will be zero.
	 * 
	 * @param point
	 *            The point to check against.
	 * @param rectangle
	 *            The rectangle to calculate the distance from and to.
	 * @return The smallest distance, in pixel units squared, between the two.
	 */
	static double getMinDist(Point point, Rectangle rectangle) {
		/*
		 * Clamp each coordinate of the point into the rectangle's range; the
		 * result is the point of the rectangle nearest to the given point.
		 */
		double rx = Math.max(rectangle.x, Math.min(rectangle.x + rectangle.width, point.x));
		double ry = Math.max(rectangle.y, Math.min(rectangle.y + rectangle.height, point.y));

		// Finally, calculate the squared distance between the two points using
		// the pythagorean theorem.
		double xVal = point.x - rx;
		double yVal = point.y - ry;
		return xVal * xVal + yVal * yVal;
	}

	/**
	 * Calculate the smallest squared distance from any corner of the first
	 * rectangle to the second rectangle.
	 * 
	 * @param r1
	 *            The rectangle whose corners are checked.
	 * @param r2
	 *            The rectangle to measure the distance to.
	 * @return The smallest squared distance from a corner of r1 to r2.
	 */
	static double getMinDist(Rectangle r1, Rectangle r2) {
		// Only r1's corners are measured. When r2 crosses an edge of r1 without containing a
		// corner, the result can be positive even though the two overlap.
		double minDist = Double.MAX_VALUE;
		// create a point on the upper left of r1
		Point p = new Point(r1.x, r1.y);
		// and store the smallest distance to r2 of that point
		minDist = Math.min(minDist, getMinDist(p, r2));
		// do the same for the lower left of r1
		p.x = r1.x;
		p.y = r1.y + r1.height;
		minDist = Math.min(minDist, getMinDist(p, r2));
		// same for the upper right
		p.x = r1.x + r1.width;
		p.y = r1.y;
		minDist = Math.min(minDist, getMinDist(p, r2));
		// same for the lower right
		p.x = r1.x + r1.width;
		p.y = r1.y + r1.height;
		minDist = Math.min(minDist, getMinDist(p, r2));
		// return the smallest value found
		return minDist;
	}

	/**
	 * Merge a Rectangle, toAdd, into another Rectangle, toModify. The new
	 * Rectangle that results from this operation will be the bounding
	 * Rectangle.
	 * 
	 * @param toModify
	 *            The base Rectangle which will be adjusted to fit toAdd.
	 * @param toAdd
	 *            The Rectangle to add to toModify.
	 */
	static void mergeRectangles(Rectangle toModify, Rectangle toAdd) {
		int x1, y1, x2, y2;
		x1 = Math.min(toModify.x, toAdd.x);
		y1 = Math.min(toModify.y, toAdd.y);
		x2 = Math.max(toModify.x + toModify.width, toAdd.x + toAdd.width);
		y2 = Math.max(toModify.y + toModify.height, toAdd.y + toAdd.height);
		// The result is the union's bounding box. For example, (0,0,2,2) merged with (3,1,1,1)
		// gives (0,0,4,2).
		toModify.setBounds(x1, y1, x2 - x1, y2 - y1);
	}

	/*
	 * Private Constructor so no instantiation is allowed.
	 */
	private RTreeUtilities() {
	}
}
