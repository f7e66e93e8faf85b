package com.elterel.java.util.calendar.pattern;

import java.util.Calendar;

import lombok.AccessLevel;
import lombok.Getter;

/**
 * Abstract calendar pattern for pattern recognition systems.
 * 
 * @category Calendar, Pattern
 * 
 */
public abstract class CalendarPattern {

	/**
	 * Calendar pattern type.
	 */
	@Getter(AccessLevel.PUBLIC)
	private final CalendarPatternType patternType;

	/**
	 * Basic constructor for anything.
	 * 
	 * @param patternType Calendar pattern type to target.
	 */
	public CalendarPattern(CalendarPatternType patternType) {
		// The type drives both matching in DefaultPattern and the switch in CalendarW3cParser, so
		// it must agree with the concrete subclass.
		this.patternType = patternType;
	}

	/**
	 * Tests the specified calendar to ensure it matches the current pattern.
	 * 
	 * @param calendar Calendar to test pattern.
	 * @return {@literal true} if calendar matches pattern.
	 */
	public abstract boolean matchesPattern(Calendar calendar);
}
