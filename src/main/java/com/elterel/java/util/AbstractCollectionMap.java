package com.elterel.java.util;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Base class implementation of a CollectionMap such that concrete classes
 * may be type-free and clean.
 * 
 * @see CollectionMap
 */
public abstract class AbstractCollectionMap<K,V> implements CollectionMap<K,V> {
	//-------------------------------------------------------------------------
	// Members
	//-------------------------------------------------------------------------
	/** The Map to hold its data. */
	private final Map<K, Collection<V>> map;
	
	//-------------------------------------------------------------------------
	// Constructors
	//-------------------------------------------------------------------------
	public AbstractCollectionMap() {
		// The map is built in the constructor, so createMap runs before any subclass field
		// initialisers and must not rely on subclass state.
		map			= createMap();
	}

	/**
	 * Each source collection is copied into a collection from createCollection rather than stored
	 * by reference.
	 */
	public AbstractCollectionMap( Map<? extends K, Collection<? extends V>> srcMap ) {
		this();
		putAll(srcMap);
	}

	public AbstractCollectionMap( CollectionMap<? extends K, ? extends V> srcMap ) {
		this();
		putAll(srcMap);
	}
	
	//-------------------------------------------------------------------------
	// Abstract Methods
	//-------------------------------------------------------------------------
	/**
	 * Abstract method to create a new map.  The real implementation of the map should be decoupled from this abstraction class.
	 * @return A new map.
	 * @see CollectionMap
	 */
	protected abstract Map<K, Collection<V>> createMap();
	/**
	 * Abstract method to create a new collection.
	 * @return A new collection.
	 * @see CollectionMap
	 */
	protected abstract Collection<V> createCollection();

	@Override
	public void clear() {
		map.clear();
	}

	@Override
	public boolean containsKey( K key ) {
		return map.containsKey(key);
	}

	@Override
	public Collection<Collection<V>> values() {
		return Collections.unmodifiableCollection(map.values());
	}

	@Override
	public Set<K> keySet() {
		return Collections.unmodifiableSet(map.keySet());
	}

	@Override
	public boolean isEmpty() {
		return map.isEmpty();
	}

	@Override
	public Collection<V> put( K key, Collection<V> values ) {
		// The caller's collection is stored as is, with no copy, and later changes to it show
		// through this map.
		return map.put(key, values);
	}

	@Override
	public Collection<V> get( K key ) {
		return map.get(key);
	}

	@Override
	public Collection<V> remove( K key ) {
		return map.remove(key);
	}

	@Override
	public void putAll( CollectionMap<? extends K, ? extends V> srcMap ) {
		// Works through the read-only view from toMap, so the values are copied into this map's
		// own collections.
		putAll(srcMap.toMap());
	}
	
	@Override
	public void putAll( Map<? extends K, ? extends Collection<? extends V>> srcMap ) {
		// A null value in srcMap reaches addAll, and Collection.addAll(null) throws
		// NullPointerException.
		Iterator<? extends K> keyIter = srcMap.keySet().iterator();
		while ( keyIter.hasNext() ) {
			K key = keyIter.next();
			Collection<? extends V> values = srcMap.get(key);
			addAll(key, values);
		}
	}

	@Override
	public int size() {
		return map.size();
	}

	@Override
	public boolean containsValue( V value ) {
		// Linear in the total number of values, because every key's collection is searched.
		Iterator<K> iter = map.keySet().iterator();
		while ( iter.hasNext() ) {
			if ( containsValue(iter.next(), value) ) return true;
		}
		return false;
	}

	@Override
	public boolean containsValue( K key, V value ) {
		Collection<V> valueList = map.get(key);
		if ( valueList == null ) return false;
		return valueList.contains(value);
	}

	@Override
	public boolean isEmpty( K key ) {
		Collection<V> valueList = map.get(key);
		// Only an absent key counts as empty; a key mapped to an empty collection, for example one
		// stored through put, returns false.
		if ( valueList == null ) return true;
		return false;
	}

	@Override
	public boolean add( K key, V value ) {
		Collection<V> valueList = map.get(key);
		if ( valueList == null ) {
			// Single adds use createCollection, as addAll does, so a key's collection type does
			// not depend on which method added it first.
			valueList = createCollection();
			map.put(key, valueList);
		}
		return valueList.add(value);
	}

	@Override
	public boolean addAll( K key, Collection<? extends V> values ) {
		Collection<V> valueList = map.get(key);
		if ( valueList == null ) {
			valueList = createCollection();
			map.put(key, valueList);
		}
		return valueList.addAll(values);
	}
	
	@Override
	public boolean remove( K key, V value ) {
		Collection<V> valueList = map.get(key);
		if ( valueList == null ) return false;
		if ( valueList.remove(value) ) {
			// A key whose collection becomes empty is removed, so keySet and size count only keys
			// that still hold values.
			if ( valueList.isEmpty() ) map.remove(key);
			return true;
		}
		return false;
	}
	
	@Override
	public boolean removeAll( K key, Collection<V> values ) {
		Collection<V> valueList = map.get(key);
		if ( valueList == null ) return false;
		// removeAll returns true if at least one of the given values was present and removed.
		if ( valueList.removeAll(values) ) {
			if ( valueList.isEmpty() ) map.remove(key);
			return true;
		}
		return false;
	}

	@Override
	public int size( K key ) {
		Collection<V> valueList = map.get(key);
		if ( valueList == null ) return 0;
		return valueList.size();
	}

	@Override
	public Map<K, Collection<V>> toMap() {
		// Read-only at the top level only; the collections inside can still be changed through it.
		return Collections.unmodifiableMap(map);
	}
}
