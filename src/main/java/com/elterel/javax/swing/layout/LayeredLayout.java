package com.elterel.javax.swing.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays every component over the whole inside of the container, one on top of the other; the
 * container's size is the largest size of its components plus the insets.
 */
public class LayeredLayout implements LayoutManager {
	public LayeredLayout() {
		super();
	}
	public void addLayoutComponent(String name, Component comp) {
		// unused.
	}
	public void removeLayoutComponent(Component comp) {
		// unused.
	}
	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		// This goes negative when the insets exceed the container's size, and children then get
		// that negative width or height.
		int width = parent.getWidth() - insets.left - insets.right;
		int height = parent.getHeight() - insets.top - insets.bottom;
		Component[] comps = parent.getComponents();
		for(int i = 0; i < comps.length; i++) {
			// Every child gets the same bounds. Stacking follows the child order, with index 0
			// painted on top.
			comps[i].setBounds(insets.left, insets.top, width, height);
		}
	}
	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, false);
	}
	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, true);
	}
	/**
	 * Width and height maxima are taken separately: children of 100x20 and 30x50 give 100x50
	 * before the insets.
	 */
	private static Dimension layoutSize(Container parent, boolean preferred) {
		Dimension size = new Dimension();
		Component[] comps = parent.getComponents();
		for(int i = 0; i < comps.length; i++) {
			Dimension d = preferred ? comps[i].getPreferredSize() : comps[i].getMinimumSize();
			size.width = Math.max(size.width, d.width);
			size.height = Math.max(size.height, d.height);
		}
		Insets insets = parent.getInsets();
		size.width += insets.left + insets.right;
		size.height += insets.top + insets.bottom;
		return size;
	}
}
