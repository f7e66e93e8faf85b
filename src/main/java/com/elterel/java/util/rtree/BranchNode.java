package com.elterel.java.util.rtree;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Nodes in an R-tree which do not directly contain data (leaf nodes), but instead contain
 * other Nodes covering the same (larger) area in the tree.
 */
/*package*/ class BranchNode extends Node {
    /**
     * Creates a new BranchNode.
     * @param capacity Maximum number of Entries that will be held in this BranchNode.
     * @param x X-location of this node's bounds.
     * @param y Y-location of this node's bounds.
     * @param width Width of this node's bounds.
     * @param height Height of this node's bounds.
     */
    public BranchNode(final int capacity, final int x, final int y, final int width, final int height) {
        // A branch only becomes a valid parent through addEntry, which also links each child back
        // to it.
        super(capacity, x, y, width, height);
    }

    /**
     * Creates a new BranchNode.
     * @param capacity Maximum number of Entries that will be held in this BranchNode.
     * @param p1 First corner of this node's bounds.
     * @param p2 Second corner of this node's bounds.
     */
    public BranchNode(final int capacity, final Point p1, final Point p2) {
        super(capacity, p1, p2);
    }

    /**
     * Creates a new BranchNode.
     * @param capacity Maximum number of Entries that will be held in this BranchNode.
     * @param r Bounds of this node.
     */
    public BranchNode(final int capacity, final Rectangle r) {
        super(capacity, r);
    }

    /**
     * @see Node#addEntry(Entry)
     */
    @Override
    public void addEntry(Entry e) {
        // Only Nodes may sit under a branch; data entries belong in a LeafNode.
        if (e instanceof Node) {
            ((Node) e).parent = this;
            // The child's parent link lets later changes inside the child reach this node's
            // coverage. super.addEntry then carries this node's own change further up.
            super.addEntry(e);
        } else {
            throw new IllegalArgumentException("Attempting to add an invalid entry: " + e);
        }
    }

    /**
     * @see Node#find(DataEntry)
     */
    @Override
    public LeafNode find(DataEntry data) {
        //traverse tree until the correct leaf is found
        ArrayList queue = new ArrayList(capacity);

        //add every entry to the queue
        final Rectangle r = data.getBounds();
        for (int i = 0; i < entryCount; i++) {
            // Each child is ranked by the minimum distance from the sought entry's bounds to the
            // child's bounds, so subtrees are tried in NNEntry order rather than in array order.
            final double minDist = RTreeUtilities.getMinDist(r, entries[i].getBounds());
            NNEntry nne = new NNEntry(entries[i], minDist);

            //insert into queue, guaranteeing order
            int index = Collections.binarySearch(queue, nne);
            if (index >= 0) {
                queue.add(index, nne);
            } else {
                // binarySearch returns -(insertionPoint) - 1 when no equal key exists. For
                // example, -3 means insert at index 2. On equal distances the new entry goes at
                // the matching index.
                queue.add((-index) - 1, nne);
            }
        }

        //search each node's subtree
        LeafNode leaf;
        Iterator iter = queue.iterator();
        while (iter.hasNext()) {
            Entry ent = ((NNEntry) iter.next()).entry;
            // Every child is searched, including children whose bounds do not cover the entry. The
            // first leaf found wins.
            leaf = ((Node) ent).find(data);
            if (leaf != null) {
                return leaf;
            }
        }

        //leaf not found
        return null;
    }

    /**
     * @see Node#isLeaf()
     */
    @Override
    public boolean isLeaf() {
        return false;
    }

    /**
     * @see Node#removeEntry(int)
     */
    @Override
    public void removeEntry(int idx) {
        ((Node) entries[idx]).parent = null;
        // The parent link is cleared first, so a detached child no longer reports bound changes
        // into this node. Node.removeEntry(Entry) also lands here.
        super.removeEntry(idx);
    }

    /**
     * @see Node#dump(PrintStream,int)
     */
    @Override
    protected void dump(PrintStream out, int depth) {
        String precedingSpace = "";
        for (int i = 0; i < depth; i++) {
            precedingSpace += " ";
        }

        out.println(precedingSpace + "Branch: " + getBounds());
        for (int i = 0; i < entryCount; i++) {
            ((Node) entries[i]).dump(out, depth + 1);
        }
    }

    /**
     * @see Node#getDataEntries()
     */
    @Override
    protected Collection getDataEntries() {
        Collection dataEntries = new LinkedList();
        for (int i = 0; i < entryCount; i++) {
            // Results are gathered depth-first, in entry order.
            dataEntries.addAll(((Node) entries[i]).getDataEntries());
        }
        return dataEntries;
    }
}
