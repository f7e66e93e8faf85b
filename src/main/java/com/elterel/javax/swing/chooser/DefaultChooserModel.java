/*
 * Keeps the chooser's items in a list of entries, each pairing an item with its enabled flag, and
 * tracks the selection as an index into that list, with -1 meaning nothing is selected. Lookups by
 * value go through findIndex, which matches entries by Equality.equals on their item and throws
 * when none matches. Inserting or removing items moves selectedIndex to follow the selected item
 * or, once it is gone, a neighbour, then fires a structure event with the full item list.
 * Enablement and selection changes fire their own events carrying only the affected items.
 */
package com.elterel.javax.swing.chooser;

import com.elterel.java.util.Arrays2;
import com.elterel.java.util.Collections2;
import com.elterel.java.util.Equality;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class DefaultChooserModel extends AbstractChooserModel {
  private static final boolean DEFAULT_ENABLED = true;
  /**
   * Used only to find an entry by item: returns 0 when the entry's item equals the other argument
   * and 1 otherwise, and accepts the entry on either side, so it defines no ordering and cannot be
   * used for sorting.
   */
  private static final Comparator entryComparator = new Comparator() {
    public int compare(Object o1, Object o2) {
      if (o1 instanceof DefaultChooserModel.Entry) {
        DefaultChooserModel.Entry entry = (DefaultChooserModel.Entry)o1;

        if (Equality.equals(entry.getItem(), o2)) {
          return 0;
        } else {
          return 1;
        }
      } else {
        DefaultChooserModel.Entry entry = (DefaultChooserModel.Entry)o2;

        if (Equality.equals(entry.getItem(), o1)) {
          return 0;
        } else {
          return 1;
        }
      }
    }
  };
  private final List data;
  /**
   * -1 when nothing is selected; otherwise a valid index into data.
   */
  private int selectedIndex;
  private boolean deselectionAllowed = true;

  public DefaultChooserModel() {
    this(null, null, null);
  }

  public DefaultChooserModel(Object[] items) {
    this(items, null, null);
  }

  public DefaultChooserModel(Object[] items, boolean[] enabled) {
    this(items, null, enabled);
  }

  public DefaultChooserModel(Object[] items, Object selectedItem) {
    this(items, selectedItem, null);
  }

  public DefaultChooserModel(Object[] items,
                             Object selectedItem,
                             boolean[] enabled) {
    data = new ArrayList();

    // Field initializers run before this body, so deselectionAllowed is already true and a model
    // built without a selected item starts at selectedIndex -1.
    setItems(items, selectedItem, enabled);
  }

  public void addItem(Object item) {
    addItem(item, data.size(), DEFAULT_ENABLED);
  }

  public void addItem(Object item, boolean enabled) {
    addItem(item, data.size(), enabled);
  }

  public void addItem(Object item, int index) {
    addItem(item, index, DEFAULT_ENABLED);
  }

  /**
   * selectedIndex is moved here, so inserting at or before the selected index keeps the same
   * item selected.
   */
  public void addItem(Object item, int index, boolean enabled) {
    // List.add accepts 0 through data.size(); any other index throws before selectedIndex or
    // listeners are touched.
    data.add(index, new DefaultChooserModel.Entry(item, enabled));

    // Example: items [a, b] with b selected at 1; inserting x at 1 gives [a, x, b] and
    // selectedIndex 2, still b. With nothing selected (-1) no valid index meets this test.
    if (index <= selectedIndex) {
      selectedIndex++;
    }

    fireStructureChanged(getItems());
  }

  public Object getItem(int index) {
    return findEntry(index).getItem();
  }

  public int getItemCount() {
    return data.size();
  }

  public Object[] getItems() {
    return getItems(null);
  }

  public Object[] getItems(Object[] dst) {
    // A caller's array is reused when it is long enough, and slots past the item count keep their
    // old contents: with 3 items and a 5-slot dst only slots 0 to 2 are written.
    if ((dst == null) || (dst.length < data.size())) {
      dst = new Object[data.size()];
    }

    Entry[] src = new Entry[data.size()];

    src = (Entry[])data.toArray(src);

    for (int index = 0; index < src.length; index++) {
      dst[index] = src[index].getItem();
    }

    return dst;
  }

  public Object getSelectedItem() {
    if (selectedIndex < 0) {
      return null;
    } else {
      return getItem(selectedIndex);
    }
  }

  public boolean isDeselectionAllowed() {
    return deselectionAllowed;
  }

  public boolean isItemEnabled(int index) {
    return findEntry(index).isEnabled();
  }

  public boolean isItemEnabled(Object item) {
    // null stands for having no selection, which counts as enabled only while deselection is
    // allowed.
    if (item == null) {
      return isDeselectionAllowed();
    }

    return isItemEnabled(findIndex(item));
  }

  public boolean isSelectedItem(Object item) {
    return Equality.equals(getSelectedItem(), item);
  }

  public void removeItem(int index) {
    // List.remove throws for an out-of-range index before selectedIndex changes.
    data.remove(index);

    // Example: [a, b, c] with c selected at 2; removing a gives selectedIndex 1, still c.
    if (index < selectedIndex) {
      selectedIndex--;
    } else if (index == selectedIndex) {
      // When the selected item itself is removed, deselection clears the selection if allowed;
      // otherwise the selection moves to the item that took its place, or to the new last item.
      // Example: [a, b, c] with c at 2; removing 2 leaves [a, b] and min(2, 1) = 1 selects b.
      if (isDeselectionAllowed()) {
        selectedIndex = -1;
      } else if (data.size() == 0) {
        selectedIndex = -1;
      } else {
        selectedIndex = Math.min(selectedIndex, data.size() - 1);
      }
    }

    Object[] items = getItems();

    // A selection moved here sends no selection event; listeners see only this structure event.
    fireStructureChanged(items);
  }

  public void removeItem(Object item) {
    removeItem(findIndex(item));
  }

  public void setDeselectionAllowed(boolean deselectionAllowed) {
    if (this.deselectionAllowed != deselectionAllowed) {
      this.deselectionAllowed = deselectionAllowed;

      // Turning deselection off with nothing selected selects the first item when there is one,
      // again reported only through the structure event.
      if (!deselectionAllowed) {
        if ((selectedIndex < 0) && (getItemCount() > 0)) {
          selectedIndex = 0;
        }
      }

      fireStructureChanged(getItems());
    }
  }

  public void setItemEnabled(int index, boolean enabled) {
    DefaultChooserModel.Entry entry = findEntry(index);

    // An unchanged flag fires nothing; a change fires an event whose array holds just this entry's
    // item.
    if (entry.isEnabled() != enabled) {
      entry.setEnabled(enabled);

      Object[] items = { entry.getItem() };

      fireEnablementChanged(items);
    }
  }

  public void setItemEnabled(Object item, boolean enabled) {
    setItemEnabled(findIndex(item), enabled);
  }

  public void setItems(Object[] items) {
    if (items == null) {
      items = new Object[0];
    }

    setItems(items, null, null);
  }

  public void setItems(Object[] items,
                       Object selectedItem,
                       boolean[] enabled) {
    if (items == null) {
      items = new Object[0];
    }

    if (enabled == null) {
      // Without flags every item is enabled; a supplied array must be at least as long as items,
      // since the loop below reads one flag per item.
      enabled = new boolean[items.length];

      Arrays.fill(enabled, DEFAULT_ENABLED);
    }

    // The selected index is worked out from the new items before data is replaced. No selection
    // event is sent, so listeners learn of the new selection only from the structure event.
    if ((selectedItem == null) && isDeselectionAllowed()) {
      selectedIndex = -1;
    } else {
      selectedIndex = Arrays2.linearSearch(items, selectedItem);
    }

    data.clear();

    for (int i = 0; i < items.length; i++) {
      data.add(new DefaultChooserModel.Entry(items[i], enabled[i]));
    }

    // The payload is the caller's items array itself, or the empty array that replaced null.
    fireStructureChanged(items);
  }

  public void setItemsEnabled(int[] indices, boolean[] enabled) {
    // check every index before changing any entry
    for (int i = 0; i < indices.length; i++) {
      // findEntry throws IndexOutOfBoundsException for an index outside the list, which happens
      // here before any flag is written.
      findEntry(indices[i]);
    }

    Vector changedEntries = new Vector(indices.length);

    // enabled must hold at least indices.length flags. Only entries whose flag actually flips are
    // collected, in the order of indices.
    for (int i = 0; i < indices.length; i++) {
      Entry entry = findEntry(indices[i]);

      if (entry.isEnabled() != enabled[i]) {
        entry.setEnabled(enabled[i]);
        changedEntries.add(entry);
      }
    }

    int changeCount = changedEntries.size();

    // Nothing changed means no event is fired.
    if (changeCount > 0) {
      Object[] cItems = new Object[changeCount];

      for (int i = 0; i < changeCount; i++) {
        Entry entry = (Entry)changedEntries.get(i);
        cItems[i] = entry.getItem();
      }

      fireEnablementChanged(cItems);
    }
  }

  public void setItemsEnabled(Object[] items, boolean[] enabled) {
    // Every item is resolved before any flag changes, so an unknown item throws
    // IllegalArgumentException and leaves all entries as they were.
    int[] indices = new int[items.length];

    for (int i = 0; i < indices.length; i++) {
      indices[i] = findIndex(items[i]);
    }

    setItemsEnabled(indices, enabled);
  }

  public void setSelectedItem(int index) {
    // A negative index while deselection is disallowed becomes the current selection, which makes
    // the call do nothing.
    if ((index < 0) && !isDeselectionAllowed()) {
      index = selectedIndex;
    }

    // Choosing the current index fires nothing. Example: [a, b, c] with a at 0; setSelectedItem(2)
    // fires {a, c}, and starting from -1 the old item would be null.
    if (selectedIndex != index) {
      Object oldItem = null;
      Object newItem = null;

      if (selectedIndex < 0) {
        oldItem = null;
      } else {
        oldItem = getItem(selectedIndex);
      }

      if (index < 0) {
        newItem = null;
      } else {
        // An index past the end throws here, before selectedIndex is changed.
        newItem = getItem(index);
      }

      selectedIndex = index;

      Object[] items = { oldItem, newItem };

      fireSelectionChanged(items);
    }
  }

  public void setSelectedItem(Object selectedItem) {
    if (selectedItem == null) {
      // null while deselection is disallowed is ignored without notice.
      if (isDeselectionAllowed()) {
        setSelectedItem(-1);
      }
    } else {
      setSelectedItem(findIndex(selectedItem));
    }
  }

  private DefaultChooserModel.Entry findEntry(int index) {
    return (DefaultChooserModel.Entry)data.get(index);
  }

  private int findIndex(Object item) {
    // Each entry is checked against item through entryComparator; a negative result is treated as
    // no match.
    int index = Collections2.linearSearch(data, item, entryComparator);

    if (index < 0) {
      throw new IllegalArgumentException("item not found in this model - (" +
                                         item + ")");
    }

    return index;
  }

  /**
   * Pairs an item with its enabled flag; the item is fixed once stored, and only the flag can
   * change.
   */
  private static class Entry {
    private final Object item;
    private boolean enabled;

    public Entry(Object item, boolean enabled) {
      this.item = item;
      this.enabled = enabled;
    }

    public Object getItem() {
      return item;
    }

    public boolean isEnabled() {
      return enabled;
    }

    public void setEnabled(boolean enabled) {
      this.enabled = enabled;
    }
  }
}
