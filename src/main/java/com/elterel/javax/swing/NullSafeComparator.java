/*
 * Handles nulls before delegating: two nulls compare equal, a null first argument returns
 * getSecondNullValue (by default -1), and a null second argument returns getFirstNullValue (by
 * default 1). Subclasses compare only non-null pairs.
 */
package com.elterel.javax.swing;

import java.util.Comparator;

public abstract class NullSafeComparator<Type> implements Comparator<Type> {

  @Override
  public int compare(Type a, Type b) {
    if (a == null) {
      if (b == null) {
        return 0;
      }

      // a < b
      return getSecondNullValue();
    } else if (b == null) {
      // a > b
      return getFirstNullValue();
    }

    return compareNullSafe(a, b);
  }

  protected int getFirstNullValue() {
    return 1;
  }

  protected int getSecondNullValue() {
    // Because this is derived from getFirstNullValue, overriding that method alone flips both null
    // orderings.
    return -getFirstNullValue();
  }

  protected abstract int compareNullSafe(Type a, Type b);

}
