package com.elterel.java.util.rtree;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Abstracts common functionality between different DataEntry-type classes.
 */
abstract class AbstractDataEntry implements DataEntry {
	/** Holds data for this entry. */
	private final Object data;

	/** Unique identifier for this entry. */
	private final int id;

	/**
	 * Creates a new AbstractDataEntry.
	 * @param data Data to hold in this AbstractDataEntry.
	 * @param id Unique identifier for this entry in the tree.
	 */
	public AbstractDataEntry(Object data, int id) {
		this.data = data;
		this.id = id;
	}

	/**
	 * @see Entry#containmentQuery(Point, QueryVisitor)
	 */
	public void containmentQuery(Point p, QueryVisitor v) {
		//Break early if possible.
		if (contains(p)) {
			// notifyVisitor is supplied by the concrete subclass, which picks the visitor callback
			// (pointFound or shapeFound) for its entry type.
			notifyVisitor(v);
		}
	}

	/**
	 * @see Entry#containmentQuery(Rectangle, QueryVisitor)
	 */
	public void containmentQuery(Rectangle r, QueryVisitor v) {
		//Break early if possible.
		if (contains(r)) {
			notifyVisitor(v);
		}
	}

	/**
	 * Determines if an Object is equal to this DataEntry.
	 * @param o Object to check as equal to this.
	 * @return True of the given Object is a DataEntry and matches this DataEntry's ID and bounds.  False otherwise.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof AbstractDataEntry) {
			AbstractDataEntry other = (AbstractDataEntry) o;
			// Equality needs both the same id and the same bounds, so shifting an entry changes
			// which entries it equals. Any subclass of AbstractDataEntry can equal another
			// subclass.
			return (id == other.id) && (getBounds().equals(other.getBounds()));
		} else {
			return false;
		}
	}

	/**
	 * Returns the hash code of this DataEntry, which is its unique ID.
	 * @return Unique ID of this DataEntry.
	 */
	@Override
	public int hashCode() {
		// Hashing on id alone stays consistent with equals, because equal entries always share an
		// id. The id is final, so the hash survives shiftBounds.
		return id;
	}

	/**
	 * @return Data entry data.
	 */
	public Object getData() {
		return data;
	}

	/**
	 * @return Data entry unique ID.
	 */
	public int getId() {
		return id;
	}

	/**
	 * @see Entry#intersectionQuery(Point, QueryVisitor)
	 */
	public void intersectionQuery(Point p, QueryVisitor v) {
		//Break early if possible.
		if (intersects(p)) {
			// Point queries here rest on the subclass's own intersects test, not on getBounds.
			notifyVisitor(v);
		}
	}

	/**
	 * @see Entry#intersectionQuery(Rectangle, QueryVisitor)
	 */
	public void intersectionQuery(Rectangle r, QueryVisitor v) {
		//Break early if possible.
		if (intersects(r)) {
			notifyVisitor(v);
		}
	}

	/**
	 * Determines if a point is contained by the shape this DataEntry occupies.
	 * @param point Point to determine containment of.
	 * @return True if this DataEntry's shape contains the given Point.  False otherwise.
	 */
	protected abstract boolean contains(Point point);

	/**
	 * Determines if a rectangle is contained by the shape this DataEntry occupies.
	 * @param r Rectangle to determine containment of.
	 * @return True if this DataEntry's shape contains the given Rectangle.  False otherwise.
	 */
	protected abstract boolean contains(Rectangle r);

	/**
	 * Determines if a point intersects the shape this DataEntry occupies.
	 * @param point Point to determine intersection of.
	 * @return True if this DataEntry intersects the given Point.  False otherwise.
	 */
	protected abstract boolean intersects(Point point);

	/**
	 * Determines if a rectangle intersects the shape this DataEntry occupies.
	 * @param r Rectangle to determine intersection of.
	 * @return True if this DataEntry intersects the given Rectangle.  False otherwise.
	 */
	protected abstract boolean intersects(Rectangle r);
}
