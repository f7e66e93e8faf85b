package com.elterel.java.util.calendar.pattern;

import java.util.Calendar;

import lombok.AccessLevel;
import lombok.Getter;

/**
 * Default event pattern type. Matches specified dates against the pattern start, either exactly or repeating.
 * 
 * @category Calendar, Pattern, Matching
 * 
 */
public class DefaultPattern extends CalendarPattern {

	/**
	 * Start date of pattern.
	 */
	@Getter(AccessLevel.PUBLIC)
	private final Calendar patternStart;

	/**
	 * Repeat flag.
	 */
	@Getter(AccessLevel.PUBLIC)
	private final boolean repeating;

	/**
	 * Basic constructor. The pattern matches only the exact specified date.
	 * 
	 * @param date Date to consider as pattern.
	 */
	public DefaultPattern(Calendar date) {
		// This is non-repeating, so it matches only a calendar at the exact same instant.
		this(CalendarPatternType.ANUALLY, date, false);
	}

	/**
	 * Basic constructor. Considers a specific time for the pattern. It will be either compared directly or calculated
	 * depending on pattern type.
	 * 
	 * @param patternType Pattern type specified.
	 * @param patternTime Pattern time.
	 * @param repeat Repeat flag.
	 */
	public DefaultPattern(CalendarPatternType patternType, Calendar patternTime, boolean repeat) {
		super(patternType);
		this.patternStart = patternTime;
		this.repeating = repeat;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean matchesPattern(Calendar calendar) {
		// Repeating types compare calendar fields, each read in its own calendar's zone. Two
		// instants in different zones can therefore differ by a day here.
		if (this.repeating)
			switch (getPatternType()) // get pattern type to compare against
			{
			case WEEKLY:
				if (this.patternStart.get(Calendar.DAY_OF_WEEK) == calendar.get(Calendar.DAY_OF_WEEK))
					return true;
				break;

			case MONTHLY_DAY:
				if (this.patternStart.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH))
					return true;
				break;

			case MONTHLY_RELATIVE:
				// WEEK_OF_MONTH depends on each calendar's first-day-of-week and minimal-days
				// settings, so both calendars should share them.
				if (this.patternStart.get(Calendar.DAY_OF_WEEK) == calendar.get(Calendar.DAY_OF_WEEK)
						&& this.patternStart.get(Calendar.WEEK_OF_MONTH) == calendar.get(Calendar.WEEK_OF_MONTH))
					return true;
				break;

			case ANUALLY:
				if (this.patternStart.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
						&& this.patternStart.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH))
					return true;
				break;

			default:
				throw new IllegalStateException("Unhandled repeating pattern type: " + getPatternType());
			}
		else if (this.patternStart.compareTo(calendar) == 0)
			return true;

		return false;
	}
}
