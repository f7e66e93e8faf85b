package com.elterel.jplot;

import java.awt.Insets;
import java.awt.Rectangle;

/**
 * A interface for objects who wish to be painted over the data elements of the Plot.
 *
 */
public interface Overlayable {

    /**
     * Tells the object to install itself in <code>plot</code>.  Only objects which need
     * techniques like user input handlers should take action here.  View listeners like
     * <code>PropertyChangeListener</code>s should be registered in the constructor.
     *
     * @param plot the plot the object is being installed in
     */
    public void install(JPlot plot);

    /**
     * Returns the bounds for this object's layout.
     *
     * @param source the plot of the object
     * @return the layout bounds
     */
    public Rectangle getLayoutBounds(JPlot source, int xAdjust, int yAdjust,
            int heightAdjust, int widthAdjust, Rectangle region);

    /**
     * Returns this element's viewport insets.<P>
     *
     * Note: the returned insets must not be altered.
     *
     * @return this element's insets
     */
    public Insets getViewportInsets(JPlot source, Insets insets);

    /**
     * Tells the object to uninstall itself from <code>view</code>.  Only objects which
     * need techniques like user input handlers should take action here.
     *
     * @param view the view to uninstall from
     */
    public void uninstall(JPlot view);
}
