package com.elterel.jplot;

import com.elterel.jplot.cursor.JCursor;
import com.elterel.jplot.decorator.JDecorator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;

/**
 * Plot interface.
 *
 */
public interface Plot extends PlotElement {
    /**
     * Property name used for change events when the plot model is replaced.
     */
    String PLOT_MODEL_PROPERTY = "plotModel";
    
	/** add a PropertyChangeListener for a specific property */
    void addPropertyChangeListener(String key, PropertyChangeListener listener);

    /** Adds a PropertyChangeListener to the listener list. */
    void addPropertyChangeListener(PropertyChangeListener listener);

    /**
     * Returns the current cursor bounds.
     *
     * @return the cursor bounds.
     * @see #getCursorBounds(Rectangle)
     */
    public Rectangle getCursorBounds();
    
    /**
     * Stores the cursor bounds in <code>rect</code> and returns <code>rect</code>.
     *
     * @param rect the Rectangle to store the cursor bounds in
     * @return <code>rect</code> with the values of the cursor bounds
     */
    public Rectangle getCursorBounds(Rectangle rect);
    
    /**
     * Color used to draw the plot cursor.
     */
    public Color getCursorColor();

	/** the bounds of the given decorator */
    public Rectangle getDecoratorBounds(JDecorator decorator);

    /** the bounds of the given decorator */
    public Rectangle getDecoratorBounds(JDecorator decorator, Rectangle rect);

    /**
     * Color used to draw decorators.
     */
    public Color getDecoratorColor();

    public JCursor getPlotCursor();
    
    /** Gets the insets requested by the plot */
    public Insets getPreferredViewportInsets();

    /** Gets the size requested by the plot */
    public Dimension getPreferredViewportSize();
    
    /**
     * Viewport area of the plot; the overload with a rectangle fills in the caller's rectangle.
     */
    public Rectangle getViewportBounds();
    
    public Rectangle getViewportBounds(Rectangle rect);
    
    /**
     * Width and height of the viewport, not counting its insets.
     */
    public int getViewportHeight();

    public int getViewportWidth();

    public int getViewportX();

    public int getViewportY();

    /**
     * Removes every decorator drawn above the data.
     */
    public void removeAllOverlays();

    /**
     * Removes every decorator drawn beneath the data.
     */
    public void removeAllUnderlays();

    public void removePropertyChangeListener(String key, PropertyChangeListener listener);

    /** Removes a PropertyChangeListener from the listener list. */
    public void removePropertyChangeListener(PropertyChangeListener listener);

    /** repaint whole screen */
    public void repaintAll();

	/** repaint the cursor */
    public void repaintCursor();

    /** repaint the given decorator */
    public void repaintDecorator(JDecorator decorator);

    /** repaint the given decorator */
    public void repaintDecorator(JDecorator decorator, int x, int y, int width, int height);

	/** repaint the plot */
    public void repaintPlot();

    /** repaint the plot */
    public void repaintPlot(int x, int y, int width, int height);

    public void setCursorColor(Color cursorColor);

    public void setDecoratorColor(Color decoratorColor);

    /**
     * Sets the insets requested by the plot.
     * 
     * @param insets
     */
    public void setPreferredViewportInsets(Insets insets);

    /**
     * Sets the size requested by the plot.
     * 
     * @param dim
     */
    public void setPreferredViewportSize(Dimension dim);
}
