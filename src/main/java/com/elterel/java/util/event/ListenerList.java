package com.elterel.java.util.event;

import java.util.Enumeration;
import java.util.EventListener;

/**
 * A list to register listeners.  Synchronization must be provided by implementation or developer.
 * <p>
 * For example, the implementation or developer needs to fire an event to all the registered listeners.
 * Failure to provide some level of synchronization when iterating
 * is an error condition and is not guaranteed to work.
 * </P>
 * <p>
 * Implementations of this interface may or may not be thread safe.
 * </p>
 *
 * @param <L> The listener type that this list holds.
 */
public interface ListenerList<L extends EventListener> {

    /**
     * Adds a listener to the list.
     *
     * @param listener the listener to add to the list.
     *
     * @return true if successfully added.  False if the listener was not added.
     */
    public boolean add(L listener);


    /**
     * Returns an enumeration over the listeners in the list.
     *
     * @return an enumeration over the listeners in the list.
     */
    public Enumeration<L> enumerate();


    /**
     * Returns the total count of registered listeners according to the internal implementation.
     *
     * @return the total count of registered listeners according to the internal implementation.
     */
    public int size();


//---- Methods --------------------------------------------------------------------------------------------------------

    /**
     * Removes the listener from the list.
     *
     * @param listener the listener to remove from the list.
     *
     * @return true if successfully removed.  False if the listener was not removed or unable to be removed (i.e.,
     * listener was not found in the list).
     */
    public boolean remove(L listener);

}
