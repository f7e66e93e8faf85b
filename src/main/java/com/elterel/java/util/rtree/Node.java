package com.elterel.java.util.rtree;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.PrintStream;
import java.util.Collection;

/**
 * Top of the node hierarchy in the tree, and it provides the base functionality for
 * all types of nodes.
 */
public abstract class Node implements Entry {
	/** Maximum number of Nodes or DataNodes in the entries collection. */
	protected int capacity;

	/** Rectangular area how their bounds cover all child entries. */
	protected Rectangle coverage;

	/** Entries held in this node. */
	protected Entry[] entries;

	/** Current count of Entries in this node. */
	protected int entryCount;

	/** Parent of this Node, or null if this Node is the root. */
	protected BranchNode parent;

	/**
	 * Creates a new Node.
	 * @param capacity Maximum number of Entries that will be held in this Node.
	 * @param x X-location of this node's bounds.
	 * @param y Y-location of this node's bounds.
	 * @param width Width of this node's bounds.
	 * @param height Height of this node's bounds.
	 */
	protected Node(int capacity, int x, int y, int width, int height) {
		this.parent = null;
		this.capacity = capacity;
		this.coverage = new Rectangle(x, y, width, height);
		// The array length is the capacity; isFull compares against it.
		this.entries = new Entry[capacity];
		this.entryCount = 0;
	}

	/**
	 * Creates a new Node.
	 * @param capacity Maximum number of Entries that will be held in this Node.
	 * @param p1 First corner of this node's bounds.
	 * @param p2 Second corner of this node's bounds.
	 */
	protected Node(int capacity, Point p1, Point p2) {
		// Corners are normalised in either order. For example, p1=(5,8) and p2=(2,3) give x=2,
		// y=3, width=3, height=5.
		this(capacity, Math.min(p1.x, p2.x), Math.min(p1.y, p2.y), Math.abs(p2.x - p1.x), Math.abs(p2.y - p1.y));
	}

	/**
	 * Creates a new Node.
	 * @param capacity Maximum number of Entries that will be held in this Node.
	 * @param r Bounds of this node.
	 */
	protected Node(int capacity, Rectangle r) {
		this(capacity, r.x, r.y, r.width, r.height);
	}

	/**
	 * Adds an entry to this Node, if there is capacity left, and an entry of a compatible type.
	 * @param e Entry to add to node.
	 */
	public void addEntry(Entry e) {
		// The check runs before any change, so a full node is left untouched. Callers must make
		// room before adding.
		if (isFull()) {
			throw new IllegalStateException("Adding to a full node.");
		}

		if (entryCount == 0) {
			entries[entryCount++] = e;
			// The first entry replaces the coverage outright, so the rectangle given to the
			// constructor is never unioned in.
			coverage.setBounds(e.getBounds());
		} else {
			entries[entryCount++] = e;

			//expand node's bounds as necessary to include e
			final Rectangle bounds = e.getBounds();
			// This is the union of the old coverage and the new bounds. For example, coverage
			// (0,0,4,4) plus bounds (2,3,5,1) gives x2=7, y2=4, so the new coverage is (0,0,7,4).
			final int x1 = Math.min(bounds.x, coverage.x);
			final int y1 = Math.min(bounds.y, coverage.y);
			final int x2 = Math.max(bounds.x + bounds.width, coverage.x + coverage.width);
			final int y2 = Math.max(bounds.y + bounds.height, coverage.y + coverage.height);

			coverage.setBounds(x1, y1, x2 - x1, y2 - y1);
		}

		//propagate any coverage changes upward
		if (parent != null) {
			// Each ancestor recomputes its coverage from all of its children, up to the root.
			parent.childBoundsChanged(this);
		}
	}

	/**
	 * @see Entry#containmentQuery(Point, QueryVisitor)
	 */
	public void containmentQuery(Point p, QueryVisitor v) {
		//visit self, then recurse if contained
		if (contains(p)) {
			// A node is visited before its children, and every node whose coverage passes is
			// visited even when no data below it matches.
			v.visitNode(this);
			for (int i = 0; i < entryCount; i++) {
				entries[i].containmentQuery(p, v);
			}
		}
	}

	/**
	 * @see Entry#containmentQuery(Rectangle, QueryVisitor)
	 */
	public void containmentQuery(Rectangle r, QueryVisitor v) {
		//visit self, then recurse if contained
		if (contains(r)) {
			v.visitNode(this);
			for (int i = 0; i < entryCount; i++) {
				entries[i].containmentQuery(r, v);
			}
		}
	}

	/**
	 * Finds the LeafNode containing the given DataEntry.
	 * @param data Data to locate in the tree.
	 * @return LeafNode containing the given DataEntry, or null if it cannot be located.
	 */
	public abstract LeafNode find(DataEntry data);

	/**
	 * @return Bounding box which covers all Entries contained in this Node.
	 */
	public Rectangle getBounds() {
		return coverage;
	}

	/**
	 * @see Entry#intersectionQuery(Point, QueryVisitor)
	 */
	public void intersectionQuery(Point p, QueryVisitor v) {
		//visit self, then recurse if intersected
		if (intersects(p)) {
			v.visitNode(this);
			for (int i = 0; i < entryCount; i++) {
				entries[i].intersectionQuery(p, v);
			}
		}
	}

	/**
	 * @see Entry#intersectionQuery(Rectangle, QueryVisitor)
	 */
	public void intersectionQuery(Rectangle r, QueryVisitor v) {
		//visit self, then recurse if intersected
		if (intersects(r)) {
			v.visitNode(this);
			for (int i = 0; i < entryCount; i++) {
				entries[i].intersectionQuery(r, v);
			}
		}
	}

	/**
	 * @return True if this Node cannot hold any more entries.
	 */
	public boolean isFull() {
		return (entryCount == entries.length);
	}

	/**
	 * @return True if this Node is a type of LeafNode.
	 */
	public abstract boolean isLeaf();

	/**
	 * Removes an Entry from this Node, if it is contained in this Node.
	 * @param e Entry to remove from this Node.
	 */
	public void removeEntry(Entry e) {
		for (int i = 0; i < entryCount; i++) {
			// Only the first equal entry is removed. If nothing matches, the node is left
			// unchanged.
			if (entries[i].equals(e)) {
				removeEntry(i);
				break;
			}
		}
	}

	/**
	 * Remove the Entry from this Node at the given index.
	 * @param idx Index of Entry to remove from this Node.
	 */
	public void removeEntry(int idx) {
		//shift array to the left
		System.arraycopy(entries, idx + 1, entries, idx, entryCount - (idx + 1));

		//remove the duplicated reference at the end
		entries[--entryCount] = null;

		//figure out new coverage space
		int x1 = Integer.MAX_VALUE;
		int y1 = Integer.MAX_VALUE;
		int x2 = Integer.MIN_VALUE;
		int y2 = Integer.MIN_VALUE;
		if (entryCount > 0) {
			for (int i = 0; i < entryCount; i++) {
				final Rectangle bounds = entries[i].getBounds();
				x1 = Math.min(x1, bounds.x);
				y1 = Math.min(y1, bounds.y);
				x2 = Math.max(x2, bounds.x + bounds.width);
				y2 = Math.max(y2, bounds.y + bounds.height);
			}
		} else {
			// An empty node gets coverage (0,0,0,0) instead of the MAX/MIN starting values, whose
			// difference would overflow.
			x1 = x2 = y1 = y2 = 0;
		}
		coverage.setBounds(x1, y1, x2 - x1, y2 - y1);

		//propagate changes upward
		if (parent != null) {
			parent.childBoundsChanged(this);
		}
	}

	/**
	 * @see Entry#shiftBounds(int,int)
	 */
	public void shiftBounds(int x, int y) {
		// The shift goes downward only. The parent's coverage is not recomputed, so callers shift
		// from the root or adjust ancestors themselves.
		coverage.x += x;
		coverage.y += y;
		for (int i = 0; i < entryCount; i++) {
			entries[i].shiftBounds(x, y);
		}
	}

	/**
	 * Adjusts this Node's coverage rectangle and propagates changes upward toward the root.
	 * @param changed Changed Entry.
	 */
	protected void childBoundsChanged(Entry changed) {
		//coverage bounds determination
		int x1 = Integer.MAX_VALUE;
		int y1 = Integer.MAX_VALUE;
		int x2 = Integer.MIN_VALUE;
		int y2 = Integer.MIN_VALUE;
		if (entryCount > 0) {
			for (int i = 0; i < entryCount; i++) {
				final Rectangle bounds = entries[i].getBounds();
				x1 = Math.min(x1, bounds.x);
				y1 = Math.min(y1, bounds.y);
				x2 = Math.max(x2, bounds.x + bounds.width);
				y2 = Math.max(y2, bounds.y + bounds.height);
			}
		} else {
			x1 = x2 = y1 = y2 = 0;
		}
		coverage.setBounds(x1, y1, x2 - x1, y2 - y1);

		//propagate changes upward
		if (parent != null) {
			// Recursion continues until a node with a null parent, normally the root.
			parent.childBoundsChanged(this);
		}
	}

	/**
	 * @see Node#contains(Point)
	 */
	protected boolean contains(Point p) {
		// AWT Rectangle.contains excludes the right and bottom edges, and a zero-width or
		// zero-height rectangle contains no point.
		return coverage.contains(p);
	}

	/**
	 * @see Node#contains(Rectangle)
	 */
	protected boolean contains(Rectangle r) {
		return coverage.contains(r);
	}

	/**
	 * Outputs a human-readable representation of the tree to the given PrintStream.
	 * @param out PrintStream to receive the output.
	 * @param depth Recursion depth, set to 0 on the outermost call.
	 */
	protected abstract void dump(PrintStream out, int depth);

	/**
	 * @return Collection of all DataEntries stored in the subtree starting from this Node.
	 */
	protected abstract Collection getDataEntries();

	/**
	 * @see Node#intersects(Point)
	 */
	protected boolean intersects(Point p) {
		if (contains(p)) {
			return true;
		} else {
			final int x1 = coverage.x;
			final int y1 = coverage.y;
			final int x2 = coverage.x + coverage.width;
			final int y2 = coverage.y + coverage.height;
			// A point whose x or y equals an edge coordinate is also accepted, which takes in the
			// edges that contains excludes.
			return (p.x == x1) || (p.x == x2) || (p.y == y1) || (p.y == y2);
		}
	}

	/**
	 * @see Node#intersects(Rectangle)
	 */
	protected boolean intersects(Rectangle r) {
		// AWT intersects returns false when either rectangle has zero or negative width or height.
		return coverage.intersects(r);
	}
}
