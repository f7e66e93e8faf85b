package com.elterel.jplot.container.layout;

import com.elterel.jplot.layout.InsettableFrameLayout;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

/**
 * {@code PlotPanelLayout} which lays out components by frames.
 *
 * @see InsettableFrameLayout
 */
public class FramePlotPanelLayout extends InsettableFrameLayout implements PlotPanelLayout {
    /**
     * Maps plot panel constraints to frame layout areas. Only the centre and the eight compass
     * points are listed, so the by-point constants such as NORTH_NORTHEAST have no entry here.
     */
    private static final Map constraintsMap = new HashMap();

    static {
        // The plot container is placed in the centre of the frame.
        constraintsMap.put(PlotPanelLayout.PLOT_CONTAINER, InsettableFrameLayout.CENTER);
        constraintsMap.put(PlotPanelLayout.EAST, InsettableFrameLayout.EAST);
        constraintsMap.put(PlotPanelLayout.NORTH, InsettableFrameLayout.NORTH);
        constraintsMap.put(PlotPanelLayout.NORTHEAST, InsettableFrameLayout.NORTHEAST);
        constraintsMap.put(PlotPanelLayout.NORTHWEST, InsettableFrameLayout.NORTHWEST);
        constraintsMap.put(PlotPanelLayout.SOUTH, InsettableFrameLayout.SOUTH);
        constraintsMap.put(PlotPanelLayout.SOUTHEAST, InsettableFrameLayout.SOUTHEAST);
        constraintsMap.put(PlotPanelLayout.SOUTHWEST, InsettableFrameLayout.SOUTHWEST);
        constraintsMap.put(PlotPanelLayout.WEST, InsettableFrameLayout.WEST);
    } // static

    /** Constructs a FramePlotPanelLayout with default horizontal and vertical gaps. */
    public FramePlotPanelLayout() {
    } // default constructor

    /**
     * Constructs a FramePlotPanelLayout with the given hgap and vgap.
     *
     * @param hgap horizontal gap
     * @param vgap vertical gap
     */
    public FramePlotPanelLayout(int hgap, int vgap) {
        super(hgap, vgap);
    } // constructor

    @Override
    public void addLayoutComponent(Component comp, Object constraints) {
        // Unknown or unmapped constraints, including the by-point ones, reach the frame layout as
        // null.
        super.addLayoutComponent(comp, constraintsMap.get(constraints));
    } // method
} // class
