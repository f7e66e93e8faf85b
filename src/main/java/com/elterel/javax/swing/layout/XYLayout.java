/*
 * Places each child of a container at a fixed position and size recorded when the child is added.
 * addLayoutComponent stores one constraint per component in a map, layoutContainer copies those
 * bounds straight onto the children, and preferredLayoutSize reports the smallest size that
 * reaches the far right and bottom edges of all children. Minimum and maximum sizes are the same
 * as the preferred size.
 */
package com.elterel.javax.swing.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.util.HashMap;

public class XYLayout implements LayoutManager2 {
	/**
	 * Keyed by component. Every child must be added through addLayoutComponent(Component, Object)
	 * before layout or sizing, because both read the entry's fields directly.
	 */
	private final HashMap constraints = new HashMap();
	public XYLayout() {
		super();
	}
	public void addLayoutComponent(Component comp, Object constraint) {
		// A missing constraint, or one of another type, places the component at the origin at its
		// preferred size.
		if (constraint == null || !(constraint instanceof XYConstraints)) {
			constraints.put(comp,new XYConstraints(0,0,comp.getPreferredSize().width,comp.getPreferredSize().height));
		} else {
			XYConstraints con = (XYConstraints)constraint;
			// A width or height of zero or less is replaced by the preferred size, and this
			// changes the caller's constraint object itself.
			if (con.width <= 0) con.width = comp.getPreferredSize().width;
			if (con.height <= 0) con.height = comp.getPreferredSize().height;
			constraints.put(comp,constraint);
		}
	}
	public void addLayoutComponent(String name, Component comp) {
		// unused.
	}
	public float getLayoutAlignmentX(Container parent) {
		return parent.getAlignmentX();
	}
	public float getLayoutAlignmentY(Container parent) {
		return parent.getAlignmentY();
	}
	public void invalidateLayout(Container parent) {
		// unused.
	}
	public void layoutContainer(Container parent) {
		Component[] comps = parent.getComponents();
		for(int i = 0; i < comps.length; i++) {
			XYConstraints xyConstraints = (XYConstraints)constraints.get(comps[i]);
			comps[i].setBounds(xyConstraints.x,xyConstraints.y,
				xyConstraints.width,xyConstraints.height);
		}
	}
	public Dimension maximumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}
	public Dimension preferredLayoutSize(Container parent) {
		Component[] comps = parent.getComponents();
		int maxWidth = 0, maxHeight = 0;
		for(int i = 0; i < comps.length; i++) {
			XYConstraints xyConstraints = (XYConstraints)constraints.get(comps[i]);
			// For example, children at (10,5) sized 30x20 and at (0,40) sized 15x10 give a size of
			// 40x50: the right edges are 40 and 15, and the bottom edges are 25 and 50.
			maxWidth = Math.max(xyConstraints.x+xyConstraints.width, maxWidth);
			maxHeight = Math.max(xyConstraints.y+xyConstraints.height, maxHeight);
		}
		return new Dimension(maxWidth,maxHeight);
	}
	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}
}
