package com.elterel.java.util.rtree;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Stores data associated with a point in an R-tree.
 */
public class PointDataEntry extends AbstractDataEntry {
	/** Point held in this PointDataEntry. */
	private final Point p;

	/** Bounds of this point with it's shape. */
	private final Rectangle shapeBounds;

	/**
	 * Creates a new PointDataEntry.
	 * @param data Data to hold in this PointDataEntry.
	 * @param id Unique identifier for this entry in the tree.
	 * @param p Point held in this PointDataEntry.
	 */
	public PointDataEntry(Object data, int id, Point p) {
		super(data, id);
		this.p = p;
		// A point occupies a zero-size rectangle, so the coverage of a node holding points can
		// have zero width or height.
		this.shapeBounds = new Rectangle(p.x, p.y, 0, 0);
	}

	/**
	 * @see AbstractDataEntry#contains(Point)
	 */
	@Override
	public boolean contains(Point p) {
		// A point encloses nothing, so containment queries never report point entries.
		return false;
	}

	/**
	 * @see AbstractDataEntry#contains(Rectangle)
	 */
	@Override
	public boolean contains(Rectangle r) {
		return false;
	}

	/**
	 * @see Entry#getBounds()
	 */
	public Rectangle getBounds() {
		return shapeBounds;
	}

	/**
	 * @return Point held in this PointDataEntry.
	 */
	public Point getPoint() {
		return p;
	}

	/**
	 * @see AbstractDataEntry#intersects(Point)
	 */
	@Override
	public boolean intersects(Point p) {
		// Only an exact coordinate match counts.
		return this.p.equals(p);
	}

	/**
	 * @see AbstractDataEntry#intersects(Rectangle)
	 */
	@Override
	public boolean intersects(Rectangle r) {
		// AWT contains excludes the right and bottom edges, so a point lying on them is not
		// reported.
		return r.contains(p);
	}

	/**
	 * @see AbstractDataEntry#notifyVisitor(QueryVisitor)
	 */
	@Override
	public void notifyVisitor(QueryVisitor v) {
		v.pointFound(this);
	}

	/**
	 * @see AbstractDataEntry#shiftBounds(int,int)
	 */
	@Override
	public void shiftBounds(int x, int y) {
		// The bounds and the point move together to stay in step. The Point is the one given to
		// the constructor, so the caller's object moves too.
		shapeBounds.x += x;
		shapeBounds.y += y;
		p.x += x;
		p.y += y;
	}
}
