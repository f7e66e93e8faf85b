package com.elterel.java.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractList;
import java.util.Collection;
import java.util.RandomAccess;

/**********************************************************************
  <p>
    The <b>DropList</b> class provides a fixed length <code>List</code>
    implementation of functionality similar to the 
    <code>java.util.Vector</code> class. The 
    only difference between <code>DropList</code> and <code>Vector</code> 
    is that capacity of a <code>DropList</code> is fixed at creation 
    time and all additions to the end of a full list overwrite the front 
    of the list. In other words, all <code>add</code> operations are 
    performed on the front of the <code>DropList</code> and no resizing 
    of the underlying <code>Array</code> is possible.
  </p>

  <p>
    <b>Note:</b> This implementation is not synchronized.
  </p>
**********************************************************************/
public class DropList extends AbstractList implements RandomAccess, Cloneable, Serializable
{
    /*******************************************************************
      The buffer into which the components of the <code>DropList</code> 
      are stored. The capacity of the <code>DropList</code> is the 
      length of this buffer array. 
    *******************************************************************/
    private transient Object[] elementData;

    /*******************************************************************
      The actual number of elements in this <code>DropList</code>.
    *******************************************************************/
    private int size;

    /*******************************************************************
      The starting virtual index of the elements in this 
      <code>DropList</code>.
    *******************************************************************/
    private int virtualStart;

    /*******************************************************************
      Constructs a <code>DropList</code> with an initial size of 10.
    *******************************************************************/
    public DropList()
    {
        // Capacity is fixed at creation, and a capacity of zero makes every add fail, because the
        // modulo in modDecrement divides by zero.
        this(10);
    }

    /*******************************************************************
      Constructs a <code>DropList</code> containing the elements of the
      specified collection, in the order they are returned by the 
      collection's iterator. The <code>DropList</code> instance has a 
      size equal to the size of the specified collection, and a capacity 
      equal to the size of the specified collection.
      
      @param c Collection The collection whose elements are to be placed 
      into this list.
    *******************************************************************/
    public DropList(Collection c)
    {
        // Capacity equals the collection size, so the list starts full and the next add drops the
        // last element.
        size        = c.size();
        elementData = new Object[size];
        // This copies straight into the backing array, so the elements' order follows the
        // collection's iterator.
        c.toArray(elementData);

        virtualStart = 0;
    }

    /*******************************************************************
      Constructs an empty <code>DropList</code> with the specified 
      initial capacity. If the capacity of the <code>DropList</code> is 
      reached, adding any new elements will overwrite the elements 
      stored in the <code>DropList</code>.
      
      @param capacity int The initial capacity of the 
      <code>DropList</code> instance.
    *******************************************************************/
    public DropList(int capacity)
    {
        // Only a negative capacity is rejected; zero is accepted.
        if (capacity < 0)
        {
            throw new IllegalArgumentException("Illegal Capacity: "+capacity);
        }

        // The size field starts at its default of 0.
        this.elementData = new Object[capacity];

        this.virtualStart = 0;
    }

    /*******************************************************************
      Constructs a <code>DropList</code> containing the elements of the
      specified array.  The <code>DropList</code> instance has a size 
      equal to the size of the specified array, and a capacity 
      equal to the size of the specified array.
      
      @param array Object[] The array whose elements are to be placed 
      into this <code>DropList</code>.
    *******************************************************************/
    public DropList(Object[] array)
    {
        // As with the collection constructor, the list starts full.
        this.size        = array.length;
        this.elementData = new Object[this.size];

        System.arraycopy(array, 0, this.elementData, 0, this.size);

        this.virtualStart = 0;
    }

    /*******************************************************************
      Inserts the specified element at the specified position in this 
      <code>DropList</code>. Throws an 
      <code>IndexOutOfBoundsException</code> if the index is 
      invalid. Note that if this list is full, inserting an element 
      will cause an element to be dropped.
      
      @param index int The index at which the specified element is to 
      be inserted.

      @param element Object The element to be inserted.
    *******************************************************************/
    public void add(int index, Object element)
    {
        // Only 0 to size-1 is accepted, so add(size, x) throws and you cannot append at the tail
        // by index.
        rangeCheck(index);

        this.modCount++;
        
        // Inserting at the front only moves the start back one slot. When the list is full, that
        // overwrites the last element, which is the one dropped.
        if (index == 0)
        {
            this.virtualStart = modDecrement(this.virtualStart);
            this.elementData[this.virtualStart] = element;
        }
        else
        {
            // These are physical slots in the ring.
            int insertIndex = modIndex(index);
            int endIndex    = modIndex(this.size-1);
            int capacity    = capacity();
            
            // In this branch the live range does not wrap past the insert point, so one shift from
            // the insert point to the end slot makes room. When full, the element at the end slot
            // is overwritten.
            if (this.virtualStart <= 0 || this.virtualStart >= insertIndex)
            {
                System.arraycopy(this.elementData, insertIndex, this.elementData, insertIndex+1, 
                                 endIndex-insertIndex+(isFull() ? 0 : 1));
                this.elementData[insertIndex] = element;
            }
            else
            {
                // When the data wraps or reaches the array end, elements at the front of the array
                // move right by one, and the last physical slot is carried round to index 0.
                if (endIndex < this.virtualStart || endIndex == capacity-1)
                {
                    System.arraycopy(this.elementData, 0, this.elementData, 1, 
                                     isFull() ? endIndex : (endIndex+1) % capacity);
                    this.elementData[0] = this.elementData[capacity-1];
                }
                
                System.arraycopy(this.elementData, insertIndex, this.elementData, insertIndex+1, 
                                 capacity-insertIndex-1);
                this.elementData[insertIndex] = element;
            }
        }
        
        // A full list keeps its size, because one element was dropped.
        if (!isFull())
        {
            ++this.size;
        }
    }

    /*******************************************************************
      Adds the specified element to the front of this 
      <code>DropList</code>.

      @param element Object The element to be inserted.

      @return boolean (as per the general contract of the 
      <code>Collection.add</code> method).
    *******************************************************************/
    public boolean add(Object element)
    {
        // Every add goes to the front, not the tail, so get(0) is always the newest element. When
        // full, the oldest element at the tail is overwritten.
        this.virtualStart = modDecrement(this.virtualStart);
        this.elementData[this.virtualStart] = element;

        if (!isFull())
        {
            ++this.size;
        }
        return true;
    }

    /*******************************************************************
      Returns the current capacity of this <code>DropList</code> 
      instance.
    *******************************************************************/
    public int capacity()
    {
        return this.elementData.length;
    }

    /*******************************************************************
      Removes all of the elements from this <code>DropList</code>.
    *******************************************************************/
    public void clear()
    {
        this.modCount++;
        
        // Let gc do its work
        for (int i = 0; i < this.size; i++)
        {
            // Only the live slots are nulled, and they are addressed through the ring mapping.
            this.elementData[modIndex(i)] = null;
        }

        this.size  = 0;
        // Resetting the start is allowed because the list is empty.
        this.virtualStart = 0;
    }

    /*******************************************************************
      Returns a clone of this <code>DropList</code> instance. The copy 
      will contain a reference to a clone of the internal data array, 
      not a reference to the original internal data array of this 
      <code>DropList</code> instance.
    *******************************************************************/
    public Object clone()
    {
        try
        {
            DropList v = (DropList) super.clone();
            // This is a shallow copy: the array is new, but the elements are shared. modCount is
            // reset so iterators of the original do not apply to the copy.
            v.elementData = this.elementData.clone();
            v.virtualStart = this.virtualStart;
            v.modCount     = 0;
            return v;
        }
        catch (CloneNotSupportedException e)
        {
            // this shouldn't happen, since we are Cloneable
            throw new InternalError();
        }
    }

    /*******************************************************************
      Tests if the specified object is a component in this 
      <code>DropList</code>.

      @param elem Object An element whose presence in this DropList is 
      to be tested.

      @return boolean True if the specified element is a component of 
      this <code>DropList</code> otherwise false.
    *******************************************************************/
    public boolean contains(Object elem)
    {
        if (indexOf(elem) >= 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /*******************************************************************
      Returns the element at the specified position in this 
      <code>DropList</code>. Throws an 
      <code>IndexOutOfBoundsException</code> if the index is 
      invalid.

      @param index int The index of element to return.

      @return Object Object at the specified position.
    *******************************************************************/
    public Object get(int index)
    {
        // The logical index is mapped onto the ring. For example, with capacity 4, start 3 and
        // index 2, the slot is (3+2)%4 = 1.
        rangeCheck(index);

        // Compute physical index and get the element
        return this.elementData[modIndex(index)];
    }

    /*******************************************************************
      Searches for the first occurence of the given argument, testing 
      for equality using the <code>equals</code> method. 

      @param elem Object An element to search for in the list.
      
      @return int The index of the first occurrence of the argument in
      this list, i.e., the smallest k such that 
      <code>elem.equals(get(k))</code> is true; returns -1 if 
      the object is not found.
      @see Object#equals(Object)
    *******************************************************************/
    public int indexOf(Object elem)
    {
        // Null is searched separately so equals is never called on null.
        if (elem == null)
        {
            for (int i = 0; i < this.size; i++)
                if (this.elementData[modIndex(i)]==null)
                    return i;
        }
        else
        {
            for (int i = 0; i < this.size; i++)
                if (elem.equals(this.elementData[modIndex(i)]))
                    return i;
        }
        return -1;
    }

    /*******************************************************************
      Tests if this <code>DropList</code> has no components.

      @return boolean True if and only if this list has no components, 
      that is, its size is zero; false otherwise.
    *******************************************************************/
    public boolean isEmpty()
    {
        if (this.size == 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /*******************************************************************
      Tests if this <code>DropList</code> has reached its maximum 
      capacity.

      @return boolean True if this DropList's size is equal to the 
      capacity of the list, otherwise false.
    *******************************************************************/
    public boolean isFull()
    {
        if (this.size == capacity())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /*******************************************************************
      Returns the index of the last occurrence of the specified object.
      
      @param elem Object The desired component.

      @return int The index of the last occurrence of the specified 
      object, or -1 if the object is not found.
      @see Object#equals(Object)
    *******************************************************************/
    public int lastIndexOf(Object elem)
    {
        if (elem == null)
        {
            for (int i = this.size-1; i >= 0; i--)
                if (this.elementData[modIndex(i)] == null)
                    return i;
        }
        else
        {
            for (int i = this.size-1; i >= 0; i--)
                if (elem.equals(this.elementData[modIndex(i)]))
                    return i;
        }
        return -1;
    }

    /*******************************************************************
      Removes the element at the specified position in this 
      <code>DropList</code>. Shifts any subsequent elements to the left 
      (subtracts one from their indices). Returns the element that was 
      removed from the <code>DropList</code>.

      @return Object Object The element previously at the specified 
      position.
    *******************************************************************/
    public Object remove(int index)
    {
        // Before the shift the value is read at its physical slot.
        rangeCheck(index);

        this.modCount++;
        
        int removeIndex = modIndex(index);
        int endIndex    = modIndex(this.size-1);
        int capacity    = capacity();
        Object       oldValue    = this.elementData[removeIndex];

        // Removing the head just advances the start and clears the old slot, without copying.
        if (index == 0)
        {
            this.elementData[this.virtualStart] = null;
            this.virtualStart = modIncrement(this.virtualStart);
        }
        else if (this.virtualStart < removeIndex && this.virtualStart > 0)
        {
            // The wrapped case shifts down to the array end, moves index 0 into the last slot, and
            // then shifts the front part down.
            System.arraycopy(this.elementData, removeIndex+1, this.elementData, 
                             removeIndex, capacity-removeIndex-1);
            
            if (endIndex < this.virtualStart)
            {
                this.elementData[capacity-1] = this.elementData[0];
                System.arraycopy(this.elementData, 1, this.elementData, 0, endIndex);
            }
            
            this.elementData[endIndex] = null;
        }
        else
        {
            System.arraycopy(this.elementData, removeIndex+1, this.elementData, removeIndex, 
                             endIndex-removeIndex);
            this.elementData[endIndex] = null;
        }

        --this.size;
        
        return oldValue;
    }

    /*******************************************************************
      Replaces the element at the specified position in this 
      <code>DropList</code> with the specified element.

      @param index int The index of element to replace.

      @param element Object Element to be stored at the specified
      position.

      @return Object The element previously at the specified position.
    *******************************************************************/
    public Object set(int index, Object element) {
        rangeCheck(index);

        // This keeps the value, size and modCount; only the physical slot is rewritten.
        index = modIndex(index);
        
        Object oldValue = this.elementData[index];
        this.elementData[index] = element;
        return oldValue;
    }

    /*******************************************************************
      Returns the number of components in this <code>DropList</code>.

      @return int The number of Objects this Droplist holds.
    *******************************************************************/
    public int size()
    {
        return this.size;
    }

    /*******************************************************************
      Returns an array containing all of the elements in this 
      <code>DropList</code> in the correct order.

      @return Object[] An array containing the elements of the 
      <code>DropList</code>.
    *******************************************************************/
    public Object[] toArray()
    {
        return toArray(new Object[this.size]);
    }

    /*******************************************************************
      Returns an array containing all of the elements in this 
      <code>DropList</code> in the correct order.

      @param a Object[] The Array the elements are to be stored in
      (if it is of sufficient size).

      @return Object[] An array containing the elements of the 
      <code>DropList</code>.

      @throws ArrayStoreException The runtime type of the specified 
      array is not a supertype of the runtime type of every element 
      in the this <code>DropList</code>.

      @throws NullPointerException The specified array is null.
    *******************************************************************/
    public Object[] toArray(Object[] a)
    {
        // A short array is replaced by a new one of the same component type, as in
        // Collection.toArray.
        if (a.length < this.size)
        {
            a = (Object[]) Array.newInstance(a.getClass().getComponentType(), this.size);
        }

        // A full ring is copied in two parts, from the start to the array end and then from 0 up
        // to the start. For example, capacity 4 and start 1 copies slots 1 to 3 and then slot 0.
        if (isFull())
        {
            System.arraycopy(this.elementData, this.virtualStart, a, 0, capacity()-this.virtualStart);
            System.arraycopy(this.elementData, 0, a, capacity()-this.virtualStart, this.virtualStart);
        }
        else
        {
            // A list that is not full is copied from the start up to the array end, and any
            // elements that wrap past the array end are then copied from 0.
            int firstPart = Math.min(this.size, capacity()-this.virtualStart);
            System.arraycopy(this.elementData, this.virtualStart, a, 0, firstPart);
            System.arraycopy(this.elementData, 0, a, firstPart, this.size-firstPart);
        }
        
        // As in the Collection contract, a null follows the last element when the array is larger.
        if (a.length > this.size)
        {
            a[this.size] = null;
        }
        
        return a;
    }

    /*******************************************************************
      Returns a virtual index, which is later used for calculations
      in several methods, that points to the physical index of the 
      virtual index's predecessor in this <code>DropList</code>.

      @param virtualIndex int The virtual index for which the 
      predecessor's index is to be found.

      @return int The equivalent virtual index.
    *******************************************************************/
    private int modDecrement(int virtualIndex)
    {
        // Adding capacity-1 keeps the value non-negative. For example, with capacity 5 and index
        // 0, the result is (0+4)%5 = 4.
        return (virtualIndex + capacity()-1) % capacity();
    }

    /*******************************************************************
      Returns a virtual index, which is later used for calculations
      in several methods, that points to the physical index of the 
      virtual index's successor in this <code>DropList</code>.

      @param virtualIndex int The virtual index for which the successor's
      index is to be found.

      @return int The equivalent virtual index.
    *******************************************************************/
    private int modIncrement(int virtualIndex)
    {
        return (virtualIndex + 1) % capacity();
    }

    /*******************************************************************
      Returns the physical index in this <code>DropList</code> of the
      given virtual index.

      @param virtualIndex int The virtual index for which the physical
      index is to be found.

      @return int The equivalent physical index.
    *******************************************************************/
    private int modIndex(int virtualIndex)
    {
        // This is the core mapping: a logical index is offset from the start and wrapped by
        // capacity.
        return (this.virtualStart + virtualIndex) % capacity();
    }

    /*******************************************************************
      Checks if the given index is in range, that is, not negative and
      less than the size of this list.
      
      @param index int The index to check.
    *******************************************************************/
    private void rangeCheck(int index)
    {
        if (index >= size || index < 0)
        {
            throw new IndexOutOfBoundsException("Index: "+index+", Size: "+size);
        }
    }

    /*******************************************************************
      Handles the logic for restoring a <code>DropList</code> from a 
      stream.

      @param s ObjectInputStream The specified input stream.

      @throws IOException If the specified stream throws a 
      <code>IOException</code> during the reading (e.g. the stream has 
      been closed).

      @throws ClassNotFoundException If the class of a serialized 
      object in the stream cannot be found.
    *******************************************************************/
    private synchronized void readObject(ObjectInputStream s) throws IOException, 
        ClassNotFoundException
    {
        // The default read restores size, and the array is rebuilt here because elementData is
        // transient.
        s.defaultReadObject();

        // Read in capacity
        int arrayLength = s.readInt();
        // The capacity read from the stream restores the fixed capacity, not only the size.
        this.elementData = new Object[arrayLength];
        
        // Read out where to start
        this.virtualStart = s.readInt();

        // Read in all elements in the proper order.
        for (int i = 0; i < this.size; i++)
                this.elementData[modIndex(i)] = s.readObject();
    }

    /*******************************************************************
      Handles the logic for saving a <code>DropList</code> to a stream.

      @param s ObjectOutputStream The specified output stream.

      @throws IOException If the specified stream throws a 
      <code>IOException</code>.
    *******************************************************************/
    private synchronized void writeObject(ObjectOutputStream s) throws IOException
    {
        // The write order of capacity, start and then elements must match readObject exactly.
        s.defaultWriteObject();

        // Write out array length
        s.writeInt(this.elementData.length);
        
        // Write out where to start
        s.writeInt(this.virtualStart);

        // Write out all elements in the proper order.
        for (int i = 0; i < this.size; i++)
            s.writeObject(this.elementData[modIndex(i)]);
    }
}
