package com.elterel.jplot.container.format;

import com.elterel.jplot.container.layout.PlotContainerLayoutManager;

import java.awt.Container;

/**
 * PlotContainerFormat which does not organize elements.
 */
public class EmptyPlotContainerFormat implements PlotContainerFormat {
    /** Constructs an EmptyPlotContainerFormat. */
    public EmptyPlotContainerFormat() {
    } // default constructor

    /** @return 0 */
    @Override
    public int getElementCapacity() {
        // A capacity of zero means no element slots are ever offered, so this format holds no
        // elements.
        return 0;
    }

    /** @return null */
    @Override
    public PlotContainerLayoutManager getLayoutManager(Container plotContainer) {
        // Callers must handle a null layout manager, since no layout is supplied for the
        // container.
        return null;
    }
}
