package com.elterel.javax.swing.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * <p>
 * The ColumnLayout is similar to a standard {@link java.awt.GridLayout} or a
 * vertical {@link java.awt.FlowLayout}, it lines up all visible components in
 * a vertical column starting from the top of the container.
 * </p>
 * 
 * <p>
 * The difference to both of the standard layouts is that it resizes the
 * components to the full width of the container and shares the available
 * height equally between all visible components, regardless of their
 * preferred heights.
 * </p>
 * 
 * <p>
 * The other difference to a top-level GridLayout is that there is the default
 * setting of a zero vertical space between the sub elements.
 * </p>
 * 
 */
public class ColumnLayout implements LayoutManager {
	
	/**
	 * The standard spacing between two components.
	 */
	private int spacing;
	
	/**
	 * <p>
	 * Creates a new ColumnLayout with a spacing of zero pixel.
	 * </p>
	 */
	public ColumnLayout() {
		// Zero spacing means the components touch.
		this(0);
	}
	
	/**
	 * <p>
	 * Creates a new ColumnLayout.
	 * </p>
	 * 
	 * @param spacing
	 *            the vertical spacing between two components.
	 */
	public ColumnLayout(int spacing) {
		this.spacing = spacing;
	}
	
	@Override
	public void addLayoutComponent(String name, Component comp) {
		// do nothing
	}
	
	public int getSpacing() {
		return spacing;
	}

	@Override
	public void layoutContainer(Container parent) {
		// Unlike BoxLayout, this layout does not take the tree lock.
		final Insets insets = parent.getInsets();

		final Component[] comps = parent.getComponents();
		// Hidden components get no slot; with none visible, the height below is divided by zero,
		// which in float gives infinity or NaN rather than an exception.
		final int numComps = getVisibleComponentCount(comps);

		final float availWidth = parent.getWidth() - insets.left - insets.right;
		final float availHeight = parent.getHeight() - insets.top
				- insets.bottom;

		int compX = insets.left;
		int compY = insets.top;
		float compWidth = availWidth;
		// Example: an inner height of 310 with spacing 10 and three components gives (310 - 20) /
		// 3 = 96.67 per component.
		float compHeight = (availHeight - spacing * (numComps - 1)) / numComps;

		for (int i = 0; i < comps.length; i++) {
			if (comps[i].isVisible()) {
				comps[i].setBounds(compX, compY, (int) compWidth,
						(int) compHeight);
				// compY is an int, so each step is truncated; with 96.67 plus 10 per row the rows
				// start at 0, 106 and 212, and the fractional parts are lost.
				compY += compHeight + spacing;
			}
		}
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		// Components can be squeezed below this size by layoutContainer, but a minimum equal to
		// the preferred size is reported.
		return preferredLayoutSize(parent);
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		Insets insets = parent.getInsets();

		Component[] comps = parent.getComponents();
		int numComps = getVisibleComponentCount(comps);

		int width = 0, height = 0;

		for (int i = 0; i < comps.length; i++) {
			if (comps[i].isVisible()) {
				Dimension prefSize = comps[i].getPreferredSize();
				width = Math.max(width, prefSize.width);
				// Every row is given the tallest preferred height, which matches layoutContainer
				// sharing the height equally.
				height = Math.max(height, prefSize.height);
			}
		}

		int totalWidth = insets.left + insets.right + width;
		// With no visible components, (numComps - 1) is -1, so one spacing is subtracted from the
		// insets.
		int totalHeight = insets.top + insets.bottom + height * numComps
				+ spacing * (numComps - 1);

		return new Dimension(totalWidth, totalHeight);
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		// do nothing
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}
	
	/**
	 * Counts the number of visible components in the given array.
	 * 
	 * @param comps
	 *            the array of components to count from
	 * @return the count of visible components
	 */
	private int getVisibleComponentCount(Component[] comps) {
		int numComps = 0;
		for (int i = 0; i < comps.length; i++) {
			if (comps[i].isVisible()) {
				numComps++;
			}
		}
		return numComps;
	}
	
}
