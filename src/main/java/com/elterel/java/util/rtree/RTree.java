package com.elterel.java.util.rtree;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * An R-tree over integer rectangles; every public operation synchronizes on this instance.
 */
public class RTree {

	/**
	 * An empty rectangle used as the initial coverage of new nodes.
	 */
	protected static final Rectangle EMPTY_SPACE = new Rectangle(0, 0, 0, 0);

	/** The capacity. */
	protected int capacity;

	/** The fill factor. */
	protected double fillFactor;

	/** The root node. */
	protected Node root;

	/**
	 * Instantiates a new r tree with a capacity of ten (10) and a fill factor
	 * of 0.4.
	 */
	public RTree() {
		// With capacity 10 and fill factor 0.4 a non-root node needs at least 4 entries, since 10
		// * 0.4 = 4.
		this(10, 0.4);
	}

	/**
	 * Instantiates a new r tree.
	 * 
	 * @param capacity
	 *            The maximum number of entries per node. If this RTree is to
	 *            contain a large number of data entries, a high value would be
	 *            advised.
	 * @param fillFactor
	 *            The fraction (between 0, exclusive, and 0.5, inclusive) that
	 *            each node is guaranteed to be filled to (an underfilled node
	 *            is not permitted; it will be removed and its entries
	 *            refiled).
	 */
	public RTree(int capacity, double fillFactor) {
		// A split needs two seeds drawn from capacity + 1 entries, so fewer than two slots per
		// node cannot work.
		if (capacity < 2) {
			throw new IllegalArgumentException("capacity must be at least 2");
		}
		this.capacity = capacity;
		// Keeping the fill factor at or below one half lets a split of capacity + 1 entries give
		// both halves the minimum; with capacity 10 and 0.5 the halves need 5 each out of 11.
		if (fillFactor <= 0 || 0.5 < fillFactor) {
			throw new IllegalArgumentException("fillFactor must be between 0 (exclusive) and 0.5 (inclusive)");
		}
		this.fillFactor = fillFactor;
		// The tree starts as a single empty leaf, so root is never null and queries on an empty
		// tree only visit that leaf.
		root = new LeafNode(capacity, EMPTY_SPACE);
	}

	/**
	 * Run the QueryVisitor over any geometric objects that contain the Point
	 * specified.
	 * 
	 * @param point
	 *            The Point to search-for (in tree-space) contained by any
	 *            entries in the tree.
	 * @param visitor
	 *            The visitor to call for each entry in the tree that contains
	 *            the Point, without any order from closest to furthest or vice
	 *            versa. Use the nearest neighbor search if that sort of data is
	 *            desired.
	 */
	public synchronized void containmentQuery(Point point, QueryVisitor visitor) {
		root.containmentQuery(point, visitor);
	}

	/**
	 * Run the QueryVisitor over any geometric objects that contain the
	 * Rectangle specified.
	 * 
	 * @param rectangle
	 *            The Rectangle to search-for (in tree-space) contained by any
	 *            entries in the tree.
	 * @param visitor
	 *            The visitor to call for each entry in the tree that contains
	 *            the Rectangle, without any order from closest to furthest or
	 *            vice versa. Use the nearest neighbor search if that sort of
	 *            data is desired.
	 */
	public synchronized void containmentQuery(Rectangle rectangle, QueryVisitor visitor) {
		root.containmentQuery(rectangle, visitor);
	}

	/**
	 * Delete the entry with the given uniqueId located at the point specified
	 * (useful for moving point entries, for example) from this tree.
	 * 
	 * @param point
	 *            The point to search-at to find the entry to delete.
	 * @param uniqueId
	 *            The unique id of the entry to delete.
	 * @return true if the entry was found and removed, false otherwise.
	 */
	public synchronized boolean deleteData(Point point, int uniqueId) {
		// The probe carries no data; removal is matched through find and removeEntry on the
		// location and id, not on the stored object.
		return deleteData(new PointDataEntry(null, uniqueId, point));
	}

	/**
	 * Delete the entry with the given uniqueId located at the shape specified
	 * from this tree.
	 * 
	 * @param shape
	 *            The shape to search-at to find the entry to delete.
	 * @param uniqueId
	 *            The unique id of the entry to delete.
	 * @return true if the entry was found and removed, false otherwise.
	 */
	public synchronized boolean deleteData(Shape shape, int uniqueId) {
		return deleteData(new ShapeDataEntry(null, uniqueId, shape));
	}

	/**
	 * Prints a tree structure visualization of this RTree out to the specified
	 * PrintStream.
	 * 
	 * @param out
	 *            The PrintStream to receive the output.
	 */
	public synchronized void dump(PrintStream out) {
		out.println("*** BEGIN TREE DUMP ***");
		root.dump(out, 0);
		out.println("**** END TREE DUMP ****");
	}

	/**
	 * @return A collection of every entry in the tree.
	 */
	public synchronized Collection getDataEntries() {
		// This call is synchronized, so it only observes the tree between changes made by other
		// threads.
		return root.getDataEntries();
	}

	/**
	 * Insert data into the RTree at the point specified with the specified
	 * unique identification number. Please make sure that uniqueId values stay
	 * within the bounds of whatever class you plan on using it for (i.e.
	 * integer, short, and byte value ranges). Also note that negative id
	 * numbers are permissible.
	 * 
	 * @param storedData
	 *            The data to be stored by this entry.
	 * @param point
	 *            The position that this data should be inserted at in
	 *            tree-space.
	 * @param uniqueId
	 *            A number to uniquely identify this entry by in conjunction
	 *            with the point for deletion purposes. Do not change the id
	 *            number of an entry you have already inserted (and do not cause
	 *            two entries with the same Point to contain the same id) and
	 *            expect to be able to delete them.
	 */
	public synchronized void insertData(Object storedData, Point point, int uniqueId) {
		insertData(new PointDataEntry(storedData, uniqueId, point));
	}

	/**
	 * Insert data into the RTree at the shape specified with the specified
	 * unique identification number. Please make sure that uniqueId values stay
	 * within the bounds of whatever class you plan on using it for (i.e.
	 * integer, short, and byte value ranges). Also note that negative id
	 * numbers are permissible.
	 * 
	 * @param storedData
	 *            The data to be stored by this entry.
	 * @param shape
	 *            The position that this data should be inserted at in
	 *            tree-space.
	 * @param uniqueId
	 *            A number to uniquely identify this entry by in conjunction
	 *            with the shape for deletion purposes. Do not change the id
	 *            number of an entry you have already inserted (and do not cause
	 *            two entries with the same Shape to contain the same id) and
	 *            expect to be able to delete them.
	 */
	public synchronized void insertData(Object storedData, Shape shape, int uniqueId) {
		insertData(new ShapeDataEntry(storedData, uniqueId, shape));
	}

	/**
	 * Run the QueryVisitor over any geometric objects that intersect with the
	 * Point specified.
	 * 
	 * @param point
	 *            The Point to search-for (in tree-space) contained by any
	 *            entries in the tree.
	 * @param visitor
	 *            The visitor to call for each entry in the tree that intersects
	 *            with the Point, without any order from closest to furthest or
	 *            vice versa. Use the nearest neighbor search if that sort of
	 *            data is desired.
	 */
	public synchronized void intersectionQuery(Point point, QueryVisitor visitor) {
		root.intersectionQuery(point, visitor);
	}

	/**
	 * Run the QueryVisitor over any geometric objects that intersect with the
	 * Rectangle specified.
	 * 
	 * @param rectangle
	 *            The Rectangle to search-for (in tree-space) contained by any
	 *            entries in the tree.
	 * @param visitor
	 *            The visitor to call for each entry in the tree that intersects
	 *            with the Rectangle, without any order from closest to furthest
	 *            or vice versa. Use the nearest neighbor search if that sort of
	 *            data is desired.
	 */
	public synchronized void intersectionQuery(Rectangle rectangle, QueryVisitor visitor) {
		root.intersectionQuery(rectangle, visitor);
	}

	/**
	 * This is a specialized search method that will search (without a maximum
	 * distance) for the nearest k number of geometric objects to a Point
	 * specified such that the sum of the total number of objects is less than
	 * or equal to that k threshold. Note that these results will come in order
	 * from closest to furthest, so if you are only interested in finding a
	 * certain number of geometric objects from your data set, use this search.
	 * 
	 * @param point
	 *            The Point which neighbors are being searched for in
	 *            tree-space.
	 * @param visitor
	 *            The visitor to call for each nearest neighbor.
	 * @param k
	 *            The number of results to return.
	 */
	public synchronized void nearestNeighborQuery(Point point, QueryVisitor visitor, int k) {
		nearestNeighborWithinQuery(point, visitor, k, Double.POSITIVE_INFINITY);
	}

	/**
	 * This is a specialized search method that will search (without a maximum
	 * distance) for the nearest k number of geometric objects to a Rectangle
	 * specified such that the sum of the total number of objects is less than
	 * or equal to that k threshold. Note that these results will come in order
	 * from closest to furthest, so if you are only interested in finding a
	 * certain number of geometric objects from your data set, use this search.
	 * 
	 * @param rectangle
	 *            The Rectangle which neighbors are being searched for in
	 *            tree-space.
	 * @param visitor
	 *            The visitor to call for each nearest neighbor.
	 * @param k
	 *            The number of results to return.
	 */
	public synchronized void nearestNeighborQuery(Rectangle rectangle, QueryVisitor visitor, int k) {
		nearestNeighborWithinQuery(rectangle, visitor, k, Double.POSITIVE_INFINITY);
	}

	/**
	 * This is a specialized search method that will search for the nearest k
	 * number of geometric objects to a Point specified such that the sum of the
	 * total number of objects is less than or equal to that k threshold. In
	 * addition to this k number of objects value, it will also stop searching
	 * once the distance to retrieved objects reaches the second input value.
	 * Any objects farther than this value will not be considered. Note that
	 * these results will come in order from closest to furthest, so if you are
	 * only interested in finding a certain number of geometric objects from
	 * your data set, use this search.
	 * 
	 * @param point
	 *            The Point which neighbors are being searched for in
	 *            tree-space.
	 * @param visitor
	 *            The visitor to call for each nearest neighbor.
	 * @param k
	 *            The number of results to return.
	 * @param within
	 *            The maximum distance away from the point to search for
	 *            entries.
	 */
	public synchronized void nearestNeighborWithinQuery(Point point, QueryVisitor visitor, int k, double within) {
		// utility variables
		int totalCheckCount = 0;
		// These counters are only incremented and never read.
		int nodeCheckCount = 0;
		int dataCheckCount = 0;
		// within is compared against squared distances so we square it here
		within *= within;
		// priority queue for the search
		ArrayList queue = new ArrayList();
		// number of DataEntries we have visited
		int count = 0;
		// the farthest away DataEntry that we have visited
		double knearest = 0.0;
		// for the root node
		queue.add(new NNEntry(root, RTreeUtilities.getMinDist(point, root.coverage)));
		/*
		 * We continue to search as long as we haven't yet visited the closest k
		 * geometric objects or there is still some candidate DataEntries within
		 * the maximum distance specified
		 */
		while (!queue.isEmpty()) {
			totalCheckCount++;
			// Pop the first entry from our priority queue
			NNEntry checkEntry = (NNEntry) queue.remove(0);
			// if the entry is a node
			if (checkEntry.entry instanceof Node) {
				nodeCheckCount++;
				// For each of its children
				Node n = (Node) checkEntry.entry;
				// Unlike the Rectangle overload, this search reports each node it expands to the
				// visitor.
				visitor.visitNode(n);
				for (int i = 0; i < n.entryCount; i++) {
					Entry e = n.entries[i];
					// Determine the minimum distance to the check point
					double minDist = RTreeUtilities.getMinDist(point, e.getBounds());
					/*
					 * if it close enough to be included (due to being one of
					 * the closest k OR being within the farthest visited
					 * distance)
					 */
					if (count < k || minDist <= knearest) {
						// add it to the queue
						NNEntry nne = new NNEntry(e, minDist);
						// binarySearch returns the index of an equal element, or -(insertion
						// point) - 1 when there is none; both branches insert so that the list
						// stays sorted.
						int index = Collections.binarySearch(queue, nne);
						if (index >= 0) {
							queue.add(index, nne);
						} else {
							queue.add(-index - 1, nne);
						}
					}
				}
			}
			// otherwise, if it is a DataEntry
			else {
				dataCheckCount++;
				// if the closest k DataEntries have been visited and this one
				// is farther, break
				if (count >= k && checkEntry.dist > knearest) {
					break;
				}
				// or, if it is within the maximum distance
				else if (checkEntry.dist <= within) {
					DataEntry dataEntry = (DataEntry) checkEntry.entry;
					// visit it and adjust our count and high-water distance
					dataEntry.notifyVisitor(visitor);
					count++;
					// Results come out in ascending order, so knearest always equals the distance
					// of the last entry reported.
					knearest = Math.max(knearest, checkEntry.dist);
				}
			}
		}
	}

	/**
	 * This is a specialized search method that will search for the nearest k
	 * number of geometric objects to a Rectangle specified such that the sum of
	 * the total number of objects is less than or equal to that k threshold. In
	 * addition to this k number of objects value, it will also stop searching
	 * once the distance to retrieved objects reaches the second input value.
	 * Any objects farther than this value will not be considered. Note that
	 * these results will come in order from closest to furthest, so if you are
	 * only interested in finding a certain number of geometric objects from
	 * your data set, use this search.
	 * 
	 * @param rectangle
	 *            The Rectangle which neighbors are being searched for in
	 *            tree-space.
	 * @param visitor
	 *            The visitor to call for each nearest neighbor.
	 * @param k
	 *            The number of results to return.
	 * @param within
	 *            The maximum distance away from the point to search for
	 *            entries.
	 */
	public synchronized void nearestNeighborWithinQuery(Rectangle rectangle, QueryVisitor visitor, int k, double within) {
		// utility variables
		int totalCheckCount = 0;
		// These counters are only incremented and never read.
		int nodeCheckCount = 0;
		int dataCheckCount = 0;
		// within is compared against squared distances so we square it here
		within *= within;
		// priority queue for the search
		ArrayList queue = new ArrayList();
		// number of DataEntries we have visited
		int count = 0;
		// the farthest away DataEntry that we have visited
		double knearest = 0.0;
		// for the root node
		queue.add(new NNEntry(root, RTreeUtilities.getMinDist(rectangle, root.coverage)));
		/*
		 * We continue to search as long as we haven't yet visited the closest k
		 * geometric objects or there is still some candidate DataEntries within
		 * the maximum distance specified
		 */
		while (!queue.isEmpty()) {
			totalCheckCount++;
			// Pop the first entry from our priority queue
			NNEntry checkEntry = (NNEntry) queue.remove(0);
			// if the entry is a node
			if (checkEntry.entry instanceof Node) {
				nodeCheckCount++;
				// For each of its children
				Node n = (Node) checkEntry.entry;
				for (int i = 0; i < n.entryCount; i++) {
					Entry e = n.entries[i];
					// Determine the minimum distance to the check rectangle
					double minDist = RTreeUtilities.getMinDist(rectangle, e.getBounds());
					/*
					 * if it close enough to be included (due to being one of
					 * the closest k OR being within the farthest visited
					 * distance)
					 */
					if (count < k || minDist <= knearest) {
						// add it to the queue
						NNEntry nne = new NNEntry(e, minDist);
						int index = Collections.binarySearch(queue, nne);
						if (index >= 0) {
							queue.add(index, nne);
						} else {
							queue.add(-index - 1, nne);
						}
					}
				}
			}
			// otherwise, if it is a DataEntry
			else {
				dataCheckCount++;
				// if the closest k DataEntries have been visited and this one
				// is farther, break
				if (count >= k && checkEntry.dist > knearest) {
					break;
				}
				// or, if it is within the maximum distance
				else if (checkEntry.dist <= within) {
					DataEntry dataEntry = (DataEntry) checkEntry.entry;
					// visit it and adjust our count and high-water distance
					dataEntry.notifyVisitor(visitor);
					count++;
					knearest = Math.max(knearest, checkEntry.dist);
				}
			}
		}
	}

	/**
	 * Shift the entire tree in the x or y direction by the specified numbers.
	 * To shift the tree in the first-quadrant, input two positive values. To
	 * shift the tree in the third-quadrant, input two negative values. Positive
	 * or negative shifting of a single component is allowed also; to only
	 * shift the tree left, input only a negative value for xShift and input a
	 * zero value for yShift.
	 * 
	 * @param xShift
	 *            The number of pixels to shift the tree by along the x axis.
	 * @param yShift
	 *            The number of pixels to shift the tree by along the y axis.
	 */
	public synchronized void shift(int xShift, int yShift) {
		// This moves every stored bound by the same offset, so the relative structure of the tree
		// stays valid without rebuilding it.
		root.shiftBounds(xShift, yShift);
	}

	/**
	 * Add an Entry into a Node that has space, splitting the Node as necessary.
	 * 
	 * @param baseNode
	 *            The node to add the Entry into, which may have to be split.
	 * @param entry
	 *            The Entry to add to the Node
	 */
	protected void addEntry(Node baseNode, Entry entry) {
		/*
		 * If there is space, it just adds the entry to the node. If the node
		 * is full, however, it will be split.
		 */
		if (baseNode.isFull()) {
			// A full node is split here instead of being grown, so no node ever holds more than
			// capacity entries.
			splitNode(baseNode, entry);
		} else {
			baseNode.addEntry(entry);
		}
	}

	/**
	 * Find the leaf node that an entry belongs in, without any regards to the
	 * entry's ability to fit in that leaf.
	 * 
	 * @param entry
	 *            The entry whose Rectangular Bounds you are searching a home
	 *            for.
	 * @return The LeafNode that the Entry should be in but may not fit into.
	 */
	protected LeafNode chooseLeaf(DataEntry entry) {
		// first, find the bounds of the geometric object
		Rectangle bounds = entry.getBounds();
		// descend starting with the root node until a leaf is reached
		Node n = root;
		while (!n.isLeaf()) {
			/*
			 * At each level, pick the child that will enlarge as little as
			 * possible. If there is a tie, go with the one with the smallest
			 * area.
			 */
			Node bestNode = null;
			// The sentinel values are overwritten by the first child, because bestNode starts as
			// null.
			int bestNodeArea = Integer.MAX_VALUE;
			int bestNodeEnlargement = Integer.MAX_VALUE;
			// For each child in this branch node...
			BranchNode branch = (BranchNode) n;
			for (int i = 0; i < branch.entryCount; i++) {
				Node testNode = (Node) branch.entries[i];
				// if this is the first child, it is clearly the best so far
				if (bestNode == null) {
					bestNode = testNode;
					bestNodeArea = RTreeUtilities.calculateArea(testNode.coverage);
					bestNodeEnlargement = RTreeUtilities.calculateRequiredEnlargement(testNode.coverage, bounds);
				} else {
					int testNodeEnlargement = RTreeUtilities.calculateRequiredEnlargement(testNode.coverage, bounds);
					int testNodeArea = RTreeUtilities.calculateArea(testNode.coverage);
					/*
					 * If we can enlarge the current best with less than the
					 * current best or equal enlargement and less area, make it
					 * current best
					 */
					if (testNodeEnlargement < bestNodeEnlargement) {
						bestNode = testNode;
						bestNodeArea = testNodeArea;
						bestNodeEnlargement = testNodeEnlargement;
					} else if (testNodeEnlargement == bestNodeEnlargement && testNodeArea < bestNodeArea) {
						bestNode = testNode;
						bestNodeArea = testNodeArea;
					}
				}
			}
			// Assign the current best to n and repeat until a leaf is found.
			n = bestNode;
		}
		// The chosen leaf may already be full; addEntry then splits it.
		return (LeafNode) n;
	}

	/**
	 * Fix the tree, cleaning up any underfilled nodes and re-inserting their
	 * data entries. This method should be called anytime an entry is deleted
	 * from a leaf.
	 * 
	 * @param n
	 *            The node that the tree should be condensed from.
	 */
	protected void condenseTree(Node n) {
		List eliminatedDataEntries = new LinkedList();
		// For each ancestor of the node specified...
		BranchNode parent;
		// The walk stops at the root, so the root itself is never removed from a parent and is
		// handled separately below.
		while (n != root) {
			// if the node is underfilled, remove it from the parent's entries
			// and collect its data entries for re-insertion
			parent = n.parent;
			if (isUnderfilled(n)) {
				// The underfilled node is detached before its entries are gathered, so reinsertion
				// cannot place entries back into it.
				parent.removeEntry(n);
				Collection dataEntries = n.getDataEntries();
				eliminatedDataEntries.addAll(dataEntries);
			}
			// move up to the parent node
			n = parent;
		}
		/*
		 * If the root node is underfilled, collect all of its data entries and
		 * replace it with an empty leaf.
		 */
		if (isUnderfilled(root)) {
			// Replacing an underfilled root with an empty leaf can drop the tree height. Every
			// remaining entry is then reinserted from scratch.
			eliminatedDataEntries.addAll(root.getDataEntries());
			root = new LeafNode(capacity, EMPTY_SPACE);
		}
		// re-insert the entries from all the eliminated nodes
		Iterator iter = eliminatedDataEntries.iterator();
		// Reinsertion happens only after the whole walk up has finished, so the path being
		// condensed is not split while it is being walked.
		while (iter.hasNext()) {
			Object next = iter.next();
			insertData((DataEntry) next);
		}
	}

	/**
	 * Remove the DataEntry from the tree, if it exists. This method uses
	 * findLeaf to locate the DataEntry and removeEntry to remove it.
	 * 
	 * @param entry
	 *            The entry to delete.
	 * @return true, if successful (the Entry was found and deleted) or false if
	 *         the Entry did not exist in this tree
	 */
	protected boolean deleteData(DataEntry entry) {
		LeafNode leaf = findLeaf(entry);
		if (leaf != null) {
			// The leaf is condensed on every successful delete, even when it is still above the
			// minimum fill.
			removeEntry(leaf, entry);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Find the LeafNode that contains the specified entry record, without using
	 * any guidelines about the tree structure.
	 * 
	 * @param entry
	 *            The entry you would like to find the home of.
	 * @return The LeafNode that contains it or null if it is not in the tree.
	 */
	protected LeafNode findLeaf(DataEntry entry) {
		return root.find(entry);
	}

	/**
	 * Insert a data entry into the leaf chosen for it, splitting as needed.
	 * 
	 * @param entry
	 *            the entry to add to the tree.
	 */
	protected void insertData(DataEntry entry) {
		addEntry(chooseLeaf(entry), entry);
	}

	protected boolean isUnderfilled(Node node) {
		// The comparison is strict, so with capacity 10 and fill factor 0.4 a node holding exactly
		// 4 entries is not underfilled.
		if (node.entryCount < capacity * fillFactor) {
			return true;
		}
		return false;
	}

	/**
	 * Select two entries to be a seed to the two new leaves formed after
	 * splitting.
	 *
	 * @param left
	 *            the left leaf to place a seed
	 * @param right
	 *            the right leaf to place a seed
	 * @param entries
	 *            the entries to disperse amongst the two new leaves
	 */
	protected void pickAndPlaceSeeds(Node left, Node right, Entry[] entries) {
		/*
		 * Pick the two entries which have the most wasted area if they were
		 * both to be placed in the same node
		 */
		int worstA = -1;
		int worstB = -1;
		// The MIN_VALUE sentinels guarantee that the first pair is always accepted, so with at
		// least two entries worstA and worstB are always set.
		int worstD = Integer.MIN_VALUE;
		int worstArea = Integer.MIN_VALUE;
		for (int i = 0; i < entries.length; i++) {
			Rectangle ri = entries[i].getBounds();
			for (int j = i + 1; j < entries.length; j++) {
				Rectangle rj = entries[j].getBounds();
				Rectangle rc = new Rectangle(ri);
				RTreeUtilities.mergeRectangles(rc, rj);
				int area = RTreeUtilities.calculateArea(rc);
				// The waste is the area of the combined box minus both areas. For example, unit
				// boxes at (0,0) and (3,0) merge to width 4, giving 4 - 1 - 1 = 2.
				int d = area - RTreeUtilities.calculateArea(ri) - RTreeUtilities.calculateArea(rj);
				if (d > worstD || (d == worstD && area > worstArea)) {
					worstA = i;
					worstB = j;
					worstD = d;
					worstArea = area;
				}
			}
		}
		left.addEntry(entries[worstA]);
		right.addEntry(entries[worstB]);
		// Placed seeds are nulled out so that pickNext skips them; the array is reused as the pool
		// of unplaced entries.
		entries[worstA] = null;
		entries[worstB] = null;
	}

	/**
	 * Pick next entry to be assigned to a group during node split. This finds
	 * and returns the seed with the largest difference in change-for-left-leaf
	 * vs. change-for-right-leaf. This entry is then removed from the array of
	 * entries to partition.
	 *
	 * @param left
	 *            first choice node (left)
	 * @param right
	 *            second choice node (right)
	 * @param entries
	 *            the entries to select a seed from
	 * @return The chosen-seed, or null if none remain.
	 */
	protected Entry pickNext(Node left, Node right, Entry[] entries) {
		Entry next = null;
		int nextIdx = -1;
		// Because the sentinel is below any absolute difference, the first non-null entry is
		// always picked. null is returned only when every slot is empty.
		int biggestDifference = Integer.MIN_VALUE;
		/*
		 * For each seed (as long as it hasn't been eliminated already)
		 * determine if the difference between the entries is the largest so
		 * far. If so, it will be the current-best greatest difference.
		 */
		for (int i = 0; i < entries.length; i++) {
			if (entries[i] != null) {
				int leftNodeEnlargement = RTreeUtilities.calculateRequiredEnlargement(left.coverage,
						entries[i].getBounds());
				int rightNodeEnlargement = RTreeUtilities.calculateRequiredEnlargement(right.coverage,
						entries[i].getBounds());
				int difference = Math.abs(leftNodeEnlargement - rightNodeEnlargement);
				if (difference > biggestDifference) {
					nextIdx = i;
					biggestDifference = difference;
				}
			}
		}
		// remove and return the current-best greatest difference
		if (nextIdx >= 0) {
			next = entries[nextIdx];
			entries[nextIdx] = null;
		}
		return next;
	}

	/**
	 * Partition an array of entries between two nodes.
	 * 
	 * @param left
	 *            the first node to place entries in
	 * @param right
	 *            the second node to place entries in
	 * @param entries
	 *            the entries to disperse amongst the two nodes
	 */
	protected void placeEntries(Node left, Node right, Entry[] entries) {
		/*
		 * Select two entries to be the first element of the left and right
		 * nodes respectively. Then for each of the remaining entries, place it
		 * in such a way as to minimize the coverage of each Node.
		 */
		pickAndPlaceSeeds(left, right, entries);
		// After the two seeds, capacity - 1 of the capacity + 1 entries remain; the count falls by
		// one with each entry placed.
		int remainingCount = capacity - 1;
		Entry next = pickNext(left, right, entries);
		while (next != null) {
			placeNext(left, right, next, remainingCount--);
			next = pickNext(left, right, entries);
		}
	}

	/**
	 * Choose where to place an Entry based on the geometry of the two resulting
	 * nodes and place it there.
	 *
	 * @param left
	 *            The left node to place the Entry in
	 * @param right
	 *            The right node to place the Entry in
	 * @param toPlace
	 *            The entry to place in one or the other.
	 * @param remainingCount
	 *            The number of entries left (including the one specified) to be
	 *            placed.
	 */
	protected void placeNext(Node left, Node right, Entry toPlace, int remainingCount) {
		/*
		 * If either node needs all the remaining entries to be filled up to the
		 * minimum requirement, place this entry there. Otherwise decide by the
		 * geometry of the two nodes.
		 */
		if (left.entryCount + remainingCount <= fillFactor * capacity) {
			left.addEntry(toPlace);
		} else if (right.entryCount + remainingCount <= fillFactor * capacity) {
			right.addEntry(toPlace);
		} else {
			int leftNodeEnlargement = RTreeUtilities.calculateRequiredEnlargement(left.coverage, toPlace.getBounds());
			int rightNodeEnlargement = RTreeUtilities.calculateRequiredEnlargement(right.coverage, toPlace.getBounds());
			/*
			 * place it in the one that will enlarge it less, but in case of a
			 * tie, place it in the one with a smaller area, to encourage even
			 * distribution.
			 */
			if (leftNodeEnlargement == rightNodeEnlargement) {
				if (RTreeUtilities.calculateArea(left.coverage) < RTreeUtilities.calculateArea(right.coverage)) {
					left.addEntry(toPlace);
				} else {
					right.addEntry(toPlace);
				}
			} else if (leftNodeEnlargement < rightNodeEnlargement) {
				left.addEntry(toPlace);
			} else {
				right.addEntry(toPlace);
			}
		}
	}

	/**
	 * Remove an Entry from a Node, condensing the tree as necessary.
	 *
	 * @param baseNode
	 *            the node to remove data from
	 * @param entry
	 *            the entry to remove
	 */
	protected void removeEntry(Node baseNode, Entry entry) {
		baseNode.removeEntry(entry);
		condenseTree(baseNode);
	}

	/**
	 * Split a Node into two nodes by passing the overflowing entries to placeNext
	 * via the passing of an array to placeEntries.
	 *
	 * @param leftNode
	 *            the node to be split
	 * @param entry
	 *            the entry that caused the overflow.
	 */
	protected void splitNode(Node leftNode, Entry entry) {
		// create the base set of data needed
		BranchNode parent = leftNode.parent;
		// The temporary array holds the full node's entries plus the overflowing one, which is one
		// slot more than any node allows.
		Entry[] tempEntries = new Entry[capacity + 1];
		// copy all of the overflow entries to this array
		System.arraycopy(leftNode.entries, 0, tempEntries, 0, capacity);
		tempEntries[capacity] = entry;
		// clear the original node
		leftNode.entryCount = 0;
		leftNode.coverage.setBounds(EMPTY_SPACE);
		// create the right node
		Node rightNode;
		if (leftNode.isLeaf()) {
			rightNode = new LeafNode(capacity, EMPTY_SPACE);
		} else {
			rightNode = new BranchNode(capacity, EMPTY_SPACE);
		}
		/*
		 * partition the old entries (from the full node) into the two nodes.
		 */
		placeEntries(leftNode, rightNode, tempEntries);
		/*
		 * Eliminate reference to our temporary array of the entries. The nodes
		 * belong to them now.
		 */
		tempEntries = (Entry[]) null;
		/*
		 * Either update the parent node with the new node that resulted from
		 * the split or create a parent node if there is none
		 */
		if (parent != null) {
			// Adding to the parent may split it in turn, so splits can cascade up to the root.
			addEntry(parent, rightNode);
		} else {
			// A root split grows the tree by one level, under a new branch that holds both halves.
			parent = new BranchNode(capacity, EMPTY_SPACE);
			parent.addEntry(leftNode);
			parent.addEntry(rightNode);
			root = parent;
		}
	}
}
