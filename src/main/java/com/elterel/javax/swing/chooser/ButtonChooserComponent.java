/*
 * Adds to ChooserComponent only integer constants: 300 to 302 for button kinds and 310 to 311 for
 * deselection.
 */
package com.elterel.javax.swing.chooser;

public interface ButtonChooserComponent extends ChooserComponent {
  public static final int CHECK_BOXES = 302;
  public static final int DESELECTION_BUTTON = 310;
  public static final int DESELECTION_ITEM = 311;
  public static final int RADIO_BUTTONS = 301;
  public static final int TOGGLE_BUTTONS = 300;
}
