package com.elterel.jplot.dnd;

import com.elterel.jplot.JPlot;
import com.elterel.jplot.dnd.crossplatform.CrossPlatformPlotTransferHandlerFactory;

/**
 * This abstract factory is designed to abstract away the need to
 * know which <code>PlotTransferHandler</code> to use to provide
 * data transfer capabilities for <code>JPlot</code>s of different
 * lookandfeel's.
 *
 *
 */
public abstract class PlotTransferHandlerFactory {
    /**
     * Thread-safe getter for the singleton instance of this class.
     *
     * @return An instance of the currently installed PlotTransferHandlerFactory
     *         within the engine.
     */
    public static PlotTransferHandlerFactory getFactory() {
        // Lazily installs the cross-platform factory on first use; after that the instance is
        // fixed, so setFactory must run before any getFactory call to take effect.
        synchronized (PlotTransferHandlerFactory.class) {
            if (instanceFactory == null) {
                instanceFactory = new CrossPlatformPlotTransferHandlerFactory();
            }
            return instanceFactory;
        }
    }

    /**
     * Thread-safe setter for the singleton instance of this class.    All
     * calls are ignored if one has occurred before.
     *
     * @param factory The <code>PlotTransferHandlerFactory</code> to install
     *                into the engine.
     */
    public static void setFactory(PlotTransferHandlerFactory factory) {
        // First assignment wins: later calls are silently ignored, and a call after getFactory has
        // created the default is ignored too.
        synchronized (PlotTransferHandlerFactory.class) {
            if (instanceFactory == null) {
                instanceFactory = factory;
            }
        }
    }

    /**
     * Creates and/or provides a newly-allocated <code>PlotTransferHandler</code>
     * per invocation.
     *
     * @param plot The <code>JPlot</code> to operate upon.
     * @return The <code>PlotTransferHandler</code> for the given plot.
     */
    public abstract PlotTransferHandler createPlotTransferHandler(JPlot plot);

    private static PlotTransferHandlerFactory instanceFactory;
}
