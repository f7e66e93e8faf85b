package com.elterel.java.util.calendar.pattern;

/**
 * Pattern types for the various calendar design patterns.
 * 
 * @category Calendar, Patterns
 * 
 */
public enum CalendarPatternType {

	/**
	 * Event occurs daily.
	 */
	DAILY,

	/**
	 * Event occurs every week.
	 */
	WEEKLY,

	/**
	 * Event occurs month to month at specified day. (ex: 15th of every month)
	 */
	MONTHLY_DAY,

	/**
	 * Event occurs month to month at specified day of week in the same week of month. (ex: Friday of the second week
	 * of every month)
	 */
	MONTHLY_RELATIVE,

	/**
	 * Event occurs once a year on the same day.
	 */
	ANUALLY,

	/**
	 * Inverse pattern type. Every day but the pattern itself.
	 */
	INVERSE,

	/**
	 * Compound pattern type. A series of various other patterns combined together.
	 */
	COMPOUND,

	/**
	 * Skipping pattern type. Events are generated every offset units at a time.
	 */
	SKIPPING,

	/**
	 * Sequence pattern type. Events are generated every so many units in a sequence
	 */
	SEQUENCE
}
