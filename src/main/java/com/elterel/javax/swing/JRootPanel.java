/*
 * A JPanel that reports itself as a validate root, so revalidate calls from its descendants stop
 * here instead of climbing further; the method is final, so subclasses cannot change this.
 */
package com.elterel.javax.swing;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class JRootPanel extends JPanel {

  /**
   * Construct a JRootPanel.
   */
  public JRootPanel() {
    super();
  }

  /**
   * Construct a JRootPanel.
   */
  public JRootPanel(boolean isDoubleBuffered) {
    super(isDoubleBuffered);
  }

  /**
   * Construct a JRootPanel.
   */
  public JRootPanel(LayoutManager layout) {
    super(layout);
  }

  /**
   * Construct a JRootPanel.
   */
  public JRootPanel(LayoutManager layout, boolean isDoubleBuffered) {
    super(layout, isDoubleBuffered);
  }

  @Override
  public final boolean isValidateRoot() {
    return true;
  }

}
