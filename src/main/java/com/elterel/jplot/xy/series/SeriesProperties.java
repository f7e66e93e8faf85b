package com.elterel.jplot.xy.series;

import java.util.HashMap;
import java.util.Map;

/**
 * How a {@link Series} is drawn, as values under string keys: "color" (a Color), "symbol" (the
 * Image drawn at each point) and "lineStroke" (a Stroke).
 */
public class SeriesProperties {

    //~ Instance fields //////////////////////////////////////////////////////// 

    private final Map properties = new HashMap();

    //~ Methods //////////////////////////////////////////////////////////////// 

    /**
     * Returns the value stored under a key.
     *
     * @param key the property name.
     * @return the value, or null when the key is not set.
     */
    public Object getProperty(String key) {
        return this.properties.get(key);
    }

    /**
     * Stores a value under a key.
     *
     * @param key the property name.
     * @param value the value.
     */
    public void setProperty(String key, Object value) {
        // Setting a key again replaces its value. A null value reads back the same as an unset
        // key.
        this.properties.put(key, value);
    }
}
