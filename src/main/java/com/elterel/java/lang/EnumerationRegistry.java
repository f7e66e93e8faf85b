/*
 * Records int values and throws IllegalArgumentException for any value already held;
 * EnumeratedType keeps one registry per key and registers each new instance's value here.
 */
package com.elterel.java.lang;

import java.util.ArrayList;
import java.util.List;

public class EnumerationRegistry {

    private final List keys = new ArrayList();

    public void deregisterEnumerated(int enumValue) {
        Integer obj = new Integer(enumValue);

        // Passing an Integer selects remove(Object), which deletes the equal value rather than an
        // index.
        keys.remove(obj);
    }

    public void registerEnumerated(int enumValue) {
        Integer obj = new Integer(enumValue);

        if (keys.contains(obj)) {
            throw new IllegalArgumentException(new StringBuilder(
                    "Enum value already registered: ").append(enumValue).toString());
        } else {
            keys.add(obj);
        }
    }
}
