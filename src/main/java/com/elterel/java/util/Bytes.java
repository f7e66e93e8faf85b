package com.elterel.java.util;

/**
 * Provides a helper class to convert primitive data types to arrays of byte.  In C speak, breaks up
 * the data type into 8 bit pieces.
 * <p>
 * Notes:
 * </p>
 * <ul>
 * 	<li>All methods entail an additional quantity argument.  Default is the quantity is zero (ie start at
 * index zero of the array).  The quantity is the offset into the array which the caller wishes the serialization
 * to begin.</li>
 * 	<li>This implementation assumes that 8 bits equal one byte which is the generally true, but needed
 * to implement the shifting methods.</li>
 * </ul>
 * @see Characters
 * @see java.util.Arrays
 */
public final class Bytes {
	//-------------------------------------------------------------------------
	// Constants
	//-------------------------------------------------------------------------
	private static final int SWAP_MASK = 0xff;
	
	public static final int CHAR_SIZE = 2;
	public static final int INT_SIZE = 4;
	public static final int FLOAT_SIZE = 4;
	public static final int LONG_SIZE = 8;
	public static final int DOUBLE_SIZE = 8;
	public static final int SHORT_SIZE = 2;

	//-------------------------------------------------------------------------
	// Constructors
	//-------------------------------------------------------------------------
	private Bytes() { }

	//-------------------------------------------------------------------------
	// Getters
	//-------------------------------------------------------------------------
	/**
	 * Obtain the equivalent bigEndian byte array of the data.
	 * @param	data	the data
	 * @return			the byte array
	 */
	public static final byte[] getBytes( final char data ) {
		return getBytes(data, null);
	}
	
	/**
	 * Obtain the equivalent bigEndian byte array of the data.
	 * @param	data	the data
	 * @param	toWrite	the array to write the bytes to
	 * @return			the passed in byte array
	 */
	public static final byte[] getBytes( final char data, final byte[] toWrite ) {
		return getBytes(data, toWrite, 0);
	}
	
	/**
	 * Obtain the equivalent bigEndian byte array of the data.
	 * @param	data	the data
	 * @param	toWrite	the array to write the bytes to
	 * @param	offset	the offset into the array to start writing
	 * @return			the passed in byte array
	 */
	public static final byte[] getBytes( final char data, final byte[] toWrite, final int offset ) {
		// A char is sent through the long path as its unsigned 16-bit value and written as two
		// big-endian bytes.
		return getBytes(data, toWrite, offset, CHAR_SIZE);
	}

	/**
	 * Obtain the equivalent bigEndian byte array of the data.
	 * @param	data	the data
	 * @return			the byte array
	 * @see	#getDouble(byte[], int)	the reverse 
	 */
	public static final byte[] getBytes( final double data ) {
		return getBytes(data, null);
	}

	/**
	 * Obtain the equivalent bigEndian byte array of the data.
	 * @param	data	the data
	 * @param	toWrite	the array to write the bytes to
	 * @return			the passed in byte array
	 * @see		#getDouble(byte[], int)	the reverse 
	 */
	public static final byte[] getBytes( final double data, final byte[] toWrite ) {
		return getBytes(data, toWrite, 0);
	}

	/**
	 * Obtain the equivalent bigEndian byte array of the data.
	 * @param	data	the data
	 * @param	toWrite	the array to write the bytes to
	 * @param	offset	the offset into the array to start writing
	 * @return			the passed in byte array
	 * @see		#getDouble(byte[], int)	the reverse 
	 */
	public static final byte[] getBytes( final double data, final byte[] toWrite, final int offset ) {
		// doubleToLongBits folds every NaN into one canonical bit pattern, so NaN payloads are not
		// kept.
		return getBytes(Double.doubleToLongBits(data), toWrite, offset, DOUBLE_SIZE);
	}

	/**
	 * Obtain the equivalent bigEndian byte array of the data.
	 * @param	data	the data
	 * @return			the byte array
	 * @see	#getFloat(byte[], int)	the reverse 
	 */
	public static final byte[] getBytes( final float data ) {
		return getBytes(data, null);
	}

	/**
	 * Obtain the equivalent bigEndian byte array of the data.
	 * @param	data	the data
	 * @param	toWrite	the array to write the bytes to
	 * @return			the passed in byte array
	 * @see		#getFloat(byte[], int)	the reverse 
	 */
	public static final byte[] getBytes( final float data, final byte[] toWrite ) {
		return getBytes(data, toWrite, 0);
	}

	/**
	 * Obtain the equivalent bigEndian byte array of the data.
	 * @param	data	the data
	 * @param	toWrite	the array to write the bytes to
	 * @param	offset	the offset into the array to start writing
	 * @return			the passed in byte array
	 * @see		#getFloat(byte[], int)		the reverse 
	 */
	public static final byte[] getBytes( final float data, final byte[] toWrite, final int offset ) {
		// floatToIntBits folds every NaN into one canonical pattern, as the double variant does.
		return getBytes(Float.floatToIntBits(data), toWrite, offset, FLOAT_SIZE);
	}
	
	/**
	 * Obtain the equivalent bigEndian byte array of the data.
	 * @param	data	the data
	 * @return			the byte array
	 * @see	#getInt(byte[], int)	the reverse 
	 */
	public static final byte[] getBytes( final int data ) {
		return getBytes(data, null);
	}
	
	/**
	 * Obtain the equivalent bigEndian byte array of the data.
	 * @param	data	the data
	 * @param	toWrite	the array to write the bytes to
	 * @return			the passed in byte array
	 * @see		#getInt(byte[], int)	the reverse 
	 */
	public static final byte[] getBytes( final int data, final byte[] toWrite ) {
		return getBytes(data, toWrite, 0);
	}
	
	/**
	 * Obtain the equivalent bigEndian byte array of the data.
	 * @param	data	the data
	 * @param	toWrite	the array to write the bytes to
	 * @param	offset	the offset into the array to start writing
	 * @return			the passed in byte array
	 * @see		#getInt(byte[], int)	the reverse 
	 */
	public static final byte[] getBytes( final int data, final byte[] toWrite, final int offset ) {
		return getBytes(data, toWrite, offset, INT_SIZE);
	}

	/**
	 * Obtain the equivalent bigEndian byte array of the data.
	 * @param	data	the data
	 * @return			the byte array
	 * @see	#getLong(byte[], int)	the reverse 
	 */
	public static final byte[] getBytes( final long data ) {
		return getBytes(data, null);
	}
	
	/**
	 * Obtain the equivalent bigEndian byte array of the data.
	 * @param	data	the data
	 * @param	toWrite	the array to write the bytes to
	 * @return			the passed in byte array
	 * @see		#getLong(byte[], int)	the reverse 
	 */
	public static final byte[] getBytes( final long data, final byte[] toWrite ) {
		return getBytes(data, toWrite, 0);
	}
	
	/**
	 * Obtain the equivalent bigEndian byte array of the data.
	 * @param	data	the data
	 * @param	toWrite	the array to write the bytes to
	 * @param	offset	the offset into the array to start writing
	 * @return			the passed in byte array
	 * @see		#getLong(byte[], int)	the reverse 
	 */
	public static final byte[] getBytes( final long data, final byte[] toWrite, final int offset ) {
		return getBytes(data, toWrite, offset, LONG_SIZE);
	}

	/**
	 * Obtain the equivalent bigEndian byte array of the data.
	 * @param	data	the data
	 * @return			the byte array
	 * @see	#getShort(byte[], int)	the reverse 
	 */
	public static final byte[] getBytes( final short data ) {
		return getBytes(data, null);
	}
	
	/**
	 * Obtain the equivalent bigEndian byte array of the data.
	 * @param	data	the data
	 * @param	toWrite	the array to write the bytes to
	 * @return			the passed in byte array
	 * @see		#getShort(byte[], int)	the reverse 
	 */
	public static final byte[] getBytes( final short data, final byte[] toWrite ) {
		return getBytes(data, toWrite, 0);
	}
	
	/**
	 * Obtain the equivalent bigEndian byte array of the data.
	 * @param	data	the data
	 * @param	toWrite	the array to write the bytes to
	 * @param	offset	the offset into the array to start writing
	 * @return			the passed in byte array
	 * @see		#getShort(byte[], int)		the reverse 
	 */
	public static final byte[] getBytes( final short data, final byte[] toWrite, final int offset ) {
		// A negative short is sign-extended to long, but only its low two bytes are written, so -2
		// gives FF FE.
		return getBytes(data, toWrite, offset, SHORT_SIZE);
	}

	/**
	 * Obtains the equivalent double of the offset into the passed in byte array.
	 * @param 	bigEndian	the bigEndian byte array of the data to yield
	 * @return				the double from the bigEndian byte array
	 * @see		#getBytes(double)	the reverse 
	 */
	public static final double getDouble( final byte[] bigEndian ) {
		return getDouble(bigEndian, 0);
	}

	/**
	 * Obtains the equivalent double of the offset into the passed in byte array.
	 * @param 	bigEndian	the bigEndian byte array of the data to yield
	 * @param	offset		the offset into the array to start reading
	 * @return				the double from the bigEndian byte array
	 * @see		#getBytes(double, byte[]) 	the reverse 
	 */
	public static final double getDouble( final byte[] bigEndian, final int offset ) {
		long value = getLong(bigEndian, offset);
		return Double.longBitsToDouble(value);
	}

	/**
	 * Obtains the equivalent float of the offset into the passed in byte array.
	 * @param 	bigEndian	the bigEndian byte array of the data to yield
	 * @return				the float from the bigEndian byte array
	 * @see		#getBytes(float)	the reverse 
	 */
	public static final float getFloat( final byte[] bigEndian ) {
		return getFloat(bigEndian, 0);
	}

	/**
	 * Obtains the equivalent float of the offset into the passed in byte array.
	 * @param 	bigEndian	the bigEndian byte array of the data to yield
	 * @param	offset		the offset into the array to start reading
	 * @return				the float from the bigEndian byte array
	 * @see		#getBytes(float, byte[]) 	the reverse 
	 */
	public static final float getFloat( final byte[] bigEndian, final int offset ) {
		int value = getInt(bigEndian, offset);
		return Float.intBitsToFloat(value);
	}

	/**
	 * Obtains the equivalent integer of the offset into the passed in byte array.
	 * @param 	bigEndian	the bigEndian byte array of the data to yield
	 * @return				the integer from the bigEndian byte array
	 * @see		#getBytes(int)		the reverse 
	 */
	public static final int getInt( final byte[] bigEndian ) {
		return getInt(bigEndian, 0);
	}
	
	/**
	 * Obtains the equivalent integer of the offset into the passed in byte array.
	 * @param 	bigEndian	the bigEndian byte array of the data to yield
	 * @param	offset		the offset into the array to start reading
	 * @return				the integer from the bigEndian byte array
	 * @see		#getBytes(int, byte[]) 		the reverse 
	 */
	public static final int getInt( final byte[] bigEndian, final int offset ) {
		// The array must hold at least offset + 4 bytes or ArrayIndexOutOfBoundsException is
		// thrown; there is no range check.
		int value = 0;
		for (int i = 0; i < INT_SIZE; i++) {
			// Masking with 0xFF stops a negative byte from sign-extending into the higher bits;
			// after four rounds the first byte sits in the top 8 bits.
			value = (value << 8) + (bigEndian[offset + i] & 0xFF);
		}
		return value;
	}

	/**
	 * Obtains the equivalent long of the offset into the passed in byte array.
	 * @param 	bigEndian	the bigEndian byte array of the data to yield
	 * @return				the long from the bigEndian byte array
	 * @see		#getBytes(long)		the reverse 
	 */
	public static final long getLong( final byte[] bigEndian ) {
		return getLong(bigEndian, 0);
	}
	
	/**
	 * Obtains the equivalent long of the offset into the passed in byte array.
	 * @param 	bigEndian	the bigEndian byte array of the data to yield
	 * @param	offset		the offset into the array to start reading
	 * @return				the long from the bigEndian byte array
	 * @see		#getBytes(long, byte[]) 	the reverse 
	 */
	public static final long getLong( final byte[] bigEndian, final int offset ) {
		long value = 0;
		for (int i = 0; i < LONG_SIZE; i++) {
			// The 0xFF mask is an int, but the promoted value is non-negative, so adding it to the
			// long keeps only the 8 low bits.
			value = (value << 8) + (bigEndian[offset + i] & 0xFF);
		}
		return value;
	}

	/**
	 * Obtains the equivalent short of the offset into the passed in byte array.
	 * @param 	bigEndian	the bigEndian byte array of the data to yield
	 * @return				the short from the bigEndian byte array
	 * @see		#getBytes(short)		the reverse 
	 */
	public static final short getShort( final byte[] bigEndian ) {
		return getShort(bigEndian, 0);
	}
	
	/**
	 * Obtains the equivalent short of the offset into the passed in byte array.
	 * @param 	bigEndian	the bigEndian byte array of the data to yield
	 * @param	offset		the offset into the array to start reading
	 * @return				the short from the bigEndian byte array
	 * @see		#getBytes(short, byte[]) 	the reverse 
	 */
	public static final short getShort( final byte[] bigEndian, final int offset ) {
		int value = 0;
		for (int i = 0; i < SHORT_SIZE; i++) {
			value = (value << 8) + (bigEndian[offset + i] & 0xFF);
		}
		// The cast keeps the low 16 bits, so bytes FF FE read back as -2.
		return (short)value;
	}
	
	//-------------------------------------------------------------------------
	// Swapping Shortcuts for BigEndian <-> LittleEndian
	//-------------------------------------------------------------------------
	/**
	 * Swap a array of 8 bit bytes in blocks of four bytes.
	 * 
	 * Ie. Convert from little endian to big endian.
	 * 
	 * @param toSwap
	 * @return A swapped array of bytes.
	 */
	public static final byte[] swapFourByte( byte[] toSwap ) {
		// Passing the same array as source and destination swaps it in place and returns the given
		// array.
		return swapFourByte(toSwap, toSwap);
	}
	
	/**
	 * Swap a array of 8 bit bytes in blocks of four bytes.
	 * 
	 * Ie. Convert from little endian to big endian.
	 * 
	 * @param toSwap
	 * @param swapped
	 * @return A swapped array of bytes in the swapped array.
	 */
	public static final byte[] swapFourByte( byte[] toSwap, byte[] swapped ) {
		if ( toSwap == null ) throw new IllegalArgumentException("toSwap cannot be null");
		// A null destination is allowed, and swapBytes makes a new array of the source's length.
		if ( swapped != null && toSwap.length != swapped.length ) {
			throw new IllegalArgumentException("Arrays are not equal size.");
		}
		
		return swapBytes(toSwap, swapped, 4);
	}
	
	/**
	 * Swap two four bytes of the double data.
	 * 
	 * Ie. Convert from little endian to big endian.
	 * 
	 * @param toSwap
	 * @return A swapped double.
	 */
	public static final double swapFourByte( double toSwap ) {
		// Raw bits are used so NaN payloads survive the swap.
		long toSwapLong		= Double.doubleToRawLongBits(toSwap);
		long swappedLong	= swapFourByte(toSwapLong);
		
		return Double.longBitsToDouble(swappedLong);
	}
	
	/**
	 * Swap two four bytes of the long data.
	 * 
	 * Ie. Convert from little endian to big endian.
	 * 
	 * @param toSwap
	 * @return A swapped long.
	 */
	public static final long swapFourByte( long toSwap ) {
		// Each half of the long is reversed on its own, and the halves keep their places: 00 01 02
		// 03 04 05 06 07 becomes 03 02 01 00 07 06 05 04.
		long swapped = 0;
		
		//	Take the top four bytes and shift them into the output long
		swapped |= ((toSwap >>> 32) & SWAP_MASK);
		swapped <<= 8;
		swapped |= ((toSwap >>> 40) & SWAP_MASK);
		swapped <<= 8;
		swapped |= ((toSwap >>> 48) & SWAP_MASK);
		swapped <<= 8;
		swapped |= ((toSwap >>> 56) & SWAP_MASK);
		// After four bytes the partial result is shifted once more so the lower half's bytes go
		// beneath it; the last byte is not followed by a shift.
		swapped <<= 8;
		
		//	Now take the bottom four bytes adding it to the swapped long.
		swapped |= ((toSwap >>> 0) & SWAP_MASK);
		swapped <<= 8;
		swapped |= ((toSwap >>> 8) & SWAP_MASK);
		swapped <<= 8;
		swapped |= ((toSwap >>> 16) & SWAP_MASK);
		swapped <<= 8;
		swapped |= ((toSwap >>> 24) & SWAP_MASK);
		
		return swapped;
	}
	
	/**
	 * Swap the four bytes of the float data.
	 * 
	 * Ie. Convert from little endian to big endian.
	 * 
	 * @param toSwap
	 * @return A swapped float.
	 */
	public static final float swapFourByte( float toSwap ) {
		// Raw bits are used so NaN payloads survive the swap, as in the double variant.
		int toSwapInt	= Float.floatToRawIntBits(toSwap);
		int swappedInt	= swapFourByte(toSwapInt);
		
		return Float.intBitsToFloat(swappedInt);
	}
	
	/**
	 * Swap the four bytes of the integer data.
	 * 
	 * Ie. Convert from little endian to big endian.
	 * 
	 * @param toSwap
	 * @return A swapped integer.
	 */
	public static final int swapFourByte( int toSwap ) {
		// Reverses all four bytes: 0x0A0B0C0D becomes 0x0D0C0B0A.
		int swapped = 0;
		
		//	Exceptionally simple from an int to swap the directionality of four bytes.
		swapped |= ((toSwap >>> 0) & SWAP_MASK);
		swapped <<= 8;
		swapped |= ((toSwap >>> 8) & SWAP_MASK);
		swapped <<= 8;
		swapped |= ((toSwap >>> 16) & SWAP_MASK);
		swapped <<= 8;
		swapped |= ((toSwap >>> 24) & SWAP_MASK);
		
		return swapped;
	}

	/**
	 * Swap a array of 8 bit bytes in blocks of two bytes.
	 * 
	 * Ie. Convert from little endian to big endian.
	 * 
	 * @param toSwap
	 * @return A swapped array of bytes.
	 */
	public static final byte[] swapTwoByte( byte[] toSwap ) {
		return swapTwoByte(toSwap, toSwap);
	}
	
	/**
	 * Swap a array of 8 bit bytes in blocks of two bytes.
	 * 
	 * Ie. Convert from little endian to big endian.
	 * 
	 * @param toSwap
	 * @param swapped
	 * @return A swapped array of bytes in the swapped array.
	 */
	public static final byte[] swapTwoByte( byte[] toSwap, byte[] swapped ) {
		if ( toSwap == null ) throw new IllegalArgumentException("toSwap cannot be null");
		if ( swapped != null && toSwap.length != swapped.length ) {
			throw new IllegalArgumentException("Arrays are not equal size.");
		}
		
		return swapBytes(toSwap, swapped, 2);
	}
	
	/**
	 * Swap each pair of bytes of the double data.
	 * 
	 * Ie. Convert from little endian to big endian.
	 * 
	 * @param toSwap
	 * @return A swapped double.
	 */
	public static final double swapTwoByte( double toSwap ) {
		long toSwapLong		= Double.doubleToRawLongBits(toSwap);
		long swappedLong	= swapTwoByte(toSwapLong);
		
		return Double.longBitsToDouble(swappedLong);
	}
	
	/**
	 * Swap each pair of bytes of the long data.
	 * 
	 * Ie. Convert from little endian to big endian.
	 * 
	 * @param toSwap
	 * @return A swapped long.
	 */
	public static final long swapTwoByte( long toSwap ) {
		long swapped = 0;
		
		//	Final result will be a long where the bytes of every pair will be swapped
		//		eg. 10 11 | 12 13 | 14 15 | 16 17 -> 11 10 | 13 12 | 15 14 | 17 16
		//	Take the top four bytes and shift them into the output long
		swapped |= ((toSwap >>> 48) & SWAP_MASK);
		swapped <<= 8;
		swapped |= ((toSwap >>> 56) & SWAP_MASK);
		swapped <<= 8;
		swapped |= ((toSwap >>> 32) & SWAP_MASK);
		swapped <<= 8;
		swapped |= ((toSwap >>> 40) & SWAP_MASK);
		swapped <<= 8;
		
		//	Now take the bottom four bytes adding it to the swapped long.
		swapped |= ((toSwap >>> 16) & SWAP_MASK);
		swapped <<= 8;
		swapped |= ((toSwap >>> 24) & SWAP_MASK);
		swapped <<= 8;
		swapped |= ((toSwap >>> 0) & SWAP_MASK);
		swapped <<= 8;
		swapped |= ((toSwap >>> 8) & SWAP_MASK);
		
		return swapped;
	}
	
	/**
	 * Swap each pair of bytes of the float data.
	 * 
	 * Ie. Convert from little endian to big endian.
	 * 
	 * @param toSwap
	 * @return A swapped float.
	 */
	public static final float swapTwoByte( float toSwap ) {
		int toSwapInt	= Float.floatToRawIntBits(toSwap);
		int swappedInt	= swapTwoByte(toSwapInt);
		
		return Float.intBitsToFloat(swappedInt);
	}
	
	/**
	 * Swap each pair of bytes of the integer data.
	 * 
	 * Ie. Convert from little endian to big endian.
	 * 
	 * @param toSwap
	 * @return A swapped integer.
	 */
	public static final int swapTwoByte( int toSwap ) {
		// The order inside each 16-bit pair flips, but the pairs stay where they were: 0x0A0B0C0D
		// becomes 0x0B0A0D0C.
		int swapped = 0;
		
		//	Final result will be an int where the bytes of every pair will be swapped
		//		eg. 10 11 | 12 13 -> 11 10 | 13 12
		swapped |= ((toSwap >>> 16) & SWAP_MASK);
		swapped <<= 8;
		swapped |= ((toSwap >>> 24) & SWAP_MASK);
		swapped <<= 8;
		swapped |= ((toSwap >>> 0) & SWAP_MASK);
		swapped <<= 8;
		swapped |= ((toSwap >>> 8) & SWAP_MASK);
		
		return swapped;
	}
	
	/**
	 * Swap the two bytes of the short data.
	 * 
	 * Ie. Convert from little endian to big endian.
	 * 
	 * @param toSwap
	 * @return A swapped short.
	 */
	public static final short swapTwoByte( short toSwap ) {
		// The short is promoted to int before shifting, so >>> 8 brings sign bits into the upper
		// bits; SWAP_MASK drops them.
		short swapped = 0;
		
		//	Exceptionally simple from a short to swap the directionality of two bytes.
		swapped |= ((toSwap >>> 0) & SWAP_MASK);
		swapped <<= 8;
		// The compound assignments narrow back to short, so 0x1234 becomes 0x3412 and the high bit
		// may make the result negative.
		swapped |= ((toSwap >>> 8) & SWAP_MASK);
		
		return swapped;
	}

	/**
	 * Swap a array of 8 bit bytes in blocks of eight bytes.
	 * 
	 * Ie. Convert from little endian to big endian.
	 * 
	 * @param toSwap
	 * @return A swapped array of bytes.
	 */
	public static final byte[] swapEightByte( byte[] toSwap ) {
		return swapEightByte(toSwap, toSwap);
	}
	
	/**
	 * Swap a array of 8 bit bytes in blocks of eight bytes.
	 * 
	 * Ie. Convert from little endian to big endian.
	 * 
	 * @param toSwap
	 * @param swapped
	 * @return A swapped array of bytes in the swapped array.
	 */
	public static final byte[] swapEightByte( byte[] toSwap, byte[] swapped ) {
		if ( toSwap == null ) throw new IllegalArgumentException("toSwap cannot be null");
		if ( swapped != null && toSwap.length != swapped.length ) {
			throw new IllegalArgumentException("Arrays are not equal size.");
		}
		
		return swapBytes(toSwap, swapped, 8);
	}
	
	/**
	 * Reverse the eight bytes of the double data.
	 * 
	 * Ie. Convert from little endian to big endian.
	 * 
	 * @param toSwap
	 * @return A swapped double.
	 */
	public static final double swapEightByte( double toSwap ) {
		long toSwapLong		= Double.doubleToRawLongBits(toSwap);
		long swappedLong	= swapEightByte(toSwapLong);
		
		return Double.longBitsToDouble(swappedLong);
	}
	
	/**
	 * Reverse the eight bytes of the long data.
	 * 
	 * Ie. Convert from little endian to big endian.
	 * 
	 * @param toSwap
	 * @return A swapped long.
	 */
	public static final long swapEightByte( long toSwap ) {
		// A full reversal of all eight bytes, the usual byte-order conversion for a 64-bit value.
		long swapped = 0;
		swapped |= ((toSwap >>> 0) & SWAP_MASK);
		swapped <<= 8;
		swapped |= ((toSwap >>> 8) & SWAP_MASK);
		swapped <<= 8;
		swapped |= ((toSwap >>> 16) & SWAP_MASK);
		swapped <<= 8;
		swapped |= ((toSwap >>> 24) & SWAP_MASK);
		swapped <<= 8;
		swapped |= ((toSwap >>> 32) & SWAP_MASK);
		swapped <<= 8;
		swapped |= ((toSwap >>> 40) & SWAP_MASK);
		swapped <<= 8;
		swapped |= ((toSwap >>> 48) & SWAP_MASK);
		swapped <<= 8;
		swapped |= ((toSwap >>> 56) & SWAP_MASK);
		
		return swapped;
	}
	
	
	
	//-------------------------------------------------------------------------
	// Private Getters
	//-------------------------------------------------------------------------
	/**
	 * Generic getter for any primitive value.  Called primarily by the various specializations.
	 * @param	data	the data
	 * @param	toWrite	the array to write the bytes to
	 * @param	offset	the offset into the array to start writing
	 * @param	size	the number of bytes to write (applies to both the end and the beginning)
	 * @return			the passed in byte array
	 */
	private static final byte[] getBytes( final long data, final byte[] toWrite, final int offset, final int size ) {
		byte[] ret;
		if ( toWrite == null ) ret = new byte[size+offset];
		else if ( size + offset > toWrite.length ) {
			byte[] old = toWrite;
			ret = new byte[size+offset];
			System.arraycopy(old, 0, ret, 0, old.length);
		}
		else ret = toWrite;
		
		long mask = data;
		// The lowest byte goes to the last slot, giving big-endian order: 0x01020304 with size 4
		// at offset 0 writes 01 02 03 04.
		for ( int i = 0; i < size; i++ ) {
			ret[offset + size - i - 1] = (byte)(mask & 0xFF);
			// The arithmetic shift drags sign bits in from the top, but only the low size bytes
			// are ever written, so narrow types come out correctly.
			mask = mask >> 8;
		}
		
		return ret;
	}
	
	/**
	 * Internal helper method for swapping a sequential (byte) byte array.
	 * @param toSwap	the array to swap
	 * @param swapped	the array to write to, or {@code null} for a new array
	 * @param bytes		the block size to reverse
	 */
	private static final byte[] swapBytes( byte[] toSwap, byte[] swapped, int bytes ) {
		// The source block is read before either destination slot is written, so the swap also
		// works when swapped and toSwap are the same array.
		if ( swapped == null ) swapped = new byte[toSwap.length];
		byte tempByte = 0;
		
		int swaps = toSwap.length / bytes;
		
		// Only whole blocks are reversed; a length of 10 with block size 4 reverses bytes 0 to 7.
		for ( int i = 0; i < swaps * bytes; i+=bytes ) {
			// Reverse the bytes of this block
			for ( int j = 0; j < bytes / 2; j++ ) {
				tempByte = toSwap[i+j];
				swapped[i +j] = toSwap[i + bytes - j - 1];
				swapped[i + bytes - j - 1] = tempByte;
			}
		}
		
		int remainder = toSwap.length % bytes;
		
		// Trailing bytes that do not fill a block are copied over unchanged; in place this copies
		// the bytes onto themselves.
		System.arraycopy(toSwap, swaps * bytes, swapped, swaps * bytes, remainder);
		
		return swapped;
	}
}
