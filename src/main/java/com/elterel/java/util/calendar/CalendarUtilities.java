/*
 * Static helpers that build Calendar objects, either with the full time or cut down to midnight of
 * their date.
 */
package com.elterel.java.util.calendar;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarUtilities {
    public static Calendar getCurrentCalendar(final boolean includeTime) {
        if (includeTime == true) {
            return Calendar.getInstance();
        } else {
            final Calendar calendar = Calendar.getInstance();
            final int year = calendar.get(Calendar.YEAR);
            final int month = calendar.get(Calendar.MONTH);
            final int date = calendar.get(Calendar.DAY_OF_MONTH);
            // clear zeroes every field, including hour, minute, second and millisecond, so only
            // the date set next remains, giving local midnight.
            calendar.clear();
            calendar.set(year, month, date);
            return calendar;
        }
    }

    public static Calendar getCalendar(final long timeMillis, final TimeZone timeZone) {
        final Calendar dest = Calendar.getInstance(timeZone);
        dest.setTimeInMillis(timeMillis);
        return dest;
    }

    public static Calendar cloneCalendar(final Calendar source, final boolean includeTime) {
        if (includeTime == true) {
            return (Calendar) source.clone();
        } else {
            // The copy keeps the source's zone, so the date read from the source becomes midnight
            // in that same zone, e.g. 15:40 on a given day becomes 00:00 of that day.
            final Calendar dest = Calendar.getInstance(source.getTimeZone());
            dest.clear();
            dest.set(source.get(Calendar.YEAR), source.get(Calendar.MONTH), source.get(Calendar.DAY_OF_MONTH));
            return dest;
        }
    }

    private CalendarUtilities() {
    }
}
