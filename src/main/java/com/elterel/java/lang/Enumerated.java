package com.elterel.java.lang;

/**
 * An interface that declares an enumerated type. Any Enumerated object is
 * identified, and can be sorted, by its integer enumerated value.
 */
public interface Enumerated {
  
  /**
   * Should return the unique integer value representing an Enumerated object.
   * @return an integer value that uniquely identifies an Enumerated object
   */
    public abstract int getEnumValue();
}
