package com.elterel.java.util;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

/**
 * 
 * CollectionMap implementation that stores a LinkedList as created by
 * createCollection()
 * inside of the internal TreeMap as created by createMap().
 * 
 */
public class TreeCollectionMap<K extends Comparable<? super K>, V> extends AbstractCollectionMap<K, V> {
	public TreeCollectionMap() {
		super();
	}

	public TreeCollectionMap(CollectionMap<? extends K, ? extends V> srcMap) {
		super(srcMap);
	}

	public TreeCollectionMap(Map<? extends K, Collection<? extends V>> srcMap) {
		super(srcMap);
	}

	/**
	 * Keys are kept in natural order, so null keys are rejected.
	 */
	protected Map<K, Collection<V>> createMap() {
		return new TreeMap<K, Collection<V>>();
	}

	/**
	 * Each key's values keep insertion order and may repeat.
	 */
	protected Collection<V> createCollection() {
		return new LinkedList<V>();
	}
}
