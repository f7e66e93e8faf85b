/*
 * Checks a pattern that matches every second day counted from a start date over a daily base
 * pattern. The cases cross year ends in a common year and a leap year, span two whole years, and
 * test a date that lies before the start.
 */
package com.elterel.java.util.calendar.pattern;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class SkippingPatternTest {

    /**
     * Builds the every-second-day pattern: the start date, the day unit and a step of 2 wrap the
     * daily base pattern.
     */
    private static SkippingPattern everySecondDay(int year, int month, int day) {
        return new SkippingPattern(new DailyPattern(), new GregorianCalendar(year, month, day),
                CalendarUnit.DAY, 2);
    }

    @Test
    public void dayCountAcrossLeapAndCommonYears() {
        // 2023 has 365 days: Dec 30 to Jan 1 is two days.
        SkippingPattern common = everySecondDay(2023, Calendar.DECEMBER, 30);
        assertTrue(common.matchesPattern(new GregorianCalendar(2024, Calendar.JANUARY, 1)));
        // Dec 31 is one day after the start, an odd count, so it does not match.
        assertFalse(common.matchesPattern(new GregorianCalendar(2023, Calendar.DECEMBER, 31)));

        // 2024 has 366 days: Dec 30 to Jan 1 is again two days.
        SkippingPattern leap = everySecondDay(2024, Calendar.DECEMBER, 30);
        assertTrue(leap.matchesPattern(new GregorianCalendar(2025, Calendar.JANUARY, 1)));
        assertFalse(leap.matchesPattern(new GregorianCalendar(2025, Calendar.JANUARY, 2)));

        // Jan 1 2023 to Jan 1 2025 spans 365 + 366 = 731 days, and runs the other way too.
        SkippingPattern span = everySecondDay(2023, Calendar.JANUARY, 1);
        // 731 days is odd, so Jan 1 2025 misses, while Jan 2, at 732 days, matches.
        assertFalse(span.matchesPattern(new GregorianCalendar(2025, Calendar.JANUARY, 1)));
        assertTrue(span.matchesPattern(new GregorianCalendar(2025, Calendar.JANUARY, 2)));
        // From Jan 2 2025 back to Jan 1 2023 is 732 days, an even count, so a date before the
        // start matches as well.
        assertTrue(everySecondDay(2025, Calendar.JANUARY, 2)
                .matchesPattern(new GregorianCalendar(2023, Calendar.JANUARY, 1)));
    }
}
