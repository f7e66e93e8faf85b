package com.elterel.java.util;

import java.util.Collection;

/**********************************************************************
  <p>
    This interface represents a simple iterable list.
  </p>
**********************************************************************/
public interface IterableList<T> extends Iterable<T>
{
    /*******************************************************************
      Adds an element to the list.

      @param object The object to add
    *******************************************************************/
    void add(T object);

    /*******************************************************************
      Removes an element from the list.

      @param object The object to remove
    *******************************************************************/
    void remove(T object);

    /*******************************************************************
      Get the element count.

      @return int The number of elements contained in the list
    *******************************************************************/
    int getElementCount();

    /*******************************************************************
      Get a list of elements contained in the list.

      @return List The collection of elements contained in the list
    *******************************************************************/
    Collection<T> getElements();
}
