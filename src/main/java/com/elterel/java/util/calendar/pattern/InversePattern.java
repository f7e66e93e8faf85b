package com.elterel.java.util.calendar.pattern;

import java.util.Calendar;

import lombok.AccessLevel;
import lombok.Getter;

/**
 * Wraps an inner pattern and returns inverse results.
 * 
 * @category Calendar, Pattern, Matching
 * 
 */
public class InversePattern extends CalendarPattern {

	/**
	 * Calendar pattern to invert.
	 */
	@Getter(AccessLevel.PUBLIC)
	private final CalendarPattern pattern;

	/**
	 * Basic constructor.
	 * 
	 * @param calendarPattern Pattern to invert.
	 */
	public InversePattern(CalendarPattern calendarPattern) {
		super(CalendarPatternType.INVERSE);
		this.pattern = calendarPattern;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean matchesPattern(Calendar calendar) {
		// Exactly the dates the wrapped pattern rejects. Wrapping DailyPattern matches nothing.
		return !this.pattern.matchesPattern(calendar);
	}
}
