/*
 * Supplies a new CrossPlatformPlotTransferHandler for each plot, so every plot gets its own
 * delegate list and transfer state.
 */
package com.elterel.jplot.dnd.crossplatform;

import com.elterel.jplot.JPlot;
import com.elterel.jplot.dnd.PlotTransferHandler;
import com.elterel.jplot.dnd.PlotTransferHandlerFactory;

public class CrossPlatformPlotTransferHandlerFactory extends PlotTransferHandlerFactory {
    public PlotTransferHandler createPlotTransferHandler(JPlot plot) {
        return new CrossPlatformPlotTransferHandler();
    }
}
