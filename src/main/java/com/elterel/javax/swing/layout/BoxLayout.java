package com.elterel.javax.swing.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;

/**
 * <p>
 * The box layout acts as an extension of the swing or awt
 * {@link java.awt.FlowLayout} and in some regards as an alternative to the
 * {@link javax.swing.BoxLayout}. Both align components in one direction,
 * either horizontally or vertically. The basic {@link javax.swing.BoxLayout}
 * however always extends over the whole available size in the
 * axis-orthagonal direction. Which means for example if it is in a horizontal
 * layout, every item will be extended as far vertically as the panel it is in.
 * </p>
 * 
 * <p>
 * The reverse, the flow layout never extends the child components over the full
 * size. While this box layout you can control that by defining what are the
 * behaviour of the first and last child, which are the anchor points of the
 * layout and on the order of the items.
 * </p>
 * 
 * <p>
 * In contrast to its sibling the {@link AnchoredFrameLayout}, the items do not
 * overlap, however they can be horizontally or vertically centered or anchored
 * to one of the axis-orthagonal side.
 * </p>
 * 
 */
public class BoxLayout implements LayoutManager {

	/**
	 * <p>
	 * Tells the layout to align the components of the container on a horizontal
	 * line from left to right.
	 * </p>
	 */
	public static final int HORIZONTAL = 0;
	
	/**
	 * <p>
	 * Tells the layout to align the components of the container on a vertical
	 * line from top to bottom.
	 * </p>
	 */
	public static final int VERTICAL = 1;
	
	/**
	 * <p>
	 * Tells the layout manager to stretch all components over the available
	 * space. Along the orientation the space is shared in proportion to their
	 * preferred sizes, across it they take the full size of the container.
	 * </p>
	 */
	public static final int FILL_ALL = 1001;
	
	/**
	 * <p>
	 * Tells the layout manager to give the extra space along the orientation
	 * to the first element. Across the orientation all elements take the full
	 * size of the container.
	 * </p>
	 */
	public static final int FILL_FIRST = 1002;
	
	/**
	 * <p>
	 * Tells the layout manager to give the extra space along the orientation
	 * to the last element. Across the orientation all elements take the full
	 * size of the container.
	 * </p>
	 */
	public static final int FILL_LAST = 1003;
	
	/**
	 * <p>
	 * Tells the layout manager to center the components on the given axis.
	 * </p>
	 */
	public static final int ANCHOR_CENTER = 2001;

	/**
	 * <p>
	 * Tells the layout manager to attach the components to the start of the
	 * given axis.
	 * </p>
	 */
	public static final int ANCHOR_START = 2002;
	
	/**
	 * <p>
	 * Tells the layout manager to attach the components to the end of the
	 * given axis.
	 * </p>
	 */
	public static final int ANCHOR_END = 2003;
	
	/**
	 * <p>
	 * The orientation of the layout, can be either of {@link #HORIZONTAL} or
	 * {@link #VERTICAL}.
	 * </p>
	 */
	private final int orientation;
	
	/**
	 * <p>
	 * The setting along the horizontal axis.
	 * </p>
	 */
	private final int hSetting;
	
	/**
	 * <p>
	 * A similar to {@link #hSetting} but for the vertical top-down axis.
	 * </p>
	 */
	private final int vSetting;
	
	/**
	 * <p>
	 * The gap used to separate between the individual elements, this gap is
	 * measured relative to the orientation of the arrangement of these items
	 * and as such works on their left and right or top and bottom borders.
	 * </p>
	 */
	private final int gap;
	
	/**
	 * <p>
	 * Creates a new layout with the given orientation and the default gap of
	 * five pixels.
	 * </p>
	 * 
	 * @param orientation
	 *            the alignment of the managed components
	 * 
	 * @see #HORIZONTAL
	 * @see #VERTICAL
	 */
	public BoxLayout(final int orientation) {
		// Five pixels is the default gap between neighbouring children along the orientation.
		this(orientation, 5);
	}
	
	/**
	 * <p>
	 * Creates a new layout which centers all children on both axes and has the
	 * given gap set.
	 * </p>
	 * 
	 * @param orientation
	 *            the alignment of the managed components
	 * @param gap
	 *            the space between the components along the current
	 *            orientation
	 * 
	 * @see #ANCHOR_CENTER
	 */
	public BoxLayout(final int orientation, final int gap) {
		// Both axes default to ANCHOR_CENTER, so children keep their preferred sizes and are
		// centred on both axes.
		this(orientation, ANCHOR_CENTER, ANCHOR_CENTER, gap);
	}
	
	/**
	 * <p>
	 * Creates a new layout with a certain orientation and a default gap of five
	 * pixels. Additionally this allows you to set how the layout will deal with
	 * space not used by the components.
	 * </p>
	 * 
	 * @param orientation
	 *            the alignment of the managed components
	 * @param hSetting
	 *            the settings along the horizontal axis
	 * @param vSetting
	 *            the settings along the vertical axis
	 * 
	 * @see #HORIZONTAL
	 * @see #VERTICAL
	 * @see #ANCHOR_START
	 * @see #ANCHOR_CENTER
	 * @see #ANCHOR_END
	 */
	public BoxLayout(final int orientation, final int hSetting, 
			final int vSetting) {
		this(orientation, hSetting, vSetting, 5);
	}

	/**
	 * <p>
	 * Creates a new {@link BoxLayout} with a special direction and two settings
	 * to specify how the layout deals with a container that is too large for
	 * all the components to just float the specified space apart.
	 * </p>
	 * 
	 * @param orientation
	 *            the alignment of the managed components
	 * @param hSetting
	 *            the settings along the horizontal axis
	 * @param vSetting
	 *            the settings along the vertical axis
	 * @param gap
	 *            the space between the components along the current
	 *            orientation
	 * 
	 * @see #HORIZONTAL
	 * @see #VERTICAL
	 * @see #ANCHOR_START
	 * @see #ANCHOR_CENTER
	 * @see #ANCHOR_END
	 */
	public BoxLayout(final int orientation, final int hSetting,
			final int vSetting, final int gap) {
		this.orientation = orientation;
		
		this.hSetting = hSetting;
		this.vSetting = vSetting;
		
		this.gap = gap;
	}

	/**
	 * Children are read from the container on every layout, so nothing is recorded when one is
	 * added.
	 */
	@Override
	public void addLayoutComponent(final String name, final Component comp) {
	}

	@Override
	public void layoutContainer(final Container parent) {
		// The tree lock keeps the child list and sizes stable while the bounds are assigned.
		synchronized (parent.getTreeLock()) {
			final Insets insets = parent.getInsets();
			final Point location = new Point(insets.left, insets.top);
			
			// The preferred size already contains the insets; both it and the actual size are
			// reduced by them below so they are compared over the same inner area.
			final Dimension prefSize = preferredLayoutSize(parent);
			final Dimension size = parent.getSize();
			
			prefSize.width -= insets.left + insets.right;
			prefSize.height -= insets.top + insets.bottom;
			
			size.width -= insets.left + insets.right;
			size.height -= insets.top + insets.bottom;
			
			// Surplus space is only handled along the orientation here; placement across the
			// orientation is left to calculateChildX and calculateChildY.
			if (size.width > prefSize.width && orientation == HORIZONTAL) {
				final int difference = size.width - prefSize.width;
				
				if (hSetting == ANCHOR_CENTER) {
					// Example: an inner width of 400 with a preferred width of 300 moves the first
					// child 50 pixels right for ANCHOR_CENTER, or 100 for ANCHOR_END.
					location.x += difference/2;
				} else if (hSetting == ANCHOR_END) {
					location.x += difference;
				}
			} else if (size.height > prefSize.height 
					&& orientation == VERTICAL) {
				final int difference = size.height - prefSize.height;
				
				if (vSetting == ANCHOR_CENTER) {
					location.y += difference/2;
				} else if (vSetting == ANCHOR_END) {
					location.y += difference;
				}
			}

			// The point is shared and advanced by each layoutChild call, so children must be laid
			// out in index order.
			final Component[] c = parent.getComponents();
			for (int i = 0; i < c.length; i++) {
				layoutChild(c, i, location, size, prefSize);
			}
		}
	}
	
	@Override
	public Dimension minimumLayoutSize(final Container parent) {
		synchronized (parent.getTreeLock()) {
			final Dimension dim = new Dimension();
			
			final Component[] c = parent.getComponents();
			for (int i = 0; i < c.length; i++) {
				// Sizes add up along the orientation and take the maximum across it, as in
				// preferredLayoutSize.
				final Dimension cDim = c[i].getMinimumSize();
				
				if (orientation == HORIZONTAL) {
					dim.width += cDim.width;
					dim.height = Math.max(dim.height, cDim.height);
				} else {
					dim.width = Math.max(dim.width, cDim.width);
					dim.height += cDim.height;
				}
			}
			
			if (orientation == HORIZONTAL) {
				// Math.max keeps the gap total at zero for an empty container rather than
				// subtracting one gap.
				dim.width += Math.max(0, c.length - 1) * gap;
			} else {
				dim.height += Math.max(0, c.length - 1) * gap;
			}
			
			final Insets insets = parent.getInsets();
			dim.width += insets.left + insets.right;
			dim.height += insets.top + insets.bottom;

			return dim;
		}
	}
	
	@Override
	public Dimension preferredLayoutSize(final Container parent) {
		synchronized (parent.getTreeLock()) {
			final Dimension dim = new Dimension();
			
			final Component[] c = parent.getComponents();
			for (int i = 0; i < c.length; i++) {
				// Every child counts here, whether visible or not.
				final Dimension cDim = c[i].getPreferredSize();
				
				if (orientation == HORIZONTAL) {
					dim.width += cDim.width;
					dim.height = Math.max(dim.height, cDim.height);
				} else {
					dim.width = Math.max(dim.width, cDim.width);
					dim.height += cDim.height;
				}
			}
			
			if (orientation == HORIZONTAL) {
				// n children are separated by n - 1 gaps; an empty container adds none.
				dim.width += Math.max(0, c.length - 1) * gap;
			} else {
				dim.height += Math.max(0, c.length - 1) * gap;
			}
			
			final Insets insets = parent.getInsets();
			dim.width += insets.left + insets.right;
			dim.height += insets.top + insets.bottom;

			return dim;
		}
	}
	
	@Override
	public void removeLayoutComponent(final Component comp) {
	}
	
	/**
	 * <p>
	 * Calculates the height of one of the child components.
	 * </p>
	 * 
	 * <p>
	 * Subclasses overwriting this method must either fully preserve the
	 * original behaviour or can modify specific functionality. Changes must be
	 * carefully tested however, not only the method itself must provide the
	 * desired outcome but also all the methods that use it must not crash
	 * afterwards.
	 * </p>
	 * 
	 * @param c
	 *            the child components of the container that is laid out
	 * @param index
	 *            the index of the child component in the container which height
	 *            needs to be calculated
	 * @param p
	 *            the point at which the component will be placed, this param is
	 *            not changed by this method (and should not be as well in
	 *            subclasses)
	 * @param size
	 *            the dimensions of the whole area available to the container
	 * @param prefSize
	 *            the whole preferable dimensions of the container
	 * @param cPrefSize
	 *            the preferable dimensions of the component which height must
	 *            be calculated
	 * 
	 * @return the height of the requested component
	 */
	protected int calculateChildHeight(final Component[] c, final int index,
			final Point p, final Dimension size, final Dimension prefSize,
			final Dimension cPrefSize) {
		if (orientation == VERTICAL) {
			if (vSetting == FILL_ALL) {
				// The gaps are taken out of both totals, so only the children's own heights are
				// scaled in proportion.
				final int gapSpace = gap * (c.length - 1);
				
				final int parentHeight = size.height - gapSpace;
				final int parentPrefHeight = prefSize.height - gapSpace;
				
				// Example: an inner height of 310 and a preferred height of 160 with gap 10 and
				// two children give 300 and 150 without gaps, so a 50 high child becomes 100. The
				// multiplication is done before the division so integer rounding happens only
				// once. Rounding down can leave a few pixels unused, and a preferred height that
				// adds up to zero without its gaps shares the height equally.
				if (parentPrefHeight == 0) {
					return parentHeight / c.length;
				}
				return (parentHeight * cPrefSize.height)/parentPrefHeight;
			} else if ((vSetting == FILL_FIRST && index == 0) 
					|| (vSetting == FILL_LAST && index == c.length - 1)) {
				// Only the first or last child receives the surplus; Math.max stops it shrinking
				// when the container is smaller than preferred.
				return cPrefSize.height + Math.max(0, 
						size.height - prefSize.height);
			}
		} else { // orientation == HORIZONTAL
			// Across a horizontal row any FILL setting stretches each child to the full inner
			// height.
			if (vSetting == FILL_ALL || vSetting == FILL_FIRST 
					|| vSetting == FILL_LAST) {
				return size.height;
			}
		}
		
		return cPrefSize.height;
	}

	/**
	 * <p>
	 * Calculates the width of one of the child components.
	 * </p>
	 * 
	 * <p>
	 * Subclasses overwriting this method must either fully preserve the
	 * original behaviour or can modify specific functionality. Changes must be
	 * carefully tested however, not only the method itself must provide the
	 * desired outcome but also all the methods that use it must not crash
	 * afterwards.
	 * </p>
	 * 
	 * @param c
	 *            the child components of the container that is laid out
	 * @param index
	 *            the index of the child component in the container which width
	 *            needs to be calculated
	 * @param p
	 *            the point at which the component will be placed, this param is
	 *            not changed by this method (and should not be as well in
	 *            subclasses)
	 * @param size
	 *            the dimensions of the whole area available to the container
	 * @param prefSize
	 *            the whole preferable dimensions of the container
	 * @param cPrefSize
	 *            the preferable dimensions of the component which width must
	 *            be calculated
	 *            
	 * @return the width of the requested component
	 */
	protected int calculateChildWidth(final Component[] c, final int index,
			final Point p, final Dimension size, final Dimension prefSize,
			final Dimension cPrefSize) {
		if (orientation == HORIZONTAL) {
			if (hSetting == FILL_ALL) {
				final int gapSpace = gap * (c.length - 1);
				
				final int parentWidth = size.width - gapSpace;
				final int parentPrefWidth = prefSize.width - gapSpace;
				
				// Same proportional scaling as in calculateChildHeight: with an inner width of
				// 310, a preferred width of 160, gap 10 and two children, a 50 wide child becomes
				// 100.
				if (parentPrefWidth == 0) {
					return parentWidth / c.length;
				}
				return (parentWidth * cPrefSize.width)/parentPrefWidth;
			} else if ((hSetting == FILL_FIRST && index == 0) 
					|| (hSetting == FILL_LAST && index == c.length - 1)) {
				// Only the designated child grows; the other children keep their preferred widths.
				return cPrefSize.width + Math.max(0, 
						size.width - prefSize.width);
			}
		} else { // orientation == VERTICAL
			// Across a vertical column any FILL setting stretches each child to the full inner
			// width.
			if (hSetting == FILL_ALL || hSetting == FILL_FIRST 
					|| hSetting == FILL_LAST) {
				return size.width;
			}
		}
		
		return cPrefSize.width;
	}

	/**
	 * <p>
	 * Calculates the horizontal location of one of the child components.
	 * </p>
	 * 
	 * <p>
	 * Subclasses overwriting this method must either fully preserve the
	 * original behaviour or can modify specific functionality. Changes must be
	 * carefully tested however, not only the method itself must provide the
	 * desired outcome but also all the methods that use it must not crash
	 * afterwards.
	 * </p>
	 * 
	 * @param c
	 *            the child components of the container that is laid out
	 * @param index
	 *            the index of the child component in the container which
	 *            location needs to be calculated
	 * @param p
	 *            the point at which the previous component has been placed and
	 *            at which this component will be placed; this param is not
	 *            changed by this method (and should not be as well in
	 *            subclasses)
	 * @param parentSize
	 *            the dimensions of the whole area available to the container
	 * @param cWidth
	 *            the calculated width of the component which location must be
	 *            calculated
	 * @param cHeight
	 *            the calculated height of the component which location must be
	 *            calculated
	 * 
	 * @return the x value of the point where the component will be intially
	 *         placed
	 * 
	 * @see #calculateChildWidth
	 * @see #calculateChildHeight
	 */
	protected int calculateChildX(final Component[] c, final int index,
			final Point p, final Dimension parentSize, final int cWidth,
			final int cHeight) {
		if (orientation == VERTICAL) {
			// A filled child has the full width, so the difference is zero and the anchor makes no
			// change.
			final int difference = parentSize.width - cWidth;
			
			if (hSetting == ANCHOR_CENTER) {
				// Only ANCHOR_CENTER and ANCHOR_END move the child; ANCHOR_START and the FILL
				// values keep it at the start.
				return p.x + difference/2;
			} else if (hSetting == ANCHOR_END) {
				return p.x + difference;
			}
		}
		
		// Along a horizontal row x comes only from the shared point, which layoutContainer has
		// already offset for the anchor.
		return p.x;
	}

	/**
	 * <p>
	 * Calculates the vertical location of one of the child components.
	 * </p>
	 * 
	 * <p>
	 * Subclasses overwriting this method must either fully preserve the
	 * original behaviour or can modify specific functionality. Changes must be
	 * carefully tested however, not only the method itself must provide the
	 * desired outcome but also all the methods that use it must not crash
	 * afterwards.
	 * </p>
	 * 
	 * @param c
	 *            the child components of the container that is laid out
	 * @param index
	 *            the index of the child component in the container which
	 *            location needs to be calculated
	 * @param p
	 *            the point at which the previous component has been placed and
	 *            at which this component will be placed; this param is not
	 *            changed by this method (and should not be as well in
	 *            subclasses)
	 * @param parentSize
	 *            the dimensions of the whole area available to the container
	 * @param cWidth
	 *            the calculated width of the component which location must be
	 *            calculated
	 * @param cHeight
	 *            the calculated height of the component which location must be
	 *            calculated
	 * 
	 * @return the y value of the point where the component will be intially
	 *         placed
	 * 
	 * @see #calculateChildWidth
	 * @see #calculateChildHeight
	 */
	protected int calculateChildY(final Component[] c, final int index,
			final Point p, final Dimension parentSize, final int cWidth,
			final int cHeight) {
		if (orientation == HORIZONTAL) {
			// The difference is measured against the inner height, so ANCHOR_END sets the child's
			// bottom edge on the lower inset.
			final int difference = parentSize.height - cHeight;
			
			if (vSetting == ANCHOR_CENTER) {
				return p.y + difference/2;
			} else if (vSetting == ANCHOR_END) {
				return p.y + difference;
			}
		}
		
		// Along a vertical column y comes only from the shared point, which layoutContainer has
		// already offset for the anchor.
		return p.y;
	}
	
	/**
	 * <p>
	 * Sets the bounds of one of the child components and moves the given point
	 * on to the location of the next component.
	 * </p>
	 * 
	 * <p>
	 * Subclasses overwriting this method must either fully preserve the
	 * original behaviour or can modify specific functionality. Changes must be
	 * carefully tested however, not only the method itself must provide the
	 * desired outcome but also all the methods that use it must not crash
	 * afterwards.
	 * </p>
	 * 
	 * @param c
	 *            the child components of the container that is laid out
	 * @param index
	 *            the index of the child component in the container
	 * @param p
	 *            the point at which this component will be placed; it is
	 *            advanced by the size of the component and the gap
	 * @param size
	 *            the dimensions of the whole area available to the container
	 * @param prefSize
	 *            the whole preferable dimensions of the container
	 */
	protected void layoutChild(final Component[] c, final int index,
			final Point p, final Dimension size, final Dimension prefSize) {
		// The size is computed before the position because calculateChildX and calculateChildY
		// centre or right-align using the final width and height.
		final Dimension cPrefSize = c[index].getPreferredSize();
		
		final int width = calculateChildWidth(c, index, p, size, prefSize,
				cPrefSize);
		final int height = calculateChildHeight(c, index, p, size, prefSize,
				cPrefSize);
		
		final int x = calculateChildX(c, index, p, size, width, height);
		final int y = calculateChildY(c, index, p, size, width, height);
		
		c[index].setBounds(x, y, width, height);
		
		if (orientation == HORIZONTAL) {
			// The point moves by the size actually given to the child, not its preferred size, so
			// filled children push the following ones further along.
			p.x += width + gap;
		} else { // orientation == VERTICAL
			p.y += height + gap;
		}
	}
	
}
