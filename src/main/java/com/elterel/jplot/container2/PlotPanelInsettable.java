package com.elterel.jplot.container2;

import com.elterel.jplot.InputHandler;
import com.elterel.jplot.cursor.JCursor;
import com.elterel.jplot.decorator.JDecorator;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Class to access a PlotPanel
 */
public class PlotPanelInsettable implements Insettable {

    /**
     * The nested panel; every call forwards to it, so it recurses into that panel's own grid.
     */
    private final JPlotPanel panel;


    /**
     * Construct a PlotPanel accessor.
     */
    public PlotPanelInsettable(JPlotPanel panel) {
        // No null check is made here, so a null panel fails on the first forwarded call.
        this.panel = panel;
    }


    /**
     * Add an InputHandler to this JPlotPanel.
     * @param inputHandler The InputHandler to be added.
     * @see removeInputHandler
     */
    @Override
    public void addInputHandler(InputHandler inputHandler) {
        // Forwarded to the nested panel, which reaches its cells and its aux panels.
        panel.addInputHandler(inputHandler);
    }


    /**
     * Add an overlay decorator to this JPlotPanel.
     */
    @Override
    public void addOverlay(JDecorator decorator) {
        panel.addOverlay(decorator);
    }


    /**
     * Add an underlay to this JPlotPanel.
     */
    @Override
    public void addUnderlay(JDecorator decorator) {
        panel.addUnderlay(decorator);
    }


    /**
     * Return the JComponent associated with this insettable.
     */
    @Override
    public JComponent getComponent() {
        // Returns the panel itself; JPlotPanel.getPlotPanel casts this to JPlotPanel.
        return panel;
    }


    /**
     * Return the preferred viewport size for this JComponent.
     */
    @Override
    public Dimension getPreferredViewportSize() {
        // Get the preferred viewport size of this JPlotPanel.
        Dimension dim = panel.getPlotPanelLayout().getPreferredViewportSize(
                panel);

        // A null size from the layout becomes a fresh 0x0, so callers never get null here.
        if (dim == null) {
            // No preferred size; fall back to an empty size.
            dim = new Dimension(0, 0);
        }
        return dim;
    }


    /**
     * Return the viewport insets of this plot panel, as computed by its
     * layout, based on the specified insets.
     * @param insets The returned Insets will be based on this value.
     */
    @Override
    public Insets getViewportInsets(Insets insets) {
        // The nested panel's layout computes the insets, which matches what
        // getCenterViewportInsets returns for that panel.
        return panel.getPlotPanelLayout().getViewportInsets(panel, insets);
    }


    /**
     * Remove an InputHandler from this JPlotPanel.
     */
    @Override
    public void removeInputHandler(InputHandler inputHandler) {
        panel.removeInputHandler(inputHandler);
    }


    /**
     * Remove an overlay decorator from this JPlotPanel.
     */
    @Override
    public void removeOverlay(JDecorator decorator) {
        panel.removeOverlay(decorator);
    }


    /**
     * Remove an underlay from this JPlotPanel.
     */
    @Override
    public void removeUnderlay(JDecorator decorator) {
        panel.removeUnderlay(decorator);
    }


    /**
     * Set the plot cursor in this JPlotPanel.
     * @param cursor the cursor to display.
     */
    @Override
    public void setPlotCursor(JCursor cursor) {
        panel.setPlotCursor(cursor);
    }


    /**
     * Set the primary popup menu for this Plot
     * @param menu The JPopupMenu to be used for the plot, or null if no
     * popup menu is desired.
     */
    @Override
    public void setPopupMenu(JPopupMenu menu) {
        // The nested panel applies the menu to its grid cells but not to its aux panels.
        panel.setPopupMenu(menu);
    }
}
