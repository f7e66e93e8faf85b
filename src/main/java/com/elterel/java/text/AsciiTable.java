package com.elterel.java.text;

/**
 * Alternate table (ASCII) for Java.  It has the latin-1 superset.
 */
public interface AsciiTable {
	//DEC 	OCT 	HEX 	SYMBOL  NAME
	//176	260 	B0		°		DEGREE SIGN
	/**
	 * Degree symbol 176.
	 */
	public static final char CHAR_176_DEGREE = '°';
	/**
	 * Degree symbol 176.
	 */
	public static final String STR_176_DEGREE = "°";
	
	//DEC 	OCT 	HEX 	SYMBOL  NAME
	//234	352 	EA		ê		OMEGA
	/**
	 * Omega symbol 234.
	 */
	public static final char CHAR_234_OMEGA = 'ê';
	/**
	 * Omega symbol 234.
	 */
	public static final String STR_234_OMEGA = "ê";

	//DEC 	OCT 	HEX 	SYMBOL  NAME
	//39	47 		27		'		APOSTROPHE, MINUTES
	/**
	 * Single quote 39.
	 */
	public static final char CHAR_39_SINGLE_QUOTE = '\'';
	/**
	 * Single quote 39.
	 */
	public static final String STR_39_SINGLE_QUOTE = "'";
	
	//DEC 	OCT 	HEX 	SYMBOL  NAME
	//34	42 		22		"		QUOTATION MARK, APOSTROPHE, INCHES
	/**
	 * Double quote 34.
	 */
	public static final char CHAR_34_DOUBLE_QUOTE  		= '"';
	/**
	 * Double quote 34.
	 */
	public static final String STR_34_DOUBLE_QUOTE		= "\"";
}
