/*
 * Declares the state behind a chooser: ordered items, an enabled flag per item, one selected item
 * or none, and whether having none is allowed. Items are reached both by position and by value.
 * Registered listeners hear of enablement, selection and structure changes.
 */
package com.elterel.javax.swing.chooser;

import com.elterel.javax.swing.chooser.event.ChooserModelListener;

public interface ChooserModel {
  public void addChooserModelListener(ChooserModelListener l);

  public void addItem(Object item);

  public void addItem(Object item, boolean enabled);

  public void addItem(Object item, int index);

  public void addItem(Object item, int index, boolean enabled);

  public Object getItem(int index);

  public int getItemCount();

  public Object[] getItems();

  public Object[] getItems(Object[] dst);

  public Object getSelectedItem();

  /**
   * In DefaultChooserModel a null selection is accepted only while this is true, and null counts
   * as an enabled item exactly then.
   */
  public boolean isDeselectionAllowed();

  public boolean isItemEnabled(int index);

  public boolean isItemEnabled(Object item);

  public boolean isSelectedItem(Object item);

  public void removeChooserModelListener(ChooserModelListener l);

  public void removeItem(int index);

  public void removeItem(Object item);

  public void setDeselectionAllowed(boolean deselectionAllowed);

  public void setItemEnabled(int index, boolean enabled);

  public void setItemEnabled(Object item, boolean enabled);

  public void setItems(Object[] items);

  public void setItems(Object[] items, Object selectedItem, boolean[] enabled);

  public void setItemsEnabled(int[] index, boolean[] enabled);

  public void setItemsEnabled(Object[] items, boolean[] enabled);

  public void setSelectedItem(int index);

  /**
   * In DefaultChooserModel a value not among the items throws IllegalArgumentException.
   */
  public void setSelectedItem(Object selectedItem);
}
