/*
 * Tests a pattern of two day nodes around a start of January 10, 2024: which dates it matches
 * before and after the start, and that writing it to Properties and reading it back keeps both
 * nodes and the same matches. Each test fails after five seconds instead of running on.
 */
package com.elterel.java.util.calendar.pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elterel.java.util.calendar.CalendarPropertiesParser;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Properties;

import org.junit.Test;

public class SequencePatternTest {

    /**
     * Both nodes use the same day count, the first flagged true and the second false. With a count
     * of 1, matches fall every second day from the start.
     */
    private static SequencePattern everySecondDay(int count) {
        return new SequencePattern(Arrays.asList(
                new SequencePattern.SequenceNode(count, CalendarUnit.DAY, true),
                new SequencePattern.SequenceNode(count, CalendarUnit.DAY, false)),
                new GregorianCalendar(2024, Calendar.JANUARY, 10));
    }

    @Test(timeout = 5000)
    public void matchesTargetsOnBothSidesOfTheStart() {
        // Counts of +1: every second day from Jan 10, also before the start.
        SequencePattern forward = everySecondDay(1);
        assertTrue(forward.matchesPattern(new GregorianCalendar(2024, Calendar.JANUARY, 12)));
        assertFalse(forward.matchesPattern(new GregorianCalendar(2024, Calendar.JANUARY, 11)));
        // Jan 6 is 4 days before Jan 10, an even distance, so it matches, while Jan 5 is 5 days
        // before and does not.
        assertTrue(forward.matchesPattern(new GregorianCalendar(2024, Calendar.JANUARY, 6)));
        assertFalse(forward.matchesPattern(new GregorianCalendar(2024, Calendar.JANUARY, 5)));

        // Counts of -1 step backwards from the start.
        SequencePattern backward = everySecondDay(-1);
        // With negative counts the same even distances still match.
        assertTrue(backward.matchesPattern(new GregorianCalendar(2024, Calendar.JANUARY, 6)));
        assertFalse(backward.matchesPattern(new GregorianCalendar(2024, Calendar.JANUARY, 5)));
    }

    @Test(timeout = 5000)
    public void keepsItsNodesWhenStoredAndReadBack() {
        // Writing and reading use the same name, and the cast fails the test if the stored type is
        // not read back.
        Properties stored = CalendarPropertiesParser.writePattern(everySecondDay(1), "pattern");
        SequencePattern read = (SequencePattern) CalendarPropertiesParser.readPattern(stored, "pattern");
        assertEquals(2, read.getSequenceNodes().size());
        assertTrue(read.matchesPattern(new GregorianCalendar(2024, Calendar.JANUARY, 12)));
        assertFalse(read.matchesPattern(new GregorianCalendar(2024, Calendar.JANUARY, 11)));
    }
}
