package com.elterel.jplot.layout;

import com.elterel.jplot.Insettable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 * A layout manager that defines eight sides (ne, n, nw, w, sw, s, se, e) and a viewport in the center.
 */
public class InsettableFrameLayout implements LayoutManager2, InsettableLayoutManager {
	/**
	 * Constraint representing the location of components; holds a constant index and a human readable name
	 */
	private static class FrameLayoutConstraint {
		private final int index;
		private final String name;

		/**
		 * @param index number to associate with the constraint
		 * @param name a human readable name for the constraint
		 */
		public FrameLayoutConstraint(int index, String name) {
			this.index = index;
			this.name = name;
		}

		/**
		 * @return the index associated with this constraint
		 */
		public int getIndex() {
			return index;
		}

		/**
		 * @return the name of this constraint
		 */
		public String getName() {
			return name;
		}

		/**
		 * @return this.getName()
		 */
		@Override
		public String toString() {
			return this.name;
		}
	}

	protected static final int ctr = 0;
	protected static final int e = 1;
	protected static final int n = 2;
	protected static final int ne = 3;
	protected static final int nw = 4;
	protected static final int s = 5;
	protected static final int se = 6;
	protected static final int sw = 7;
	protected static final int w = 8;
	/**
	 * Each entry must sit at the array position equal to its index, because the public constants
	 * below are picked by position and the size and component arrays are indexed by constraint.
	 */
	private static final FrameLayoutConstraint[] CONSTRAINTS = {
			new FrameLayoutConstraint(ctr, "CTR"),
			new FrameLayoutConstraint(e, "E"),
			new FrameLayoutConstraint(n, "N"),
			new FrameLayoutConstraint(ne, "NE"),
			new FrameLayoutConstraint(nw, "NW"),
			new FrameLayoutConstraint(s, "S"),
			new FrameLayoutConstraint(se, "SE"),
			new FrameLayoutConstraint(sw, "SW"),
			new FrameLayoutConstraint(w, "W")
	};

	/**
	 * Lays out components into the viewport in the center of the layout
	 */
	public static final Object CENTER = CONSTRAINTS[0];
	/**
	 * Lays out components in the East of the layout
	 */
	public static final Object EAST = CONSTRAINTS[1];
	/**
	 * Lays out components in the North of the layout
	 */
	public static final Object NORTH = CONSTRAINTS[2];
	/**
	 * Lays out components in the exclusive NorthEast of the layout
	 */
	public static final Object NORTHEAST = CONSTRAINTS[3];
	/**
	 * Lays out components in the exclusive NorthWest of the layout
	 */
	public static final Object NORTHWEST = CONSTRAINTS[4];
	/**
	 * Lays out components in the South of the layout
	 */
	public static final Object SOUTH = CONSTRAINTS[5];
	/**
	 * Lays out components in the exclusive SouthEast of the layout
	 */
	public static final Object SOUTHEAST = CONSTRAINTS[6];
	/**
	 * Lays out components in the exclusive SouthWest of the layout
	 */
	public static final Object SOUTHWEST = CONSTRAINTS[7];
	/**
	 * Lays out components in the West of the layout
	 */
	public static final Object WEST = CONSTRAINTS[8];
	private static final Dimension ZERO = new Dimension(0, 0);

	private Insets centerInsets;
	private final Component[] components;
	private final int hgap;
	private Dimension[] minimumSizes;
	private Dimension[] preferredSizes;
	private final int vgap;

	/**
	 * Creates a layout with no gaps between components; calls InsettableFrameLayout(0, 0)
	 */
	public InsettableFrameLayout() {
		this(0, 0);
	}

	/**
	 * @param hgap the number of pixels to pad horizontally between components
	 * @param vgap the number of pixels to pad vertically between components
	 */
	public InsettableFrameLayout(int hgap, int vgap) {
		this.hgap = hgap;
		this.vgap = vgap;
		components = new Component[CONSTRAINTS.length];
		minimumSizes = new Dimension[CONSTRAINTS.length];
		preferredSizes = new Dimension[CONSTRAINTS.length];
		// Clears both size caches so the first query computes them.
		invalidateLayout(null);
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		// Holds the AWT tree lock, as Container does, while the slot array changes. A later add to
		// the same slot replaces the earlier component.
		synchronized (comp.getTreeLock()) {
			// A missing constraint places the component in the center.
			if (null == constraints) {
				components[ctr] = comp;
			} else if (constraints instanceof FrameLayoutConstraint) {
				final int constr = ((FrameLayoutConstraint) constraints).getIndex();
				if ((constr < 0) || (constr >= CONSTRAINTS.length)) {
					throw new IllegalArgumentException("Invalid constraint (" + constraints + ")");
				}
				components[constr] = comp;
			} else {
				throw new IllegalArgumentException("Invalid constraint (" + constraints + ")");
			}
		}
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
		// Matches the short names "CTR", "N", "NE" and so on exactly, with case counting. A null
		// or unknown name throws.
		for (FrameLayoutConstraint fc : CONSTRAINTS) {
			if (fc.getName().equals(name)) {
				addLayoutComponent(comp, fc);
				return;
			}
		}
		throw new IllegalArgumentException("Unknown component name (" + name + ")");
	}

	/**
	 * @return the horizontal padding in pixels
	 */
	public int getHorizontalGap() {
		return hgap;
	}

	/**
	 * Asks the parent to center this container on both axes.
	 */
	@Override
	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	/**
	 * @return the vertical padding in pixels
	 */
	public int getVerticalGap() {
		return vgap;
	}

	/**
	 * Computes the insets of the center viewport from the preferred sizes of the surrounding components, the gaps and
	 * the insets of the insettable children.
	 */
	@Override
	public Insets getViewportInsets(Container parent, Insets insets) {
		// Every edge grows by the cached preferred sizes and the shared center insets. A gap is
		// added only when that side has width or height. For example, westW 40, a shared left of
		// 12 and hgap 5 add 57 to left.
		Dimension[] componentSizes = getPreferredSizes();

		Insets viewportInsets = getCenterInsets();
		int hgap = getHorizontalGap();
		int vgap = getVerticalGap();

		// A null argument gets a fresh Insets. Otherwise the caller's object is changed and
		// returned.
		if (insets == null) {
			insets = new Insets(0, 0, 0, 0);
		}

		Insets parentInsets = parent.getInsets();
		insets.left += parentInsets.left;
		insets.right += parentInsets.right;
		insets.top += parentInsets.top;
		insets.bottom += parentInsets.bottom;

		int westW = getWestWidth(componentSizes);
		int eastW = getEastWidth(componentSizes);

		int northH = getNorthHeight(componentSizes);
		int southH = getSouthHeight(componentSizes);

		insets.left += westW + (viewportInsets.left);
		if (westW > 0)
			insets.left += hgap;

		insets.right += eastW + (viewportInsets.right);
		if (eastW > 0)
			insets.right += hgap;

		insets.top += northH + (viewportInsets.top);
		if (northH > 0)
			insets.top += vgap;

		insets.bottom += southH + (viewportInsets.bottom);
		if (southH > 0)
			insets.bottom += vgap;

		return insets;
	}

	@Override
	public void invalidateLayout(Container target) {
		preferredSizes = null;
		minimumSizes = null;
		centerInsets = null;
	}

	@Override
	public void layoutContainer(Container parent) {
		Insets viewportInsets = getCenterInsets();
		Dimension[] componentSizes = getPreferredSizes();
		int hgap = getHorizontalGap();
		int vgap = getVerticalGap();

		int x0, x1;
		int y0, y1;

		int W = parent.getWidth();
		int H = parent.getHeight();
		Insets parentInsets = parent.getInsets();
		int northH = getNorthHeight(componentSizes);
		int southH = getSouthHeight(componentSizes);
		int westW = getWestWidth(componentSizes);
		int eastW = getEastWidth(componentSizes);
		int centerW = W - viewportInsets.left - viewportInsets.right - parentInsets.left - parentInsets.right - eastW
				- westW;

		if (eastW > 0)
			centerW -= hgap;
		if (westW > 0)
			centerW -= hgap;

		x0 = parentInsets.left;
		y0 = parentInsets.top;
		Component c = null;

		if (null != (c = getChild(nw))) {
			c.setBounds(x0, y0, westW, northH);
		}

		x0 += westW;
		if (westW > 0)
			x0 += hgap;
		x1 = W - parentInsets.right - eastW;

		// The corner is placed at x1 before the gap is subtracted, so it starts flush against the
		// east column rather than inside the gap.
		if (null != (c = getChild(ne))) {
			c.setBounds(x1, y0, eastW, northH);
		}

		if (eastW > 0)
			x1 -= hgap;

		if (null != (c = getChild(n))) {
			if (c instanceof Insettable) {
				Insettable i = (Insettable) c;
				Insets insets = i.getViewportInsets();
				// Shifts the strip so its own viewport edge meets the shared center edge. For
				// example, a shared left of 30 and a child left of 10 move x0 right by 20.
				x0 += viewportInsets.left - insets.left;
				x1 -= viewportInsets.right - insets.right;
			}
			c.setBounds(x0, y0, x1 - x0, northH);
		}

		x0 = parentInsets.left;
		y1 = H - parentInsets.bottom - southH;

		if (null != (c = getChild(sw))) {
			c.setBounds(x0, y1, westW, southH);
		}

		x0 += westW;
		if (westW > 0)
			x0 += hgap;
		x1 = W - parentInsets.right - eastW;

		// Like NE, this is placed before the hgap is taken off x1.
		if (null != (c = getChild(se))) {
			c.setBounds(x1, y1, eastW, southH);
		}

		if (eastW > 0) {
			x1 -= hgap;
		}

		if (null != (c = getChild(s))) {
			if (c instanceof Insettable) {
				Insettable i = (Insettable) c;
				Insets insets = i.getViewportInsets();
				x0 += viewportInsets.left - insets.left;
				x1 -= viewportInsets.right - insets.right;
			}
			c.setBounds(x0, y1, x1 - x0, southH);
		}

		x0 = parentInsets.left;
		// Unlike the center, the side strips always leave vgap below the north row and above the
		// south row, even when those rows have zero height.
		y0 = parentInsets.top + northH + vgap;
		y1 = H - parentInsets.bottom - southH - vgap;

		if (null != (c = getChild(w))) {
			if (c instanceof Insettable) {
				Insettable i = (Insettable) c;
				Insets insets = i.getViewportInsets();
				// Aligns the west strip's viewport vertically with the shared top and bottom
				// insets.
				y0 += viewportInsets.top - insets.top;
				y1 -= viewportInsets.bottom - insets.bottom;
			}
			c.setBounds(x0, y0, westW, y1 - y0);
		}

		x0 = W - parentInsets.right - eastW;
		y0 = parentInsets.top + northH + vgap;
		y1 = H - parentInsets.bottom - southH - vgap;

		if (null != (c = getChild(e))) {
			if (c instanceof Insettable) {
				Insettable i = (Insettable) c;
				Insets insets = i.getViewportInsets();
				y0 += viewportInsets.top - insets.top;
				y1 -= viewportInsets.bottom - insets.bottom;
			}
			c.setBounds(x0, y0, eastW, y1 - y0);
		}

		// Gaps are only added next to a non-empty neighbour, which keeps the center in step with
		// getViewportInsets.
		if (null != (c = getChild(ctr))) {
			x0 = parentInsets.left + westW;
			if (westW > 0)
				x0 += hgap;
			x1 = W - parentInsets.right - eastW;
			if (eastW > 0)
				x1 -= hgap;
			y0 = parentInsets.top + northH;
			if (northH > 0)
				y0 += vgap;
			y1 = H - parentInsets.bottom - southH;
			if (southH > 0)
				y1 -= vgap;
			if (c instanceof Insettable) {
				Insettable i = (Insettable) c;
				Insets insets = i.getViewportInsets();
				// The same alignment as for the strips, applied on all four sides. The child's
				// bounds grow or shrink so its inner viewport matches the shared center insets.
				x0 += viewportInsets.left - insets.left;
				x1 -= viewportInsets.right - insets.right;
				y0 += viewportInsets.top - insets.top;
				y1 -= viewportInsets.bottom - insets.bottom;
			}
			c.setBounds(x0, y0, x1 - x0, y1 - y0);
		}
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		// Places no upper limit on the container's size.
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		Dimension[] dd = getMinimumSizes();
		return layoutSize(parent, dd);
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		Dimension[] dd = getPreferredSizes();
		return layoutSize(parent, dd);
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		synchronized (comp.getTreeLock()) {
			// Clears every slot holding this component, not just the first one found.
			for (int i = 0; i < components.length; i++) {
				if (components[i] == comp)
					components[i] = null;
			}
		}
	}

	/**
	 * The tallest of W, CTR and E, since they share the middle row.
	 */
	protected int getCenterHeight(Dimension[] dd) {
		int h = 0;
		int leftHeight = 0;
		int i = w;

		Dimension d = null;
		if (getChild(i) != null) {
			d = dd[i];
			if (leftHeight > 0)
				leftHeight += vgap;
			leftHeight += d.height;
		}
		h = Math.max(h, leftHeight);

		if (getChild(ctr) != null) {
			d = dd[ctr];
			h = Math.max(h, d.height);
		}

		int rightHeight = 0;
		if (getChild(e) != null) {
			d = dd[e];
			if (rightHeight > 0)
				rightHeight += vgap;
			rightHeight += d.height;
		}
		h = Math.max(h, rightHeight);
		return h;
	}

	/**
	 * The widest of N, CTR and S, since they share the middle column.
	 */
	protected int getCenterWidth(Dimension[] dd) {
		int w = 0;
		int topWidth = 0;
		int i = n;
		Dimension d = null;
		if (getChild(i) != null) {
			d = dd[i];
			if (topWidth > 0)
				topWidth += hgap;
			topWidth += d.width;
		}
		w = Math.max(w, topWidth);

		if (getChild(ctr) != null) {
			d = dd[ctr];
			w = Math.max(w, d.width);
		}

		int bottomWidth = 0;
		if (getChild(s) != null) {
			d = dd[s];
			if (bottomWidth > 0)
				bottomWidth += hgap;
			bottomWidth += d.width;
		}
		w = Math.max(w, bottomWidth);
		return w;
	}

	/**
	 * Hidden components count as absent, so an invisible child takes no space and is never given
	 * bounds.
	 */
	protected Component getChild(int constraint) {
		Component c = null;
		c = components[constraint];
		if ((null != c) && (false == c.isVisible()))
			c = null;
		return c;
	}

	/**
	 * The east column is as wide as the widest of NE, E and SE, so all three line up.
	 */
	protected int getEastWidth(Dimension[] dd) {
		int w = 0;
		if (getChild(ne) != null) {
			Dimension d = dd[ne];
			w = Math.max(w, d.width);
		}
		if (getChild(e) != null) {
			Dimension d = dd[e];
			w = Math.max(w, d.width);
		}
		if (getChild(se) != null) {
			Dimension d = dd[se];
			w = Math.max(w, d.width);
		}
		return w;
	}

	/**
	 * @return the minimal sizes for each component including their insets
	 */
	protected Dimension[] getMinimumSizes() {
		if (null == minimumSizes) {
			minimumSizes = new Dimension[components.length];
			for (int i = 0; i < minimumSizes.length; i++) {
				Dimension size;
				// Absent or invisible slots get ZERO so every index holds a Dimension. A null size
				// from a component is treated the same way.
				if ((components[i] != null) && components[i].isVisible()) {
					size = components[i].getMinimumSize();
					if (null == size)
						size = ZERO;
					minimumSizes[i] = size;
				} else {
					minimumSizes[i] = ZERO;
				}
			}
		}
		return minimumSizes;
	}

	/**
	 * The north row is as tall as the tallest of NW, N and NE.
	 */
	protected int getNorthHeight(Dimension[] dd) {
		int h = 0;
		int i = nw;
		if (getChild(i) != null) {
			Dimension d = dd[i];
			h = Math.max(h, d.height);
		}
		i = n;
		if (getChild(i) != null) {
			Dimension d = dd[i];
			h = Math.max(h, d.height);
		}
		i = ne;
		if (getChild(i) != null) {
			Dimension d = dd[i];
			h = Math.max(h, d.height);
		}
		return h;
	}

	/**
	 * @return the preferred sizes for each component including their insets
	 */
	protected Dimension[] getPreferredSizes() {
		// Cached until invalidateLayout clears it. The entries are whatever the components return,
		// indexed by constraint.
		if (null == preferredSizes) {
			preferredSizes = new Dimension[components.length];
			for (int i = 0; i < preferredSizes.length; i++) {
				Dimension size;
				if ((components[i] != null) && components[i].isVisible()) {
					size = components[i].getPreferredSize();
					if (null == size)
						size = ZERO;
					preferredSizes[i] = size;
				} else {
					preferredSizes[i] = ZERO;
				}
			}
		}
		return preferredSizes;
	}

	/**
	 * The south row is as tall as the tallest of SW, S and SE.
	 */
	protected int getSouthHeight(Dimension[] dd) {
		int h = 0;
		int i = sw;
		if (getChild(i) != null) {
			Dimension d = dd[i];
			h = Math.max(h, d.height);
		}
		i = s;
		if (getChild(i) != null) {
			Dimension d = dd[i];
			h = Math.max(h, d.height);
		}
		i = se;
		if (getChild(i) != null) {
			Dimension d = dd[i];
			h = Math.max(h, d.height);
		}
		return h;
	}

	/**
	 * The west column is as wide as the widest of NW, W and SW.
	 */
	protected int getWestWidth(Dimension[] dd) {
		int westW = 0;
		int i = nw;
		if (getChild(i) != null) {
			Dimension d = dd[i];
			westW = Math.max(westW, d.width);
		}
		i = w;
		if (getChild(i) != null) {
			Dimension d = dd[i];
			westW = Math.max(westW, d.width);
		}
		i = sw;
		if (getChild(i) != null) {
			Dimension d = dd[i];
			westW = Math.max(westW, d.width);
		}
		return westW;
	}

	/**
	 * Calculates the size for the container from the component sizes passed in.
	 *
	 * @param parent the parent container to consider when calculating size; used to reconcile insets
	 * @param dd an array of component sizes indexed by constraint
	 * @return the resulting {@link Dimension} calculated from the objects passed in
	 */
	protected Dimension layoutSize(Container parent, Dimension[] dd) {
		int h, w;

		// Determine the width of the frame by adding the parts
		int westWidth = getWestWidth(dd);
		int centerWidth = getCenterWidth(dd);
		int eastWidth = getEastWidth(dd);
		w = 0;

		w += westWidth;
		w += centerWidth;
		w += eastWidth;

		// Add horizontal gaps
		if ((eastWidth > 0) && (westWidth > 0) && (centerWidth > 0))
			w += 2 * hgap;
		else if ((eastWidth > 0) && (centerWidth > 0))
			w += hgap;
		else if ((westWidth > 0) && (centerWidth > 0))
			w += hgap;
		else if ((eastWidth > 0) && (westWidth > 0))
			w += hgap;

		int topHeight = getNorthHeight(dd);
		int centerHeight = getCenterHeight(dd);
		int bottomHeight = getSouthHeight(dd);
		h = 0;

		h += topHeight;
		h += centerHeight;
		h += bottomHeight;

		// Add vertical gaps
		if ((topHeight > 0) && (bottomHeight > 0) && (centerHeight > 0))
			h += 2 * vgap;
		else if ((topHeight > 0) && (centerHeight > 0))
			h += vgap;
		else if ((bottomHeight > 0) && (centerHeight > 0))
			h += vgap;
		else if ((topHeight > 0) && (bottomHeight > 0))
			h += vgap;

		// Adjust extents for frame's insets and return
		Insets insets = parent.getInsets();
		w += insets.left + insets.right;
		h += insets.top + insets.bottom;

		return new Dimension(w, h);
	}

	/**
	 * Built on first use, and again after invalidateLayout, from the visible Insettable children.
	 * The left and right come from N, S and CTR, and the top and bottom from W, E and CTR. Each
	 * side takes the largest value, so all those children can line their viewports up on one
	 * shared edge.
	 */
	private Insets getCenterInsets() {
		if (null == centerInsets) {
			centerInsets = new Insets(0, 0, 0, 0);
			Component c = getChild(n);
			if (c instanceof Insettable) {
				Insettable i = (Insettable) c;
				Insets insets = i.getViewportInsets();
				centerInsets.left = Math.max(insets.left, centerInsets.left);
				centerInsets.right = Math.max(insets.right, centerInsets.right);
			}
			c = getChild(s);
			if (c instanceof Insettable) {
				Insettable i = (Insettable) c;
				Insets insets = i.getViewportInsets();
				centerInsets.left = Math.max(insets.left, centerInsets.left);
				centerInsets.right = Math.max(insets.right, centerInsets.right);

			}

			c = getChild(w);
			if (c instanceof Insettable) {
				Insettable i = (Insettable) c;
				Insets insets = i.getViewportInsets();
				centerInsets.top = Math.max(insets.top, centerInsets.top);
				centerInsets.bottom = Math.max(insets.bottom, centerInsets.bottom);
			}
			c = getChild(e);
			if (c instanceof Insettable) {
				Insettable i = (Insettable) c;
				Insets insets = i.getViewportInsets();
				centerInsets.top = Math.max(insets.top, centerInsets.top);
				centerInsets.bottom = Math.max(insets.bottom, centerInsets.bottom);
			}
			c = getChild(ctr);
			if (c instanceof Insettable) {
				Insettable i = (Insettable) c;
				Insets insets = i.getViewportInsets();
				centerInsets.left = Math.max(insets.left, centerInsets.left);
				centerInsets.right = Math.max(insets.right, centerInsets.right);
				centerInsets.top = Math.max(insets.top, centerInsets.top);
				centerInsets.bottom = Math.max(insets.bottom, centerInsets.bottom);
			}
		}
		return centerInsets;
	}
}
