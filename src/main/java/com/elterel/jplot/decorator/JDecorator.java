package com.elterel.jplot.decorator;

import com.elterel.jplot.InputHandler;
import com.elterel.jplot.JPlot;
import com.elterel.jplot.Overlayable;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.UIManager;

/**
 A <code>JDecorator</code> instance represents an overlay
 that may be placed onto a <code>JPlot</code> instance.
 
 Implementers will have to take care of registered
 event handlers and other necessary steps in case their
 overlay captures the wrong events.
 
 @see JPlot
 */
public abstract class JDecorator 
implements Overlayable, InputHandler {
  
  /** The color */
  private Color color;
  
  /** The decorator's font */
  private Font font;
  
  /** The targets */
  protected List targets;
  
  /** The visible state */
  private boolean visible;
  
  /**
   * May return null if the look and feel defines no Label.font.
   */
  private static final Font getDefaultFont() {
    return UIManager.getFont("Label.font");
  }
  
  /**
   Creates a new <code>JDecorator</code>.
   */
  public JDecorator() {
    targets = new LinkedList();
    visible = true;
    
    // Goes through setFont so the default font follows the same path as any later change.
    setFont(getDefaultFont());
  }
  
  /**
   Returns the <code>JDecorator</code>'s current color.
   
   @return the current color
   */
  public Color getDecoratorColor() {
    return color;
  }
  
  /**
   Returns the font.
   
   @return the font
   */
  public Font getFont() {
    return font;
  }
  
  /**
   Installs the <code>JDecorator</code> on the given target.
   
   @param aTarget the target to install on
   */
  public void install(final JPlot aTarget) {
    // Add to the list
    synchronized(targets) {
      // The list is a plain LinkedList, so every access locks on it; installing on the same plot
      // twice adds it twice and it is then repainted twice.
      targets.add(aTarget);
    }
  }
  
  /**
   Indicates whether or not the JDecorator should make use of
   a double paint buffer when drawing.  This effects the paintDecorator
   method in subclasses.
   
   @return whether the JPlot should buffer this layer
   */
  public abstract boolean isBuffered();
  
  /**
   Returns the visible state.
   
   @return the visible state
   */
  public boolean isVisible() {
    return visible;
  }
  
  /**
   * Each mouse handler returns false, meaning the event is not consumed; subclasses override the
   * ones they need.
   */
  public boolean mouseClicked(final JPlot source, final MouseEvent e) {
    return false;
  }
  
  public boolean mouseDragged(final JPlot source, final MouseEvent e) {
    return false;
  }
  
  public boolean mouseMoved(final JPlot source, final MouseEvent e) {
    return false;
  }
  
  public boolean mousePressed(final JPlot source, final MouseEvent e) {
    return false;
  }
  
  public boolean mouseReleased(final JPlot source, final MouseEvent e) {
    return false;
  }
  
  /**
   Paints the overlay onto the target.
   
   @param g the graphics context to paint with
   @param target the target to paint on
   */
  public abstract void paintDecorator(final Graphics g,
                                      final JPlot target);
  
  /**
   Sets the <code>JDecorator</code>'s color.
   
   @param color the color to set to
   */
  public void setDecoratorColor(final Color color) {
    this.color = color;
    // Repaints every target the decorator is installed on.
    repaint();
  }
  
  /**
   Sets the font.  A {@code null} font indicates the default UI font.
   
   @param aFont the font to set to
   */
  public void setFont(final Font aFont) {
    // Null is mapped back to the default so callers can reset the font.
    if (aFont == null) {
      font = getDefaultFont();
    } else {
      font = aFont;
    }
  }
  
  /**
   Modifies the visible state.
   
   @param visible the visible state to set to
   */
  public void setVisible(final boolean visible) {
    // Repaints only when the state actually changes.
    if (this.visible != visible) {
      this.visible = visible;
      repaint();
      
    }
  }
  
  /**
   Uninstalls the <code>JDecorator</code> from the given target.
   
   @param aTarget the target to uninstall from
   */
  public void uninstall(final JPlot aTarget) {
    // Remove from the list
    synchronized(targets) {
      // Removes only the first occurrence, matching one install call.
      targets.remove(aTarget);
    }
  }
  
  public void viewportFocusGained(JPlot source) {
    return;
  }
  
  public void viewportFocusLost(JPlot source) {
    return;
  }
  
  
  protected void repaint() {
    // Holding the lock while calling out to each plot keeps install and uninstall from changing
    // the list during iteration, but a plot that calls back into another thread needing this lock
    // could block.
    synchronized(targets) {
      Iterator iter = targets.iterator();
      while (iter.hasNext()) {
        ((JPlot) iter.next()).repaintDecorator(this);
      }
    }
    
   }
  
  protected void repaint(int x, int y, int w, int h) {
    synchronized(targets) {
      Iterator iter = targets.iterator();
      while (iter.hasNext()) {
        ((JPlot) iter.next()).repaintDecorator(this, x, y, w, h);
      }
    }
  }
  
  /**
   * A null rectangle throws a NullPointerException here.
   */
  protected void repaint(Rectangle rect) {
    repaint(rect.x, rect.y, rect.width, rect.height);
  }
  
  protected void revalidate() {
    synchronized(targets) {
      Iterator iter = targets.iterator();
      while (iter.hasNext()) {
        ((JPlot) iter.next()).revalidateDecorator(this);
      }
    }
  }
}
