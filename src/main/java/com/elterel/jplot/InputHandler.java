/*
 * Receives mouse events and viewport focus changes, each with the plot they came from; every mouse
 * method returns a boolean to its caller.
 */
package com.elterel.jplot;

import java.awt.event.MouseEvent;

/**
 * Handles user generated input events.
 *
 */
public interface InputHandler {

    public boolean mouseClicked(JPlot source, MouseEvent event);

    public boolean mouseDragged(JPlot source, MouseEvent event);

    public boolean mouseMoved(JPlot source, MouseEvent event);

    public boolean mousePressed(JPlot source, MouseEvent event);

    public boolean mouseReleased(JPlot source, MouseEvent event);

    public void viewportFocusGained(JPlot source);

    public void viewportFocusLost(JPlot source);
}
