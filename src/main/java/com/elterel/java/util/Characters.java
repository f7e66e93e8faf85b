package com.elterel.java.util;

/**
 * Provides a helper class to convert primitive data types to arrays of bytes and char.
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
 * @see Bytes
 * @see java.util.Arrays
 */
public final class Characters {
	//-------------------------------------------------------------------------
	// Constants
	//-------------------------------------------------------------------------
	public static final int ASCII_CHAR_SIZE = 1;
	
	//-------------------------------------------------------------------------
	// Constructors
	//-------------------------------------------------------------------------
	private Characters() { }
	
	//-------------------------------------------------------------------------
	// Getters
	//-------------------------------------------------------------------------
	/**
	 * Obtain the equivalent ASCII byte array of the data.
	 * @param	data	the ascii compliant char data
	 * @return			the ascii byte array
	 */
	public static final byte[] getASCIIBytes( char data ) {
		return getASCIIBytes(data, null);
	}
	
	/**
	 * Obtain the equivalent ASCII byte array of the data.
	 * @param	data	the ascii compliant char data
	 * @param	dest	destination array to write the byte array.
	 * @return			the passed in {@code byte[]} parameter
	 */
	public static final byte[] getASCIIBytes( char data, byte[] dest ) {
		return getASCIIBytes(data, dest, 0);
	}
	
	/**
	 * Obtain the equivalent ASCII byte array of the data.
	 * @param	data	the ascii compliant char data
	 * @param	dest	destination array to write the byte array.
	 * @param	offset	offset to write dest array
	 * @return			the passed in {@code byte[]} parameter
	 */
	public static final byte[] getASCIIBytes( char data, byte[] dest, int offset ) {
		// With ASCII_CHAR_SIZE 1 only the low 8 bits of the char are written, so characters above
		// 0xFF lose their high bits and nothing is checked.
		return getBytes(data, dest, offset, ASCII_CHAR_SIZE);
	}
	
	/**
	 * Obtain the equivalent ASCII byte array of the data.
	 * @param	data	the ascii compliant char data
	 * @return			the ascii byte array
	 */
	public static final byte[] getASCIIBytes( char[] data ) {
		return getASCIIBytes(data, null);
	}
	
	/**
	 * Obtain the equivalent ASCII byte array of the data.
	 * @param	data	the ascii compliant char data
	 * @param	dest	destination array to write the byte array.
	 * @return	dest	the passed in {@code byte[]} parameter
	 */
	public static final byte[] getASCIIBytes( char[] data, byte[] dest ) {
		return getASCIIBytes(data, dest, 0);
	}
	
	/**
	 * Obtain the equivalent ASCII byte array of the data.
	 * @param	data	the ascii compliant char data
	 * @param	dest	destination array to write the byte array.
	 * @param	offset	offset to write dest array
	 * @return			the passed in {@code byte[]} parameter
	 */
	public static final byte[] getASCIIBytes( char[] data, byte[] dest, int offset ) {
		return getBytes(data, dest, offset, ASCII_CHAR_SIZE);
	}
	
	/**
	 * Obtain the equivalent ASCII byte array of the data.  Offset 0 at destination.
	 * @param	string	the string to being processed
	 * @return			the ascii byte array
	 */
	public static final byte[] getASCIIBytes( String string ) {
		return getASCIIBytes(string, null, 0);
	}
	
	/**
	 * Obtain the equivalent ASCII byte array of the data.
	 * @param	string			the ascii compliant char data
	 * @param	dest			destination array to write the byte array
	 * @param	destOffset		offset to write dest array
	 * @return					the passed in {@code byte[]} parameter
	 * @see		#getASCIIBytes(char[], byte[], int)	child used to perform calculation
	 */
	public static final byte[] getASCIIBytes( String string, byte[] dest, int destOffset ) {
		return getASCIIBytes(string, 0, string.length(), dest, destOffset);
	}
	
	/**
	 * Obtain the equivalent ASCII byte array of the data.
	 * @param	string			the ascii compliant char data
	 * @param	start			the start of substring from which to process
	 * @param	end				the end of substring from which to process
	 * @param	dest			destination array to write the byte array
	 * @param	destOffset		offset to write dest array
	 * @return					the passed in {@code byte[]} parameter
	 * @see		#getASCIIBytes(char[], byte[], int)	child used to perform calculation
	 */
	public static final byte[] getASCIIBytes( String string, int start, int end, byte[] dest, int destOffset ) {
		// Follows String.getChars bounds: end is exclusive, and start > end or out-of-range
		// indexes throw.
		char[] chars = new char[end - start];
		string.getChars(start, end, chars, 0);
		
		return getASCIIBytes(chars, dest, destOffset);
	}
	
	/**
	 * Obtains the equivalent ASCII character array of the offset into the passed in byte array.
	 * @param 	src				the byte array of the ACII data to yield
	 * @return					the ACII data from the byte array
	 * @see						#getASCIIBytes(char)		the reverse
	 */
	public static final char[] getASCIICharacters( byte[] src ) {
		return getASCIICharacters(src, 0, src.length);
	}
	
	/**
	 * Obtains the equivalent ASCII character array of the offset into the passed in byte array.
	 * @param 	src			the byte array of the ACII data to yield
	 * @param	srcOffset	the offset into the source in which to start the data
	 * @param	dest		the destination of where to place the bytes
	 * @param	destOffset	the offset into the array to start writing
	 * @param	length		the number of bytes to copy
	 * @return				the ASCII data from the byte array
	 * @see		#getASCIIBytes(char, byte[], int)	the reverse
	 */
	public static final char[] getASCIICharacters( byte[] src, int srcOffset, char[] dest, int destOffset,
			int length) {
		// The needed size counts destOffset, so a short or null dest gets a new array with leading
		// slots copied or left '\0'.
		int charactersSize = length + destOffset;
		
		char[] ret;
		if ( dest == null ) ret = new char[charactersSize];
		else if ( charactersSize > dest.length ) {
			char[] old = dest;
			ret = new char[charactersSize];
			System.arraycopy(old, 0, ret, 0, old.length);
		}
		else ret = dest;
		
		for (int i = 0; i < length; i++) {
			// A byte cast straight to char sign-extends, so byte 0xE9 becomes char 0xFFE9, not
			// 0x00E9; only bytes 0 to 127 map to the same character.
			ret[destOffset + i] = (char)src[srcOffset + i];
		}
		
		return ret;
	}
	
	/**
	 * Obtains the equivalent ASCII character array of the offset into the passed in byte array.
	 * @param 	src				the byte array of the ACII data to yield
	 * @param	srcOffset		the offset into the source in which to start the data
	 * @param	length			the number of bytes to copy
	 * @return					the ACII data from the byte array
	 * @see		#getASCIIBytes(char, byte[], int)	the reverse
	 */
	public static final char[] getASCIICharacters( byte[] src, int srcOffset, int length) {
		return getASCIICharacters(src, srcOffset, null, 0, length);
	}
	
	/**
	 * Obtains the string at the given offset.  Reads until a null terminator or entire array length.  Munges
	 * the characters to ASCII counter-part.
	 * @param	asciiCharacters		the bigEndian byte array of the data to yield
	 * @return					the string from the bigEndian byte array
	 */
	public static final String getASCIIString( byte[] asciiCharacters ) {
		return getASCIIString(asciiCharacters, 0, asciiCharacters.length);
	}
	
	/**
	 * Obtains the string at the given offset.  Reads until a null terminator or entire array length.  Munges
	 * the characters to ASCII counter-part.
	 * @param	asciiCharacters		the bigEndian byte array of the data to yield
	 * @param	offset				the offset into the asciiCharacters array to begin reading
	 * @param	length				the number of bytes to attempt to read
	 * @return						the string from the bigEndian byte array
	 */
	public static final String getASCIIString( byte[] asciiCharacters, int offset, int length ) {
		// When no terminator is found, the source array itself comes back, not a copy.
		byte[] terminated = getTerminatingASCIIBytes(asciiCharacters, offset, length);
		
		// No terminator found: the source array itself is returned, so read from the offset
		if ( terminated == asciiCharacters ) {
			return new String(getASCIICharacters(asciiCharacters, offset, length));
		}
		
		// A terminator at the very first byte gives an empty array and so an empty string.
		return new String(getASCIICharacters(terminated, 0, terminated.length));
	}
	
	/**
	 * Obtain the terminated ASCII bytes from the beginning of the array.  Reads until a null terminator or
	 * the end of the array (if no null-terminator is found before given).
	 * @param	asciiCharacters		source to be terminated
	 * @param	offset				offset into the asciiCharacters to begin reading
	 * @param	length				maximum number of bytes to include
	 * @return						a byte array terminating at the null-terminator, or the first array
	 * 					of length given.
	 */
	public static final byte[] getTerminatingASCIIBytes( byte[] asciiCharacters, int offset, int length ) {
		int i = 0;
		while ( i < length && asciiCharacters[offset+i] != 0 ) i++;
		
		// Returning the original array means offset is not applied; callers must tell this case
		// apart by identity.
		if ( i == length ) return asciiCharacters;
		
		byte[] terminatedCharacters = new byte[i];
		System.arraycopy(asciiCharacters, offset, terminatedCharacters, 0, i);
		
		return terminatedCharacters;
	}
	
	/**
	 * Obtain the terminated ASCII bytes from the beginning of the array.  Reads until a null terminator or
	 * the end of the array (if no null-terminator is found before given).
	 * @param	asciiCharacters		source to be terminated
	 * @param	offset				offset into the asciiCharacters to begin reading
	 * @param	length				maximum number of bytes to include
	 * @return						a byte array terminating at the null-terminator, or the first array
	 * 					of length given.
	 */
	public static final char[] getTerminatingASCIIBytes( char[] asciiCharacters, int offset, int length ) {
		int i = 0;
		while ( i < length && asciiCharacters[offset+i] != 0 ) i++;
		
		// This char version works the same way: with no '\0' the original array is returned
		// without applying offset.
		if ( i >= length ) return asciiCharacters;
		
		char[] terminatedCharacters = new char[i];
		System.arraycopy(asciiCharacters, offset, terminatedCharacters, 0, i);
		
		return terminatedCharacters;
	}
	
	//-------------------------------------------------------------------------
	// Private Getters
	//-------------------------------------------------------------------------
	/**
	 * Generic getter for a char value.  Called primarily by the various specializations.
	 * @param	data		the data
	 * @param	dest		the array to write the bytes to
	 * @param	offset		the offset into the array to start writing
	 * @param	valueSize	the number of bytes to write (applies to both the end and the beginning)
	 * @return				the passed in byte array
	 */
	private static final byte[] getBytes( char data, byte[] dest, int offset, final int valueSize ) {
		byte[] ret;
		if ( dest == null ) ret = new byte[valueSize+offset];
		else if ( valueSize + offset > dest.length ) {
			byte[] old = dest;
			ret = new byte[valueSize+offset];
			System.arraycopy(old, 0, ret, 0, old.length);
		}
		else ret = dest;
		
		for ( int i = 0; i < valueSize; i++ ) {
			ret[offset + valueSize - i - 1] = (byte)(data & 0xFF);
			// The char is shifted the same way the long version shifts its value; with size 1 only
			// the low byte is ever used.
			data = (char)(data>>8);
		}
		
		return ret;
	}
	
	/**
	 * Generic getter for an array of char values.  Called primarily by the various specializations.
	 * @param	values		the data
	 * @param	dest		the array to write the bytes to
	 * @param	offset		the offset into the array to start writing
	 * @param	valueSize	the number of bytes to write (applies to both the end and the beginning)
	 * @return				the passed in byte array
	 */
	private static final byte[] getBytes( char[] values, byte[] dest, int offset, final int valueSize ) {
		// The output size is valueSize per char, so n chars at size 1 take n bytes starting at
		// offset.
		final int bytesSize = valueSize * values.length;
		
		byte[] ret;
		if ( dest == null ) ret = new byte[bytesSize+offset];
		else if ( bytesSize + offset > dest.length ) {
			byte[] old = dest;
			ret = new byte[bytesSize+offset];
			System.arraycopy(old, 0, ret, 0, old.length);
		}
		else ret = dest;
		
		for ( int i = 0; i < values.length; i++ ) {
			char data = values[i];
			
			for ( int j = 0; j < valueSize; j++ ) {
				ret[offset + valueSize - j - 1] = (byte)(data & 0xFF);
				data = (char)(data >> 8);
			}
			
			// offset is a local copy that moves forward one slot per char, so each char's bytes
			// land after the previous char's.
			offset += valueSize;
		}
		
		return ret;
	}
}
