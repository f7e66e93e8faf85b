/*
 * Implements every InputHandler method as a no-op, returning false from each mouse method and
 * doing nothing on focus changes, so a subclass overrides only the events it needs.
 */
package com.elterel.jplot;

import java.awt.event.MouseEvent;

/**
 * Adapter for the InputHandler interface
 *
 */
public class InputAdapter implements InputHandler {

    public boolean mouseClicked(JPlot source, MouseEvent event) {
        return false;
    }

    public boolean mouseDragged(JPlot source, MouseEvent event) {
        return false;
    }

    public boolean mouseMoved(JPlot source, MouseEvent event) {
        return false;
    }

    public boolean mousePressed(JPlot source, MouseEvent event) {
        return false;
    }

    public boolean mouseReleased(JPlot source, MouseEvent event) {
        return false;
    }

    public void viewportFocusGained(JPlot source) {
        ;
    }

    public void viewportFocusLost(JPlot source) {
        ;
    }
}
