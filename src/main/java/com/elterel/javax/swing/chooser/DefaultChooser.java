/*
 * Connects a ChooserModel to any number of display components and to chooser listeners. Most item,
 * enablement and selection calls go straight to the model. A single listener attached to the model
 * turns its events into component updates queued on the Swing event thread: structure changes
 * rebuild and then refresh every component, while enablement or selection changes only refresh
 * them. Selection changes also become ChooserEvents marked as made by the user or by code, based
 * on a flag set just before the model is asked to change and cleared once the event is handled. An
 * optional Committer can refuse a user's selection before the model sees it.
 */
package com.elterel.javax.swing.chooser;

import com.elterel.java.text.DefaultStringRenderer;
import com.elterel.java.text.StringRenderer;
import com.elterel.java.util.Equality;
import com.elterel.java.util.committer.Committer;
import com.elterel.java.util.event.DefaultListenerList;
import com.elterel.java.util.event.ListenerList;
import com.elterel.javax.swing.chooser.event.ChooserEvent;
import com.elterel.javax.swing.chooser.event.ChooserListener;
import com.elterel.javax.swing.chooser.event.ChooserModelEvent;
import com.elterel.javax.swing.chooser.event.ChooserModelListener;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.SwingUtilities;

public class DefaultChooser implements Chooser {
  /**
   * Used whenever setRenderer receives null, including during construction.
   */
  public static final StringRenderer DEFAULT_RENDERER =
      new DefaultStringRenderer("None");
  /**
   * Components registered with addChooserComponent; the queued runnables walk this list when they
   * run, so they act on whatever components are registered at that moment.
   */
  private final List chooserComponents;
  private final ListenerList chooserListeners;
  private ChooserModel chooserModel;
  /**
   * Created lazily by getChooserModelListener and kept, so the instance added to a model is the
   * same one later removed from it.
   */
  private ChooserModelListener chooserModelListener;
  /**
   * When null, shouldCommit accepts every item.
   */
  private Committer committer;
  /**
   * Queued only by rebuildComponentsLater, always just before refreshComponentsRunnable, so each
   * rebuilt component is refreshed afterwards.
   */
  private final Runnable rebuildComponentsRunnable = new Runnable() {
    public void run() {
      Iterator compIterator = chooserComponents.iterator();
      while (compIterator.hasNext()) {
        ChooserComponent chooserComponent =
            (ChooserComponent)compIterator.next();
        chooserComponent.rebuildComponent();
      }

    }


  };
  private final Runnable refreshComponentsRunnable = new Runnable() {
    public void run() {
      Iterator compIterator = chooserComponents.iterator();
      while (compIterator.hasNext()) {
        ChooserComponent chooserComponent =
            (ChooserComponent)compIterator.next();
        chooserComponent.refreshComponent();
      }
    }
  };
  private StringRenderer renderer;
  /**
   * True while a selection started by setSelectedItem(ChooserComponent, Object) is being applied;
   * processSelectionChanged reads it to choose the event type and then resets it to false.
   */
  private boolean selectionFlag;

  public DefaultChooser() {
    this(new DefaultChooserModel());
  }

  public DefaultChooser(ChooserModel chooserModel) {
    chooserListeners = new DefaultListenerList();
    chooserComponents = new LinkedList();
    // The component list and listener list are created first because setChooserModel calls
    // rebuildComponentsLater, which reads the component list's size.
    setChooserModel(chooserModel);
    // The renderer field is still null at this point, so this installs DEFAULT_RENDERER.
    setRenderer(renderer);
  }

  public DefaultChooser(Object[] items) {
    this(new DefaultChooserModel(items));
  }

  public DefaultChooser(Object[] items, Object selectedItem) {
    this(new DefaultChooserModel(items, selectedItem));
  }

  public DefaultChooser(Object[] items,
                        Object selectedItem,
                        boolean[] enabled) {
    this(new DefaultChooserModel(items, selectedItem, enabled));
  }

  public void addChooserComponent(ChooserComponent component) {
    chooserComponents.add(component);
  }

  public void addChooserListener(ChooserListener l) {
    chooserListeners.add(l);
  }

  public void addItem(Object item) {
    chooserModel.addItem(item);
  }

  public void addItem(Object item, boolean enabled) {
    chooserModel.addItem(item, enabled);
  }

  public void addItem(Object item, int index) {
    chooserModel.addItem(item, index);
  }

  public void addItem(Object item, int index, boolean enabled) {
    chooserModel.addItem(item, index, enabled);
  }

  public ChooserModel getChooserModel() {
    return chooserModel;
  }

  public Committer getCommitter() {
    return committer;
  }

  public String getDisplayString(Object item) {
    return getRenderer().toString(item);
  }

  public Object getItem(int index) {
    return chooserModel.getItem(index);
  }

  public int getItemCount() {
    return chooserModel.getItemCount();
  }

  public Object[] getItems() {
    return chooserModel.getItems();
  }

  public Object[] getItems(Object[] dst) {
    return chooserModel.getItems(dst);
  }

  public StringRenderer getRenderer() {
    return renderer;
  }

  public Object getSelectedItem() {
    return chooserModel.getSelectedItem();
  }

  public boolean isDeselectionAllowed() {
    return chooserModel.isDeselectionAllowed();
  }

  public boolean isItemEnabled(int index) {
    return chooserModel.isItemEnabled(index);
  }

  public boolean isItemEnabled(Object item) {
    return chooserModel.isItemEnabled(item);
  }

  public boolean isSelectedItem(Object item) {
    return chooserModel.isSelectedItem(item);
  }

  public void removeChooserComponent(ChooserComponent component) {
    chooserComponents.remove(component);
  }

  public void removeChooserListener(ChooserListener l) {
    chooserListeners.remove(l);
  }

  public void removeItem(int index) {
    chooserModel.removeItem(index);
  }

  public void removeItem(Object item) {
    chooserModel.removeItem(item);
  }

  public void setChooserModel(ChooserModel chooserModel) {
    // A null model is replaced by an empty DefaultChooserModel, so every forwarding method always
    // has a model to call.
    if (chooserModel == null) {
      chooserModel = new DefaultChooserModel();
    }

    // Passing the current model does nothing; otherwise the listener moves from the old model to
    // the new one, so events from the old model stop reaching this chooser.
    if (this.chooserModel != chooserModel) {
      if (this.chooserModel != null) {
        this.chooserModel.removeChooserModelListener(getChooserModelListener());
      }

      this.chooserModel = chooserModel;

      if (this.chooserModel != null) {
        this.chooserModel.addChooserModelListener(getChooserModelListener());
      }

      // The new model's items may differ entirely, so components are rebuilt rather than only
      // refreshed.
      rebuildComponentsLater();
    }
  }

  public void setCommitter(Committer committer) {
    this.committer = committer;
  }

  public void setDeselectionAllowed(boolean deselectionAllowed) {
    chooserModel.setDeselectionAllowed(deselectionAllowed);
  }

  public void setItemEnabled(int index, boolean enabled) {
    chooserModel.setItemEnabled(index, enabled);
  }

  public void setItemEnabled(Object item, boolean enabled) {
    chooserModel.setItemEnabled(item, enabled);
  }

  public void setItems(Object[] items) {
    chooserModel.setItems(items);
  }

  public void setItems(Object[] items, Object selectedItem, boolean[] enabled) {
    chooserModel.setItems(items, selectedItem, enabled);
  }

  public void setItemsEnabled(int[] index, boolean[] enabled) {
    chooserModel.setItemsEnabled(index, enabled);
  }

  public void setItemsEnabled(Object[] items, boolean[] enabled) {
    chooserModel.setItemsEnabled(items, enabled);
  }

  public void setRenderer(StringRenderer renderer) {
    if (renderer == null) {
      renderer = DEFAULT_RENDERER;
    }

    // Compared by reference; setting the same renderer again queues no refresh.
    if (this.renderer != renderer) {
      this.renderer = renderer;

      refreshComponentsLater();
    }
  }

  /**
   * Path for selections made through a component. An item equal to the current selection by
   * Equality.equals returns true at once, with no committer check and no event. Otherwise the
   * committer may refuse, which returns false and leaves the model unchanged. On acceptance the
   * user flag is set before the model call, because the model delivers its selection event
   * synchronously inside that call and processSelectionChanged must see the flag to send a
   * USER_SELECTION_EVENT.
   */
  public boolean setSelectedItem(ChooserComponent source, Object item) {
    if (!Equality.equals(getSelectedItem(), item)) {
      boolean accepted = shouldCommit(item);

      if (accepted) {
        setUserSelectionFlag();

        chooserModel.setSelectedItem(item);

        return true;
      } else {
        return false;
      }
    } else {
      return true;
    }
  }

  public void setSelectedItem(int index) {
    // Disabled items are ignored without notice; with DefaultChooserModel an index outside the
    // list throws from the list lookup.
    if (isItemEnabled(index)) {
      chooserModel.setSelectedItem(index);
    }
  }

  public void setSelectedItem(Object item) {
    // With DefaultChooserModel, null passes only while deselection is allowed, so null clears the
    // selection just in that case; a value not among the items throws IllegalArgumentException
    // here.
    if (isItemEnabled(item)) {
      // Marks the coming model event as a selection made by code.
      setCodeSelectionFlag();
      chooserModel.setSelectedItem(item);
    }
  }

  protected void processEnablementChanged(Object[] items) {
    refreshComponentsLater();
  }

  /**
   * items holds the old item at index 0 and the new item at index 1, the order
   * DefaultChooserModel.setSelectedItem(int) builds.
   */
  protected void processSelectionChanged(Object[] items) {
    refreshComponentsLater();

    Object oldItem = items[0];
    Object newItem = items[1];

    if (isUserSelectionEvent()) {
      fireUserSelectionEvent(oldItem, newItem);
    } else {
      fireCodeSelectionEvent(oldItem, newItem);
    }

    // Reset after the event is sent, so a later selection that does not pass through
    // setUserSelectionFlag is reported as made by code.
    clearSelectionFlag();
  }

  protected void processStructureChanged(Object[] items) {
    // Structure changes need components rebuilt, not only refreshed.
    rebuildComponentsLater();
  }

  private void clearSelectionFlag() {
    selectionFlag = false;
  }

  private void fireCodeSelectionEvent(Object oldItem, Object newItem) {
    Enumeration listeners;
    int count = chooserListeners.size();

    if (count > 0) {
      // CODE_SELECTION_EVENT marks a selection made by code, and USER_SELECTION_EVENT one made by
      // the user.
      ChooserEvent event =
          new ChooserEvent(this,
                           ChooserEvent.CODE_SELECTION_EVENT,
                           oldItem,
                           newItem);

      for (listeners = chooserListeners.enumerate();
           listeners.hasMoreElements();) {
        ChooserListener listener = (ChooserListener)listeners.nextElement();

        listener.itemSelectionChanged(event);
      }
    }
  }

  private void fireUserSelectionEvent(Object oldItem, Object newItem) {
    Enumeration listeners;
    int count = chooserListeners.size();

    if (count > 0) {
      ChooserEvent event =
          new ChooserEvent(this,
                           ChooserEvent.USER_SELECTION_EVENT,
                           oldItem,
                           newItem);

      for (listeners = chooserListeners.enumerate();
           listeners.hasMoreElements();) {
        ChooserListener listener = (ChooserListener)listeners.nextElement();

        listener.itemSelectionChanged(event);
      }
    }
  }

  private ChooserModelListener getChooserModelListener() {
    if (chooserModelListener == null) {
      // Each callback hands the event's items to the matching process method, so subclasses can
      // change the reaction by overriding those protected methods.
      chooserModelListener = new ChooserModelListener() {
        public void enablementChanged(ChooserModelEvent e) {
          processEnablementChanged(e.getItems());
        }

        public void selectionChanged(ChooserModelEvent e) {
          processSelectionChanged(e.getItems());
        }

        public void structureChanged(ChooserModelEvent e) {
          processStructureChanged(e.getItems());
        }
      };
    }

    return chooserModelListener;
  }

  private boolean isUserSelectionEvent() {
    return selectionFlag;
  }

  private void rebuildComponentsLater() {
    // With no components registered nothing is queued.
    if (chooserComponents.size() > 0) {
      // invokeLater runs tasks in the order they are queued, so the rebuild of every component
      // finishes before any refresh.
      SwingUtilities.invokeLater(rebuildComponentsRunnable);
      SwingUtilities.invokeLater(refreshComponentsRunnable);

    }
  }

  private void refreshComponentsLater() {
    if (chooserComponents.size() > 0) {
      SwingUtilities.invokeLater(refreshComponentsRunnable);

    }
  }

  private void setCodeSelectionFlag() {
    selectionFlag = false;
  }

  private void setUserSelectionFlag() {
    selectionFlag = true;
  }

  private boolean shouldCommit(Object item) {
    // No committer means no veto: every item is accepted.
    if (committer == null) {
      return true;
    } else {
      return committer.shouldCommit(item);
    }
  }
}
