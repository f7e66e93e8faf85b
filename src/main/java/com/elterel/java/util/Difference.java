package com.elterel.java.util;

/**********************************************************************
  <p>
    Interface to specify difference operations.
  </p>
**********************************************************************/
public interface Difference
{
    /*******************************************************************
      Calculates the absolute difference between two objects.

      @param obj1 Object The value to subtract from.

      @param obj2 Object The value to subtracted.

      @return Object The absolute value of the difference between the two
              objects.
    *******************************************************************/
    public Object absoluteDifference(Object obj1, Object obj2);

    /*******************************************************************
      Calculates the difference between two objects.

      @param obj1 Object The value to subtract from.

      @param obj2 Object The value to subtracted.

      @return Object The difference between the two objects.
    *******************************************************************/
    public Object difference(Object obj1, Object obj2);
}
