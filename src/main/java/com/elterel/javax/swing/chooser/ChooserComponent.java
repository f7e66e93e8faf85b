/*
 * Lets a chooser drive a display component: reach its AWT component, rebuild it after structure
 * changes, refresh it after other changes, and link it to a Chooser.
 */
package com.elterel.javax.swing.chooser;

import java.awt.Component;

public interface ChooserComponent {
  public Chooser getChooser();

  public Component getComponent();

  public void rebuildComponent();

  public void refreshComponent();

  public void setChooser(Chooser c);
}
