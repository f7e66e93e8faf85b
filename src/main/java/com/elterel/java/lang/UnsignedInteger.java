/*
 * Stores a 32-bit unsigned value as four big-endian bytes and exposes it through the Number and
 * Comparable contracts. Each constructor fills the private array once. Every accessor rebuilds the
 * number from those bytes: intValue packs them into a signed int, and longValue masks that into
 * the unsigned range, which compareTo, toString and the floating conversions use.
 */
package com.elterel.java.lang;

/**
 * UnsignedInteger is an immutable representation of a unsigned
 * int. The minimum is 0, the max is 4294967295
 */
public class UnsignedInteger extends Number implements Comparable {
	public static long MAX_VALUE = 4294967295L;

	public static long MIN_VALUE = 0;

	public static Class TYPE = UnsignedInteger.class;

	/** All possible chars for representing a number as a String */
	final static char[] digits = { '0', '1', '2', '3', '4', '5', '6', '7', '8',

	'9', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n',

	'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z' };

	// big-endian bytes of the unsigned value
	private byte[] magnitude;

	private static final int size = 4;

	public UnsignedInteger() {
		magnitude = new byte[size];
		final int p = 0;
		for (int x = 0; x < size; x++) {
			magnitude[x] = (byte) (p >>> (8 * (size - 1 - x)));
		}

	}

	public UnsignedInteger(byte[] data) {
		magnitude = new byte[size];
		// Exactly four bytes are required, and they are copied, so later changes to data do not
		// reach this object.
		if (data.length != size)
			throw new NumberFormatException("UnsignedInteger != " + size
					+ " bytes length");
		System.arraycopy(data, 0, magnitude, 0, size);
	}

	public UnsignedInteger(int i) {
		magnitude = new byte[size];
		final int p = i;
		for (int x = 0; x < size; x++) {
			// For i = 0x01020304, x = 0 shifts right by 24 and keeps 0x01, and x = 3 keeps 0x04; a
			// negative int keeps its bit pattern, so -1 stores FF FF FF FF.
			magnitude[x] = (byte) (p >>> (8 * (size - 1 - x)));
		}

	}

	public UnsignedInteger(long l) {
		this((int) l);
		// Any bit above the low 32 leaves check nonzero, so negatives and values of 2^32 or more
		// throw, while 4294967295 gives 0.
		int check = (int) (l >>> (size * 8));
		if (check != 0)
			throw new NumberFormatException("UnsignedInteger > 2 ^ "
					+ (size * 2 * 4));
	}

	public int compareTo(Object o) {
		return compareTo((UnsignedInteger) o);
	}

	public int compareTo(UnsignedInteger anotherUnsignedInteger) {
		long thisVal = longValue();
		long anotherVal = anotherUnsignedInteger.longValue();
		// Comparing masked longs puts FF FF FF FF (4294967295) above 1, even though its intValue
		// is -1.
		return thisVal < anotherVal ? -1 : (thisVal == anotherVal ? 0 : 1);
	}

	public double doubleValue() {
		return longValue();
	}

	public boolean equals(Object obj) {
		if (obj != null && obj instanceof UnsignedInteger) {
			if (intValue() == ((UnsignedInteger) obj).intValue())
				return true;

			return false;
		}
		return false;
	}

	public float floatValue() {
		return longValue();
	}

	public byte[] getBytes() {
		byte[] bytes = new byte[magnitude.length];
		// Returns a copy so callers cannot alter the stored bytes.
		System.arraycopy(magnitude, 0, bytes, 0, magnitude.length);
		return bytes;
	}

	public int hashCode() {
		return intValue();
	}

	public int intValue() {
		int result = 0;
		for (int i = 0; i < size; i++) {
			// Bytes 01 02 03 04 give 16909060; the & 0xFF stops bytes above 0x7F from
			// sign-extending.
			result = (result << 8) + (magnitude[i] & 0xFF);
		}
		return result;
	}

	public long longValue() {
		long l = intValue();
		return l & 0xFFFFFFFFL;
	}

	public String toString() {
		return String.valueOf(longValue());
	}
}
