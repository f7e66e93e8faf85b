package com.elterel.java.lang;

import java.util.HashMap;
import java.util.Map;

/**
 * EnumeratedType provides support for type-safe enumerated types. Every
 * instance registers its value under the key returned by
 * getEnumerationRegistryKey(); registering the same value twice under one key
 * throws an IllegalArgumentException. A set of properly typed constants can be
 * declared as follows:
 * <DL COMPACT>
 * <DT>&nbsp;&nbsp;&nbsp;&nbsp;public static final class Color extends
 EnumeratedType {
 * <DD>
 * <DT>&nbsp;&nbsp;&nbsp;&nbsp;public static final Color
 * <DT>&nbsp;&nbsp;&nbsp;&nbsp;BLACK = new Color(0),
 * <DT>&nbsp;&nbsp;&nbsp;&nbsp;WHITE = new Color(1),
 * <DT>&nbsp;&nbsp;&nbsp;&nbsp;BLUE = new Color(2),
 * <DT>&nbsp;&nbsp;&nbsp;&nbsp;RED = new Color(3);
 * <DT>
 * <DT>&nbsp;&nbsp;&nbsp;&nbsp;private Color(int enumValue) {
 * <DD>&nbsp;&nbsp;&nbsp;&nbsp;super(enumValue);
 * <DT>&nbsp;&nbsp;&nbsp;&nbsp;}
 * <DT>
 * <DT>&nbsp;&nbsp;&nbsp;&nbsp;protected Object getEnumerationRegistryKey() {
 * <DD>&nbsp;&nbsp;&nbsp;&nbsp;return Color.class;
 * <DT>&nbsp;&nbsp;&nbsp;&nbsp;}
 * <DT>}
 * </DL>
 * Note that Color.BLUE is really of type <B><I>Color</I></B>.
 */
public class EnumeratedType implements Enumerated {

    private static final Map registryMap = new HashMap();
    /**
     * The whole lookup-or-create step runs under the map lock, so two threads building the first
     * constants of one type share a single registry.
     */
    private static final void registerEnumValue(Object key, int enumValue) {
        synchronized (registryMap) {
            EnumerationRegistry registry = (EnumerationRegistry) registryMap.get(key);

            if (registry == null) {
                registry = new EnumerationRegistry();
                registryMap.put(key, registry);
            }
            registry.registerEnumerated(enumValue);
        }
    }
    private final int enumValue;

    /**
     * The constant registers during construction. A duplicate value under the same key throws
     * here, which fails class initialization for static constants.
     */
    public EnumeratedType(int enumValue) {
        this.enumValue = enumValue;
        // This calls an overridable method from the constructor. Overrides must not read subclass
        // fields, because those are not yet set.
        registerEnumValue(getEnumerationRegistryKey(), this.enumValue);
    }

    /**
     * Only enumValue is compared, not the class. Two different EnumeratedType subclasses with the
     * same value are equal. hashCode is not overridden to match.
     */
    public boolean equals(Object o) {
        if (o instanceof EnumeratedType) {
            EnumeratedType that = (EnumeratedType) o;
            if (this.enumValue == that.enumValue) {
                return true;
            }
        }
        return false;
    }

    public int getEnumValue() {
        return enumValue;
    }

    public String toString() {
        return new StringBuilder(getClass().getName()).append(":").append(enumValue).toString();
    }

    /**
     * By default each concrete class is its own key, so equal values in different subclasses do
     * not collide.
     */
    protected Object getEnumerationRegistryKey() {
        return getClass();
    }
}
