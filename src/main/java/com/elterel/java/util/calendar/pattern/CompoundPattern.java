package com.elterel.java.util.calendar.pattern;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;

import lombok.AccessLevel;
import lombok.Getter;

/**
 * Compound calendar pattern.
 * 
 * @category Calendar, Pattern, Matching
 * 
 */
public class CompoundPattern extends CalendarPattern {

	/**
	 * Patterns to merge.
	 */
	@Getter(AccessLevel.PUBLIC)
	private final Collection<CalendarPattern> patterns;

	/**
	 * Basic constructor.
	 * 
	 * @param patterns Patterns to merge together.
	 */
	public CompoundPattern(Collection<CalendarPattern> patterns) {
		super(CalendarPatternType.COMPOUND);
		// The list is copied and wrapped, so later changes to the caller's collection do not
		// affect matching.
		this.patterns = Collections.unmodifiableCollection(new ArrayList<CalendarPattern>(patterns));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean matchesPattern(Calendar calendar) {
		// This is a logical OR of the children in iteration order. It stops at the first match,
		// and an empty compound never matches.
		for (final CalendarPattern pattern : this.patterns)
			if (pattern.matchesPattern(calendar))
				return true;

		return false;
	}
}
