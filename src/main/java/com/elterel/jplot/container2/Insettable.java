package com.elterel.jplot.container2;

import com.elterel.jplot.InputHandler;
import com.elterel.jplot.cursor.JCursor;
import com.elterel.jplot.decorator.JDecorator;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Something which is: inputHandle-able, overlay-able, underlay-able, insettable and has a preferred viewport size which is inset-aware
 */
public interface Insettable {
    /**
     * Adds an input handle to the input handle chain.
     *
     * @param inputHandler input handle
     */
    void addInputHandler(InputHandler inputHandler);

    /**
     * Adds an overlay.
     *
     * @param overlay overlay to add
     */
    void addOverlay(JDecorator overlay);

    /**
     * Adds an underlay.
     *
     * @param underlay underlay to add
     */
    void addUnderlay(JDecorator underlay);


    /**
     * Returns the Swing component that represents this insettable.
     */
    JComponent getComponent();


    /**
     * Fills in and returns the viewport insets, with the caller supplying the Insets object to
     * receive them.
     */
    Insets getViewportInsets(Insets outValue);

    /**
     * Gives the preferred viewport size, taking the insets into account.
     */
    Dimension getPreferredViewportSize();


    /**
     * Removes an input handle from the input handle chain.
     *
     * @param inputHandler input handle
     */
    void removeInputHandler(InputHandler inputHandler);

    /**
     * Removes an overlay.
     *
     * @param overlay overlay to remove
     */
    void removeOverlay(JDecorator overlay);

    /**
     * Removes an underlay.
     *
     * @param underlay underlay to remove
     */
    void removeUnderlay(JDecorator underlay);

    /**
     * Sets the cursor that is used over the plot.
     */
    void setPlotCursor(JCursor plotCursor);

    /**
     * Sets the popup menu for this component.
     */
    void setPopupMenu(JPopupMenu popupMenu);
}
