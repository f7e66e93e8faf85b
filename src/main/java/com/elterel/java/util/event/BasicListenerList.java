package com.elterel.java.util.event;

import com.elterel.java.util.IteratorEnumeration;

import java.util.Enumeration;
import java.util.EventListener;
import java.util.LinkedList;
import java.util.List;

/**
 * A list to register listeners in.  Synchronization must be provided by a developer.
 * <p>
 * For example, a developer needs to fire an event to the registered listeners in the list.
 * Failure to provide some level of synchronization when iterating
 * is an error condition and is not guaranteed to work.
 * </p>
 * <p>
 * This class is <em>not</em> &quot;thread safe&quot;.
 * </p>
 */
public class BasicListenerList<L extends EventListener> implements ListenerList<L> {

    /**
     * The internal list which holds all the listeners.
     */
    private final List internalList = new LinkedList();


    /* (non-Javadoc)
     * @see com.elterel.java.util.event.ListenerList#add(java.util.EventListener)
     */
    public boolean add(L listener) {
        // Null is rejected here so every stored element can be compared with equals and handed out
        // by enumerate without a null check.
        if (listener == null) {
            throw new IllegalArgumentException("Adding a null listener");
        }
        // The duplicate check uses equals through contains, so two distinct but equal listeners
        // also count as the same one; each add costs a scan of the whole list.
        if (internalList.contains(listener)) {
            throw new IllegalStateException("Adding the same listener more than once: " + listener);
        }
        // LinkedList.add always returns true, so a false return never comes from this class;
        // failures surface only as exceptions.
        return internalList.add(listener);
    }


    /* (non-Javadoc)
     * @see com.elterel.java.util.event.ListenerList#enumerate()
     */
    public Enumeration<L> enumerate() {
        // The enumeration wraps a live iterator, so adding or removing while a caller is still
        // enumerating can break that enumeration; callers must hold their own lock across both.
        return new IteratorEnumeration<L>(internalList.iterator());
    }


    /* (non-Javadoc)
     * @see com.elterel.java.util.event.ListenerList#size()
     */
    public int size() {
        return internalList.size();
    }


//---- Methods --------------------------------------------------------------------------------------------------------

    /* (non-Javadoc)
     * @see com.elterel.java.util.event.ListenerList#remove(java.util.EventListener)
     */
    public boolean remove(L listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Removing a null listener");
        }
        // Only the first element equal to the listener is removed, which is enough because add
        // never lets equal listeners in twice.
        return internalList.remove(listener);
    }

}
