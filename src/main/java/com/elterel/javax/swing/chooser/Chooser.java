/*
 * Declares what a chooser offers: an ordered list of items, each with an enabled flag, at most one
 * selected item, registered display components and listeners, a committer and a string renderer
 * for display text. DefaultChooser implements it by forwarding item, enablement and selection
 * calls to a ChooserModel. On top of that it updates components and sends selection events.
 */
package com.elterel.javax.swing.chooser;

import com.elterel.java.text.StringRenderer;
import com.elterel.java.util.committer.Committer;
import com.elterel.javax.swing.chooser.event.ChooserListener;

public interface Chooser {
  public void addChooserComponent(ChooserComponent comp);

  public void addChooserListener(ChooserListener l);

  public void addItem(Object item);

  public void addItem(Object item, boolean enabled);

  public void addItem(Object item, int index);

  public void addItem(Object item, int index, boolean enabled);

  public ChooserModel getChooserModel();

  public Committer getCommitter();

  /**
   * In DefaultChooser the text comes from the current renderer, which is never null there.
   */
  public String getDisplayString(Object item);

  public Object getItem(int index);

  public int getItemCount();

  public Object[] getItems();

  public Object[] getItems(Object[] dst);

  public StringRenderer getRenderer();

  public Object getSelectedItem();

  public boolean isDeselectionAllowed();

  public boolean isItemEnabled(int index);

  public boolean isItemEnabled(Object item);

  public boolean isSelectedItem(Object item);

  public void removeChooserComponent(ChooserComponent comp);

  public void removeChooserListener(ChooserListener l);

  public void removeItem(int index);

  public void removeItem(Object item);

  public void setChooserModel(ChooserModel model);

  public void setCommitter(Committer c);

  public void setDeselectionAllowed(boolean deselectionAllowed);

  public void setItemEnabled(int index, boolean enabled);

  public void setItemEnabled(Object item, boolean enabled);

  public void setItems(Object[] items);

  public void setItems(Object[] items, Object selectedItem, boolean[] enabled);

  public void setItemsEnabled(int[] index, boolean[] enabled);

  public void setItemsEnabled(Object[] items, boolean[] enabled);

  public void setRenderer(StringRenderer r);

  /**
   * The only selection method that names the component making the change and returns a result;
   * DefaultChooser returns false when its committer refuses the item and reports changes made here
   * as user selections.
   */
  public boolean setSelectedItem(ChooserComponent source, Object item);

  public void setSelectedItem(int index);

  /**
   * In DefaultChooser this path ignores disabled items and reports the change as made by code.
   */
  public void setSelectedItem(Object item);
}
