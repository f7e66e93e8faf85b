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
		int width = parent.getWidth() - insets.left - insets.right;
		int height = parent.getHeight() - insets.top - insets.bottom;
		Component[] comps = parent.getComponents();
		for(int i = 0; i < comps.length; i++) {
			comps[i].setBounds(insets.left, insets.top, width, height);
		}
	}
	public Dimension minimumLayoutSize(Container parent) {
		Dimension size = new Dimension();
		Component[] comps = parent.getComponents();
		for(int i = 0; i < comps.length; i++) {
			Dimension d = comps[i].getMinimumSize();
			size.width = Math.max(size.width, d.width);
			size.height = Math.max(size.height, d.height);
		}
		return addInsets(size, parent.getInsets());
	}
	public Dimension preferredLayoutSize(Container parent) {
		Dimension size = new Dimension();
		Component[] comps = parent.getComponents();
		for(int i = 0; i < comps.length; i++) {
			Dimension d = comps[i].getPreferredSize();
			size.width = Math.max(size.width, d.width);
			size.height = Math.max(size.height, d.height);
		}
		return addInsets(size, parent.getInsets());
	}
	private static Dimension addInsets(Dimension size, Insets insets) {
		size.width += insets.left + insets.right;
		size.height += insets.top + insets.bottom;
		return size;
	}
}
