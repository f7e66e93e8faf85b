package com.elterel.java.util.rtree;

/**
 * Top of the data leaf-entry hierarchy in the tree, and it defines some simple operations
 * that this variety of Entry must implement.
 */
public interface DataEntry extends Entry {
	/**
	 * Notifies the given QueryVisitor that this DataEntry satisfies the criteria of
	 * the current Query.
	 * @param v QueryVisitor to notify of satisfactory criteria.
	 */
	public abstract void notifyVisitor(QueryVisitor v);

	/**
	 * @return Data entry data.
	 */
	public abstract Object getData();

	/**
	 * @return Data entry unique ID.
	 */
	public abstract int getId();
}
