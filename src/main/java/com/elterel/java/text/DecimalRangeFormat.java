package com.elterel.java.text;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;

/**
 * Extension to Java's {@link DecimalFormat} to add support for upper/lower bounds.
 * @see DecimalFormat
 */
public class DecimalRangeFormat extends DecimalFormat {
	/** The minimum value. */
	private Number min;
	/** The maximum value. */
	private Number max;
	
	/**
	 * Constructor.
	 */
	public DecimalRangeFormat() {
		super();
		// Without explicit bounds the range spans every finite double, so parse rejects only
		// positive and negative infinity.
		min = new Double(-Double.MAX_VALUE);
		max = new Double(Double.MAX_VALUE);
	}
	
	/**
	 * Constructor.
	 * @param min The minimum value.
	 * @param max The maximum value.
	 */
	public DecimalRangeFormat( double min, double max ) {
		super();
		this.min = new Double(min);
		this.max = new Double(max);
	}
	
	/**
	 * Constructor.
	 * @param min The minimum value.
	 * @param max The maximum value.
	 */
	public DecimalRangeFormat( int min, int max ) {
		super();
		// Integer bounds are widened to double at comparison time, so 5 and 5.0 act as the same
		// bound.
		this.min = new Integer(min);
		this.max = new Integer(max);
	}
	
	/**
	 * Constructor.
	 * @param min The minimum value.
	 * @param max The maximum value.
	 */
	public DecimalRangeFormat( Number min, Number max ) {
		super();
		// The bounds are kept as given with no null check or min <= max check; a null bound throws
		// NullPointerException on the first parse, and min > max makes every parse fail.
		this.min = min;
		this.max = max;
	}
	
	/**
	 * Constructor.
	 * @param pattern See {@link DecimalFormat}.
	 */
	public DecimalRangeFormat( String pattern ) {
		super(pattern);
		min = new Double(-Double.MAX_VALUE);
		max = new Double(Double.MAX_VALUE);
	}
	
	/**
	 * Constructor.
	 * @param pattern See {@link DecimalFormat}.
	 * @param symbols See {@link DecimalFormat}.
	 */
	public DecimalRangeFormat( String pattern, DecimalFormatSymbols symbols ) {
		super(pattern, symbols);
		min = new Double(-Double.MAX_VALUE);
		max = new Double(Double.MAX_VALUE);
	}
	
	/**
	 * Constructor.
	 * @param pattern See {@link DecimalFormat}.
	 * @param symbols See {@link DecimalFormat}.
	 * @param min The minimum value.
	 * @param max The maximum value.
	 */
	public DecimalRangeFormat( String pattern, DecimalFormatSymbols symbols, double min, double max ) {
		super(pattern, symbols);
		this.min = new Double(min);
		this.max = new Double(max);
	}
	
	/**
	 * Constructor.
	 * @param pattern See {@link DecimalFormat}.
	 * @param symbols See {@link DecimalFormat}.
	 * @param min The minimum value.
	 * @param max The maximum value.
	 */
	public DecimalRangeFormat( String pattern, DecimalFormatSymbols symbols, int min, int max ) {
		super(pattern, symbols);
		this.min = new Integer(min);
		this.max = new Integer(max);
	}
	
	/**
	 * Constructor.
	 * @param pattern See {@link DecimalFormat}.
	 * @param symbols See {@link DecimalFormat}.
	 * @param min The minimum value.
	 * @param max The maximum value.
	 */
	public DecimalRangeFormat( String pattern, DecimalFormatSymbols symbols, Number min, Number max ) {
		super(pattern, symbols);
		this.min = min;
		this.max = max;
	}
	
	/**
	 * Constructor.
	 * @param pattern See {@link DecimalFormat}.
	 * @param min The minimum value.
	 * @param max The maximum value.
	 */
	public DecimalRangeFormat( String pattern, double min, double max ) {
		super(pattern);
		this.min = new Double(min);
		this.max = new Double(max);
	}
	
	/**
	 * Constructor.
	 * @param pattern See {@link DecimalFormat}.
	 * @param min The minimum value.
	 * @param max The maximum value.
	 */
	public DecimalRangeFormat( String pattern, int min, int max ) {
		super(pattern);
		this.min = new Integer(min);
		this.max = new Integer(max);
	}
	
	/**
	 * Constructor.
	 * @param pattern See {@link DecimalFormat}.
	 * @param min The minimum value.
	 * @param max The maximum value.
	 */
	public DecimalRangeFormat( String pattern, Number min, Number max ) {
		super(pattern);
		this.min = min;
		this.max = max;
	}
	
	/**
	 * @return The maximum value.
	 */
	public Number getMaximumValue() {
		return max;
	}

	@Override
	public Number parse( String text, ParsePosition pos ) {
		// A null result from the parent means parsing failed and pos already carries the error
		// index, so it is passed through untouched.
		Number value = super.parse(text, pos);
		if ( value == null ) return null;
		// Bounds are compared as doubles whatever Number subclass min and max hold, so long bounds
		// beyond 2^53 lose precision. Both bounds are inclusive.
		if ( value.doubleValue() < min.doubleValue() ) {
			// Resetting the index to 0 marks the parse as failed, so Format.parseObject and
			// callers that check pos see an out-of-range value as unparsed text rather than as a
			// number.
			pos.setIndex(0);
			return null;
		} else if ( value.doubleValue() > max.doubleValue() ) {
			pos.setIndex(0);
			return null;
		}
		return value;
	}

	/**
	 * @return The minimum value.
	 */
	public Number getMinimumValue() {
		return min;
	}

	/**
	 * Updates the max value.
	 * @param max The new max value.
	 */
	public void setMaximumValue( Number max ) {
		this.max = max;
	}

	/**
	 * Updates the min value.
	 * @param min The new min value.
	 */
	public void setMinimumValue( Number min ) {
		this.min = min;
	}

	/**
	 * Updates the range.
	 * @param min The new min value.
	 * @param max The new max value.
	 */
	public void setRange( Number min, Number max ) {
		// Both bounds are replaced together, so parse never sees a new min paired with an old max.
		this.min = min;
		this.max = max;
	}
}
