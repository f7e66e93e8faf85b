/*
 * Holds one calendar event as an immutable bundle of text fields, the pattern that decides which
 * days the event falls on, and an optional time-of-day span. CalendarStringMapParser builds and
 * flattens these objects, and CalendarEventList keys them by name.
 */
package com.elterel.java.util.calendar;

import com.elterel.java.util.calendar.pattern.CalendarPattern;

public class CalendarEvent {
    private final String name;
    private final String location;
    private final String comments;

    private final CalendarPattern pattern;
    /**
     * Null when the event has no time span, which is what readEvent produces when hasDuration is
     * absent or not true.
     */
    private final CalendarEventDuration duration;

    public CalendarEvent(final String name, final String location, final String comments, final CalendarPattern pattern,
            final CalendarEventDuration duration) {
        this.name = name;
        this.location = location;
        this.comments = comments;
        this.pattern = pattern;
        this.duration = duration;
    }

    public String getName() {
        return this.name;
    }

    public String getLocation() {
        return this.location;
    }

    public String getComments() {
        return this.comments;
    }

    public CalendarPattern getPattern() {
        return this.pattern;
    }

    public CalendarEventDuration getDuration() {
        return this.duration;
    }
}
