package com.elterel.java.util.event;

import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A list to register listeners. Listeners are stored as weak references and are dropped from the list
 * once they have been garbage collected.
 * <p>
 * Synchronization must be provided by implementation or developer.  For example, the implementation or
 * developer needs to fire an event to all the registered listeners.
 * Failure to provide some level of synchronization when iterating
 * is an error condition and is not guaranteed to work.
 * </p>
 * <p>
 * This class is not thread safe.
 * </p>
 */
public class WeakListenerList<L extends EventListener> implements ListenerList<L> {

    /**
     * Set to true to turn internal debugging messages on.
     */
    private boolean debug;

    /**
     * The internal list which holds all the listeners.
     */
    private List<WeakReference<L>> internalList = new LinkedList<WeakReference<L>>();


//---- Constructors ---------------------------------------------------------------------------------------------------

    /**
     * Initializes this <code>WeakListenerList</code> with debug messages turned off.
     */
    public WeakListenerList() {
        this(false);
    }


    /**
     * Initializes this <code>WeakListenerList</code> with the option of turning on debug messages.
     * <p>
     * When debug is set to true, calls to <code>purgeReferences</code> will output
     * debug information about the number of weak references that were purged.
     * </p>
     *
     * @param debug set to true to turn debugging information on.
     */
    public WeakListenerList(boolean debug) {
        this.debug = debug;
    }


//---- Accessors ------------------------------------------------------------------------------------------------------

    /* (non-Javadoc)
     * @see com.elterel.java.util.event.ListenerList#add(java.util.EventListener)
     */
    public boolean add(L listener) {
        // Null is rejected because a cleared weak reference also yields null, and the two would be
        // indistinguishable.
        if (listener == null) {
            throw new IllegalArgumentException("Adding a null listener");
        }
        // the list holds weak references, so compare against the referenced listeners
        for (WeakReference<L> reference : internalList) {
            // Cleared references return null and never match, because equals is called on the
            // non-null listener.
            if (listener.equals(reference.get())) {
                throw new IllegalStateException("Adding the same listener more than once: " + listener);
            }
        }
        // The list holds only weak references, so the caller must keep its own strong reference or
        // the listener is silently dropped after the next collection.
        return addReference(listener);
    }


    /* (non-Javadoc)
     * @see com.elterel.java.util.event.ListenerList#enumerate()
     */
    public Enumeration<L> enumerate() {
        // Entries cleared by the collector are skipped during the walk but not removed, and a
        // listener collected mid-walk is simply not returned.
        return new InternalIterator<L>(internalList.iterator());
    }


    /* (non-Javadoc)
     * @see com.elterel.java.util.event.ListenerList#size()
     */
    public int size() {
        // Purging first means the count excludes listeners already collected, though one may still
        // be collected just after the count is taken.
        purgeReferences();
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
        return removeReference(listener);
    }


//---- Helpers --------------------------------------------------------------------------------------------------------

    /**
     * Adds the listener to the internal list as a weak reference after purging any weak references eligible for GC.<br>
     *
     * @param listener the listener to add as a weak reference.
     *
     * @return true if successfully added.  False if the listener was not added.
     */
    private boolean addReference(L listener) {
        // Purging on each add keeps cleared references from piling up in a list that is only ever
        // appended to.
        purgeReferences();
        WeakReference<L> reference = new WeakReference<L>(listener);
        return internalList.add(reference);
    }


    /**
     * Remove stale/null references from the internal list.
     */
    private void purgeReferences() {
        Iterator iter = internalList.iterator();
        WeakReference reference;
        int purgeCount = 0;
        while (iter.hasNext()) {
            reference = (WeakReference)iter.next();
            // get() returns null once the referent is collected; such entries can never be
            // returned again, so dropping them loses nothing.
            if (reference.get() == null) {
                iter.remove();
                purgeCount++;
            }
        }
        if (debug && purgeCount > 0) {
            System.out.println("WeakIterableList - purged references (" + purgeCount + ")");
        }
    }


    /**
     * Removes the listener's weak reference from the internal list after purging any weak references eligible for GC.
     * The reference is found by using <code>equals</code> on the underlying listener (not on the weak reference).
     *
     * @param listener the listener to remove.
     *
     * @return true if successfully removed.  False if the listener was not found in the list.
     *
     * @see Object#equals(Object)
     */
    private boolean removeReference(Object listener) {
        purgeReferences();
        Iterator iter = internalList.iterator();
        WeakReference reference;
        while (iter.hasNext()) {
            reference = (WeakReference)iter.next();
            // Matching uses the listener's equals on the dereferenced value, not identity of the
            // WeakReference wrapper, so a fresh equal listener can remove the stored one.
            if (listener.equals(reference.get())) {
                iter.remove();
                return true;
            }
        }
        return false;
    }


//---- Inner Classes --------------------------------------------------------------------------------------------------

    /**
     * Internal enumeration which dereferences the weak references and returns a non-null listener for each element.
     * References whose listeners have been garbage collected are skipped.
     */
    private static class InternalIterator<L> implements Enumeration<L> {

        /**
         * Reference to the internal iterator.
         */
        private final Iterator<WeakReference<L>> iter;

        /**
         * Stores the next non-null listener to return.
         */
        private L nextListener;


//---- Constructors ---------------------------------------------------------------------------------------------------

        /**
         * Create an <code>InternalIterator</code> and fetch the next non-null listener.
         *
         * @param iter the internal iterator to traverse.
         */
        public InternalIterator(Iterator<WeakReference<L>> iter) {
            this.iter = iter;
            // The first live listener is fetched eagerly so hasMoreElements can answer from
            // nextListener alone.
            nextListener = getNextListener();
        }


//---- Accessors ------------------------------------------------------------------------------------------------------

        /**
         * Returns whether there is a next element (at the client layer).  True is returned if there is a non-null
         * next element.  Null elements are skipped.
         *
         * @return true if there is a next element.  False otherwise.
         */
        public boolean hasMoreElements() {
            if (nextListener != null) {
                return true;
            }
            return false;
        }


        /**
         * Returns the next element (at the client layer).<br>
         * Null elements are skipped; so a non-null element is returned every iteration.
         * This method should be called only if <code>hasMoreElements()</code> returns true.
         *
         * @return the next non-null element.
         */
        public L nextElement() {
            // The returned listener is held strongly in temp and the next one in nextListener, so
            // neither can be collected between hasMoreElements and nextElement.
            L temp = nextListener;
            // Looking one step ahead here keeps the invariant that nextListener is null exactly
            // when no live listener remains.
            nextListener = getNextListener();
            return temp;
        }


        /**
         * Returns the next non-null listener.
         *
         * @return the next non-null listener.
         */
        private L getNextListener() {
            L next;
            while (iter.hasNext()) {
                WeakReference<L> reference = iter.next();
                next = reference.get();
                if (next != null) {
                    return next;
                }
            }
            // Null means the end; there is no NoSuchElementException, so calling nextElement past
            // the end returns null.
            return null;
        }

    }

}
