package com.elterel.java.util.event;

import java.util.Enumeration;
import java.util.EventListener;

/**
 * A simple debugging <code>ListenerList</code> that provides messages to <code>System.out</code>
 * when adding or removing listeners.
 * <p>
 * Keeps count of adding/remove listeners.
 * </p>
 */
public class DebugListenerList<L extends EventListener> implements ListenerList<L> {

    /**
     * The <code>ListenerList</code> to debug.
     */
    private final ListenerList list;

    /**
     * The number of listeners currently registered in this list.
     */
    private int counter;

    /**
     * Identifies this listener list in the debug messages.
     */
    private String id;


//---- Constructors ---------------------------------------------------------------------------------------------------

    /**
     * Constructs a <code>DebugListenerList</code> with an identifier and the listener list to debug.
     *
     * @param id the identifier of this list.
     * @param list the <code>ListenerList</code> to debug.
     *
     * @throws IllegalArgumentException in case the list is null.
     */
    public DebugListenerList(String id, ListenerList list) {
        // The id is not checked and may be null; it only appears inside the printed messages.
        if (list == null) throw new IllegalArgumentException("list cannot be null");
        this.list = list;
        this.id = id;
    }


//---- Accessors ------------------------------------------------------------------------------------------------------

    /* (non-Javadoc)
     * @see com.elterel.java.util.event.ListenerList#add(java.util.EventListener)
     */
    public boolean add(L listener) {
        // Exceptions from the wrapped list, such as a null or duplicate listener, pass straight
        // through, so neither a message is printed nor the counter changed in that case.
        boolean success = list.add(listener);
        if (success) {
            // The null branch exists because the wrapped list may accept null, and calling
            // getClass on null would throw.
            if (listener == null) {
                System.out.println("Listener added to list [" + id + "] - " + (Object)null);
            }
            else {
                System.out.println("Listener added to list [" + id + "] - " + listener.getClass().getName());
            }
            // The counter only moves on a reported success, so it tracks this wrapper's own adds
            // and removes and drifts from size() if the wrapped list is also changed directly.
            counter++;
        }
        else {
            if (listener == null) {
                System.out.println("Failed to add listener to list [" + id + "] - " + (Object)null);
            }
            else {
                System.out.println("Failed to add listener to list [" + id + "] - " + listener.getClass().getName());
            }
        }
        return success;
    }


    /**
     * Returns the current count of registered listeners.  This is kept up-to-date with all adds/removes to this list,
     * so you can determine if the list has any listeners or not by simply inspecting the counter.
     *
     * @return the current count of registered listeners.
     */
    public int getCounter() {
        // Unlike size(), this value reflects only calls made through this wrapper, not the wrapped
        // list's own count.
        return counter;
    }


    /* (non-Javadoc)
     * @see com.elterel.java.util.event.ListenerList#enumerate()
     */
    public Enumeration<L> enumerate() {
        // Reads are delegated unchanged and do not print or touch the counter.
        return list.enumerate();
    }


    /* (non-Javadoc)
     * @see com.elterel.java.util.event.ListenerList#size()
     */
    public int size() {
        return list.size();
    }


//---- Methods --------------------------------------------------------------------------------------------------------

    /* (non-Javadoc)
     * @see com.elterel.java.util.event.ListenerList#remove(java.util.EventListener)
     */
    public boolean remove(L listener) {
        boolean success = list.remove(listener);
        if (success) {
            // Decrement happens before printing so the counter is already correct if the print
            // throws.
            counter--;
            if (listener == null) {
                System.out.println("Listener removed from list [" + id + "] - " + (Object)null);
            }
            else {
                System.out.println("Listener removed from list [" + id + "] - " + listener.getClass().getName());
            }
        }
        else {
            if (listener == null) {
                System.out.println("Failed to remove listener from list [" + id + "] - " + (Object)null);
            }
            else {
                System.out.println("Failed to remove listener from list [" + id + "] - " + listener.getClass().getName());
            }
        }
        return success;
    }

}
