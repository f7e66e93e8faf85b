package com.elterel.java.prefs;

/**
 * Turns a stored text value back into an object of type T.
 */
public interface IPreferenceParser<T> {
    /**
     * Parses a typed object from a String.<br/>
     * This implementation should be thread safe!
     *
     * @param value
     * @return a type object.
     */
    T parseObject(String value) throws RuntimeException;
}
