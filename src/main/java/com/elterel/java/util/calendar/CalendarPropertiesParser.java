/*
 * Adapts CalendarStringMapParser to java.util.Properties. Reads copy every entry into a String map
 * and delegate to it; writes delegate to it and copy the resulting map into a fresh Properties
 * object.
 */
package com.elterel.java.util.calendar;

import com.elterel.java.util.calendar.pattern.CalendarPattern;

import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class CalendarPropertiesParser {
    public static CalendarEvent readEvent(final Properties properties) {
        final Map<String, String> propertyMap = new TreeMap<String, String>();
        for (final Map.Entry<Object, Object> entry : properties.entrySet()) {
            // Only the object's own entries are copied, not its defaults, and a non-String key or
            // value throws ClassCastException.
            propertyMap.put((String) entry.getKey(), (String) entry.getValue());
        }
        return CalendarStringMapParser.readEvent(propertyMap);
    }

    public static Properties writeEvent(final CalendarEvent calendarEvent) {
        final Properties properties = new Properties();
        // Properties rejects null values, so an event with a null name, location or comments makes
        // this putAll throw.
        properties.putAll(CalendarStringMapParser.writeEvent(calendarEvent));
        return properties;
    }

    public static CalendarPattern readPattern(final Properties properties, final String patternName) {
        final Map<String, String> propertyMap = new TreeMap<String, String>();
        for (final Map.Entry<Object, Object> entry : properties.entrySet()) {
            propertyMap.put((String) entry.getKey(), (String) entry.getValue());
        }
        return CalendarStringMapParser.readPattern(propertyMap, patternName);
    }

    public static Properties writePattern(final CalendarPattern pattern, final String patternName) {
        final Properties properties = new Properties();
        properties.putAll(CalendarStringMapParser.writePattern(pattern, patternName));
        return properties;
    }

    private CalendarPropertiesParser() {
    }
}
