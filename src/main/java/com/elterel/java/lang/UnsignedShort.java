/*
 * Holds a 16-bit unsigned value as two big-endian bytes behind the Number and Comparable
 * contracts. The constructors fill the array once. shortValue packs the bytes into a signed short,
 * and intValue masks that into 0..65535; compareTo, hashCode, toString and the numeric conversions
 * build on intValue.
 */
package com.elterel.java.lang;

/**
 * UnsignedShort is an immutable representation of a unsigned
 * short. The minimum is 0, the max is 65535
 */
public class UnsignedShort extends Number implements Comparable {
	public static int MAX_VALUE = 65535;

	public static int MIN_VALUE = 0;

	public static Class TYPE = UnsignedShort.class;

	/** All possible chars for representing a number as a String */
	final static char[] digits = { '0', '1', '2', '3', '4', '5', '6', '7', '8',

	'9', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n',

	'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z' };

	// big-endian bytes of the unsigned value
	private byte[] magnitude;
	
	private static final int size = 2;

	public UnsignedShort() {
		magnitude = new byte[size];
		final int p = 0;
		for (int x = 0; x < size; x++) {
			magnitude[x] = (byte) (p >>> (8 * (size - 1 - x)));
		}

	}

	public UnsignedShort(byte[] data) {
		magnitude = new byte[size];
		if (data.length != size)
			throw new NumberFormatException("UnsignedShort != " + size + " bytes length");
		System.arraycopy(data, 0, magnitude, 0, size);
	}

	public UnsignedShort(int i) {
		// The short cast keeps only the low 16 bits, so the check that follows rejects anything
		// above them: 70000 >>> 16 is 1 and throws, and negative ints throw too, while 65535
		// stores FF FF.
		this((short) i);
		int check = i >>> (size * 8);
		if (check > 0)
			throw new NumberFormatException("UnsignedShort > 2 ^ " + (size * 2 * 4));
	}

	public UnsignedShort(short s) {
		magnitude = new byte[size];
		// Sign extension of s is harmless because only the low two bytes are written: -1 stores FF
		// FF, which reads back as 65535.
		final int p = s;
		for (int x = 0; x < size; x++) {
			magnitude[x] = (byte) (p >>> (8 * (size - 1 - x)));
		}

	}

	public int compareTo(Object o) {
		return compareTo((UnsignedShort) o);
	}

	public int compareTo(UnsignedShort anotherUnsignedShort) {
		int thisVal = intValue();
		int anotherVal = anotherUnsignedShort.intValue();
		return thisVal < anotherVal ? -1 : (thisVal == anotherVal ? 0 : 1);
	}

	public double doubleValue() {
		return longValue();
	}

	public boolean equals(Object obj) {
		if (obj != null && obj instanceof UnsignedShort) {
			// Comparing the raw shorts matches comparing the unsigned values, since both are built
			// from the same two bytes.
			if (shortValue() == ((UnsignedShort) obj).shortValue()) 
				return true;

			return false;
		}
		return false;
	}

	public float floatValue() {
		return intValue();
	}

	public byte[] getBytes() {
		byte[] bytes = new byte[magnitude.length];
		System.arraycopy(magnitude, 0, bytes, 0, magnitude.length);
		return bytes;
	}

	public int hashCode() {
		return intValue();
	}

	public int intValue() {
		int i = shortValue();
		// Masking undoes sign extension, so a short of -1 becomes 65535.
		return i & 0xFFFF;
	}

	public long longValue() {
		long l = intValue();
		return l & 0xFFFFFFFFL;
	}

	public short shortValue() {
		int result = 0;
		for (int i = 0; i < size; i++) {
			result = (result << 8) + (magnitude[i] & 0xFF);
		}
		return (short) result;
	}

	public String toString() {
		return String.valueOf(intValue());
	}
}
