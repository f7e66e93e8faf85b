/*
 * Holds one byte for MutableNumber: every constructor and setter narrows its input to byte, and
 * compareTo and equals narrow the other Number the same way before comparing.
 */
package com.elterel.java.lang;

/**
 * The MutableByte class provides a mutable Number wrapper class for the
 * primitive byte type.
 */
public class MutableByte extends MutableNumber {

    private byte value;

    public MutableByte(byte value) {
        this.value = value;
    }

    public MutableByte(Number value) {
        this.value = value.byteValue();
    }

    @Override
    public int compareTo(Number other) {
        // The other value is narrowed with byteValue first, so an Integer holding 300 reads as 44
        // and compares equal to a stored 44.
        if (this.value < other.byteValue()) {
            return -1;
        } else if (this.value > other.byteValue()) {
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
        if (this.value == other.byteValue()) {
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
        // A double is cast to int first, which truncates toward zero, and then to byte, so 1.9
        // stores 1.
        this.value = (byte) value;
    }

    @Override
    public void setValue(float value) {
        this.value = (byte) value;
    }

    @Override
    public void setValue(int value) {
        // The cast keeps only the low eight bits, so 300 becomes 44 and 200 becomes -56.
        this.value = (byte) value;
    }

    @Override
    public void setValue(long value) {
        this.value = (byte) value;
    }

    @Override
    public void setValue(Number value) {
        this.value = value.byteValue();
    }

    @Override
    public void setValue(short value) {
        this.value = (byte) value;
    }
}
