package com.elterel.java.util.event;

import java.util.Enumeration;
import java.util.EventListener;

/**
 * A default implementation of {@link ListenerList}.
 */
public class DefaultListenerList<L extends EventListener> implements ListenerList<L> {

    /**
     * The list to delegate to.
     */
    private final ListenerList<L> list;


//---- Constructors ---------------------------------------------------------------------------------------------------

    /**
     * Initializes this <code>DefaultListenerList</code>.
     */
    public DefaultListenerList() {
        // All behaviour, including null and duplicate rejection, comes from BasicListenerList;
        // this class only fixes that choice behind the interface.
        this.list = new BasicListenerList<L>();
    }


//---- Accessors ------------------------------------------------------------------------------------------------------

    /* (non-Javadoc)
     * @see com.elterel.java.util.event.ListenerList#add(java.util.EventListener)
     */
    public boolean add(L listener) {
        // Exceptions from the delegate are not caught, so IllegalArgumentException and
        // IllegalStateException reach the caller.
        return list.add(listener);
    }


    /* (non-Javadoc)
     * @see com.elterel.java.util.event.ListenerList#enumerate()
     */
    public Enumeration<L> enumerate() {
        // The enumeration is the delegate's live one and carries the same need for external
        // locking while iterating.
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
        return list.remove(listener);
    }

}
