package com.elterel.jplot.dnd.awt;

import com.elterel.jplot.JPlot;
import com.elterel.jplot.dnd.PlotTransferHandler;
import com.elterel.jplot.dnd.PlotTransferHandlerFactory;

/**
 * This class provides an implementation of the factory for
 * AWT-based <code>PlotTransferHandler</code>s.
 *
 *
 */
public class AWTPlotTransferHandlerFactory extends PlotTransferHandlerFactory {
    /**
     * Creates and/or provides a newly-allocated <code>PlotTransferHandler</code>
     * per invocation.
     *
     * @param plot The <code>JPlot</code> to operate upon.
     */
    public PlotTransferHandler createPlotTransferHandler(JPlot plot) {
        // Returns a fresh handler on every call, ignoring the plot argument, so no delegate
        // registrations are shared between plots.
        return new AWTPlotTransferHandler();
    }
}
