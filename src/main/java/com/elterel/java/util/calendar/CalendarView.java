/*
 * Represents an inclusive range of whole days and walks it one day at a time. Both bounds are cut
 * to midnight in the constructor. Iteration yields the view's own startDay object first, then a
 * fresh copy for each following day, stopping once a yielded day is no longer before stopDay.
 */
package com.elterel.java.util.calendar;

import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public class CalendarView implements Iterable<Calendar> {
    private final Calendar startDay;
    private final Calendar stopDay;

    private class CalendarIterator implements Iterator<Calendar> {
        // null until the first call to next(), which then yields startDay
        private Calendar currentCalendar;

        public CalendarIterator() {
            this.currentCalendar = null;
        }

        @Override
        public boolean hasNext() {
            // True before the first call, and afterwards only while the last day is before
            // stopDay, so at least one day always comes out: Monday to Wednesday yields Monday,
            // Tuesday and Wednesday, and a start after the stop yields just the start.
            if (this.currentCalendar == null || this.currentCalendar.compareTo(CalendarView.this.stopDay) < 0) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public Calendar next() {
            if (this.currentCalendar == null) {
                this.currentCalendar = CalendarView.this.startDay;
            } else {
                // Copying before adding a day leaves calendars already handed out unchanged.
                this.currentCalendar = CalendarUtilities.cloneCalendar(this.currentCalendar, false);
                this.currentCalendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            return this.currentCalendar;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

    }

    public CalendarView(final Calendar day) {
        this(day, day);
    }

    public CalendarView(final Calendar startDay, final Calendar stopDay) {
        this.startDay = CalendarUtilities.cloneCalendar(startDay, false);
        this.stopDay = CalendarUtilities.cloneCalendar(stopDay, false);
    }

    public Calendar getStartDay() {
        return this.startDay;
    }

    public Calendar getStopDay() {
        return this.stopDay;
    }

    @Override
    public Iterator<Calendar> iterator() {
        return new CalendarIterator();
    }

    public Collection<Calendar> getDays() {
        final Collection<Calendar> calendarList = new LinkedList<Calendar>();
        for (final Calendar calendar : this) {
            calendarList.add(calendar);
        }

        return calendarList;
    }
}
