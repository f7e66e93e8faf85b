package com.elterel.java.util;

import com.elterel.java.lang.Math2;

/**********************************************************************
  <p>
    Utility class of convenience methods for dealing with arrays.
  </p>
**********************************************************************/
public final class Arrays2
{
    /*******************************************************************
      Compares two double arrays element by element, within the
      tolerance of Math2.

      @param array1 double[] The first array, which may be null.

      @param array2 double[] The second array, which may be null.

      @return boolean True if both are null, or of the same length
              with equal elements.
    *******************************************************************/
    public static boolean equals(double[] array1, double[] array2)
    {
        // Catches the same array and also both null, without a loop.
        if (array1 == array2)
        {
            return true;
        }
        if (array1 == null || array2 == null || array1.length != array2.length)
        {
            return false;
        }
        for (int i = 0; i < array1.length; i++)
        {
            // Uses the tolerance comparison of Math2 rather than ==, so nearly equal values count
            // as equal.
            if (!Math2.equals(array1[i], array2[i]))
            {
                return false;
            }
        }
        return true;
    }

    /*******************************************************************
      Compares two float arrays element by element, within the
      tolerance of Math2.

      @param array1 float[] The first array, which may be null.

      @param array2 float[] The second array, which may be null.

      @return boolean True if both are null, or of the same length
              with equal elements.
    *******************************************************************/
    public static boolean equals(float[] array1, float[] array2)
    {
        if (array1 == array2)
        {
            return true;
        }
        if (array1 == null || array2 == null || array1.length != array2.length)
        {
            return false;
        }
        for (int i = 0; i < array1.length; i++)
        {
            if (!Math2.equals(array1[i], array2[i]))
            {
                return false;
            }
        }
        return true;
    }

    /*******************************************************************
      Compares two object arrays element by element, guarding against
      null elements.

      @param array1 Object[] The first array, which may be null.

      @param array2 Object[] The second array, which may be null.

      @return boolean True if both are null, or of the same length
              with equal elements.
    *******************************************************************/
    public static boolean equals(Object[] array1, Object[] array2)
    {
        if (array1 == array2)
        {
            return true;
        }
        if (array1 == null || array2 == null || array1.length != array2.length)
        {
            return false;
        }
        for (int i = 0; i < array1.length; i++)
        {
            // Equality.equals compares null elements without calling equals on null.
            if (!Equality.equals(array1[i], array2[i]))
            {
                return false;
            }
        }
        return true;
    }

    /*******************************************************************
      Finds the first element equal to a key, going from the start.

      @param array Object[] The array to search.

      @param key Object The key, which may be null to find the first
             empty slot.

      @return int The index of the first equal element, or -1.
    *******************************************************************/
    public static int linearSearch(Object[] array, Object key)
    {
        // A null array throws NullPointerException. A null key matches the first null element.
        for (int i = 0; i < array.length; i++)
        {
            if (Equality.equals(array[i], key))
            {
                return i;
            }
        }
        return -1;
    }

    /*******************************************************************
      Creates a copy of an array with its elements in reverse order.

      @param array T[] The array to reverse.

      @return T[] A new array of the same type, last element first.
    *******************************************************************/
    public static <T> T[] reverse(T[] array)
    {
        // Clone keeps the array's runtime component type, which new T[] cannot create. Every slot
        // is then overwritten.
        T[] reversed = array.clone();
        for (int i = 0; i < array.length; i++)
        {
            // For {a, b, c}, index 0 takes c and index 2 takes a. An empty array gives an empty
            // copy.
            reversed[i] = array[array.length - 1 - i];
        }
        return reversed;
    }

    /*******************************************************************
      Adds up the values of an array.

      @param values int[] The values.

      @return int The sum of the values.
    *******************************************************************/
    public static int sum(int[] values)
    {
        // The int sum wraps on overflow: {Integer.MAX_VALUE, 1} gives Integer.MIN_VALUE. An empty
        // array gives 0.
        int sum = 0;
        for (int value : values)
        {
            sum += value;
        }
        return sum;
    }

    /*******************************************************************
      No one should instantiate this.
    *******************************************************************/
    private Arrays2() {}
}
