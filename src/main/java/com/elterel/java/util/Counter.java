package com.elterel.java.util;

import java.util.HashMap;
import java.util.Map;

/**********************************************************************
  <p>
    A counter utility class.  This class uses both a static map for
    unique counters, and can be treated as an independent counter.
    The first use is valuable for logging and auditing the methods
    called in sequence.  The second use is valuable when
    recursiveness needs to be determined in an instance of an object.
  </p>
**********************************************************************/
public class Counter
{

    /**
     * This registry is shared by every caller in the JVM and is guarded by locking on itself.
     * Entries are never removed, so each distinct key stays in the map for good.
     */
    private static final Map counterMap = new HashMap();

    /*******************************************************************
      Decrease the counter for the class key.

      @param classKey Object The key for the class.

      @return int The new count value.
    *******************************************************************/
    public static int decrementCount(Object classKey)
    {
        synchronized(counterMap)
        {
            // An unknown key is created on first change, so the first decrement of a new key
            // returns -1.
            Counter count = (Counter)counterMap.get(classKey);

            if (count == null)
            {
                count = new Counter();
                counterMap.put(classKey, count);
            }

            return count.decrementCount();
        }
    }

    /*******************************************************************
      Get the counter for the class key.

      @param classKey Object The key for the class.

      @return int The current count value.
    *******************************************************************/
    public static int getCount(Object classKey)
    {
        synchronized(counterMap)
        {
            Counter count = (Counter)counterMap.get(classKey);

            // Reading an unknown key reports 0 without adding it to the map.
            if (count == null)
            {
                return 0;
            }
            else
            {
                return count.getCount();
            }
        }
    }

    /*******************************************************************
      Increase the counter for the class key.

      @param classKey Object The key for the class.

      @return int The new count value.
    *******************************************************************/
    public static int incrementCount(Object classKey)
    {
        synchronized(counterMap)
        {
            Counter count = (Counter)counterMap.get(classKey);

            if (count == null)
            {
                // A counter is created lazily, so the first increment of a key returns 1.
                count = new Counter();
                counterMap.put(classKey, count);
            }

            return count.incrementCount();
        }
    }

    /**
     * The instance count is not synchronized; only the static methods lock, and they lock the
     * shared map.
     */
    private int count;

    /*******************************************************************
      Constructs a counter with a 0 count.
    *******************************************************************/
    public Counter()
    {
        this(0);
    }

    /*******************************************************************
      Constructs a counter with an initial count.

      @param initialCount int The initial count.

      @see #getCount
    *******************************************************************/
    public Counter(int initialCount)
    {
        this.count = initialCount;
    }

    /*******************************************************************
      Decrements the count and returns the new count.

      @return int The new count.
    *******************************************************************/
    public int decrementCount()
    {
        // There is no lower bound, so the count can go negative, and it wraps at the int limits.
        return --count;
    }

    /*******************************************************************
      Returns the current internal count.

      @return int The current count.
    *******************************************************************/
    public int getCount()
    {
        return count;
    }

    /*******************************************************************
      Increments the count and returns the new count.

      @return int The new count.
    *******************************************************************/
    public int incrementCount()
    {
        return ++count;
    }
}
