package com.elterel.java.lang;

/**
 * A mutable abstract wrapper for primitives of java.lang.Number. Subclasses
 * hold a primitive value that can be changed through the setValue methods.
 */
public abstract class MutableNumber extends Number implements Comparable {

    /**
     * Compares this MutableNumber with the specified number for
     * order. Returns a negative integer, zero, or a positive integer as this
     * MutableNumber should be before, equal to, or after the specified object.
     *
     * @param o Number to be compared.
     * @return a negative integer, zero, or a positive integer as this
     * MutableNumber is before, equal to, or after the specified number.
     */
    public abstract int compareTo(Number o);

    /**
     * Compares this object to the specified object for order.
     * @param o The object to compare this object against.
     * @return a negative integer, zero, or a positive integer as this
     * MutableNumber is before, equal to, or after the specified object.
     * @throws ClassCastException if the specified object is not a Number.
     */
    @Override
    public final int compareTo(java.lang.Object o) {
        // The identity check only skips work. Any non-Number argument throws ClassCastException
        // from the cast.
        if (this == o) {
            return 0;
        } else {
            return compareTo((Number) o);
        }
    }

    /**
     * Compares the value of this object to the specified number.
     * @param n The number to compare this object against.
     * @return <b>true</b> if the given number is equivalent to this object,
     * <b>false</b> otherwise.
     */
    public abstract boolean equals(Number n);

    /**
     * Compares this object to the specified object.
     * @param o The object to compare this object against.
     * @return <b>true</b> if the given object is a Number equivalent to this
     * object, <b>false</b> otherwise.
     */
    @Override
    public final boolean equals(java.lang.Object o) {
        // Equality is decided by the subclass after narrowing the other Number to its own type, so
        // it need not be symmetric with Integer.equals or similar. hashCode is not overridden to
        // match this equals.
        if (this == o) {
            return true;
        } else if (o instanceof Number) {
            return equals((Number) o);
        }
        return false;
    }

    /**
     * Sets this number to the desired value.
     * @param value A primitive value with the value to set the Number to.
     */
    public abstract void setValue(byte value);

    /**
     * Sets this number to the desired value.
     * @param value A primitive value with the value to set the Number to.
     */
    public abstract void setValue(double value);

    /**
     * Sets this number to the desired value.
     * @param value A primitive value with the value to set the Number to.
     */
    public abstract void setValue(float value);

    /**
     * Sets this number to the desired value.
     * @param value A primitive value with the value to set the Number to.
     */
    public abstract void setValue(int value);

    /**
     * Sets this number to the desired value.
     * @param value A primitive value with the value to set the Number to.
     */
    public abstract void setValue(long value);

    /**
     * Sets this number to the desired value.
     * @param value A Number with the value to set the Number to.
     */
    public abstract void setValue(Number value);

    /**
     * Sets this number to the desired value.
     * @param value A primitive value with the value to set the Number to.
     */
    public abstract void setValue(short value);
}
