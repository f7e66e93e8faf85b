/*
 * Keeps the string-valued preferences of one object in a sorted map and reports changed keys to an
 * owning UserPreferences. The typed setters and getters convert to and from text and go through
 * setValue and getValue. Those methods lock on the map itself and call fireChange only after the
 * lock is released. Change reports go nowhere until setParent supplies both an owner and an
 * identity, and copies made by clonePreferences start detached.
 */
package com.elterel.java.prefs;

import com.elterel.java.util.Equality;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public final class ObjectPreferences {
    /**
     * Every access locks on this map, and TreeMap keeps the keys in sorted order for iteration.
     */
    private Map<String, String> valueMap;
    private UserPreferences preferences;
    private ObjectPreferencesIdentity identity;

    public ObjectPreferences() {
        this.valueMap = new TreeMap<String, String>();
    }

    /**
     * Copies the given entries, so the clone and the source never share a map.
     */
    private ObjectPreferences(Map<String, String> valueMap) {
        this.valueMap = new TreeMap<String, String>(valueMap);
    }

    public <T> void setValue(String key, T value, IPreferenceWriter<T> writer) {
        // If the writer returns null, the key is removed rather than stored.
        setValue(key, writer.toString(value));
    }

    public ObjectPreferences clonePreferences() {
        synchronized (valueMap) {
            return new ObjectPreferences(valueMap);
        }
    }

    public void setValue(String key, String value) {
        if (value == null)
            removeValue(key);
        else {
            String oldValue = null;
            synchronized (valueMap) {
                oldValue = valueMap.put(key, value);
            }
            // Fires only when Equality.equals reports that the new text differs from the old one,
            // so writing the same value again reports nothing.
            if (!Equality.equals(oldValue, value))
                fireChange(Collections.singletonList(key));
        }
    }

    public void setBooleanValue(String key, boolean value) {
        setValue(key, Boolean.toString(value));
    }

    public void setIntValue(String key, int value) {
        setValue(key, Integer.toString(value));
    }

    public void setLongValue(String key, long value) {
        setValue(key, Long.toString(value));
    }

    public void setDoubleValue(String key, double value) {
        setValue(key, Double.toString(value));
    }

    public void removeValue(String key) {
        String oldValue = null;
        synchronized (valueMap) {
            oldValue = valueMap.remove(key);
        }
        if (oldValue != null)
            fireChange(Collections.singletonList(key));
    }

    /**
     * A missing key yields null without calling the parser, and any exception from the parser
     * reaches the caller.
     */
    public <T> T getValue(String key, IPreferenceParser<T> parser) {
        String textValue = getValue(key);
        if (textValue == null)
            return null;
        return parser.parseObject(textValue);
    }

    public String getValue(String key) {
        synchronized (valueMap) {
            return valueMap.get(key);
        }
    }

    public String getValue(String key, String defaultValue) {
        String value = getValue(key);
        if (value == null)
            value = defaultValue;
        return value;
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        String value = getValue(key);
        if (value == null)
            return defaultValue;
        // Any text other than "true", ignoring case, reads as false.
        return Boolean.parseBoolean(value);
    }

    public int getIntValue(String key, int defaultValue) {
        String value = getValue(key);
        if (value == null)
            return defaultValue;
        // Stored text that is not a valid int throws NumberFormatException instead of returning
        // the default.
        return Integer.parseInt(value);
    }

    public long getLongValue(String key, long defaultValue) {
        String value = getValue(key);
        if (value == null)
            return defaultValue;
        return Long.parseLong(value);
    }

    public double getDoubleValue(String key, double defaultValue) {
        String value = getValue(key);
        if (value == null)
            return defaultValue;
        return Double.parseDouble(value);
    }

    /**
     * Merges the other values over these and keeps keys absent there. It reads a copy of the other
     * map taken under its lock, and fires once for all keys that changed, even when that list is
     * empty.
     */
    public synchronized void applyPreferences(ObjectPreferences preferences) {
        Collection<String> keys = new LinkedList<String>();
        Map<String, String> source = preferences.clonePreferences().valueMap;
        synchronized (valueMap) {
            for (Map.Entry<String, String> entry : source.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                String oldValue = valueMap.put(key, value);
                if (!Equality.equals(oldValue, value))
                    keys.add(key);
            }
        }
        fireChange(keys);
    }

    public synchronized void setPreferences(ObjectPreferences that) {
        Map<String, String> source = that.clonePreferences().valueMap;
        // Reports the union of old and new keys, sorted and without duplicates. This includes keys
        // whose value did not change, and removed keys too, because the old keys are collected
        // before the map is cleared.
        Collection<String> keys = new TreeSet<String>();
        keys.addAll(getPreferenceKeys());
        keys.addAll(source.keySet());

        synchronized (valueMap) {
            valueMap.clear();
            valueMap.putAll(source);
        }
        fireChange(keys);
    }

    public synchronized Collection<String> getPreferenceKeys() {
        synchronized (valueMap) {
            return new LinkedList<String>(valueMap.keySet());
        }
    }

    protected void fireChange(Collection<String> keys) {
        // Without an owner and an identity set through setParent, the change is dropped silently.
        if ((preferences == null) || (identity == null))
            return;
        preferences.processPreferenceChange(this, identity, keys);
    }

    void setParent(UserPreferences preferences, ObjectPreferencesIdentity identity) {
        this.preferences = preferences;
        this.identity = identity;
    }

    boolean isAssigned() {
        // True once setParent has supplied an identity.
        if (identity != null)
            return true;
        return false;
    }
}
