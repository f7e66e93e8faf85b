/*
 * Base type for plot repaint workers: it keeps the plot whose repaintDirtyRegions the worker
 * drives, and declares the dirty-region bookkeeping, frame-rate control and thread start and stop
 * that subclasses implement.
 */
package com.elterel.jplot;

import java.awt.Rectangle;

/**
 * Base class for workers that repaint the dirty regions of a plot.
 *
 */
public abstract class ComponentWorker {
    /**
     * Set by the constructor; subclasses read it directly from their worker loops.
     */
    protected JPlot plot;

    public ComponentWorker(JPlot plot) {
        this.plot = plot;
    }

    public abstract void addDirtyRegion(JPlot plot, int x, int y, int w, int h);
    
    public abstract void addDirtyRegion(Overlayable overlayable, int x, int y, int w, int h);
    
    public abstract float getFrameRate();

    public JPlot getPlot() {
        return plot;
    }

    public abstract boolean isCompletelyClean();
    
    public abstract boolean isCompletelyDirty();

    public abstract void markCompletelyClean();

    public abstract void markCompletelyDirty();
    
    public abstract Rectangle removeDirtyRegion(JPlot plot);
    
    public abstract Rectangle removeDirtyRegion(Overlayable overlayable);

    public abstract void setFrameRate(float frameRate);

    public abstract void startWorker();

    public abstract void stopWorker();
}
