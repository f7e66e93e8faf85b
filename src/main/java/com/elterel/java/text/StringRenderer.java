package com.elterel.java.text;

/**
 * Interface to provide custom string rendering implementations.
 * @see DefaultStringRenderer
 */
public interface StringRenderer {
	/** The string to represent a null object. */
	public static final String NULL = "null";
	/** A blank string. */
	public static final String EMPTY = "";
	/** An dash string. */
	public static final String DASH = "--";
	/** An none string. */
	public static final String NONE = "None";
	
	/**
	 * Returns the string representation of the passed in object.
	 * @param obj The object to be rendered.
	 * @return The string representation of the object.
	 */
	public String toString( Object obj );
}
