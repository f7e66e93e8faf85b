package com.elterel.javax.swing;

import com.elterel.javax.swing.layout.LayeredLayout;

import javax.swing.JLayeredPane;

/**
 * Provides a component that can be used to paint overlapping 
 * items.
 */
public class JOverlayPane extends JLayeredPane {
	
    /**
     * LayeredLayout lets the children occupy overlapping bounds.
     */
    public JOverlayPane() {
		setLayout(new LayeredLayout());
    }
	
	/**
     * Returns false.  This method is overridden as
     * JOverlayPane paints overlapping components.
	 * 
     * @return false
     */
    public boolean isOptimizedDrawingEnabled() {
		return false;
	}
	
}
