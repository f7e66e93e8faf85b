package com.elterel.java.util.calendar.pattern;

/**
 * Calendar units to process calendars in.
 * 
 * @category Calendar, Units
 * 
 */
public enum CalendarUnit {

	/**
	 * Day unit, specifies an amount of calendar days.
	 */
	DAY,

	/**
	 * Week unit, specifies an amount of calendar weeks.
	 */
	WEEK,

	/**
	 * Month unit, specifies an amount of calendar months.
	 */
	MONTH,

	/**
	 * Year unit, specifies an amount of calendar years.
	 */
	YEAR
}
