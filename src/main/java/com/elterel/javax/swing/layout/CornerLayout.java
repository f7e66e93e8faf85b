/*
 * Places up to seventeen components in fixed slots around a center: a top and bottom row, a left
 * and right column, four corners, and two flanking slots beside each edge component. Each slot is
 * an index into the components array, chosen by a constraint constant or its short name.
 * layoutContainer works from cached preferred sizes: column widths and row heights come from the
 * get*Width/get*Height helpers, flanking slots keep their preferred length, and edge and center
 * components take what remains. The size queries sum the same measures plus gaps and insets;
 * invalidateLayout drops the caches.
 */
package com.elterel.javax.swing.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 * CornerLayout is a layout manager modelled on
 * BorderLayout which adds corner component positions
 * to those which exist in BorderLayout. It allows 
 * for up to 17 components: the 5 positions of
 * BorderLayout, the 4 corners (NORTHWEST, NORTHEAST,
 * SOUTHWEST, SOUTHEAST) and 8 positions flanking the
 * north, south, east and west components.
 * 
 * The flanking positions are:
 * NORTH_NORTHWEST   NORTH_NORTHEAST
 * EAST_NORTHEAST    EAST_SOUTHEAST
 * SOUTH_SOUTHEAST   SOUTH_SOUTHWEST
 * WEST_SOUTHWEST    WEST_NORTHWEST
 * 
 */
public class CornerLayout implements LayoutManager2 {

	//constants
	protected static final int ctr = 0;
	protected static final int e = 1;
	protected static final int ene = 2;
	protected static final int ese = 3;
	protected static final int n = 4;
	protected static final int ne = 5;
	protected static final int nne = 6;
	protected static final int nnw = 7;
	protected static final int nw = 8;
	protected static final int s = 9;
	protected static final int se = 10;
	protected static final int sse = 11;
	protected static final int ssw = 12;
	protected static final int sw = 13;
	protected static final int w = 14;
	protected static final int wnw = 15;
	protected static final int wsw = 16;
	
	/**
	 * Each entry's index equals its position here and in the components array, so the slot numbers
	 * and this order must stay in step.
	 */
	private static final CornerLayoutConstraint[] CONSTRAINTS = new CornerLayoutConstraint[] {
		new CornerLayoutConstraint(ctr, "CTR"),
		new CornerLayoutConstraint(e, "E"),
		new CornerLayoutConstraint(ene, "ENE"),
		new CornerLayoutConstraint(ese, "ESE"),
		new CornerLayoutConstraint(n, "N"),
		new CornerLayoutConstraint(ne, "NE"),
		new CornerLayoutConstraint(nne, "NNE"),
		new CornerLayoutConstraint(nnw, "NNW"),
		new CornerLayoutConstraint(nw, "NW"),
		new CornerLayoutConstraint(s, "S"),
		new CornerLayoutConstraint(se, "SE"),
		new CornerLayoutConstraint(sse, "SSE"),
		new CornerLayoutConstraint(ssw, "SSW"),
		new CornerLayoutConstraint(sw, "SW"),
		new CornerLayoutConstraint(w, "W"),
		new CornerLayoutConstraint(wnw, "WNW"),
		new CornerLayoutConstraint(wsw, "WSW")
	};
	
	/**
	 * Constraints
	 */
	public static final Object CENTER = CONSTRAINTS[ctr];
	/**
	 * Flanking slots are named edge first, then side: NORTH_NORTHWEST sits in the top row just
	 * left of NORTH.
	 */
	public static final Object EAST = CONSTRAINTS[e];
	public static final Object EAST_NORTHEAST = CONSTRAINTS[ene];
	public static final Object EAST_SOUTHEAST = CONSTRAINTS[ese];
	public static final Object NORTH = CONSTRAINTS[n];
	public static final Object NORTH_NORTHEAST = CONSTRAINTS[nne];
	public static final Object NORTH_NORTHWEST = CONSTRAINTS[nnw];
	public static final Object NORTHEAST = CONSTRAINTS[ne];
	public static final Object NORTHWEST = CONSTRAINTS[nw];
	public static final Object SOUTH = CONSTRAINTS[s];
	public static final Object SOUTH_SOUTHEAST = CONSTRAINTS[sse];
	public static final Object SOUTH_SOUTHWEST = CONSTRAINTS[ssw];
	public static final Object SOUTHEAST = CONSTRAINTS[se];
	public static final Object SOUTHWEST  = CONSTRAINTS[sw];
	public static final Object WEST = CONSTRAINTS[w];
	public static final Object WEST_NORTHWEST  = CONSTRAINTS[wnw];
	public static final Object WEST_SOUTHWEST  = CONSTRAINTS[wsw];
	
	/**
	 * Shared size for empty or hidden slots; it is stored in the cache arrays, so modifying it
	 * would change every such slot.
	 */
	private static final Dimension ZERO = new Dimension(0, 0);
	
	//member data
	private final Component[] components;
	
	/**
	 * Gap between adjacent columns and between flanking slots along a row; vgap plays the same
	 * role vertically.
	 */
	private final int hgap;
	private final int vgap;
	
	//cache
	private Dimension[] minimumSizes;
	/**
	 * Size caches indexed by slot, filled lazily and cleared only by invalidateLayout.
	 */
	private Dimension[] preferredSizes;
	
	
	public CornerLayout() {
		this(0, 0);
	}

	public CornerLayout(int hgap, int vgap) {
		this.hgap = hgap;
		this.vgap = vgap;
		// One entry per slot; null means the slot is empty.
		components = new Component[CONSTRAINTS.length];
	}

	
	/**
	 * A null constraint puts the component in the center; any other object, including a String,
	 * must be one of the constants or IllegalArgumentException is thrown. A component added to an
	 * occupied slot replaces the earlier one in the array, which this layout then no longer
	 * positions.
	 */
	public void addLayoutComponent(Component comp, Object constraints) {
		synchronized (comp.getTreeLock()) {
			// index into the component array
			if (constraints == null) {
				components[ctr] = comp;
			} else if (constraints instanceof CornerLayoutConstraint) {
				int constr = ((CornerLayoutConstraint) constraints).getIndex();
				if (constr < 0 || constr >= CONSTRAINTS.length) {
					throw new IllegalArgumentException("Invalid constraint ("
							+ constraints + ")");
				}
	        	components[constr] = comp;
	        } else {
	        	throw new IllegalArgumentException("Invalid constraint ("
						+ constraints + ")");
	        }
		}
    }

    /**
     * {@inheritDoc}
     *
     * <p>
     * Adds the specified component with the specified name to the layout.
     * This method is only necessary because it is part of the
     * <code>LayoutManager2</code> interface.
     */
    public void addLayoutComponent(String name, Component comp) {
    	// Matches short names such as "N", "NNE" or "CTR" case-sensitively; a null or unmatched
    	// name throws.
    	for (int i = 0; i < CONSTRAINTS.length; i++) {
    		if (CONSTRAINTS[i].getName().equals(name)) {
    			this.addLayoutComponent(comp, CONSTRAINTS[i]);
    			return;
    		}
    	}	
    	throw new IllegalArgumentException("Unknown component name ("
				+ name + ")");
    }

	
	public int getHorizontalGap() {
		return hgap;
	}

	/**
	 * Returns the alignment along the x axis.  This specifies how
	 * the component would like to be aligned relative to other 
	 * components.  The default implementation returns 0.5
	 * (centered).
         *
         * @param target the Container doing the layout
	 *
	 * @return the alignment along the x axis
	 */
	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	/**
	 * Returns the alignment along the y axis.  This specifies how
	 * the component would like to be aligned relative to other 
	 * components.  The default implementation returns 0.5
	 * (centered).
         *
         * @param target the Container doing the layout
	 *
	 * @return the alignment along the y axis
	 */
	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}
	
	public int getVerticalGap() {
		return vgap;
	}

	/**
	 * Invalidates the layout, indicating that if the layout manager
	 * has cached information it should be discarded.
     *
     * @param target the Container doing the layout
	 */
	public void invalidateLayout(Container target) {
		// Both caches are rebuilt on next use, picking up size or visibility changes.
		preferredSizes = null;
		minimumSizes = null;
	}

	/**
	 * Edge rows and columns are sized from preferred sizes only, whatever the container's actual
	 * size; the north, south, west, east and center components absorb the leftover space.
	 */
	public void layoutContainer(Container parent) {
		//the layout has a fixed number of cells
		// those cell measurements will be compared to that
		// of the north, south, east, and west components
		
		Dimension[] preferredSizes = this.getPreferredSizes();
		int leftX = 0;
		int rightX = 0;
		int topY = 0;
		int bottomY = 0;
		int width = parent.getWidth();
		int height = parent.getHeight();
        Insets insets = parent.getInsets();
        
        width -= (insets.left + insets.right);
        height -= (insets.top + insets.bottom);
        
        leftX = insets.left;
        rightX = leftX + width;
        topY = insets.top;
        bottomY = topY + height;
        
        // Corners take the west or east column width and the north or south row height, so each
        // corner cell lines up with its column and row.
        int northH = this.getNorthHeight(preferredSizes);
        int southH = this.getSouthHeight(preferredSizes);
        int westW = this.getWestWidth(preferredSizes);
        int eastW = this.getEastWidth(preferredSizes);
        
        //now lay out the North Corners/panel
        
        Component c = null;
        if ((c = this.getChild(nw)) != null) {
        	//NW
        	c.setBounds(leftX, topY, westW, northH);
        }
        // The gap after the west column is added only when that column has width.
        leftX += westW;
        if (westW > 0) {
        	leftX += hgap;
        }
        if ((c = this.getChild(nnw)) != null) {
            //NNW
        	c.setBounds(leftX, topY, preferredSizes[nnw].width, northH);
        	leftX += preferredSizes[nnw].width;
        	leftX += hgap;
        }
        // Working inward from the right: rightX becomes the left edge of each slot placed there.
        rightX -= eastW;
    	if ((c = this.getChild(ne)) != null) {
    		//NE
    		c.setBounds(rightX, topY, eastW, northH);
    	}
    	if (eastW > 0) {
    		rightX -= hgap;
    	}
    	if ((c = this.getChild(nne)) != null) {
    		//NNE
    		rightX -= preferredSizes[nne].width;
    		c.setBounds(rightX, topY, preferredSizes[nne].width, northH);
    		rightX -= hgap;
    	}
    	// Example: width 200, no insets, westW 30, eastW 40, hgap 5, NNW 20 and NNE 25 wide: NW at
    	// x 0, NNW at 35, leftX 60; NE at 160, NNE at 130, rightX 125; N spans 60 to 125, width
    	// 65.
    	if ((c = this.getChild(n)) != null) {
    		//N
    		c.setBounds(leftX, topY, rightX - leftX, northH);
    	}
    	
    	//next, lay out the South part of the top-level layout
    	leftX = insets.left;
        // Both horizontal cursors are reset because the north pass moved them.
        rightX = leftX + width;
    	// The south row occupies the bottom southH pixels of the inner area.
    	bottomY -= southH;
    	
    	if ((c = this.getChild(sw)) != null) {
        	//SW
        	c.setBounds(leftX, bottomY, westW, southH);
        }
        leftX += westW;
        if (westW > 0) {
        	leftX += hgap;
        }
        if ((c = this.getChild(ssw)) != null) {
            //SSW
        	c.setBounds(leftX, bottomY, preferredSizes[ssw].width, southH);
        	leftX += preferredSizes[ssw].width;
        	leftX += hgap;
        }
        rightX -= eastW;
    	if ((c = this.getChild(se)) != null) {
    		//SE
    		c.setBounds(rightX, bottomY, eastW, southH);
    	}
    	if (eastW > 0) {
    		rightX -= hgap;
    	}
    	if ((c = this.getChild(sse)) != null) {
    		//SSE
    		rightX -= preferredSizes[sse].width;
    		c.setBounds(rightX, bottomY, preferredSizes[sse].width, southH);
    		rightX -= hgap;
    	}
    	if ((c = this.getChild(s)) != null) {
    		//S
    		c.setBounds(leftX, bottomY, rightX - leftX, southH);
    	}
    	
    	//next, lay out the West part of the top-level layout
    	leftX = insets.left;
        // The west column spans from below the north row to above the south row; WNW is pinned to
        // its top, WSW to its bottom, and W fills between.
        topY = insets.top + northH;
    	bottomY = insets.top + height - southH;
    	
    	if (northH > 0) {
    		topY += vgap;
    	}
    	if ((c = this.getChild(wnw)) != null) {
        	//WNW
        	c.setBounds(leftX, topY, westW, preferredSizes[wnw].height);
        	topY += preferredSizes[wnw].height;
        	topY += vgap;
        }
        if (southH > 0) {
        	bottomY -= vgap;
        }
        if ((c = this.getChild(wsw)) != null) {
            //WSW
        	bottomY -= preferredSizes[wsw].height;
        	c.setBounds(leftX, bottomY, westW, preferredSizes[wsw].height);
        	bottomY -= vgap;
        }
        if ((c = this.getChild(w)) != null) {
        	//W
        	c.setBounds(leftX, topY, westW, bottomY - topY);
        }
        
      //next, lay out the East part of the top-level layout
      	rightX = insets.left + width - eastW;
      	topY = insets.top + northH;
      	bottomY = insets.top + height - southH;
      	
      	if (northH > 0) {
      		topY += vgap;
      	}
      	if ((c = this.getChild(ene)) != null) {
          	//ENE
          	c.setBounds(rightX, topY, eastW, preferredSizes[ene].height);
          	topY += preferredSizes[ene].height;
          	topY += vgap;
          }
          if (southH > 0) {
          	bottomY -= vgap;
          }
          if ((c = this.getChild(ese)) != null) {
              //ESE
          	bottomY -= preferredSizes[ese].height;
          	c.setBounds(rightX, bottomY, eastW, preferredSizes[ese].height);
          	bottomY -= vgap;
          }
          if ((c = this.getChild(e)) != null) {
          	//E
          	c.setBounds(rightX, topY, eastW, bottomY - topY);
          }
        
          // The center ignores the flanking slots and spans the whole space between the edge
          // columns and rows, so its bounds are rebuilt from the insets instead of the cursors
          // above.
          if ((c = this.getChild(ctr)) != null) {
        	  leftX = insets.left + westW;
        	  if (westW > 0) {
        		  leftX += hgap;
        	  }
        	  rightX = insets.left + width - eastW;
        	  if (eastW > 0) {
        		  rightX -= hgap;
        	  }
        	  topY = insets.top + northH; 
        	  if (northH > 0) {
        		  topY += vgap;
        	  }
        	  bottomY = insets.top + height - southH;
        	  if (southH > 0) {
        		  bottomY -= vgap;
        	  }
        	  c.setBounds(leftX, topY, rightX - leftX, bottomY - topY);
          }
		
	}

	public Dimension maximumLayoutSize(Container target) {
		// No upper bound on size.
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public Dimension minimumLayoutSize(Container parent) {
		Dimension[] minimumSizes = this.getMinimumSizes();
		return this.layoutSize(parent, minimumSizes);
	}
	
	public Dimension preferredLayoutSize(Container parent) {
		Dimension[] preferredSizes = this.getPreferredSizes();
		return this.layoutSize(parent, preferredSizes);
	}
	
	public void removeLayoutComponent(Component comp) {
		synchronized (comp.getTreeLock()) {
			// Clears every slot holding this component, in case it was added under more than one
			// constraint.
			for (int i = 0; i < components.length; i++) {
				if (components[i] == comp) {
					components[i] = null;
				}
			}
		}
	}
	
	/**
	 * Height needed between the north and south rows: the largest of the west stack, the center,
	 * and the east stack. In a stack vgap is added before a piece only when the running height is
	 * already above zero, so absent or zero-height pieces add no gap. Example: WNW 20, W 60, WSW
	 * 10, vgap 4 give 20+4+60+4+10 = 98.
	 */
	protected int getCenterHeight(Dimension[] sizes) {
		int centerH = 0;
		int westCenterH = 0;
		if (getChild(wnw) != null) {
			Dimension d = sizes[wnw];
			westCenterH += d.height;
		}
		if (getChild(w) != null) {
			Dimension d = sizes[w];
			if (westCenterH > 0) {
				westCenterH += this.vgap;
			}
			westCenterH += d.height;
		}
		if (getChild(wsw) != null) {
			Dimension d = sizes[wsw];
			if (westCenterH > 0) {
				westCenterH += this.vgap;
			}
			westCenterH += d.height;
		}
		//compare the inner west stuff
		centerH = Math.max(centerH, westCenterH);
		//compare center stuff
		if (getChild(ctr) != null) {
			Dimension d = sizes[ctr];
			centerH = Math.max(centerH, d.height);
		}
		int eastCenterH = 0;
		if (getChild(ene) != null) {
			Dimension d = sizes[ene];
			eastCenterH += d.height;
		}
		if (getChild(e) != null) {
			Dimension d = sizes[e];
			if (eastCenterH > 0) {
				eastCenterH += this.vgap;
			}
			eastCenterH += d.height;
		}
		if (getChild(ese) != null) {
			Dimension d = sizes[ese];
			if (eastCenterH > 0) {
				eastCenterH += this.vgap;
			}
			eastCenterH += d.height;
		}
		//compare
		centerH = Math.max(centerH, eastCenterH);
		return centerH;
	}
	/**
	 * Width counterpart: the largest of the north inner row (NNW, N, NNE), the center, and the
	 * south inner row, with hgap between nonzero pieces; NNW 20, N 50, NNE 25 with hgap 5 need
	 * 105.
	 */
	protected int getCenterWidth(Dimension[] sizes) {
		int centerW = 0;
		int northCenterW = 0;
		if (getChild(nnw) != null) {
			Dimension d = sizes[nnw];
			northCenterW += d.width;
		}
		if (getChild(n) != null) {
			Dimension d = sizes[n];
			if (northCenterW > 0) {
				northCenterW += hgap;
			}
			northCenterW += d.width;
		}
		if (getChild(nne) != null) {
			Dimension d = sizes[nne];
			if (northCenterW > 0) {
				northCenterW += hgap;
			}
			northCenterW += d.width;
		}
		//compare the inner north stuff
		centerW = Math.max(centerW, northCenterW);
		//compare center stuff
		if (getChild(ctr) != null) {
			Dimension d = sizes[ctr];
			centerW = Math.max(centerW, d.width);
		}
		int southCenterW = 0;
		if (getChild(ssw) != null) {
			Dimension d = sizes[ssw];
			southCenterW += d.width;
		}
		if (getChild(s) != null) {
			Dimension d = sizes[s];
			if (southCenterW > 0) {
				southCenterW += hgap;
			}
			southCenterW += d.width;
		}
		if (getChild(sse) != null) {
			Dimension d = sizes[sse];
			if (southCenterW > 0) {
				southCenterW += hgap;
			}
			southCenterW += d.width;
		}
		//compare
		centerW = Math.max(centerW, southCenterW);
		return centerW;
	}
	
	/**
	 * Hidden components count as absent, so they take no space and never get bounds set.
	 */
	protected Component getChild(int index) {
		Component result = null;
		result = components[index];
		if (result != null && !result.isVisible()) {
			result = null;
		}
		return result;
	}

	/**
	 * Includes the NE and SE corners, so the widest corner can widen the whole east column.
	 */
	protected int getEastWidth(Dimension[] sizes) {
		int eastW = 0;
		if (getChild(ene) != null) {
			Dimension d = sizes[ene];
			eastW = Math.max(eastW, d.width);
		}
		if (getChild(e) != null) {
			Dimension d = sizes[e];
			eastW = Math.max(eastW, d.width);
		}
		if (getChild(ese) != null) {
			Dimension d = sizes[ese];
			eastW = Math.max(eastW, d.width);
		}
		if (getChild(ne) != null) {
			Dimension d = sizes[ne];
			eastW = Math.max(eastW, d.width);
		}
		if (getChild(se) != null) {
			Dimension d = sizes[se];
			eastW = Math.max(eastW, d.width);
		}
		return eastW;
	}
	
	/**
	 * Built once and reused until invalidateLayout; hidden or empty slots, and a null minimum
	 * size, map to ZERO.
	 */
	protected Dimension[] getMinimumSizes() {
		 if (minimumSizes == null) {
			 minimumSizes = new Dimension[components.length];
			 for (int i = 0; i < minimumSizes.length; i++) {
				 if (components[i] != null && components[i].isVisible()) {
					 final Dimension size = components[i].getMinimumSize();
					 minimumSizes[i] = (size == null) ? ZERO : size;
				 } else {
					 minimumSizes[i] = ZERO;
				 }
			 }
		 }
		 return minimumSizes;
	}
	
	/**
	 * Includes the NW and NE corners, so a tall corner makes the whole north row taller.
	 */
	protected int getNorthHeight(Dimension[] sizes) {
		int northH = 0;
		if (getChild(nw) != null) {
			Dimension d = sizes[nw];
			northH = Math.max(northH, d.height);
		}
		if (getChild(nnw) != null) {
			Dimension d = sizes[nnw];
			northH = Math.max(northH, d.height);
		}
		if (getChild(n) != null) {
			Dimension d = sizes[n];
			northH = Math.max(northH, d.height);
		}
		if (getChild(nne) != null) {
			Dimension d = sizes[nne];
			northH = Math.max(northH, d.height);
		}
		if (getChild(ne) != null) {
			Dimension d = sizes[ne];
			northH = Math.max(northH, d.height);
		}
		return northH;
	}
	
	/**
	 * Same caching rule as getMinimumSizes, using preferred sizes.
	 */
	protected Dimension[] getPreferredSizes() {
		if (preferredSizes == null) {
			preferredSizes = new Dimension[components.length];
			for (int i = 0; i < preferredSizes.length; i++) {
				if (components[i] != null && components[i].isVisible()) {
					final Dimension size = components[i].getPreferredSize();
					preferredSizes[i] = (size == null) ? ZERO : size;
				} else {
					preferredSizes[i] = ZERO;
				}
			}
		}
		return preferredSizes;
	}
	
	protected int getSouthHeight(Dimension[] sizes) {
		int southH = 0;
		if (getChild(sw) != null) {
			Dimension d = sizes[sw];
			southH = Math.max(southH, d.height);
		}
		if (getChild(ssw) != null) {
			Dimension d = sizes[ssw];
			southH = Math.max(southH, d.height);
		}
		if (getChild(s) != null) {
			Dimension d = sizes[s];
			southH = Math.max(southH, d.height);
		}
		if (getChild(sse) != null) {
			Dimension d = sizes[sse];
			southH = Math.max(southH, d.height);
		}
		if (getChild(se) != null) {
			Dimension d = sizes[se];
			southH = Math.max(southH, d.height);
		}
		return southH;
	}
	
	/**
	 * Includes both west corners, so the widest of them sets the west column width.
	 */
	protected int getWestWidth(Dimension[] sizes) {
		int westW = 0;
		if (getChild(nw) != null) {
			Dimension d = sizes[nw];
			westW = Math.max(westW, d.width);
		}
		if (getChild(wnw) != null) {
			Dimension d = sizes[wnw];
			westW = Math.max(westW, d.width);
		}
		if (getChild(w) != null) {
			Dimension d = sizes[w];
			westW = Math.max(westW, d.width);
		}
		if (getChild(wsw) != null) {
			Dimension d = sizes[wsw];
			westW = Math.max(westW, d.width);
		}
		if (getChild(sw) != null) {
			Dimension d = sizes[sw];
			westW = Math.max(westW, d.width);
		}
		return westW;
	}
	
	/**
	 * Example: westW 30, centerW 100, eastW 0, hgap 5 give 30 + 100 + 5 = 135 before insets.
	 */
	protected Dimension layoutSize(Container parent, Dimension[] componentSizes) {
		
		int westW = this.getWestWidth(componentSizes);
		int centerW = this.getCenterWidth(componentSizes);
		int eastW = this.getEastWidth(componentSizes);
		int layoutW = 0;
		layoutW += westW;
		layoutW += centerW;
		layoutW += eastW;
		// One gap per boundary between two parts that have size: two gaps when all three do, one
		// when any two do.
		if (eastW > 0 && westW > 0 && centerW > 0) {
			layoutW += (2 * hgap);
		} else if (eastW > 0 && centerW > 0) {
			layoutW += hgap;
		} else if (westW > 0 && centerW > 0) {
			layoutW += hgap;
		} else if (eastW > 0 && westW > 0) {
			layoutW += hgap;
		}
		
		int northH = this.getNorthHeight(componentSizes);
		int centerH = this.getCenterHeight(componentSizes);
		int southH = this.getSouthHeight(componentSizes);
		int layoutH = 0;
		layoutH += northH;
		layoutH += centerH;
		layoutH += southH;
		if (northH > 0 && southH > 0 && centerH > 0) {
			layoutH += (2 * vgap);
		} else if (northH > 0 && centerH > 0) {
			layoutH += vgap;
		} else if (southH > 0 && centerH > 0) {
			layoutH += vgap;
		} else if (northH > 0 && southH > 0) {
			layoutH += vgap;
		}
		
		
		final Insets insets = parent.getInsets();
		layoutW += insets.left + insets.right;
		layoutH += insets.top + insets.bottom;
		
		return new Dimension(layoutW, layoutH);
	}

	/**
	 * Private, so only the constants above can pass the instanceof check; toString supplies the
	 * name shown in exception messages.
	 */
	private static class CornerLayoutConstraint {
		private final int index;
		private final String name;
		public CornerLayoutConstraint(int index, String name) {
			super();
			this.index = index;
			this.name = name;
		}
		/**
		 * @return the index
		 */
		public int getIndex() {
			return index;
		}
		
		/**
		 * @return the name
		 */
		public String getName() {
			return name;
		}
		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			return name;
		}
	}
		
}
