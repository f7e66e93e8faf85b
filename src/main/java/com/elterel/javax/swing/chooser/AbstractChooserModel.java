/*
 * Gives chooser models listener registration and three notifiers for enablement, selection and
 * structure changes, which subclasses call after changing their state. Each notifier builds one
 * ChooserModelEvent that carries this model and the items array it was handed, and passes that
 * same event to every registered listener before returning. Listeners therefore run synchronously
 * inside the subclass's mutating call. The meaning of the items array differs per notifier and is
 * set by the subclass.
 */
package com.elterel.javax.swing.chooser;

import com.elterel.java.util.event.DefaultListenerList;
import com.elterel.java.util.event.ListenerList;
import com.elterel.javax.swing.chooser.event.ChooserModelEvent;
import com.elterel.javax.swing.chooser.event.ChooserModelListener;

import java.util.Enumeration;

public abstract class AbstractChooserModel implements ChooserModel {
  /**
   * Holds ChooserModelListener instances; the fire methods cast each enumerated element to that
   * type, so only such listeners belong here.
   */
  private final ListenerList chooserModelListeners;

  public AbstractChooserModel() {
    chooserModelListeners = new DefaultListenerList();
  }

  public void addChooserModelListener(ChooserModelListener l) {
    chooserModelListeners.add(l);
  }

  public void removeChooserModelListener(ChooserModelListener l) {
    chooserModelListeners.remove(l);
  }

  protected void fireEnablementChanged(Object[] items) {
    Enumeration listeners;
    int count = chooserModelListeners.size();

    // With no listeners no event is built, so an unobserved model pays only for the size check.
    if (count > 0) {
      ChooserModelEvent event = new ChooserModelEvent(this, items);

      for (listeners = chooserModelListeners.enumerate();
           listeners.hasMoreElements();) {
        ChooserModelListener listener =
            (ChooserModelListener)listeners.nextElement();

        listener.enablementChanged(event);
      }
    }
  }

  /**
   * Same pattern as fireEnablementChanged, delivered through selectionChanged; DefaultChooserModel
   * passes a two-element array of old item then new item.
   */
  protected void fireSelectionChanged(Object[] items) {
    Enumeration listeners;
    int count = chooserModelListeners.size();

    if (count > 0) {
      ChooserModelEvent event = new ChooserModelEvent(this, items);

      for (listeners = chooserModelListeners.enumerate();
           listeners.hasMoreElements();) {
        ChooserModelListener listener =
            (ChooserModelListener)listeners.nextElement();

        listener.selectionChanged(event);
      }
    }
  }

  /**
   * Delivered through structureChanged; DefaultChooserModel passes the whole item list after items
   * are added, removed or replaced, or after deselection is switched.
   */
  protected void fireStructureChanged(Object[] items) {
    Enumeration listeners;
    int count = chooserModelListeners.size();

    if (count > 0) {
      ChooserModelEvent event = new ChooserModelEvent(this, items);

      for (listeners = chooserModelListeners.enumerate();
           listeners.hasMoreElements();) {
        ChooserModelListener listener =
            (ChooserModelListener)listeners.nextElement();

        listener.structureChanged(event);
      }
    }
  }
}
