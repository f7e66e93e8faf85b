package com.elterel.java.util.calendar.pattern;

import java.util.Calendar;

/**
 * Daily calendar pattern.
 * 
 * @category Calendar, Pattern, Matching
 * 
 */
public class DailyPattern extends CalendarPattern {

	/**
	 * Basic constructor.
	 */
	public DailyPattern() {
		super(CalendarPatternType.DAILY);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean matchesPattern(Calendar calendar) {
		// Every date matches, regardless of time or zone.
		return true;
	}
}
