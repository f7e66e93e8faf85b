/*
 * Stores at most one Measurement per PointerModelKey in a 64-slot array indexed by the key's
 * getKey() number, matching the 64 keys newKey can hand out. A filled slot holds an entry whose
 * value may be null, so a key mapped to null still counts as present and adds to size. The entry,
 * key and value views are built on first use, read the live array and walk it in ascending slot
 * order, so iteration follows key creation order rather than insertion order. get(PointerValueMap)
 * takes a map of wanted keys and returns it filled.
 */
package com.elterel.commons.modeling.pointer;

import com.elterel.commons.measurement.Measurement;
import com.elterel.java.util.Equality;

import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Map structure for {@link PointerModel}s that only supports {@link PointerModelKey}s, an instance of which
 * is designated with each "key".  Lookup and mapping occurs in constant time using an array.
 * 
 */
public class PointerValueMap implements Map<PointerModelKey, Measurement> {

	/**
	 * Slot i holds the entry for the key whose getKey() is i, or null when that key is absent.
	 */
	private final Map.Entry<PointerModelKey, Measurement>[] entries = new Map.Entry[64];
	/**
	 * Count of filled slots; changes only when a slot goes from empty to filled or back.
	 */
	private int size = 0;
	/**
	 * Each view is created once and reused; it reads the array directly, so later changes show
	 * through.
	 */
	private Set entrySet;
	private Set keySet;
	private Collection values;
	
	
	/**
	 * Mutable, because put updates an existing entry in place; an entry obtained from entrySet
	 * reflects later puts of the same key until that key is removed.
	 */
	private static class DomainMapEntry implements Map.Entry<PointerModelKey, Measurement> {

		private final PointerModelKey key;
		private Measurement measurement;
		
		public DomainMapEntry(PointerModelKey key, Measurement value) {
			super();
			this.key = key;
			this.measurement = value;
		}

		public PointerModelKey getKey() {
			return key;
		}

		public Measurement getValue() {
			return measurement;
		}

		public Measurement setValue(Measurement value) {
			Measurement old = measurement;
			this.measurement = value;
			return old;
		}
	}
	
	/**
	 * Create an empty {@link PointerValueMap}.
	 */
	public PointerValueMap() {
		super();
	}

	/**
	 * Create {@link PointerValueMap} of a certain order with null values.
	 * @param keys The {@link PointerModelKey}s which have already been defined.
	 */
	public PointerValueMap(Collection<PointerModelKey> keys) {
		// Each key gets an entry with a null value, so all are present and size equals the number
		// of distinct keys.
		this();
		for(Iterator i = keys.iterator(); i.hasNext(); ) {
			this.put((PointerModelKey)i.next(), null);
		}
	}

	public void clear() {
		Arrays.fill(entries, null);
		this.size = 0;
	}

	public boolean containsKey(PointerModelKey key) {
		// Presence means the slot is filled, whether or not the stored value is null.
		Map.Entry<PointerModelKey, Measurement> e = entries[key.getKey()];
		if (e != null) return true;
		return false;
	}

	public boolean containsKey(Object key) {
		if (key instanceof PointerModelKey) return containsKey((PointerModelKey)key);
		return false;
	}

	public boolean containsValue(Measurement value) {
		for(int i = 0; i < entries.length; i++) {
			Map.Entry<PointerModelKey, Measurement> e = entries[i];
			if (e != null && Equality.equals(e.getValue(), value)) return true;
		}
		return false;
	}

	public boolean containsValue(Object value) {
		if (value instanceof Measurement) return containsValue((Measurement)value);
		return false;
	}

    public Set<Map.Entry<PointerModelKey, Measurement>> entrySet() {
    	if (entrySet == null) {
    		entrySet = new AbstractSet<Map.Entry<PointerModelKey, Measurement>>() {

				public Iterator<Map.Entry<PointerModelKey, Measurement>> iterator() {
					return new Iterator<Map.Entry<PointerModelKey, Measurement>>() {
						// Slot of the entry last returned by next; -1 before the first call.
						private int index = -1;
						public boolean hasNext() {
							// Looks ahead for a filled slot without moving index, so repeated
							// calls give the same answer.
							for(int i = index + 1; i < entries.length; i++) {
								Map.Entry<PointerModelKey, Measurement> e = entries[i];
								if (e != null) {
									return true;
								}
							}
							return false;
						}
						public Map.Entry<PointerModelKey, Measurement> next() {
							for(int i = index + 1; i < entries.length; i++) {
								Map.Entry<PointerModelKey, Measurement> e = entries[i];
								if (e != null) {
									index = i;
									return e;
								}
							}
							return null;
						}
						public void remove() {
							// Removes the entry at the slot last returned by next, going through
							// the map's remove so size drops too.
							if (index < entries.length) {
								Map.Entry<PointerModelKey, Measurement> e = entries[index];
								if (e != null) PointerValueMap.this.remove(e.getKey());
							}
						}
					};
				}

				public int size() {
					return PointerValueMap.this.size();
				}
    		};
    	}
    	return entrySet;
    }
    
    public Measurement get(PointerModelKey key) {
		Map.Entry<PointerModelKey, Measurement> e = entries[key.getKey()];
		if (e != null) return e.getValue();
		return null;
    }
    
    /**
     * Fills values in place for its own keys and returns it; keys this map lacks are set to null
     * but kept. Example: values holds RANGE and TIME, this map holds RANGE=r, the result is
     * RANGE=r and TIME=null.
     */
    public PointerValueMap get(PointerValueMap values) {
    	for(Iterator i = values.keySet().iterator(); i.hasNext(); ) {
    		PointerModelKey key = (PointerModelKey)i.next();
    		values.put(key, get(key));
    	}
    	return values;
    }
    
    public PointerValueMap getAll(PointerValueMap values) {
    	values.clear();
    	values.putAll(this);
    	return values;
    }
    
    public Measurement get(Object key) {
    	if (key instanceof PointerModelKey) return get((PointerModelKey)key);
    	return null;
    }

    public boolean isEmpty() {
		if (this.size == 0) return true;
		return false;
    }

    public Set<PointerModelKey> keySet() {
    	if(this.keySet == null) {
    		this.keySet = new AbstractSet<PointerModelKey>() {
    			public boolean contains(Object k) {
    				return PointerValueMap.this.containsKey(k);
    			}
    			public Iterator<PointerModelKey> iterator() {
    				return new Iterator<PointerModelKey>() {
    					// Key and value views wrap the entry iterator, so they share its slot
    					// order and remove behaviour.
    					private final Iterator<Map.Entry<PointerModelKey, Measurement>> i = entrySet().iterator();
    					public boolean hasNext() {
    						return i.hasNext();
    					}
    					public PointerModelKey next() {
    						return i.next().getKey();
    					}
    					public void remove() {
    						i.remove();
    					}
    				};
    			}
    			public int size() {
    				return PointerValueMap.this.size();
    			}
    		};
    	}
    	return keySet;
    }

    public Measurement put(PointerModelKey key, Measurement value) {
		// Returns null both for a new key and for a key previously mapped to null.
		Map.Entry<PointerModelKey, Measurement> e = entries[key.getKey()];
		if (e == null) {
			e = new DomainMapEntry(key, value);
			entries[key.getKey()] = e;
			size++;
			return null;
		}
		// Slot already filled: the value is replaced inside the existing entry and the old one
		// returned.
		return e.setValue(value);
    }

    public void putAll(Map<? extends PointerModelKey,? extends Measurement> t) {
		for(Iterator<? extends Map.Entry<? extends PointerModelKey, ? extends Measurement> > i = t.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry<? extends PointerModelKey, ? extends Measurement> e = i.next();
			this.put(e.getKey(), e.getValue());
		}
    }

    public Measurement remove(PointerModelKey key) {
		// Empties the slot and lowers size only when the key was present; the returned value may
		// still be null.
		Map.Entry<PointerModelKey, Measurement> e = entries[key.getKey()];
		if (e == null) return null;
		entries[key.getKey()] = null;
		size--;
		return e.getValue();
    }
    
    public Measurement remove(Object key) {
    	if (key instanceof PointerModelKey) return remove((PointerModelKey)key);
    	return null;
    }

    public int size() {
		return size;
    }

    public Collection<Measurement> values() {
    	if (values == null) values = new AbstractCollection<Measurement>() {
    		public boolean contains(Object v) {
    			return PointerValueMap.this.containsValue(v);
    		}
    		public Iterator<Measurement> iterator() {
				return new Iterator<Measurement>() {
					private final Iterator<Map.Entry<PointerModelKey, Measurement>> i = entrySet().iterator();
					public boolean hasNext() {
						return i.hasNext();
					}
					public Measurement next() {
						return i.next().getValue();
					}
					public void remove() {
						i.remove();
					}
				};
			}
    		public int size() {
    			return PointerValueMap.this.size();
    		}
    	};
    	return values;
    }
    
}
