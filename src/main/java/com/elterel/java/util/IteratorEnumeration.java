package com.elterel.java.util;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * An {@link Enumeration} view of an {@link Iterator}; it is as live as the iterator it wraps.
 */
public class IteratorEnumeration<E> implements Enumeration<E> {
    private final Iterator<E> iterator;

    public IteratorEnumeration(Iterator<E> iterator) {
        this.iterator = iterator;
    }

    public boolean hasMoreElements() {
        return iterator.hasNext();
    }

    /**
     * When the iterator is exhausted, this throws the iterator's NoSuchElementException.
     */
    public E nextElement() {
        return iterator.next();
    }
}
