package com.elterel.java.util.rtree;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Top of the entry hierarchy in the tree, and it defines some simple operations
 * that all Entries must implement.
 */
public interface Entry {
	/**
	 * Initiates a query which finds all matching Entries which contain the given point.
	 * @param p Point to determine containment.
	 * @param v Visitor which will do the work.
	 */
	public abstract void containmentQuery(Point p, QueryVisitor v);

	/**
	 * Initiates a query which finds all matching Entries which are contained by the given rectangle.
	 * @param r Rectangle to determine containment.
	 * @param v Visitor which will do the work.
	 */
	public abstract void containmentQuery(Rectangle r, QueryVisitor v);

	/**
	 * @return Bounding box which covers all entries of the tree starting from this Entry.
	 */
	public abstract Rectangle getBounds();

	/**
	 * Initiates a query which finds all matching Entries which intersect the given point.
	 * @param p Point to determine intersection.
	 * @param v Visitor which will do the work.
	 */
	public abstract void intersectionQuery(Point p, QueryVisitor v);

	/**
	 * Initiates a query which finds all matching Entries which intersect the given rectangle.
	 * @param r Rectangle to determine intersection.
	 * @param v Visitor which will do the work.
	 */
	public abstract void intersectionQuery(Rectangle r, QueryVisitor v);

	/**
	 * Shifts the bounds of the Entry by the given amounts.
	 * @param x Amount to shift along the x axis.
	 * @param y Amount to shift along the y axis.
	 */
	public abstract void shiftBounds(int x, int y);
}
