/*
 * Describes an event's time-of-day span as minutes after midnight plus the zone those minutes are
 * read in. It turns either bound into a Calendar on a given day, working on a copy so the caller's
 * calendar is left unchanged.
 */
package com.elterel.java.util.calendar;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarEventDuration {
    /**
     * Minutes after midnight, e.g. 570 means 09:30, which the conversions split with / 60 into 9
     * and with % 60 into 30.
     */
    private final int startTimeMinutes;
    private final int stopTimeMinutes;
    private final TimeZone timeZone;

    public CalendarEventDuration(final int startTime, final int stopTime, final TimeZone timeZone) {
        this.startTimeMinutes = startTime;
        this.stopTimeMinutes = stopTime;
        this.timeZone = timeZone;
    }

    public long getStartTime() {
        return this.startTimeMinutes;
    }

    public long getStopTime() {
        return this.stopTimeMinutes;
    }
    
    public TimeZone getTimeZone() {
        return this.timeZone;
    }

    public Calendar getStartTimeForCalendar(final Calendar calendar) {
        final Calendar startTimeCalendar = CalendarUtilities.cloneCalendar(calendar, true);
        // The zone is switched before the hour is set, so the copied instant is re-read in this
        // zone and the hour and minute apply to that wall clock; seconds and milliseconds from the
        // argument are kept.
        startTimeCalendar.setTimeZone(this.timeZone);
        final int startTimeHours = this.startTimeMinutes / 60;
        final int startTimeMinutes = this.startTimeMinutes % 60;
        startTimeCalendar.set(Calendar.HOUR_OF_DAY, startTimeHours);
        startTimeCalendar.set(Calendar.MINUTE, startTimeMinutes);
        return startTimeCalendar;
    }

    public Calendar getStopTimeForCalendar(final Calendar calendar) {
        final Calendar startTimeCalendar = CalendarUtilities.cloneCalendar(calendar, true);
        startTimeCalendar.setTimeZone(this.timeZone);
        final int stopTimeHours = this.stopTimeMinutes / 60;
        final int stopTimeMinutes = this.stopTimeMinutes % 60;
        startTimeCalendar.set(Calendar.HOUR_OF_DAY, stopTimeHours);
        startTimeCalendar.set(Calendar.MINUTE, stopTimeMinutes);
        return startTimeCalendar;
    }
}
