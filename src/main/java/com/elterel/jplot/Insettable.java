package com.elterel.jplot;

import java.awt.Insets;

/**
 * Exposes an objects viewport related operations.<P><BR>
 * 
 * The viewport is the area where an object lives.  All insets are relative to
 * the viewport.<P><BR>
 * 
 * The maximum viewport is the viewport expanded to one end of the container
 * creating the object.
 *
 */
public interface Insettable {

    /**
     * Returns the maximum height of this elements viewport including its
     * insets.
     *
     * @return the element's maximum viewport height
     */
    public int getMaximumViewportHeight();
    
    /**
     * Returns the maximum width of this elements viewport including its
     * insets.
     *
     * @return the element's maximum viewport width
     */
    public int getMaximumViewportWidth();

    /**
     * Returns the height of this elements viewport <b>NOT</b> including its
     * insets.
     *
     * @return the height of the viewport
     */
    public int getViewportHeight();
    
    /**
     * Returns the insets on this object's viewport.
     *
     * @return the insets
     */
    public Insets getViewportInsets();

    /**
     * Returns the insets on this object's viewport.
     *
     * @param insets the insets to return, allocated by the caller. The
     * object is filled in and returned.  If <code>insets</code> is
     * <code>null</code> returns <code>getViewportInsets()</code>
     *
     * @return the insets
     *
     * @see #getViewportInsets
     */
    public Insets getViewportInsets(Insets insets);

    /**
     * Returns the width of this elements viewport <b>NOT</b> including its
     * insets.
     *
     * @return the width of the viewport
     */
    public int getViewportWidth();
}
