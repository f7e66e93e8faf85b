package com.elterel.jplot;

import com.elterel.jplot.cursor.JCursor;
import com.elterel.jplot.decorator.JDecorator;

import java.awt.Component;

import javax.swing.JPopupMenu;

/**
 * PlotElement interface.
 *
 */
public interface PlotElement extends Insettable {

    /** Adds a InputHandler to the input handler list. */
    public void addInputHandler(InputHandler inputHandler);

    /** Adds a Decorator to the overlay list. */
    public void addOverlay(JDecorator decorator);

    /** Adds a Decorator to the underlay list. */
    public void addUnderlay(JDecorator decorator);

    /**
     * The Swing component that displays this element.
     */
    public abstract Component getComponent();

    /**
     * Popup menu shown by the element; setPopupMenu replaces it.
     */
    public abstract JPopupMenu getPopupMenu();
    
    public void removeInputHandler(InputHandler inputHandler);

    public void removeOverlay(JDecorator decorator);
    
    public void removeUnderlay(JDecorator decorator);

    /**
     * Sets the cursor drawn in this element.
     */
    public abstract void setPlotCursor(JCursor cursor);

    public abstract void setPopupMenu(JPopupMenu menu);
}
