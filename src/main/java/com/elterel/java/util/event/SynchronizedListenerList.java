package com.elterel.java.util.event;

import java.util.Enumeration;
import java.util.EventListener;

/**
 * An implementation of <code>ListenerList</code> which synchronizes every call to the decorated list.
 */
public class SynchronizedListenerList<L extends EventListener> implements ListenerList<L> {

    /**
     * The <code>ListenerList</code> to decorate and provide synchronization on.
     */
    private final ListenerList<L> list;


//---- Constructors ---------------------------------------------------------------------------------------------------

    /**
     * Constructs a <code>SynchronizedListenerList</code> with the list to provide thread safety on.
     *
     * @param list the list to provide thread safety on.
     *
     * @throws IllegalArgumentException in case the list is null.
     */
    public SynchronizedListenerList(ListenerList<L> list) {
        // Every method locks this wrapper's monitor, so code touching the wrapped list directly
        // bypasses the locking.
        if (list == null) throw new IllegalArgumentException("list cannot be null");
        this.list = list;
    }


//---- Accessors ------------------------------------------------------------------------------------------------------

    /* (non-Javadoc)
     * @see com.elterel.java.util.event.ListenerList#add(java.util.EventListener)
     */
    public synchronized boolean add(L listener) {
        return list.add(listener);
    }


    /* (non-Javadoc)
     * @see com.elterel.java.util.event.ListenerList#enumerate()
     */
    public synchronized Enumeration<L> enumerate() {
        // The lock is held only while the enumeration is created, not while it is walked; callers
        // must synchronize on this wrapper around the whole loop to keep iteration consistent.
        return list.enumerate();
    }


    /* (non-Javadoc)
     * @see com.elterel.java.util.event.ListenerList#size()
     */
    public synchronized int size() {
        return list.size();
    }


//---- Methods --------------------------------------------------------------------------------------------------------

    /* (non-Javadoc)
     * @see com.elterel.java.util.event.ListenerList#remove(java.util.EventListener)
     */
    public synchronized boolean remove(L listener) {
        // The monitor is this object, so callers can synchronize on the wrapper to group several
        // calls atomically.
        return list.remove(listener);
    }

}
