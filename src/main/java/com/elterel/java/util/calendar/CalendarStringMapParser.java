/*
 * Converts events and patterns to and from a flat map of dotted string keys, recursing through
 * nested patterns. Each pattern's keys start with its prefix: the event's pattern uses "pattern",
 * an inverse or skipping pattern's child adds ".pattern", and compound children and sequence nodes
 * add ".0", ".1" and so on, with a count key telling how many to read back. readPattern and
 * writePattern must agree on every key name and format, since changing one side breaks round trips
 * of stored data.
 */
package com.elterel.java.util.calendar;

import com.elterel.java.util.calendar.pattern.CalendarPattern;
import com.elterel.java.util.calendar.pattern.CalendarPatternType;
import com.elterel.java.util.calendar.pattern.CalendarUnit;
import com.elterel.java.util.calendar.pattern.CompoundPattern;
import com.elterel.java.util.calendar.pattern.DailyPattern;
import com.elterel.java.util.calendar.pattern.DefaultPattern;
import com.elterel.java.util.calendar.pattern.InversePattern;
import com.elterel.java.util.calendar.pattern.SequencePattern;
import com.elterel.java.util.calendar.pattern.SkippingPattern;

import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public class CalendarStringMapParser {
    public static CalendarEvent readEvent(final Map<String, String> propertyMap) {
        // Missing keys give null text fields; nothing here requires a name.
        final String name = propertyMap.get("name");
        final String location = propertyMap.get("location");
        final String comments = propertyMap.get("comments");

        CalendarEventDuration duration = null;
        final String hasDurationString = propertyMap.get("hasDuration");
        // The time span is read only when hasDuration parses as true, ignoring case; then
        // startTime and stopTime must be present integers, or parseInt throws
        // NumberFormatException.
        if (hasDurationString != null && Boolean.parseBoolean(hasDurationString) == true) {
            final int startTime = Integer.parseInt(propertyMap.get("startTime"));
            final int stopTime = Integer.parseInt(propertyMap.get("stopTime"));
            // An unrecognised zone ID yields GMT rather than an error.
            final TimeZone timeZone = TimeZone.getTimeZone(propertyMap.get("timeZone"));
            duration = new CalendarEventDuration(startTime, stopTime, timeZone);
        }

        final CalendarPattern pattern = readPattern(propertyMap, "pattern");
        return new CalendarEvent(name, location, comments, pattern, duration);
    }

    public static Map<String, String> writeEvent(final CalendarEvent calendarEvent) {
        final Map<String, String> propertyMap = new TreeMap<String, String>();
        propertyMap.put("name", calendarEvent.getName());
        propertyMap.put("location", calendarEvent.getLocation());
        propertyMap.put("comments", calendarEvent.getComments());

        final CalendarEventDuration duration = calendarEvent.getDuration();
        // hasDuration is always written, so readEvent can tell a missing span from a present one.
        propertyMap.put("hasDuration", Boolean.toString(duration != null));
        if (duration != null) {
            // The minute values widen to long for output but are read back with Integer.parseInt,
            // which accepts them because they started as int.
            propertyMap.put("startTime", Long.toString(duration.getStartTime()));
            propertyMap.put("stopTime", Long.toString(duration.getStopTime()));
            propertyMap.put("timeZone", duration.getTimeZone().getID());
        }

        // Pattern keys all begin with "pattern.", so they cannot collide with the event's own
        // keys.
        propertyMap.putAll(writePattern(calendarEvent.getPattern(), "pattern"));
        return propertyMap;
    }

    public static CalendarPattern readPattern(final Map<String, String> propertyMap, final String patternName) {
        // valueOf throws NullPointerException when the type key is missing and
        // IllegalArgumentException for an unknown name.
        final CalendarPatternType type = CalendarPatternType.valueOf(propertyMap.get(patternName + ".type"));
        switch (type) {
            case DAILY: {
                // A daily pattern carries no further keys.
                return new DailyPattern();
            }

            case WEEKLY:
            case MONTHLY_DAY:
            case MONTHLY_RELATIVE:
            case ANUALLY: {
                // The start is stored as epoch milliseconds plus a zone ID, so the rebuilt
                // Calendar shows the same instant in the same zone; an absent repeat key reads as
                // false.
                final long startTime = Long.parseLong(propertyMap.get(patternName + ".start"));
                final TimeZone timeZone = TimeZone.getTimeZone(propertyMap.get(patternName + ".timeZone"));
                final Calendar patternStart = CalendarUtilities.getCalendar(startTime, timeZone);
                final boolean repeat = Boolean.parseBoolean(propertyMap.get(patternName + ".repeat"));
                return new DefaultPattern(type, patternStart, repeat);
            }

            case INVERSE: {
                // Recurses with the child's prefix, e.g. "pattern" becomes "pattern.pattern".
                final CalendarPattern pattern = readPattern(propertyMap, patternName + ".pattern");
                return new InversePattern(pattern);
            }

            case COMPOUND: {
                final Collection<CalendarPattern> patterns = new LinkedList<CalendarPattern>();
                // Children are read from indexes 0 to childCount - 1 in order, e.g. childCount 2
                // reads "pattern.0" and "pattern.1"; a missing index makes the child's type lookup
                // throw.
                final int childCount = Integer.parseInt(propertyMap.get(patternName + ".childCount"));
                for (int i = 0; i < childCount; i++) {
                    final String childName = patternName + "." + Integer.toString(i);
                    patterns.add(readPattern(propertyMap, childName));
                }
                return new CompoundPattern(patterns);
            }

            case SKIPPING: {
                final long startTime = Long.parseLong(propertyMap.get(patternName + ".start"));
                final TimeZone timeZone = TimeZone.getTimeZone(propertyMap.get(patternName + ".timeZone"));
                final Calendar patternStart = CalendarUtilities.getCalendar(startTime, timeZone);
                final CalendarUnit unit = CalendarUnit.valueOf(propertyMap.get(patternName + ".unit"));
                final int count = Integer.parseInt(propertyMap.get(patternName + ".count"));
                // The wrapped pattern sits under prefix ".pattern", next to this pattern's own
                // start, unit and count keys.
                final CalendarPattern pattern = readPattern(propertyMap, patternName + ".pattern");
                return new SkippingPattern(pattern, patternStart, unit, count);
            }

            case SEQUENCE: {
                final long startTime = Long.parseLong(propertyMap.get(patternName + ".start"));
                final TimeZone timeZone = TimeZone.getTimeZone(propertyMap.get(patternName + ".timeZone"));
                final Calendar patternStart = CalendarUtilities.getCalendar(startTime, timeZone);
                final Collection<SequencePattern.SequenceNode> sequenceNodes = new LinkedList<SequencePattern.SequenceNode>();
                final int nodeCount = Integer.parseInt(propertyMap.get(patternName + ".nodeCount"));
                for (int i = 0; i < nodeCount; i++) {
                    // Each node stores unit, count and included flag under its own indexed prefix,
                    // e.g. "pattern.2.count", with no type key because nodes are not patterns.
                    final String nodeName = patternName + "." + Integer.toString(i);
                    final CalendarUnit unit = CalendarUnit.valueOf(propertyMap.get(nodeName + ".unit"));
                    final int count = Integer.parseInt(propertyMap.get(nodeName + ".count"));
                    final boolean included = Boolean.parseBoolean(propertyMap.get(nodeName + ".included"));
                    sequenceNodes.add(new SequencePattern.SequenceNode(count, unit, included));
                }
                return new SequencePattern(sequenceNodes, patternStart);
            }
        }

        // Reached only for a type no case above returns for, as the switch has no default branch.
        throw new IllegalStateException("Unhandled pattern type: " + type);
    }

    public static Map<String, String> writePattern(final CalendarPattern pattern, final String patternName) {
        final Map<String, String> propertyMap = new TreeMap<String, String>();

        // The reported type picks both the keys and the cast below, so a pattern whose type does
        // not match its class makes the cast throw ClassCastException.
        final CalendarPatternType type = pattern.getPatternType();
        propertyMap.put(patternName + ".type", type.name());
        switch (type) {
            case DAILY: {
                // Only the type key is written, which is all readPattern needs to rebuild a daily
                // pattern.
                break;
            }

            case WEEKLY:
            case MONTHLY_DAY:
            case MONTHLY_RELATIVE:
            case ANUALLY: {
                final DefaultPattern instance = (DefaultPattern) pattern;
                final Calendar patternStart = instance.getPatternStart();
                propertyMap.put(patternName + ".start", Long.toString(patternStart.getTimeInMillis()));
                // The zone ID is stored beside the milliseconds because readPattern rebuilds the
                // start Calendar from both.
                propertyMap.put(patternName + ".timeZone", patternStart.getTimeZone().getID());
                propertyMap.put(patternName + ".repeat", Boolean.toString(instance.isRepeating()));
                break;
            }

            case INVERSE: {
                final InversePattern instance = (InversePattern) pattern;
                propertyMap.putAll(writePattern(instance.getPattern(), patternName + ".pattern"));
                break;
            }

            case COMPOUND: {
                final CompoundPattern instance = (CompoundPattern) pattern;
                int childIndex = 0;
                for (final CalendarPattern childPattern : instance.getPatterns()) {
                    // The index increments once per child, so after the loop it equals the number
                    // of children and is written as childCount; children go out in the order
                    // getPatterns iterates.
                    final String childName = patternName + "." + Integer.toString(childIndex++);
                    propertyMap.putAll(writePattern(childPattern, childName));
                }
                propertyMap.put(patternName + ".childCount", Integer.toString(childIndex));
                break;
            }

            case SKIPPING: {
                final SkippingPattern instance = (SkippingPattern) pattern;
                final Calendar patternStart = instance.getPatternStart();
                propertyMap.put(patternName + ".start", Long.toString(patternStart.getTimeInMillis()));
                propertyMap.put(patternName + ".timeZone", patternStart.getTimeZone().getID());
                propertyMap.put(patternName + ".unit", instance.getUnit().name());
                propertyMap.put(patternName + ".count", Integer.toString(instance.getCount()));
                // The child map's keys all start with this prefix plus ".pattern", so merging it
                // cannot overwrite this pattern's own keys.
                propertyMap.putAll(writePattern(instance.getPattern(), patternName + ".pattern"));
                break;
            }

            case SEQUENCE: {
                final SequencePattern instance = (SequencePattern) pattern;
                final Calendar patternStart = instance.getPatternStart();
                propertyMap.put(patternName + ".start", Long.toString(patternStart.getTimeInMillis()));
                propertyMap.put(patternName + ".timeZone", patternStart.getTimeZone().getID());
                final Collection<SequencePattern.SequenceNode> sequenceNodes = instance.getSequenceNodes();
                int nodeIndex = 0;
                for (final SequencePattern.SequenceNode node : sequenceNodes) {
                    final String nodeName = patternName + "." + Integer.toString(nodeIndex++);
                    propertyMap.put(nodeName + ".unit", node.getUnit().name());
                    propertyMap.put(nodeName + ".count", Integer.toString(node.getCount()));
                    propertyMap.put(nodeName + ".included", Boolean.toString(node.isIncluded()));
                }
                // nodeCount is written after the loop so it matches the nodes actually emitted.
                propertyMap.put(patternName + ".nodeCount", Integer.toString(nodeIndex));
                break;
            }

            default: {
                // Reached for a type not handled above, so no partial map is returned.
                throw new IllegalStateException("Unhandled pattern type: " + type);
            }
        }

        return propertyMap;
    }

    private CalendarStringMapParser() {
    }
}
