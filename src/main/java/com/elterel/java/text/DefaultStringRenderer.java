package com.elterel.java.text;

/**
 * Default implementation of the string renderer.
 * <p>
 * This renderer simply replaces {@code null} with the configured null string (default {@code "null"}).
 * </p>
 * @see StringRenderer
 */
public class DefaultStringRenderer implements StringRenderer {
	/** The string for when a null is encountered. */
	private final String nullString;

	/**
	 * Constructor.
	 */
	public DefaultStringRenderer() {
		// Defaults to StringRenderer.NULL, the text "null".
		this(NULL);
	}

	/**
	 * Constructor.
	 * @param nullString The string for when a null is encountered.
	 */
	public DefaultStringRenderer( String nullString ) {
		this.nullString = nullString;
	}

	@Override
	public String toString( Object obj ) {
		// A null object becomes the configured null string, which may itself be null if the
		// constructor was given null.
		if ( obj == null ) return nullString;
		return obj.toString();
	}
}
