package com.elterel.java.util.calendar.pattern;

import java.util.GregorianCalendar;

/**
 * Calendar arithmetic shared by the patterns.
 */
public final class CalendarPatternUtilities {
    /**
     * A default instance keeps the default Gregorian cutover for every year passed in.
     */
    private static final GregorianCalendar CALENDAR = new GregorianCalendar();

    /**
     * @param year A {@link java.util.Calendar#YEAR} value.
     * @return The number of days in that year: 366 in a leap year, else 365.
     */
    public static int getDaysInYear(int year) {
        // Years before the cutover follow the Julian rule, so 1500 counts as a leap year.
        return CALENDAR.isLeapYear(year) ? 366 : 365;
    }

    private CalendarPatternUtilities() {
    }
}
