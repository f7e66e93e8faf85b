/*
 * Holds a global, replaceable rule for whether an AWT event should open a popup. The default rule
 * treats only mouse events whose isPopupTrigger is true as triggers.
 */
package com.elterel.javax.swing;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;

public abstract class PopupStrategy {

  private static final PopupStrategy DEFAULT_STRATEGY = new PopupStrategy() {
    @Override
    public boolean isPopupTrigger(AWTEvent e) {
      if (e instanceof MouseEvent) {
        MouseEvent me = (MouseEvent) e;
        return me.isPopupTrigger();
      }

      return false;
    }
  };

  private static PopupStrategy singletonInstance;

  public static PopupStrategy getInstance() {
    if (singletonInstance == null) {
      // Falls back to the default rule when no instance has been set yet.
      singletonInstance = DEFAULT_STRATEGY;
    }

    return singletonInstance;
  }

  public static void setInstance(PopupStrategy popupStrategy) {
    if (popupStrategy == null) {
      // Passing null restores the default rule, so getInstance never returns null.
      popupStrategy = DEFAULT_STRATEGY;
    }

    singletonInstance = popupStrategy;
  }

  public abstract boolean isPopupTrigger(AWTEvent e);
}
