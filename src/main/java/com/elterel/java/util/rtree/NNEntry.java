package com.elterel.java.util.rtree;

import com.elterel.java.lang.Math2;

/**
 * Groups together an Entry with its performance measure (distance) in a nearest neighbor search.
 */
class NNEntry implements Comparable {
	/** Entry to be examined. */
	Entry entry;

	/** Distance of entry to the query object. */
	double dist;

	/**
	 * Creates a new NNEntry.
	 * @param entry Entry to be examined.
	 * @param dist Distance of entry to the query object.
	 */
	public NNEntry(Entry entry, double dist) {
		this.entry = entry;
		this.dist = dist;
	}

	/**
	 * Compares the distance of this to the given NNEntry.
	 * @param other NNEntry to compare to.
	 * @return 1 if this NNEntry is closer than the given NNEntry, 0 if they are equal, -1 otherwise.
	 */
	public int compareTo(Object other) {
		if (other instanceof NNEntry) {
			// Passing (other, this) reverses the order Math2.compare would give for (this, other),
			// and BranchNode.find's queue order follows from this.
			return Math2.compare(((NNEntry) other).dist, dist);
		} else {
			// A null argument fails the instanceof test, and other.getClass() then throws
			// NullPointerException.
			throw new IllegalArgumentException("Cannot compare types: " + other.getClass());
		}
	}
}
