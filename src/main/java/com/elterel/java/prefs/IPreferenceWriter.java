package com.elterel.java.prefs;

/**
 * Turns a value into the text that is stored for it.
 */
public interface IPreferenceWriter<T> {
    /**
     * Relies on the value's own toString and throws NullPointerException on null.
     */
    IPreferenceWriter<Object> DEFAULT_WRITER = new IPreferenceWriter<Object>() {
        public String toString(Object value) {
            return value.toString();
        }
    };

    /**
     * Creates a text String that might be stored
     *
     * @param value
     * @return the text value.
     */
    String toString(T value);
}
