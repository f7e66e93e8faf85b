package com.elterel.java.util;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**********************************************************************
  <p>
    This class represents a list of elements that can be listened to.
    This class is implemented based on a Vector.
  </p>
**********************************************************************/
public class ElementList<E>
{

    /*******************************************************************
      The ElementListListener interface listens for changes from the
      ElementList.
    *******************************************************************/
    public interface ElementListListener<E>
    {
        /***************************************************************
          This method is called whenever an element is added to an
          ElementList.

          @param src ElementList The source of the added element.

          @param element Object The added element.
        ***************************************************************/
        public void elementAdded(ElementList<E> src, E element);

        /***************************************************************
          This method is called whenever an element is removed from an
          ElementList.

          @param src ElementList The source of the removed element.

          @param element Object The removed element.
        ***************************************************************/
        public void elementRemoved(ElementList<E> src, E element);

        /***************************************************************
          This method is called whenever the element list changes
          as a whole.  This level message is used when a whole set of
          elements are added to, removed from or replaced in a list,
          or when the list is cleared.  This method is generic in
          notification to avoid the overhead of chatty elementAdd methods
          over large amounts of data.

          The use of this method typically requires repainting the
          entire list or the affected panel.

          @param src ElementList The source of the list change.
        ***************************************************************/
        public void elementListChanged(ElementList<E> src);
    }

    /**
     * This list is not final, because setAll replaces it; a Vector handed out earlier keeps the
     * old contents.
     */
    private Vector<E> elements;

    /**
     * Listeners are guarded by this object's monitor. Firing is synchronized, so a listener that
     * adds or removes listeners during a callback hits ConcurrentModificationException.
     */
    private List<ElementListListener<E>> listeners;

    /*******************************************************************
      Creates an ElementList initially containing nothing.
    *******************************************************************/
    public ElementList()
    {
        this(new Vector<E>());
    }

    /*******************************************************************
      Creates an ElementList initially containing the elements in that
      ElementList.

      @param that ElementList The ElementList to copy.
    *******************************************************************/
    public ElementList(ElementList<? extends E> that)
    {
        // The source's contents are copied, not its listeners.
        this(that.elements);
    }

    /*******************************************************************
      Creates an ElementList initially containing the elements in the
      collection.

      @param values Collection The collection to copy.
    *******************************************************************/
    public ElementList(Collection<? extends E> values)
    {
        // The collection is copied, so later changes to it do not reach this list.
        this.elements = new Vector<E>(values);
        this.listeners = new LinkedList<ElementListListener<E>>();
    }

    /*******************************************************************
      Adds an element to this list.

      @param element Object The element to add.

      @return boolean Whether this element was added.
    *******************************************************************/
    public boolean addElement(E element)
    {
        // A Vector always accepts the add, so in practice this always fires and returns true.
        if (this.elements.add(element))
        {
            fireElementAdded(element);
            return true;
        }
        else
        {
            return false;
        }
    }

    /*******************************************************************
      Removes an element from this list.

      @param element Object The element to remove.

      @return boolean Whether this element was removed.  If this
              element is not in the list, then nothing is removed.
    *******************************************************************/
    public boolean removeElement(E element)
    {
        // Only the first equal element is removed. An absent element fires no event.
        if (this.elements.remove(element))
        {
            this.fireElementRemoved(element);
            return true;
        }
        else
        {
            return false;
        }
    }

    /*******************************************************************
      Removes an element from this list.

      @param index int The index of the element to remove.
      @see IndexOutOfBoundsException 
    *******************************************************************/
    public void removeElement(int index)
    {
      // A bad index throws before any event is fired.
      E removed = this.elements.remove(index);
      this.fireElementRemoved(removed);
    }

    /*******************************************************************
      Returns the number of elements in this ElementList.

      @return int The number of elements.
    *******************************************************************/
    public int size()
    {
        return this.elements.size();
    }

    /*******************************************************************
      Returns a specific element.
      
      @param index int The index of the element to get.
      @see IndexOutOfBoundsException
    *******************************************************************/
    public E getElement(int index)
    {
        return this.elements.get(index);
    }

    /*******************************************************************
      Returns an iterator over the elements.

      @return Iterator The iterator over the elements.

      @see Iterator
    *******************************************************************/
    public Iterator<E> iterator()
    {
        // The live Vector iterator is returned, so removal through it bypasses listener events.
        return this.elements.iterator();
    }

    /*******************************************************************
      Gets an unmodifiable view of the collection underlying this
      ElementList.

      @return Collection An unmodifiable collection.
    *******************************************************************/
    public Collection<E> getElements()
    {
        // This is a live read-only view, but it follows the Vector present at the time of the
        // call, so a later setAll leaves it showing old data.
        return Collections.unmodifiableCollection(this.elements);
    }

    /*******************************************************************
      Adds all the elements in this element list.

      @param that ElementList The list of elements to add.
    *******************************************************************/
    public void addAll(ElementList<? extends E> that)
    {
        // Passing this list to itself is allowed; Vector.addAll copies the argument first.
        this.addAll(that.elements);
    }

    /*******************************************************************
      Sets all of the elements in this list.  This method is useful
      for more optimized methods of changing all the elements of a list.

      @param that ElementList The set of new elements.
    *******************************************************************/
    public void setAll(ElementList<? extends E> that)
    {
        this.setAll(that.elements);
    }

    /*******************************************************************
      Adds all the elements from a set of elements.

      @param elements Collection The set of elements.

      @return boolean Whether this changed the collection.  If the
              collection did not change, then the given set of
              elements was empty.

      @see Collection#addAll
    *******************************************************************/
    public boolean addAll(Collection<? extends E> elements)
    {
        if (this.elements.addAll(elements))
        {
            // A bulk change fires a single list-changed event rather than one event per element.
            fireElementListChanged();

            return true;
        }
        else
        {
            return false;
        }
    }

    /*******************************************************************
      Replaces all the elements of this list with a set of elements.

      @param elements Collection The set of elements.
    *******************************************************************/
    public void setAll(Collection<? extends E> elements)
    {
        // The contents are replaced by a copy, and the event always fires, even when nothing
        // changed.
        this.elements = new Vector<E>(elements);
        fireElementListChanged();
    }

    /*******************************************************************
      Determines whether an element is in this list.

      @param element Object The element to check.

      @return boolean Whether the list contains the element.

      @see List#contains
    *******************************************************************/
    public boolean containsElement(E element)
    {
        return this.elements.contains(element);
    }

    /*******************************************************************
      Clears the list.
    *******************************************************************/
    public void clear()
    {
        // Clearing an already empty list fires nothing.
        if (this.elements.size() > 0)
        {
            this.elements.clear();
            fireElementListChanged();
        }
    }

    /*******************************************************************
      Determines whether this list contains all of the elements
      provided.

      @param elements Collection The elements to check for.

      @return boolean True if the list contains all the elements.

      @see List#containsAll
    *******************************************************************/
    public boolean containsAll(Collection<? extends E> elements)
    {
        return this.elements.containsAll(elements);
    }

    /*******************************************************************
      Returns whether this list is empty.

      @return boolean Whether this list contains no elements.
    *******************************************************************/
    public boolean isEmpty()
    {
        return this.elements.isEmpty();
    }

    /*******************************************************************
      Removes all of the elements of another ElementList from this one.

      @param that ElementList The list of elements to remove.

      @see List#removeAll
    *******************************************************************/
    public void removeAll(ElementList<? extends E> that)
    {
        this.removeAll(that.elements);
    }

    /*******************************************************************
      Retains all the elements of another ElementList from this one.

      @param that ElementList The list of elements to retain.

      @see List#retainAll
    *******************************************************************/
    public void retainAll(ElementList<? extends E> that)
    {
        this.retainAll(that.elements);
    }

    /*******************************************************************
      Removes all of the elements provided from this list.

      @param elements Collection The elements to remove.
    *******************************************************************/
    public void removeAll(Collection<? extends E> elements)
    {
        // The event fires only if something was actually removed.
        if (this.elements.removeAll(elements))
        {
            fireElementListChanged();
        }
    }

    /*******************************************************************
      Retains all the elements provided for this list.

      @param elements Collection The elements to retain.
    *******************************************************************/
    public void retainAll(Collection<? extends E> elements)
    {
        if (this.elements.retainAll(elements))
        {
            fireElementListChanged();
        }
    }

    /*******************************************************************
      Converts the list into an array.  If the array that is being
      used is shorter than this list, this method will result in an
      index out of bounds exception; if it is longer, the array
      is filled partially.

      @param array Object[] The array to fill.
    *******************************************************************/
    public E[] toArray(E[] array)
    {
        // The array is filled in order. A null or too short array throws, and a longer array keeps
        // its old trailing contents.
        for (int i = 0 ; i < this.elements.size() ; i++)
        {
            array[i] = this.elements.get(i);
        }

        return array;
    }

    /*******************************************************************
      Adds a listener to this list for events.

      @param listener ElementListListener The listener to add.
    *******************************************************************/
    public synchronized void addElementListListener(ElementListListener<E> listener)
    {
        this.listeners.add(listener);
    }

    /*******************************************************************
      Removes a listener to this list for events.

      @param listener ElementListListener The listener to remove.
    *******************************************************************/
    public synchronized void removeElementListListener(ElementListListener<E> listener)
    {
        this.listeners.remove(listener);
    }

    /*******************************************************************
      Fires the event when an element is added.

      @param element Object The element added.
    *******************************************************************/
    private synchronized void fireElementAdded(E element)
    {
        Iterator<ElementListListener<E>> iter = this.listeners.iterator();

        while (iter.hasNext())
        {
            iter.next().elementAdded(this, element);
        }
    }

    /*******************************************************************
      Fires the event when an element is removed.

      @param element Object The element removed.
    *******************************************************************/
    private synchronized void fireElementRemoved(E element)
    {
        Iterator<ElementListListener<E>> iter = this.listeners.iterator();

        while (iter.hasNext())
        {
            iter.next().elementRemoved(this, element);
        }
    }

    /*******************************************************************
      Fires the event when the element list changes as a whole.
    *******************************************************************/
    private synchronized void fireElementListChanged()
    {
        Iterator<ElementListListener<E>> iter = this.listeners.iterator();

        while (iter.hasNext())
        {
            iter.next().elementListChanged(this);
        }
    }
}
