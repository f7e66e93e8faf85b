/*
 * Lets plot panels be laid out by corner areas: addLayoutComponent looks up each PlotPanelLayout
 * constraint in a shared static map and passes the matching CornerLayout constraint to the
 * inherited InsettableCornerLayout, which does the placing. The map is filled once when the class
 * loads, so every instance translates the same way.
 */
package com.elterel.jplot.container.layout;

import com.elterel.javax.swing.layout.CornerLayout;
import com.elterel.jplot.layout.InsettableCornerLayout;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

/**
 * {@code PlotPanelLayout} which lays out components by corners.
 *
 * @see com.elterel.javax.swing.layout.CornerLayout
 */
public class CornerPlotPanelLayout extends InsettableCornerLayout implements PlotPanelLayout {
    /**
     * Keys are the constraint objects PlotPanelLayout defines and values are the CornerLayout
     * constraints for the same areas; it is only read after the static block.
     */
    private static final Map constraintsMap = new HashMap();

    static {
        // The plot container is the one key whose name differs from its target: it goes in the
        // center area.
        constraintsMap.put(PlotPanelLayout.PLOT_CONTAINER, CornerLayout.CENTER);
        constraintsMap.put(PlotPanelLayout.EAST, CornerLayout.EAST);
        constraintsMap.put(PlotPanelLayout.EAST_NORTHEAST, CornerLayout.EAST_NORTHEAST);
        constraintsMap.put(PlotPanelLayout.EAST_SOUTHEAST, CornerLayout.EAST_SOUTHEAST);
        constraintsMap.put(PlotPanelLayout.NORTH, CornerLayout.NORTH);
        constraintsMap.put(PlotPanelLayout.NORTHEAST, CornerLayout.NORTHEAST);
        constraintsMap.put(PlotPanelLayout.NORTH_NORTHEAST, CornerLayout.NORTH_NORTHEAST);
        constraintsMap.put(PlotPanelLayout.NORTH_NORTHWEST, CornerLayout.NORTH_NORTHWEST);
        constraintsMap.put(PlotPanelLayout.NORTHWEST, CornerLayout.NORTHWEST);
        constraintsMap.put(PlotPanelLayout.SOUTH, CornerLayout.SOUTH);
        constraintsMap.put(PlotPanelLayout.SOUTHEAST, CornerLayout.SOUTHEAST);
        constraintsMap.put(PlotPanelLayout.SOUTH_SOUTHEAST, CornerLayout.SOUTH_SOUTHEAST);
        constraintsMap.put(PlotPanelLayout.SOUTH_SOUTHWEST, CornerLayout.SOUTH_SOUTHWEST);
        constraintsMap.put(PlotPanelLayout.SOUTHWEST, CornerLayout.SOUTHWEST);
        constraintsMap.put(PlotPanelLayout.WEST, CornerLayout.WEST);
        constraintsMap.put(PlotPanelLayout.WEST_NORTHWEST, CornerLayout.WEST_NORTHWEST);
        constraintsMap.put(PlotPanelLayout.WEST_SOUTHWEST, CornerLayout.WEST_SOUTHWEST);
    } // static

    /** Constructs a CornerPlotPanelLayout with default horizontal and vertical gaps. */
    public CornerPlotPanelLayout() {
    } // default constructor

    /**
     * Constructs a CornerPlotPanelLayout with the given hgap and vgap.
     *
     * @param hgap horizontal gap
     * @param vgap vertical gap
     */
    public CornerPlotPanelLayout(int hgap, int vgap) {
        // Gaps go straight to InsettableCornerLayout; this class keeps no state of its own.
        super(hgap, vgap);
    } // constructor

    @Override
    public void addLayoutComponent(Component comp, Object constraints) {
        // A constraint with no entry in the map, including null, looks up as null, and that null
        // is what reaches the superclass.
        super.addLayoutComponent(comp, constraintsMap.get(constraints));
    } // method
} // class
