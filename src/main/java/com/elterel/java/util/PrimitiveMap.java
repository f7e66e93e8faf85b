/*
 * Wraps a private HashMap so callers can store and read primitive numbers directly: the typed put
 * overloads box each primitive into its wrapper, and the typed get and remove methods read any
 * stored Number back as the requested type. All other Map methods pass straight to the inner map.
 */
package com.elterel.java.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 
 * Map that wraps primitive values into their respective objects on put or get
 * of a value
 * 
 */
public class PrimitiveMap implements Map {
	private final Map map;

	/**
	 * Default constructor for empty PrimitiveMap
	 */
	public PrimitiveMap() {
		map = new HashMap();
	}

	/**
	 * Constructor for empty PrimitiveMap with specified "expected number" of elements
	 */
	public PrimitiveMap(int initCapacity) {
		map = new HashMap(initCapacity);
	}

	/**
	 * Copy constructor
	 */
	public PrimitiveMap(PrimitiveMap values) {
		// Copies the entries into a new HashMap, so later puts on either map don't show in the
		// other; the key and value objects themselves are shared.
		map = new HashMap(values.map);
	}

	public void clear() {
		map.clear();
	}

	public boolean containsKey(Object key) {
		return map.containsKey(key);
	}

	public boolean containsValue(Object value) {
		return map.containsValue(value);
	}

	public Set entrySet() {
		// Like keySet and values, this is a live view of the inner map, so removing through it
		// changes this map.
		return map.entrySet();
	}

	public Object get(Object key) {
		return map.get(key);
	}

	public byte getByte(Object key) {
		Number n = (Number) get(key);
		// An absent key or a null value gives Byte.MIN_VALUE, which can't be told apart from a
		// stored Byte.MIN_VALUE; a non-Number value throws ClassCastException. Narrowing follows
		// Number.byteValue, e.g. a stored Integer 300 reads as 44.
		return n == null ? Byte.MIN_VALUE : n.byteValue();
	}

	public double getDouble(Object key) {
		Number n = (Number) get(key);
		// Here the fallback is Double.MIN_VALUE, the smallest positive double.
		return n == null ? Double.MIN_VALUE : n.doubleValue();
	}

	public float getFloat(Object key) {
		Number n = (Number) get(key);
		return n == null ? Float.MIN_VALUE : n.floatValue();
	}

	public int getInt(Object key) {
		Number n = (Number) get(key);
		return n == null ? Integer.MIN_VALUE : n.intValue();
	}

	public long getLong(Object key) {
		Number n = (Number) get(key);
		return n == null ? Long.MIN_VALUE : n.longValue();
	}

	public short getShort(Object key) {
		Number n = (Number) get(key);
		return n == null ? Short.MIN_VALUE : n.shortValue();
	}

	public boolean isEmpty() {
		return map.isEmpty();
	}

	public Set keySet() {
		return map.keySet();
	}

	public Object put(Object key, byte value) {
		return map.put(key, new Byte(value));
	}

	public Object put(Object key, double value) {
		return map.put(key, new Double(value));
	}

	public Object put(Object key, float value) {
		return map.put(key, new Float(value));
	}

	public Object put(Object key, int value) {
		// A char argument widens to int, so put(key, 'A') stores an Integer.
		return map.put(key, new Integer(value));
	}

	public Object put(Object key, long value) {
		return map.put(key, new Long(value));
	}

	public Object put(Object key, Object value) {
		return map.put(key, value);
	}

	public Object put(Object key, short value) {
		return map.put(key, new Short(value));
	}

	public void putAll(Map t) {
		// Accepts any Map, including another PrimitiveMap.
		map.putAll(t);
	}

	public Object remove(Object key) {
		return map.remove(key);
	}

	public byte removeByte(Object key) {
		// The entry is removed before the cast, so a non-Number value is gone even though the call
		// throws.
		Number n = (Number) remove(key);
		return n == null ? Byte.MIN_VALUE : n.byteValue();
	}

	public double removeDouble(Object key) {
		Number n = (Number) remove(key);
		return n == null ? Double.MIN_VALUE : n.doubleValue();
	}

	public float removeFloat(Object key) {
		Number n = (Number) remove(key);
		return n == null ? Float.MIN_VALUE : n.floatValue();
	}

	public int removeInt(Object key) {
		Number n = (Number) remove(key);
		return n == null ? Integer.MIN_VALUE : n.intValue();
	}

	public long removeLong(Object key) {
		Number n = (Number) remove(key);
		return n == null ? Long.MIN_VALUE : n.longValue();
	}

	public short removeShort(Object key) {
		Number n = (Number) remove(key);
		return n == null ? Short.MIN_VALUE : n.shortValue();
	}

	public int size() {
		return map.size();
	}

	public Collection values() {
		return map.values();
	}
}
