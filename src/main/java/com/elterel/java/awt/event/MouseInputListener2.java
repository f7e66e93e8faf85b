package com.elterel.java.awt.event;

import javax.swing.event.MouseInputListener;

/**
 * A combination of {@link MouseInputListener} and {@link MouseListener2}.
 * 
 */
public interface MouseInputListener2 extends MouseInputListener, MouseListener2 {

}
