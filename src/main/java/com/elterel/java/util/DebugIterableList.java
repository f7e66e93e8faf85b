package com.elterel.java.util;

import com.elterel.java.util.logging.DefaultLogger;
import com.elterel.java.util.logging.Logger;

import java.util.Collection;
import java.util.Iterator;

/**********************************************************************
  <p>
    This class represents an iterable list that logs the additions to
    and removals from the list, including removals through its
    iterator.
  </p>
**********************************************************************/
public class DebugIterableList<T> implements IterableList<T>
{
    /**
     * This wrapper forwards every call to the inner list and only adds logging. The inner list
     * must not be null.
     */
    private final IterableList<T> internalList;
    private final String listName;

    /*******************************************************************
      Creates a tracking iterable list

      @param listName String The list name to track.

      @param listenerList IterableList The internal list implementation.
             null cannot be used.
    *******************************************************************/
    public DebugIterableList(String listName, IterableList<T> listenerList)
    {
        this.internalList = listenerList;
        this.listName     = listName;
    }


    /*******************************************************************
      Adds an element to the list.

      @param object The object to add
    *******************************************************************/
    public void add(T object)
    {
        internalList.add(object);
        // The log line is written after the delegate call, so it is skipped if the add throws. It
        // is written even when the inner list ignored the object.
        getLogger().debug("Object added to " + listName + ": " + object);
    }

    /*******************************************************************
      Removes an element from the list.

      @param object The object to remove
    *******************************************************************/
    public void remove(T object)
    {
        // The log line is written whether or not the object was actually present.
        internalList.remove(object);
        getLogger().debug("Object removed from " + listName + ": " + object);
    }

    /*******************************************************************
      Get the element count.

      @return int The number of elements contained in the list
    *******************************************************************/
    public int getElementCount()
    {
        return internalList.getElementCount();
    }

    /*******************************************************************
      Get a list of elements contained in the list.

      @return List The collection of elements contained in the list
    *******************************************************************/
    public Collection<T> getElements()
    {
        // Reads go straight through and are not logged.
        return internalList.getElements();
    }

    /*******************************************************************
      Gets the iterator for this iterable list.

      @return Iterator The iterator
    *******************************************************************/
    public Iterator<T> iterator()
    {
        // Iterator removals are wrapped so they get logged too; plain traversal is not logged.
        return new DebugIterator(internalList.iterator());
    }

    /*******************************************************************
      The iterator for this list.
    *******************************************************************/
    private class DebugIterator implements Iterator<T>
    {
        private final Iterator<T> delegate;
        /**
         * This holds the element returned by the last next() call, so remove() can name it in the
         * log.
         */
        private T last;

        /***************************************************************
          Iterator constructor which lists the internal iterator being
          decorated.

          @param aDelegate Iterator The iterator being decorated.  The
                 value cannot be null.
        ***************************************************************/
        public DebugIterator(Iterator<T> aDelegate)
        {
            this.delegate = aDelegate;
            this.last     = null;
        }

        /***************************************************************
          Gets if the current iterator has another value.

          @return boolean Whether the iterator has more elements.
        ***************************************************************/
        public boolean hasNext()
        {
            return delegate.hasNext();
        }

        /***************************************************************
          Gets the next element from the iterator.

          @return Object The next element.
        ***************************************************************/
        public T next()
        {
            last = delegate.next();
            return last;
        }

        /***************************************************************
          Removes the object currently pointed to by the iterator.
        ***************************************************************/
        public void remove()
        {
            // The delegate enforces the next-before-remove rule. The log line uses the element
            // last returned.
            delegate.remove();
            getLogger().debug("Object removed from " + listName + ": " + last);
        }
    }

    /*******************************************************************
      Provides an overridable default logger for this iterable list.

      @return Logger The default logger for this iterable list.
    *******************************************************************/
    protected Logger getLogger()
    {
        // Subclasses can override this to send output to another logger.
        return DefaultLogger.getDefaultLogger();
    }

}
