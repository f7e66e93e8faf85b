package com.elterel.jplot.container2;

import com.elterel.jplot.InputHandler;
import com.elterel.jplot.JPlot;
import com.elterel.jplot.cursor.JCursor;
import com.elterel.jplot.decorator.JDecorator;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Class to access a JPlot
 */
public class PlotInsettable implements Insettable {

    /**
     * The wrapped plot; it is fixed for the life of this accessor and every call forwards to it.
     */
    private final JPlot plot;


    /**
     * Construct a JPlot accessor.
     */
    public PlotInsettable(JPlot plot) {
        // No null check is made here, so a null plot fails on the first forwarded call.
        this.plot = plot;
    }


    /**
     * Add an InputHandler to this JPlot.
     * @param inputHandler The InputHandler to be added.
     * @see removeInputHandler
     */
    @Override
    public void addInputHandler(InputHandler inputHandler) {
        // Forwarded unchanged; any duplicate or null handling is up to JPlot.
        plot.addInputHandler(inputHandler);
    }


    /**
     * Add an overlay decorator to this JPlot.
     */
    @Override
    public void addOverlay(JDecorator decorator) {
        plot.addOverlay(decorator);
    }


    /**
     * Add an underlay to this JPlot.
     */
    @Override
    public void addUnderlay(JDecorator decorator) {
        plot.addUnderlay(decorator);
    }


    /**
     * Return the JComponent associated with this insettable.
     */
    @Override
    public JComponent getComponent() {
        // Returns the plot itself rather than a copy; JPlotPanel.getPlot casts this to JPlot.
        return plot;
    }


    /**
     * Return the preferred viewport size for this JComponent.
     */
    @Override
    public Dimension getPreferredViewportSize() {
        // Get the preferred viewport size of this JPlot.
        Dimension dim = plot.getPreferredViewportSize();

        // A null preferred size is replaced by a fresh 0x0, so callers never get null from this
        // accessor.
        if (dim == null) {
            // No preferred size; fall back to an empty size.
            dim = new Dimension(0, 0);
        }
        return dim;
    }


    /**
     * Return the viewport insets of this plot, based on the specified
     * insets.
     * @param insets The returned Insets will be based on this value.
     */
    @Override
    public Insets getViewportInsets(Insets insets) {
        // The plot computes its own insets from the given base.
        return plot.getViewportInsets(insets);
    }


    /**
     * Remove an InputHandler from this JPlot.
     */
    @Override
    public void removeInputHandler(InputHandler inputHandler) {
        plot.removeInputHandler(inputHandler);
    }


    /**
     * Remove an overlay decorator from this JPlot.
     */
    @Override
    public void removeOverlay(JDecorator decorator) {
        plot.removeOverlay(decorator);
    }


    /**
     * Remove an underlay from this JPlot.
     */
    @Override
    public void removeUnderlay(JDecorator decorator) {
        plot.removeUnderlay(decorator);
    }


    /**
     * Set the plot cursor in this JPlot.
     * @param cursor the cursor to display.
     */
    @Override
    public void setPlotCursor(JCursor cursor) {
        plot.setPlotCursor(cursor);
    }


    /**
     * Set the primary popup menu for this Plot
     * @param menu The JPopupMenu to be used for the plot, or null if no
     * popup menu is desired.
     */
    @Override
    public void setPopupMenu(JPopupMenu menu) {
        // Forwarded to the single plot; this accessor has no aux panels to skip.
        plot.setPopupMenu(menu);
    }
}
