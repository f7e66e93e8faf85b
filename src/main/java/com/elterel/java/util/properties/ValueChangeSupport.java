/*
 * Keeps an ordered list of listener and filter pairs and delivers each fired change to the
 * listeners whose filter accepts it. Every add wraps the listener in a ListenerPair with an
 * explicit filter, the shared accept-all filter or a key filter, and every remove builds an equal
 * pair to drop the first matching entry. The convenience fire methods build ValueChange records
 * and end in the array version, which creates one event per call. All list access is synchronized
 * on this object.
 */
package com.elterel.java.util.properties;

import com.elterel.java.util.Equality;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ValueChangeSupport {

    /**
     * One shared instance, compared by identity, so a listener added without a filter can only be
     * removed by the no-filter remove.
     */
    private static final ValueChangeFilter ACCEPT_ALL_FILTER = new ValueChangeFilter() {
        @Override
        public boolean accepts(ValueChangeEvent event) {
            return true;
        }
    };
    private final List listeners;
    private final Object source;

    public ValueChangeSupport(Object source) {
        this.source = source;
        this.listeners = new LinkedList();
    }

    public synchronized void addValueChangeListener(ValueChangeFilter filter, ValueChangeListener listener) {
        if (filter == null) {
            throw new IllegalArgumentException("filter cannot be null");
        }
        listeners.add(new ListenerPair(filter, listener));
    }

    public synchronized void addValueChangeListener(ValueChangeListener listener) {
        listeners.add(new ListenerPair(ACCEPT_ALL_FILTER, listener));
    }

    public synchronized void addValueChangeListener(Object key, ValueChangeListener listener) {
        // A fresh key filter equals any earlier one on the same key, which lets the key-based
        // remove find this pair; a null key throws IllegalArgumentException from the filter
        // constructor.
        listeners.add(new ListenerPair(new ValueChangeKeyFilter(key), listener));
    }

    public synchronized void removeValueChangeListener(ValueChangeFilter filter, ValueChangeListener listener) {
        if (filter == null) {
            throw new IllegalArgumentException("filter cannot be null");
        }
        listeners.remove(new ListenerPair(filter, listener));
    }

    public synchronized void removeValueChangeListener(ValueChangeListener listener) {
        listeners.remove(new ListenerPair(ACCEPT_ALL_FILTER, listener));
    }

    public synchronized void removeValueChangeListener(Object key, ValueChangeListener listener) {
        listeners.remove(new ListenerPair(new ValueChangeKeyFilter(key), listener));
    }

    public void fireValueChange(Object valueKey, Object oldValue, Object newValue) {
        fireValueChange(new ValueChange(valueKey, oldValue, newValue));
    }

    public void fireValueChange(Object valueKey, Object oldValue, Object newValue, boolean valueIsAdjusting) {
        fireValueChange(new ValueChange(valueKey, oldValue, newValue, valueIsAdjusting));
    }

    public void fireIndexedValueChange(Object valueKey, int index, Object oldValue, Object newValue) {
        fireValueChange(new IndexedValueChangeChange(valueKey, index, oldValue, newValue));
    }

    public void fireIndexedValueChange(Object valueKey, int index, Object oldValue, Object newValue, boolean valueIsAdjusting) {
        fireValueChange(new IndexedValueChangeChange(valueKey, index, oldValue, newValue, valueIsAdjusting));
    }

    public void fireValueChange(ValueChange change) {
        fireValueChange(new ValueChange[]{change});
    }

    public synchronized void fireValueChange(ValueChange[] changes) {
        ValueChangeEvent event = new ValueChangeEvent(source, changes);
        // Iterating over a copy lets a listener add or remove listeners during its callback, since
        // this lock is reentrant; such edits take effect from the next fire.
        for (Iterator iter = new ArrayList(listeners).iterator(); iter.hasNext();) {
            ListenerPair pair = (ListenerPair) iter.next();
            if (pair.filter.accepts(event)) {
                pair.listener.fireValueChange(event);
            }
        }
    }

    /**
     * Equal only when both listener and filter are equal, so a pair added with one filter is not
     * removed by a call giving another.
     */
    private static class ListenerPair {
        private final ValueChangeFilter filter;
        private final ValueChangeListener listener;

        public ListenerPair(ValueChangeFilter filter, ValueChangeListener listener) {
            this.filter = filter;
            this.listener = listener;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o instanceof ListenerPair) {
                ListenerPair that = (ListenerPair) o;

                if (!Equality.equals(listener, that.listener)) return false;
                if (!Equality.equals(filter, that.filter)) return false;

                return true;
            }
            return false;
        }

        public ValueChangeFilter getFilter() {
            return filter;
        }

        public ValueChangeListener getListener() {
            return listener;
        }
    }
}
