/*
 * Holds one int for MutableNumber; byte, short and int inputs are stored exactly, while long,
 * double, float and Number inputs are narrowed to int before being stored or compared.
 */
package com.elterel.java.lang;

/**
 * The MutableInteger class provides a mutable Number wrapper class for the
 * primitive int type.
 */
public class MutableInteger extends MutableNumber {

    private int value;

    public MutableInteger(int value) {
        this.value = value;
    }

    public MutableInteger(Number value) {
        this.value = value.intValue();
    }

    @Override
    public int compareTo(Number other) {
        // Both sides go through intValue, so a Double of 2.7 compares equal to a stored 2.
        if (this.value < other.intValue()) {
            return -1;
        } else if (this.value > other.intValue()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public double doubleValue() {
        return this.value;
    }

    @Override
    public boolean equals(Number other) {
        if (this.value == other.intValue()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public float floatValue() {
        return this.value;
    }

    @Override
    public int intValue() {
        return this.value;
    }

    @Override
    public long longValue() {
        return this.value;
    }

    @Override
    public void setValue(byte value) {
        this.value = value;
    }

    @Override
    public void setValue(double value) {
        // The cast truncates toward zero and saturates, so -2.7 stores -2 and 1e10 stores
        // Integer.MAX_VALUE.
        this.value = (int) value;
    }

    @Override
    public void setValue(float value) {
        this.value = (int) value;
    }

    @Override
    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public void setValue(long value) {
        // Only the low 32 bits are kept, so 4294967297L stores 1.
        this.value = (int) value;
    }

    @Override
    public void setValue(Number value) {
        this.value = value.intValue();
    }

    @Override
    public void setValue(short value) {
        this.value = value;
    }
}
