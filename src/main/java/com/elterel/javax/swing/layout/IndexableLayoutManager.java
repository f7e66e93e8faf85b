package com.elterel.javax.swing.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager2;

/**
 * Extends LayoutManager2 so a manager can also be asked for its capacity and its components by
 * position.
 */
public interface IndexableLayoutManager extends LayoutManager2 {
	/** Returns the maximum number of components this LayoutManager can lay out. */
	public int getCapacity();
	/** Returns the i-th component of this LayoutManager. */
	public Component getComponent(Container parent, int i);
}
