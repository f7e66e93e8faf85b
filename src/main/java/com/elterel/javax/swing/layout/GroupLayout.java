/*
 * Places components in a fixed number of numbered groups: in HORIZONTAL orientation each group is
 * a row filled left to right and rows are stacked downward, while in VERTICAL orientation each
 * group is a column filled top to bottom and columns run rightward. The add and remove methods
 * edit the per-group lists. layoutContainer reads preferred sizes afresh on every call.
 * preferredLayoutSize instead computes the total size once and keeps it in prefDimCache, which
 * adding, removing or invalidateLayout clears so that the next query recomputes it.
 */
package com.elterel.javax.swing.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Lays out components in numbered groups.  With HORIZONTAL orientation
 * each group is a row and groups are stacked top to bottom; with
 * VERTICAL orientation each group is a column and groups run left to
 * right.  The constraint of a component is its group number.
 */
public class GroupLayout implements LayoutManager2 {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    protected int orientation;
    /**
     * One list per group, indexed by group number, holding components in the order they were
     * added; the array length is fixed by the constructor.
     */
    protected List[] groups;
    /**
     * Cached result of preferredLayoutSize; null means it must be recomputed.
     */
    protected Dimension prefDimCache;
    protected int hgap;
    protected int vgap;

    /**
     * Builds a constraint object that addLayoutComponent accepts, since that method reads any
     * Number through intValue.
     */
    public static Object getConstraints(int groupNumber) {
        return new Integer(groupNumber);
    }

    public GroupLayout(int groupCount) {
        this(groupCount, HORIZONTAL);
    }

    public GroupLayout(int groupCount, int orientation) {
        this(groupCount, orientation, 5, 5);
    }

    public GroupLayout(int groupCount, int orientation, int hgap, int vgap) {
        groups = new List[groupCount];
        for(int i = 0; i < groupCount; i++)
            groups[i] = new LinkedList();

        this.orientation = orientation;
        this.hgap = hgap;
        this.vgap = vgap;
    }

    public void addLayoutComponent(Component comp, Object constraints) {
        if (constraints instanceof Number) {
            int group = ((Number) constraints).intValue();
            // Only the upper bound is tested here; a valid group lies in 0 to groupCount - 1.
            if (group < groups.length) {
                groups[group].add(comp);
                prefDimCache = null;
            } else
                throw new ArrayIndexOutOfBoundsException("Index (" + group
                             + ") >= Size (" + groups.length + ").");
        } else
            throw new IllegalArgumentException("Constraint must be of type "
                                               + Number.class.getName()
                                               + " It is of type "
                                               + (constraints == null ?
                                                  null :
                                                  constraints.getClass()));
    }

    /**
     * A String is never a Number, so the forwarded call always ends in IllegalArgumentException,
     * and so does a null name.
     */
    public void addLayoutComponent(String name, Component comp) {
        addLayoutComponent(comp, name);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    public void invalidateLayout(Container target) {
        prefDimCache = null;
    }

    public void layoutContainer(Container parent) {
        synchronized(parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int x = insets.left;
            int y = insets.top;
            int groupDim = 0;

            // Each pass scans a group twice: first to find the largest cross-axis size, then to
            // place components so that all of them share that size.
            if(orientation == HORIZONTAL) {
                for(int i = 0; i < groups.length; i++) {
                    x = insets.left;
                    groupDim = 0;
                    Iterator iter = groups[i].iterator();
                    while(iter.hasNext()) {
                        Component c = (Component) iter.next();
                        Dimension cDim = c.getPreferredSize();
                        groupDim = Math.max(groupDim, cDim.height);
                    }
                    iter = groups[i].iterator();
                    while(iter.hasNext()) {
                        Component c = (Component) iter.next();
                        Dimension cDim = c.getPreferredSize();
                        // Width stays the component's preferred width but height is stretched to
                        // the row's tallest, e.g. components of heights 20 and 30 in one row both
                        // get height 30.
                        c.setBounds(x, y, cDim.width, groupDim);
                        x += cDim.width + hgap;
                    }
                    // The row step is taken even for an empty group, where groupDim is 0, so an
                    // empty group still adds one vgap of space.
                    y += groupDim + vgap;
                }
            } else {
                for(int i = 0; i < groups.length; i++) {
                    y = insets.top;
                    groupDim = 0;
                    Iterator iter = groups[i].iterator();
                    while(iter.hasNext()) {
                        Component c = (Component) iter.next();
                        Dimension cDim = c.getPreferredSize();
                        groupDim = Math.max(groupDim, cDim.width);
                    }
                    iter = groups[i].iterator();
                    while(iter.hasNext()) {
                        Component c = (Component) iter.next();
                        Dimension cDim = c.getPreferredSize();
                        c.setBounds(x, y, groupDim, cDim.height);
                        y += cDim.height + vgap;
                    }
                    x += groupDim + hgap;
                }
            }
        }
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }
    /**
     * Minimum and preferred sizes are the same value, and both come from the cache.
     */
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension preferredLayoutSize(Container parent) {
        // While the cache is set, this returns the same Dimension instance without rereading any
        // component sizes.
        if(prefDimCache == null) {
            synchronized(parent.getTreeLock()) {
                prefDimCache = new Dimension(0, 0);
                Dimension tDim = new Dimension();
                if(orientation == HORIZONTAL) { //Components are side to side
                    for(int i = 0; i < groups.length; i++) {
                        tDim.setSize(0, 0);
                        Iterator iter = groups[i].iterator();
                        while(iter.hasNext()) {
                            Dimension cDim = ((Component) iter.next()).
                                                   getPreferredSize();
                            tDim.width += cDim.width;
                            tDim.height = Math.max(tDim.height, cDim.height);
                        }
                        // Gaps fall only between components, so n components add n - 1 gaps; e.g.
                        // widths 40 and 60 with hgap 5 give a row width of 105. An empty group
                        // gives -hgap here, which only matters if every group is empty.
                        tDim.width += (groups[i].size() - 1) * hgap;
                        prefDimCache.width = Math.max(prefDimCache.width, 
                                                      tDim.width);
                        prefDimCache.height += tDim.height;
                    }
                    // Rows are separated by vgap, e.g. rows of height 30 and 10 with vgap 5 total
                    // 45 before the insets are added.
                    prefDimCache.height += (groups.length - 1) * vgap;
                } else {
                    for(int i = 0; i < groups.length; i++) {
                        tDim.setSize(0, 0);
                        Iterator iter = groups[i].iterator();
                        while(iter.hasNext()) {
                            Dimension cDim = ((Component) iter.next()).
                                                   getPreferredSize();
                            tDim.width = Math.max(tDim.width, cDim.width);
                            tDim.height += cDim.height;
                        }
                        // The same gap rule as for rows, applied along the column's height using
                        // vgap.
                        tDim.height += (groups[i].size() - 1) * vgap;
                        prefDimCache.width += tDim.width;
                        prefDimCache.height = Math.max(prefDimCache.height, 
                                                       tDim.height);
                    }
                    prefDimCache.width += (groups.length - 1) * hgap;
                }
                Insets insets = parent.getInsets();
                prefDimCache.width += insets.left + insets.right;
                prefDimCache.height += insets.top + insets.bottom;
            }
        }
        return prefDimCache;
    }

    /**
     * Every group list is searched, so a component added to more than one group is removed from
     * all of them.
     */
    public void removeLayoutComponent(Component comp) {
        for(int i = 0; i < groups.length; i++)
            groups[i].remove(comp);
        prefDimCache = null;
    }
}
