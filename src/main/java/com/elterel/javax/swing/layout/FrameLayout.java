package com.elterel.javax.swing.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;

/**
 * A layout manager similar to java.awt.BorderLayout.
 * <p>
 * FrameLayout is different from BorderLayout in the following ways:
 * <ul>
 * <li>invisible components are ignored when performing layout and
 *     calculating metrics</li>
 * <li>the north and south components span only the width between
 *     the west and east components</li>
 * </ul>
 *
 */
public class FrameLayout implements LayoutManager2, Serializable {

    /**
     * Constant indicating a Center component.
     */
    public static final String CENTER = "Center";

    /**
     * Constant indicating a North component.
     */
    public static final String NORTH = "North";

    /**
     * Constant indicating a South component.
     */
    public static final String SOUTH = "South";

    /**
     * Constant indicating an East component.
     */
    public static final String EAST = "East";

    /**
     * Constant indicating a West component.
     */
    public static final String WEST = "West";

    /**
     * The horizontal gap between components
     *
     * @serial
     */
    protected int hgap;

    /**
     * The north component
     *
     * @serial
     */
    protected Component north;
    
    /**
     * The south component
     *
     * @serial
     */
    protected Component south;
    
    /**
     * The east component
     *
     * @serial
     */
    protected Component east;
    
    /**
     * The west component
     *
     * @serial
     */
    protected Component west;
    
    /**
     * The center component
     *
     * @serial
     */
    protected Component center;
    
    /**
     * The vertical gap between components
     *
     * @serial
     */
    protected int vgap;

    /**
     * Create a FrameLayout with no horizontal or vertical gaps.
     */
    public FrameLayout() {
        this(0, 0);
    }
    
    /**
     * Create a FrameLayout setting the horizontal and vertical gaps.
     *
     * @param hgap horizontal gap
     * @param vgap vertical gap
     */
    public FrameLayout(int hgap, int vgap) {
        // Gaps are stored as given; negative values are not rejected and would make components
        // overlap.
        this.hgap = hgap;
        this.vgap = vgap;
    }

    /**
     * Lays out a component on the north, south, east, west or center
     * part of the container.  The layout space available to the center
     * component is constrained by the preferred heights of the north
     * and south components as well as the preferred widths of the
     * east and west components.
     *
     * @param constraints one of NORTH, SOUTH, EAST, WEST or CENTER
     * @param comp the component to be added
     */
    public void addLayoutComponent(Component comp, Object constraints) {
        synchronized(comp.getTreeLock()) {
            // Only String or null are accepted, so a null constraint reaches the string overload
            // and ends up as CENTER.
            if(constraints == null || (constraints instanceof String))
                addLayoutComponent((String)constraints, comp);
            else
                throw new IllegalArgumentException(
                    "cannot add to layout: constraint must be a string (or " +
                        "null)");
        }
    }

    /**
     * Adds the specified component to the layout, using the specified
     * constraint name.
     * @param name  the constraint to be applied
     * @param comp the component to be added
     */
    public void addLayoutComponent(String name, Component comp) {
        synchronized(comp.getTreeLock()) {
            // A null name places the component in the center, matching the zero-argument add of a
            // container.
            if(name == null)
                name = CENTER;
            // Adding a second component to an occupied position replaces the earlier one in this
            // layout; the earlier one stays in the container but is no longer positioned.
            if(CENTER.equals(name))
                center = comp;
            else if(NORTH.equals(name))
                north = comp;
            else if(SOUTH.equals(name))
                south = comp;
            else if(EAST.equals(name))
                east = comp;
            else if(WEST.equals(name))
                west = comp;
            else
            throw new IllegalArgumentException("cannot add to layout: " +
                    "unknown constraint: " + name);
        }
    }
    /**
     * Gets the constraints for the specified component.
     *
     * @param comp the component to be queried
     * @return the constraint for the specified component, or null if
     *         the component is not in the layout
     */
    public Object getConstraints(Component comp) {
        // Compared by identity, so the first matching position wins; a null comp matches whichever
        // position is currently empty.
        if(comp == center)
            return CENTER;
        else if(comp == north)
            return NORTH;
        else if(comp == south)
            return SOUTH;
        else if(comp == west)
            return WEST;
        else if(comp == east)
            return EAST;
        else
            return null;
    }
    /**
     * Gets the horizontal gap between components.
     *
     * @return the horizontal gap between components
     */
    public int getHgap() {
        return hgap;
    }
    /**
     * Returns layout's alignment. Both getLayoutAlignmentX
     * and getLayoutAlignmentY methods return 0.5, so the 
     * component is centered with respect to its parent.
     *
     * @param target the target component
     *
     * @return the alignment
     */
    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }
    /**
     * Determines the component for the specified constraint.
     *
     * @param constraints one of NORTH, SOUTH, EAST, WEST, or CENTER
     * @return the component for the specified constraint
     */
    public Component getLayoutComponent(Container target, Object constraints) {
        // The target is not used; the lookup depends only on the stored components, and visibility
        // is not checked here.
        Component result = null;
        if(NORTH.equals(constraints))
            result= north;
        else if(SOUTH.equals(constraints))
            result= south;
        else if(WEST.equals(constraints))
            result = west;
        else if(EAST.equals(constraints))
            result = east;
        else if(CENTER.equals(constraints))
            result = center;
        else throw new IllegalArgumentException(
                "cannot get component: invalid constraint: "
                + constraints);

        return result;
    }
    /**
     * Determines the component for the specified constraint.
     *
     * @param constraints one of NORTH, SOUTH, EAST, WEST, or CENTER
     * @return the component for the specified constraint
     */
    public Component getLayoutComponent(Object constraints) {
        // Unlike getChild, this returns the stored component even when it is invisible.
        if(CENTER.equals(constraints))
            return center;
        else if(NORTH.equals(constraints))
            return north;
        else if(SOUTH.equals(constraints))
            return south;
        else if(WEST.equals(constraints))
            return west;
        else if(EAST.equals(constraints))
            return east;
        else
            throw new IllegalArgumentException("cannot get component: " +
                    "unknown constraint: " + constraints);
    }
    /**
     * Gets the vertical gap between components.
     *
     * @return the vertical gap between components
     */
    public int getVgap() {
        return vgap;
    }
    /**
     * Nothing is cached, so there is nothing to discard.
     */
    public void invalidateLayout(Container target) {}
    /**
     * Lays out the container.  Invisible components in any position are
     * ignored.  The size and position of the center component is
     * constrained by the preferred size of the north and south
     * components, as well as the east and west components.
     *
     * @param target the container being laid out
     * @see Container
     */
    public void layoutContainer(Container target) {
        synchronized(target.getTreeLock()) {
            // The returned Insets hold coordinates, not widths: bottom and right are absolute
            // edges, which the protected layoutContainer shrinks inward.
            Insets insets = calculateInsets(target);
            layoutContainer(insets.top, insets.left, insets.bottom,
                    insets.right);
        }
    }
    /**
     * Returns the maximum dimensions for this layout given the components
     * in the specified target container.
     * @param target the container which needs to be laid out 
     * @see Container
     * @see #minimumLayoutSize
     * @see #preferredLayoutSize
     */
    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }
    /**
     * Determines the minimum size of the container argument using this
     * border layout manager.  The minimum size of a container laid out
     * by this manager is the sum of:
     * <ul>
     * <li>the minimum sizes of the west and east components
     *     - excluding invisible components
     * <li>the minimum width of the north and south components - excluding
     *     invisible components
     * <li>the minimum height of the center component - again excluding
     *     invisible components
     * <li>the horizontal gaps between the components
     * <li>the vertical gaps between the components
     * </ul>
     *
     * @param target the container in which to do the layout
     * @return  the minimum dimensions required to lay out the
     *                  subcomponents of the specified container
     * @see Container
     * @see #preferredLayoutSize
     * @see #maximumLayoutSize
     */
    public Dimension minimumLayoutSize(Container target) {
        synchronized(target.getTreeLock()) {
	Dimension dim = new Dimension(0, 0);
            Component c = null;
	int height[] = new int[3];
	int width[] = new int[3];

	// Column sums: width[0] collects east, width[1] the middle column (north, south, center by
	// max), width[2] west; each side adds its gap.
	if((c = getChild(EAST))!= null) {
	    Dimension d = c.getMinimumSize();
	    width[0] += d.width + hgap;
	    height[0] = Math.max(d.height, height[0]);
	}
	if((c = getChild(WEST))!= null) {
	    Dimension d = c.getMinimumSize();
	    width[2] += d.width + hgap;
	    height[0] = Math.max(d.height, height[0]);
	}
	// Row sums: height[0] is the middle row (east, west, center by max), height[1] south and
	// height[2] north, each with its vertical gap.
	if((c = getChild(NORTH))!= null) {
	    Dimension d = c.getMinimumSize();
	    width[1] = Math.max(d.width, width[1]);
	    height[2] += d.height + vgap;
	}
	if((c = getChild(SOUTH))!= null){
	    Dimension d = c.getMinimumSize();
	    width[1] = Math.max(d.width, width[1]);
	    height[1] += d.height + vgap;
	}
	if((c = getChild(CENTER))!= null) {
	    Dimension d = c.getMinimumSize();
	    width[1] = Math.max(d.width, width[1]);
	    // Example: west 50 wide, east 30 wide, center 100, hgap 5 gives width 50+5+100+30+5 = 190
	    // plus insets.
	    height[0] = Math.max(d.height, height[0]);
	} 

	// Insets are added after the children, so an empty container reports just its insets.
	Insets insets = target.getInsets();
	dim.width = width[0] + width[1] + width[2] + insets.left +
	    insets.right;
	dim.height = height[0] + height[1] + height[2] + insets.top +
	    insets.bottom;
	
            return dim;
        }
    }

    /**
     * Determines the preferred size of the container argument using
     * this border layout manager.  The preferred size of a container
     * laid out using this manager is the sum of:
     * <ul>
     * <li>the preferred sizes of the west and east components
     *     - excluding invisible components
     * <li>the preferred width of the north and south components -
     *     excluding invisible components
     * <li>the preferred height of the center component - again excluding
     *     invisible components
     * <li>the horizontal gaps between the components
     * <li>the vertical gaps between the components
     * </ul>
     *
     * @param target the container in which to do the layout
     * @return  the preferred dimensions required to lay out the
     *                  subcomponents of the specified container
     * @see Container
     * @see #minimumLayoutSize
     * @see #maximumLayoutSize
     */
    public Dimension preferredLayoutSize(Container target) {
        synchronized(target.getTreeLock()) {
            Dimension dim = new Dimension(0, 0);
            Component c = null;
	int height[] = new int[3];
	int width[] = new int[3];

	// Same arithmetic as minimumLayoutSize but using preferred sizes; keep both in step when
	// changing the layout rules.
	if((c = getChild(EAST))!= null) {
	    Dimension d = c.getPreferredSize();
	    width[0] += d.width + hgap;
	    height[0] = Math.max(d.height, height[0]);
	}
	if((c = getChild(WEST))!= null) {
	    Dimension d =c.getPreferredSize();
	    width[2] += d.width + hgap;
	    height[0] = Math.max(d.height, height[0]);
	}
	if((c = getChild(NORTH))!= null) {
	    Dimension d = c.getPreferredSize();
	    width[1] = Math.max(d.width, width[1]);
	    height[2] += d.height + vgap;
	}
	if((c = getChild(SOUTH))!= null){
	    Dimension d = c.getPreferredSize();
	    width[1] = Math.max(d.width, width[1]);
	    height[1] += d.height + vgap;
	}
	if((c = getChild(CENTER))!= null) {
	    Dimension d = c.getPreferredSize();
	    width[1] = Math.max(d.width, width[1]);
	    height[0] = Math.max(d.height, height[0]);
	} 
	Insets insets = target.getInsets();

	dim.width = width[0] + width[1] + width[2] + insets.left +
	    insets.right;
	dim.height = height[0] + height[1] + height[2] + insets.top +
	    insets.bottom;
            return dim;
        }
    }
    /**
     * Removes the specified component from the layout.
     */
    public void removeLayoutComponent(Component comp) {
        // Only the first position holding comp is cleared; a component not in the layout is
        // ignored.
        synchronized(comp.getTreeLock()) {
            if(comp == center)
                center = null;
            else if(comp == north)
                north = null;
            else if(comp == south)
                south = null;
            else if(comp == east)
                east = null;
            else if(comp == west)
                west = null;
        }
    }
    /**
     * Sets the horizontal gap between components.
     *
     * @param hgap the horizontal gap between components
     */
    public void setHgap(int hgap) {
        this.hgap = hgap;
    }
    /**
     * Sets the vertical gap between components.
     *
     * @param vgap the vertical gap between components
     */
    public void setVgap(int vgap) {
        this.vgap = vgap;
    }
    public String toString() {
        return getClass().getName() + "[hgap=" + hgap + ",vgap=" + vgap + "]";
    }
 
  /**
   * Returns the layout area of the target: top and left are the inset
   * offsets, bottom and right are the absolute edge coordinates.
   */
  protected Insets calculateInsets(Container target) {
            Insets insets = target.getInsets();
	// For a 200x100 target with insets 10 on every side this gives top 10, left 10, bottom 90,
	// right 190.
	return new Insets(insets.top, insets.left,
			  target.getHeight() - insets.bottom,
			  target.getWidth() - insets.right);
    }
      
    /**
     * Returns the visible component at the given position, or null.
     */
    protected Component getChild(String key) {
	Component result = null;
	
	// Keys are compared by identity, so callers must pass the constants themselves, not equal
	// strings.
	if(key == NORTH)
	    result = north;
	else if(key == SOUTH)
	    result = south;
	else if(key == WEST)
	    result = west;
	else if(key == EAST)
	    result = east;
	else if(key == CENTER)
	    result = center;
	// Invisible components count as absent, so they take no space in sizing or layout.
	if(result != null && !result.isVisible()){
	    result = null;
	} 
	return result;
    }

    protected void layoutContainer(int t, int l, int b, int r) {
        Component c = null;
        Dimension northSize = null;
        Dimension southSize = null;
        Dimension eastSize = null;
        Dimension westSize = null;

        // First pass shrinks the free rectangle: north and south by their height plus vgap, then
        // east and west by their width plus hgap.
        if((c = getChild(NORTH)) != null) {
            northSize = c.getPreferredSize();
            t += northSize.height + vgap;
        }
        if((c = getChild(SOUTH)) != null) {
            southSize = c.getPreferredSize();
            b -= southSize.height + vgap; 
        }
        // East and west are measured after north and south, so north and south never span the east
        // and west columns.
        if((c = getChild(EAST)) != null) {
            eastSize = c.getPreferredSize();
            r -= eastSize.width + hgap;
        } 
        if((c = getChild(WEST)) != null) {
            westSize = c.getPreferredSize();
            l += westSize.width + hgap;
        }  
        // Second pass places components in the space left by the first; north and south take the
        // width between west and east.
        if((c = getChild(NORTH)) != null) {
            // t has already moved past north, so north's top is recovered by subtracting its
            // height and gap again.
            c.setBounds(l, t - vgap - northSize.height, r - l, northSize.height);
        }
        if((c = getChild(SOUTH)) != null) {
            c.setBounds(l, b + vgap, r - l, southSize.height);
        }
        if((c = getChild(EAST)) != null) {
            // East and west fill the height between north and south.
            c.setBounds(r + hgap, t, eastSize.width, b - t);
        }
        if((c = getChild(WEST)) != null) {
            c.setBounds(l - hgap - westSize.width, t, westSize.width, b - t);
        }
        if((c = getChild(CENTER)) != null) {
            // Center takes whatever remains; if the sides overflow, r-l or b-t can go negative.
            c.setBounds(l, t, r - l, b - t);
        }
    }    
}
