package com.elterel.java.awt.event;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * The same thing as {@link MouseListener}, but with extended functionality.
 * 
 */
public interface MouseListener2 extends MouseListener {

	/**
	 * Called once per click sequence with the last click and the total click count.
	 */
	void mouseClickSequence(MouseEvent event);

}
