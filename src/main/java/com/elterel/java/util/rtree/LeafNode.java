package com.elterel.java.util.rtree;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Nodes in an R-tree which directly contain data, and have no children.
 */
/*package*/ class LeafNode extends Node {
    /**
     * Creates a new LeafNode.
     * @param capacity Maximum number of Entries that will be held in this LeafNode.
     * @param x X-location of this node's bounds.
     * @param y Y-location of this node's bounds.
     * @param width Width of this node's bounds.
     * @param height Height of this node's bounds.
     */
    public LeafNode(final int capacity, final int x, final int y, final int width, final int height) {
        super(capacity, x, y, width, height);
    }

    /**
     * Creates a new LeafNode.
     * @param capacity Maximum number of Entries that will be held in this LeafNode.
     * @param p1 First corner of this node's bounds.
     * @param p2 Second corner of this node's bounds.
     */
    public LeafNode(final int capacity, final Point p1, final Point p2) {
        super(capacity, p1, p2);
    }

    /**
     * Creates a new LeafNode.
     * @param capacity Maximum number of Entries that will be held in this LeafNode.
     * @param r Bounds of this node.
     */
    public LeafNode(final int capacity, final Rectangle r) {
        super(capacity, r);
    }

    /**
     * @see Node#addEntry(Entry)
     */
    @Override
    public void addEntry(final Entry e) {
        // Only DataEntries may sit in a leaf. No parent link is set, since data entries have no
        // parent field.
        if (e instanceof DataEntry) {
            super.addEntry(e);
        } else {
            throw new IllegalArgumentException("Attempting to add an invalid entry.");
        }
    }

    /**
     * @see Node#find(DataEntry)
     */
    @Override
    public LeafNode find(final DataEntry data) {
        //check if this leaf contains the given data
        for (int i = 0; i < entryCount; i++) {
            // The match uses data's own equals. For an AbstractDataEntry that means the same id
            // and the same current bounds.
            if (data.equals(this.entries[i])) {
                return this;
            }
        }
        // A null result tells BranchNode.find to go on to its next child.
        return null;
    }

    /**
     * @see Node#isLeaf()
     */
    @Override
    public boolean isLeaf() {
        return true;
    }

    /**
     * @see Node#dump(PrintStream,int)
     */
    @Override
    protected void dump(final PrintStream out, final int depth) {
        String precedingSpace = "";
        for (int i = 0; i < depth; i++) {
            // Each depth level adds one space of indentation.
            precedingSpace += " ";
        }

        out.println(precedingSpace + "Leaf: " + getBounds());
        for (int i = 0; i < entryCount; i++) {
            // The cast holds because addEntry admits only DataEntries.
            final DataEntry e = (DataEntry) entries[i];
            out.println(precedingSpace + " -" + e.getId() + " " + e.getBounds());
        }
    }

    /**
     * @see Node#getDataEntries()
     */
    @Override
    protected Collection getDataEntries() {
        // A new list is returned each time, but the entry objects in it are the ones held by this
        // leaf.
        final Collection dataEntries = new ArrayList(entryCount);
        for (int i = 0; i < entryCount; i++) {
            dataEntries.add(entries[i]);
        }
        return dataEntries;
    }
}
