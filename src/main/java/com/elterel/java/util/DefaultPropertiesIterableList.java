package com.elterel.java.util;

import java.util.Collection;
import java.util.Iterator;

/**********************************************************************
  <p>
    This class represents a default iterable list. It can be configured
    by setting the static properties in this list.
    (default = not weak, not debug).
  </p>
**********************************************************************/
public class DefaultPropertiesIterableList<T> implements IterableList<T>
{
    /**
     * These static defaults are read only when a list is constructed. Changing them later does not
     * affect existing lists, and they are not synchronized.
     */
    private static boolean defaultWeak  = false;
    private static boolean defaultDebug = false;

    private final IterableList<T> delegateList;

    /*******************************************************************
      Set the value for the default weak property that will affect
      the default iterable list.

      @param defaultWeak boolean The value for default weak
    *******************************************************************/
    public static void setDefaultWeak(boolean defaultWeak)
    {
        DefaultPropertiesIterableList.defaultWeak = defaultWeak;
    }

    /*******************************************************************
      Set the value for the default debug property that will affect
      the default iterable list.

      @param defaultDebug boolean The value for default debug
    *******************************************************************/
    public static void setDefaultDebug(boolean defaultDebug)
    {
        DefaultPropertiesIterableList.defaultDebug = defaultDebug;
    }

    public static boolean isDefaultWeak()
    {
        return defaultWeak;
    }

    public static boolean isDefaultDebug()
    {
        return defaultDebug;
    }

    public DefaultPropertiesIterableList()
    {
        // The weak setting takes precedence; the debug flag is then passed through to the weak
        // list. In the debug-only case the list name is null, so log lines show "null".
        if(defaultWeak)
            delegateList = new WeakIterableList<T>(defaultDebug);
        else if (defaultDebug)
            delegateList = new DebugIterableList<T>(null, new DefaultIterableList<T>());
        else
            delegateList = new DefaultIterableList<T>();
    }

    /*******************************************************************
      Adds an element to the list.

      @param object The object to add
    *******************************************************************/
    public void add(T object)
    {
        // Every operation simply forwards to the implementation chosen at construction.
        delegateList.add(object);
    }

    /*******************************************************************
      Removes an element from the list.

      @param object The object to remove
    *******************************************************************/
    public void remove(T object)
    {
        delegateList.remove(object);
    }

    /*******************************************************************
      Get the element count.

      @return int The number of elements contained in the list
    *******************************************************************/
    public int getElementCount()
    {
        return delegateList.getElementCount();
    }

    /*******************************************************************
      Get a list of elements contained in the list.

      @return List The collection of elements contained in the list
    *******************************************************************/
    public Collection<T> getElements()
    {
        return delegateList.getElements();
    }

    /*******************************************************************
      Gets the iterator for this iterable list.

      @return Iterator The iterator
    *******************************************************************/
    public Iterator<T> iterator()
    {
        return delegateList.iterator();
    }

}
