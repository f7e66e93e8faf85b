package com.elterel.java.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**********************************************************************
  <p>
    This class represents a simple iterable list.
  </p>
**********************************************************************/
public class DefaultIterableList<T> implements IterableList<T>
{
    /**
     * Duplicates are allowed. remove(Object) drops only the first equal element.
     */
    private final Collection<T> internalList = new LinkedList<T>();

    /*******************************************************************
      Adds an element to the list.

      @param object The object to add
    *******************************************************************/
    public void add(T object)
    {
        internalList.add(object);
    }

    /*******************************************************************
      Removes an element from the list.

      @param object The object to remove
    *******************************************************************/
    public void remove(T object)
    {
        internalList.remove(object);
    }

    /*******************************************************************
      Get the element count.

      @return int The number of elements contained in the list
    *******************************************************************/
    public int getElementCount()
    {
        return internalList.size();
    }

    /*******************************************************************
      Get a list of elements contained in the list.

      @return List The collection of elements contained in the list
    *******************************************************************/
    public Collection<T> getElements()
    {
        // The result is a snapshot, so changes to it do not reach this list.
        Collection<T> elementList = new LinkedList<T>();
        for (T t: this)
        {
            elementList.add(t);
        }
        return elementList;
    }

    /*******************************************************************
      Gets the iterator for this iterable list.

      @return Iterator The iterator
    *******************************************************************/
    public Iterator<T> iterator()
    {
        // This returns the live iterator, so removal through it changes the list.
        return internalList.iterator();
    }
}
