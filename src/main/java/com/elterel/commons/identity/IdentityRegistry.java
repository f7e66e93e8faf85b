/*
 * Maps each identity to a container that yields its value: either a value given up front, or one
 * that a Factory builds on first request and that is then kept. Keys rely on the identity's
 * equals(Object) and hashCode, so each key type needs both to be defined by value. Adding to an
 * identity that is already taken throws, and so does removing an absent one.
 */
package com.elterel.commons.identity;

import com.elterel.commons.patterns.factory.Factory;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This implementation provides a simple mechanism for registering objects to a
 * known associated identity.
 */
public class IdentityRegistry<I extends Identity, V> {

	//fields
	private final Map<I, Container<V>> values = new HashMap<I, Container<V>>();

	//constructor
	public IdentityRegistry() {
		super();
	}

	//methods
	public void addObject(I identity, V object) {
		if (values.containsKey(identity)) {
			throw new IllegalArgumentException("Value already registered");
		} else {
			values.put(identity, new ObjectContainer<V>(object));
		}
	}

	public void addObjectFactory(I identity, Factory<V> objectFactory) {
		if (values.containsKey(identity)) {
			throw new IllegalArgumentException("Value already registered");
		} else {
			values.put(identity, new FactoryContainer<V>(objectFactory));
		}
	}

	public V removeObject(I identity) {
		if (values.containsKey(identity)) {
			// Removing a factory-backed entry that was never read makes getObject call the factory
			// here, so the factory still runs once.
			return values.remove(identity).getObject();
		} else {
			throw new IllegalArgumentException("Value not registered");
		}
	}

	public V getObject(I identity) {
		// An unregistered identity makes get return null, so this call throws
		// NullPointerException; check hasObject first.
		return values.get(identity).getObject();
	}

	public boolean hasObject(I identity) {
		return values.containsKey(identity);
	}

	public Set<I> getIdentifiers() {
		// The key set is the map's live view, so removing from it also removes registry entries.
		return values.keySet();
	}

	//interfaces
	private static interface Container<V> {
		public V getObject();
	}

	//inner classes
	private static class ObjectContainer<V> implements Container<V> {
		private final V singleton;

		public ObjectContainer(V singleton) {
			this.singleton = singleton;
		}

		public V getObject() {
			return singleton;
		}
	}

	private static class FactoryContainer<V> implements Container<V> {
		private final Factory<V> factory;
		private V singleton;

		public FactoryContainer(Factory<V> singletonFactory) {
			this.factory = singletonFactory;
		}

		public V getObject() {
			// If create returns null the cache stays empty, so the next call asks the factory
			// again.
			if (this.singleton == null) {
				this.singleton = this.factory.create();
			}
			return this.singleton;
		}
	}
}
