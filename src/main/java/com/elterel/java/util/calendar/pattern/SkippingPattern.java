/*
 * Decides whether a calendar falls on an every-Nth-unit schedule that is counted from a fixed
 * start and also satisfies a wrapped inner pattern. The interval test counts whole days, weeks,
 * months or years between the start and the candidate, and accepts only when that count is a
 * multiple of the skip count. Day and week counts are built year by year from day-of-year offsets
 * and CalendarPatternUtilities.getDaysInYear. A skip count of zero makes every modulo step throw
 * ArithmeticException.
 */
package com.elterel.java.util.calendar.pattern;

import java.util.Calendar;

/**
 * Represents a pattern that appears in intervals.
 */
public class SkippingPattern extends CalendarPattern {
    /**
     * Creates the skipping pattern with the given parameters.
     *
     * @param pattern       The pattern which appears.
     * @param patternStart  The start of the pattern.
     * @param alternatingUnit The unit of time for checking pattern.
     * @param alternatingCount   The interval of occurrences.
     */
    public SkippingPattern(CalendarPattern pattern, Calendar patternStart, CalendarUnit alternatingUnit, int alternatingCount) {
        super(CalendarPatternType.SKIPPING);

        this.pattern = pattern;
        this.patternStart = patternStart;
        this.alternatingUnit = alternatingUnit;
        this.skipCount = alternatingCount;
    }

    /**
     * @return The first instance of the pattern.
     */
    public Calendar getPatternStart() {
        return patternStart;
    }

    /**
     * @return The inner pattern which appears.
     */
    public CalendarPattern getPattern() {
        return pattern;
    }

    /**
     * @return The unit of time used to check the pattern.
     */
    public CalendarUnit getUnit() {
        return alternatingUnit;
    }

    /**
     * @return The number of units to skip.
     */
    public int getCount() {
        return skipCount;
    }

    /**
     * Determines if the given calendar fits into this pattern.
     *
     * @param calendar  The calendar to test.
     * @return true if the calendar matches the conditions of this pattern.
     */
    @Override
    public boolean matchesPattern(Calendar calendar) {
        // The cheaper interval check runs first, so the inner pattern is consulted only for
        // calendars on a matching interval.
        if (!isAlternatingMatch(calendar)) {
            return false;
        }

        if (!this.pattern.matchesPattern(calendar)) {
            return false;
        }

        return true;
    }

    private boolean isAlternatingMatch(Calendar calendar) {
        switch (this.alternatingUnit) {
            case DAY: {
                int sYear = patternStart.get(Calendar.YEAR);
                // Day-of-year is shifted to zero-based, which getDaysBetween needs so that the
                // remainder of the start year comes out right.
                int sDay = patternStart.get(Calendar.DAY_OF_YEAR) - 1;

                int cYear = calendar.get(Calendar.YEAR);
                int cDay = calendar.get(Calendar.DAY_OF_YEAR) - 1;

                int daysBetween = getDaysBetween(sYear, sDay, cYear, cDay);

                // Within one year the count can be negative, but a negative multiple still leaves
                // remainder 0, so candidates before the start also match.
                if (daysBetween % skipCount == 0) {
                    return true;
                } else {
                    return false;
                }
            }

            case WEEK: {
                // The week-year is used where supported, because the last days of December can
                // belong to week 1 of the next week-year.
                int sYear = patternStart.isWeekDateSupported() ? patternStart.getWeekYear() : patternStart.get(Calendar.YEAR);
                int sWeek = patternStart.get(Calendar.WEEK_OF_YEAR) - 1;
                // Weeks become day offsets (week index × 7) so the year-spanning day arithmetic
                // can be reused, then the result is divided back into weeks.
                int sDay = sWeek * 7;

                int cYear = calendar.isWeekDateSupported() ? calendar.getWeekYear() : calendar.get(Calendar.YEAR);
                int cWeek = calendar.get(Calendar.WEEK_OF_YEAR) - 1;
                int cDay = cWeek * 7;

                int daysBetween = getDaysBetween(sYear, sDay, cYear, cDay);
                int weeksBetween = daysBetween / 7;

                if (weeksBetween % skipCount == 0) {
                    return true;
                } else {
                    return false;
                }
            }

            case MONTH: {
                int sYear = patternStart.get(Calendar.YEAR);
                int sMonth = patternStart.get(Calendar.MONTH);

                int cYear = calendar.get(Calendar.YEAR);
                int cMonth = calendar.get(Calendar.MONTH);

                int monthsBetween = 0;

                if (sYear == cYear) {
                    monthsBetween = Math.abs(sMonth - cMonth);
                } else if (sYear < cYear) {
                    // For example, November (10) to February (1) of the next year gives (12 − 10)
                    // + 1 + 0 = 3 months.
                    monthsBetween = (12 - sMonth) + cMonth + ((cYear - sYear - 1) * 12);
                } else {
                    monthsBetween = (12 - cMonth) + sMonth + ((sYear - cYear - 1) * 12);
                }

                if (monthsBetween % skipCount == 0) {
                    return true;
                } else {
                    return false;
                }
            }

            case YEAR: {
                int sYear = patternStart.get(Calendar.YEAR);

                int cYear = calendar.get(Calendar.YEAR);

                // The absolute difference makes the match symmetric, so years before the start are
                // tested the same way as years after.
                int yearsBetween = Math.abs(cYear - sYear);

                if (yearsBetween % skipCount == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        // Reached only if the enum holds a value not covered by the switch.
        throw new IllegalStateException("Unhandled alternating unit: " + alternatingUnit);
    }

    /**
     * Takes zero-based day-of-year offsets. For example, Dec 31 of a 365-day year (aDay 364) to
     * Jan 1 of the next year (bDay 0) gives (365 − 364) + 0 = 1, and each full year in between
     * adds its own length.
     */
    private int getDaysBetween(int aYear, int aDay, int bYear, int bDay) {
        int daysBetween = 0;
        if (aYear == bYear) {
            daysBetween = bDay - aDay;
        } else if (aYear < bYear) {
            daysBetween = (CalendarPatternUtilities.getDaysInYear(aYear) - aDay) + bDay;

            for (int year = aYear + 1; year < bYear; year++) {
                daysBetween += CalendarPatternUtilities.getDaysInYear(year);
            }
        } else {
            daysBetween = (CalendarPatternUtilities.getDaysInYear(bYear) - bDay) + aDay;

            for (int year = bYear + 1; year < aYear; year++) {
                daysBetween += CalendarPatternUtilities.getDaysInYear(year);
            }
        }
        return daysBetween;
    }

    // ----------------
    // Member Variables
    // ----------------
    private final Calendar patternStart;
    private final CalendarPattern pattern;
    private final CalendarUnit alternatingUnit;
    private final int skipCount;
}
