/*
 * Calls the subclass's commitText when the component loses focus or Enter is pressed, so an
 * instance must be added as both focus and key listener; Enter followed by a focus change commits
 * twice.
 */
package com.elterel.javax.swing;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public abstract class TextFieldCommitListener implements FocusListener, KeyListener
{
    public void focusGained(FocusEvent e) {}
    public void focusLost(FocusEvent e)
    {
        commitText();
    }
    
    public void keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            commitText();
        }
    }
    public void keyReleased(KeyEvent e) {}
    public void keyTyped(KeyEvent e) {}

    protected abstract void commitText();
}
