/*
 * Keeps events in a name-keyed sorted map and offers day filtering plus copy-on-write adding and
 * removing. addEvent and removeEvent copy this list through the private constructor, change only
 * the copy and return it, so a list never changes after construction. Names are compared ignoring
 * case, so iteration runs in case-insensitive name order and two names differing only in case
 * share one slot.
 */
package com.elterel.java.util.calendar;

import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

public class CalendarEventList implements Iterable<CalendarEvent> {
    /**
     * A null name makes compareToIgnoreCase throw, so events with null names cannot be stored.
     */
    protected static final Comparator<String> KEY_COMPARATOR = new Comparator<String>() {
        @Override
        public int compare(final String first, final String second) {
            return first.compareToIgnoreCase(second);
        }
    };

    private final Map<String, CalendarEvent> eventMap;

    public CalendarEventList(final Collection<CalendarEvent> events) {
        this.eventMap = this.createMap();
        for (final CalendarEvent event : events) {
            // A later event whose name equals an earlier one ignoring case replaces its value
            // while the map keeps the first key's spelling, e.g. "Lunch" then "LUNCH" leaves key
            // "Lunch" mapped to the second event.
            this.eventMap.put(event.getName(), event);
        }
    }

    private CalendarEventList(final CalendarEventList that) {
        this.eventMap = this.createMap();
        this.eventMap.putAll(that.eventMap);
    }

    public Collection<String> getEventNames() {
        return Collections.unmodifiableCollection(this.eventMap.keySet());
    }

    public Collection<CalendarEvent> getEvents() {
        return Collections.unmodifiableCollection(this.eventMap.values());
    }

    @Override
    public Iterator<CalendarEvent> iterator() {
        return this.getEvents().iterator();
    }

    /**
     * Tests every event's pattern against the given day and returns a new modifiable list in name
     * order.
     */
    public Collection<CalendarEvent> getMatchingEvents(final Calendar calendar) {
        final Collection<CalendarEvent> matchingEvents = new LinkedList<CalendarEvent>();
        for (final CalendarEvent event : this.eventMap.values()) {
            if (event.getPattern().matchesPattern(calendar) == true) {
                matchingEvents.add(event);
            }
        }
        return matchingEvents;
    }

    public CalendarEventList getMatchingEventList(final Calendar calendar) {
        return new CalendarEventList(this.getMatchingEvents(calendar));
    }

    public boolean containsEvent(final String eventName) {
        return this.eventMap.containsKey(eventName);
    }

    public CalendarEventList addEvent(final CalendarEvent event) {
        final CalendarEventList that = new CalendarEventList(this);
        that.eventMap.put(event.getName(), event);
        return that;
    }

    public CalendarEventList removeEvent(final CalendarEvent event) {
        return this.removeEvent(event.getName());
    }

    public CalendarEventList removeEvent(final String eventName) {
        final CalendarEventList that = new CalendarEventList(this);
        that.eventMap.remove(eventName);
        return that;
    }

    protected Map<String, CalendarEvent> createMap() {
        return new TreeMap<String, CalendarEvent>(KEY_COMPARATOR);
    }
}
