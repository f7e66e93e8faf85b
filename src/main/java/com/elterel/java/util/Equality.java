package com.elterel.java.util;

/**********************************************************************
  <p>
    This class provides equality operations that guard against null
    values and compare floating point values and arrays.
  </p>
**********************************************************************/
public final class Equality
{
    /*******************************************************************
      Determines if two doubles are equal.

      @param obj1 double First value.

      @param obj2 double Second value.

      @return boolean True if the values are equal.
    *******************************************************************/
    public static final boolean equals(double obj1, double obj2)
    {
        // Float comparison is delegated to Math2; exact tolerance or NaN rules come from there.
        return com.elterel.java.lang.Math2.equals(obj1, obj2);
    }

    /*******************************************************************
      This method checks the two objects to make sure each element is
      the same value.

      @param obj1 double[] The first argument.

      @param obj2 double[] The second argument.

      @return boolean Whether the argument elements are equal.
    *******************************************************************/
    public static final boolean equals(double[] obj1, double[] obj2)
    {
        return Arrays2.equals(obj1, obj2);
    }

    /*******************************************************************
      Determines if two floats are equal.

      @param obj1 float First value.

      @param obj2 float Second value.

      @return boolean True if the values are equal.
    *******************************************************************/
    public static final boolean equals(float obj1, float obj2)
    {
        return com.elterel.java.lang.Math2.equals(obj1, obj2);
    }

    /*******************************************************************
      This method checks the two objects to make sure each element is
      the same value.

      @param obj1 float[] The first argument.

      @param obj2 float[] The second argument.

      @return boolean Whether the argument elements are equal.
    *******************************************************************/
    public static final boolean equals(float[] obj1, float[] obj2)
    {
        return Arrays2.equals(obj1, obj2);
    }

    /*******************************************************************
      Equality method that guards against null pointers.

      @param obj1 Object First argument to check.

      @param obj2 Object Second argument to check.

      @return boolean True if the arguments are equal.
    *******************************************************************/
    public static final boolean equals(Object obj1, Object obj2)
    {
        // The identity check covers both-null and same-object in one step.
        if (obj1 == obj2)
        {
            return true;
        }

        // Exactly one argument is null here, which counts as unequal without calling equals.
        if (obj1 == null || obj2 == null)
        {
            return false;
        }

        return obj1.equals(obj2);
    }

    /*******************************************************************
      This method checks the two objects to make sure each element is
      the same value.

      @param obj1 Object[] The first argument.

      @param obj2 Object[] The second argument.

      @return boolean Whether the argument elements are equal.
    *******************************************************************/
    public static final boolean equals(Object[] obj1, Object[] obj2)
    {
        return Arrays2.equals(obj1, obj2);
    }

    /*******************************************************************
      No one should instantiate this.
    *******************************************************************/
    private Equality() {}
}
