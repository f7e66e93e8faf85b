package com.elterel.java.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**********************************************************************
  <p>
    Utility class of convenience methods for dealing with Java
    Collection Framework objects.
  </p>
**********************************************************************/
public final class Collections2
{
    /*******************************************************************
      Performs a binary search in an ascending List.

      @param aList List The list to search.

      @param key Object The key to look for in the list.

      @param aComparator Comparator The comparator used to sort the
             list.

      @return int The index of the search key, if it is contained in
              the list; otherwise, (-(insertion point) - 1). The
              insertion point is defined as the point at which the
              key would be inserted into the List: the index of the
              first element greater than the key, or a.length if all
              elements in the list are less than the specified key.
              Note that this guarantees that the return value will be
              >= 0 if and only if the key is found.
    *******************************************************************/
    public static int binarySearchAscending(List aList, Object key, Comparator aComparator)
    {
        // The list must already be sorted ascending by the same comparator, or the result is
        // undefined; with duplicates, any matching index may be returned.
        return Collections.binarySearch(aList, key, aComparator);
    }

    /*******************************************************************
      Performs a binary search in a descending List.

      @param aList List The list to search.

      @param key Object The key to look for in the list.

      @param aComparator Comparator The comparator used to sort the
             list.

      @return int The index of the search key, if it is contained in
              the list; otherwise, (-(insertion point) - 1). The
              insertion point is defined as the point at which the
              key would be inserted into the List: the index of the
              first element greater than the key, or a.length if all
              elements in the list are less than the specified key.
              Note that this guarantees that the return value will be
              >= 0 if and only if the key is found.
    *******************************************************************/
    public static int binarySearchDescending(List aList, Object key, Comparator aComparator)
    {
        // Wrapping the comparator makes a descending list look ascending to the search, so the
        // list must have been sorted with sortDescending and the same comparator. The insertion
        // point is then measured in that descending order.
        return Collections.binarySearch(aList, key, new ReverseComparator(aComparator));
    }

    /*******************************************************************
      Performs a linear search on an unordered Collection.

      @param aCollection Collection The unordered collection.

      @param target Object The target object to find.

      @return int The index of target object (-1 if not found).
    *******************************************************************/
    public static int linearSearch(Collection aCollection, Object target)
    {
        // A null collection is treated as empty rather than raising an exception.
        if (aCollection == null)
        {
            return -1;
        }

        // For an unordered collection such as a HashSet, the returned index is just the iteration
        // position and can change between calls.
        Iterator iter = aCollection.iterator();
        int index     = 0;

        while (iter.hasNext())
        {
            // Equality.equals lets a null target match a null element and never calls equals on
            // null.
            if (Equality.equals(target, iter.next()))
            {
                return index;
            }

            index++;
        }

        return -1;
    }

    /*******************************************************************
      Performs a linear search on an unordered Collection.

      @param aCollection Collection The unordered collection.

      @param target Object The target object to find.

      @param aComparator Comparator The comparator used to compare the
             target with the elements of the collection.

      @return int The index of target object (-1 if not found).
    *******************************************************************/
    public static int linearSearch(Collection aCollection, Object target, Comparator aComparator)
    {
        // Unlike the two-argument form, a null comparator is not guarded here and fails on the
        // first element.
        if (aCollection == null)
        {
            return -1;
        }

        Iterator iter = aCollection.iterator();
        int index     = 0;

        while (iter.hasNext())
        {
            // A match is any element the comparator ranks as equal, which may differ from equals.
            if (aComparator.compare(target, iter.next()) == 0)
            {
                return index;
            }

            index++;
        }

        return -1;
    }

    /*******************************************************************
      Generates a new list given an array of objects.

      @param elements Object[] The array of objects.

      @return java.util.List The generated list.
    *******************************************************************/
    public static List newList(Object[] elements)
    {
        // Sizing to the array length avoids regrowth; a null array raises NullPointerException.
        List list = new ArrayList(elements.length);

        for (int i = 0 ; i < elements.length ; i++)
        {
            list.add(elements[i]);
        }

        return list;
    }

    /*******************************************************************
      Generates a new map given an array of objects.

      @param keyValues Object[] The array of objects.

      @return java.util.Map The generated map.
    *******************************************************************/
    public static Map newMap(Object[] keyValues)
    {
        // The array alternates key, value, key, value. For example {"a", 1, "b", 2} gives a=1 and
        // b=2. An odd length raises ArrayIndexOutOfBoundsException on the last key, and a repeated
        // key keeps its last value.
        Map map = new HashMap(keyValues.length / 2);

        for (int i = 0 ; i < keyValues.length ; i+=2)
        {
            map.put(keyValues[i], keyValues[i+1]);
        }

        return map;
    }

    /*******************************************************************
      Generates a new map given arrays of keys and values.

      @param keys Object[] The array of key elements.

      @param values Object[] The array of value elements.

      @return java.util.Map The generated map.
    *******************************************************************/
    public static Map newMap(Object[] keys, Object[] values)
    {
        // Keys and values pair up by index. The values array must be at least as long as the keys
        // array, and any extra values are ignored.
        Map map = new HashMap(keys.length);

        for (int i = 0 ; i < keys.length ; i++)
        {
            map.put(keys[i], values[i]);
        }

        return map;
    }

    /*******************************************************************
      Generates a new set given an array of objects.

      @param elements Object[] The array of objects.

      @return java.util.Set The generated set.
    *******************************************************************/
    public static Set newSet(Object[] elements)
    {
        // Duplicate elements collapse, so the set may be smaller than the array.
        Set set = new HashSet(elements.length);

        for (int i = 0 ; i < elements.length ; i++)
        {
            set.add(elements[i]);
        }

        return set;
    }

    /*******************************************************************
      Generates a single element list.

      @param element Object The element in the list.

      @return java.util.List The generated list.
    *******************************************************************/
    public static List newSingleElementList(Object element)
    {
        List l = new ArrayList(1);
        l.add(element);
        return l;
    }

    /*******************************************************************
      Generates a map with one entry.

      @param key Object The key.

      @param value Object The value.

      @return java.util.Map The generated map.
    *******************************************************************/
    public static Map newSingleElementMap(Object key, Object value)
    {
        Map m = new HashMap();
        m.put(key, value);
        return m;
    }

    /*******************************************************************
      Creates a new one element set.

      @param element Object The element of the set.

      @return java.util.Set The generated set.
    *******************************************************************/
    public static Set newSingleElementSet(Object element)
    {
        Set s = new HashSet(1);
        s.add(element);
        return s;
    }

    /*******************************************************************
      Sorts a list in ascending order.

      @param list List The list to be sorted.

      @param aComparator Comparator The sorting method.
    *******************************************************************/
    public static void sortAscending(List list, Comparator aComparator)
    {
        Collections.sort(list, aComparator);
    }

    /*******************************************************************
      Sorts a list in descending (reverse ordering) order.

      @param list List The list to be sorted.

      @param aComparator Comparator The sorting method.
    *******************************************************************/
    public static void sortDescending(List list, Comparator aComparator)
    {
        // The sort stays stable, so elements the comparator ranks equal keep their original
        // relative order instead of being reversed.
        Collections.sort(list, new ReverseComparator(aComparator));
    }

    /*******************************************************************
      No one should instantiate this.
    *******************************************************************/
    private Collections2() {}
}
