package com.elterel.java.util;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**********************************************************************
  <p>
    This interface represents a map of a set of keys to a collection of 
    valus.  It is a convenience interface when compared to the Java 
    Collections framework.
  </p>
  
  <p>
    <b>Note: This API may change as more is learned about how to best 
    manage it.</b>
  </p>
**********************************************************************/
public interface CollectionMap<K, V>
{
    /*******************************************************************
      Clears the map or resets it.
    *******************************************************************/
    public void clear();

    /*******************************************************************
      Checks to see if a key is contained in this map.

      @param aKey Object The key to check.

      @return boolean Whether the key is contained in the map..
    *******************************************************************/
    public boolean containsKey(K aKey);

    /*******************************************************************
      Returns all the values contained in the map.  Note that this 
      collection is a fresh copy and can be modified without affecting
      this object unless these collections and sets are set to swallow 
      or dup.

      @return Collection A collection of collections of values in the 
              map. The collections may not be unique.
    *******************************************************************/
    public Collection<Collection<V>> values();

    /*******************************************************************
      Returns the set of keys contained in the map.  Note that this 
      collection is a fresh copy and can be modified without affecting
      this object unless these collections and sets are set to swallow 
      or dup.

      @return Set The set of keys contained in the map.
    *******************************************************************/
    public Set<K> keySet();

    /*******************************************************************
      Checks to see if the map is empty.

      @return boolean Whether the map is empty.
    *******************************************************************/
    public boolean isEmpty();

    /*******************************************************************
      Places a collection of values that is associates with a given key
      in the map.

      @param aKey Object The key to associate the collection to.

      @param aCollection Collection The collection to be associated 
             with the key.  If this collection is empty or null, then
             the key is removed from the map.

      @return Collection The previous set of values or null if no set is
              associated with the key.
    *******************************************************************/
    public Collection<V> put(K aKey, Collection<V> aCollection);

    /*******************************************************************
      Returns the values associated with a given key.

      @param aKey Object The given key.

      @return Collection The collection of values.
    *******************************************************************/
    public Collection<V> get(K aKey);

    /*******************************************************************
      Removes a given key and it's associated values from the map.

      @param aKey Object The key to remove.

      @return Collection The set of values that was associated with the
              key (null if not found).
    *******************************************************************/
    public Collection<V> remove(K aKey);

    /*******************************************************************
      Puts all the elements in a Collection Map into this one.

      @param aMap CollectionMap The map containing the collections to
             place into this one.
    *******************************************************************/
    public void putAll(CollectionMap<? extends K, ? extends V> aMap);

    /*******************************************************************
      Puts all the elements in a Map of collections into this one.

      @param aMap Map The map containing the collections to place into 
             this one.
    *******************************************************************/
    public void putAll(Map<? extends K, ? extends Collection<? extends V>> aMap);

    //**************************************************************************
    // Specific CollectionMap Interface Extensions
    //**************************************************************************

    /*******************************************************************
      Determines the number of key/value pairs in this map.

      @return int The number of key/value pairs.
    *******************************************************************/
    public int size();

    /*******************************************************************
      Checks to see if a value is contained in this map.

      @param aValue Object The value to check for.

      @return boolean Whether the value is contained in the map.
    *******************************************************************/
    public boolean containsValue(V aValue);

    /*******************************************************************
      Returns whether this map contains the given key/value pair.

      @param aKey Object The key to check for.

      @param aValue Object The value to check for.

      @return boolean Whether the given key and value exists.
    *******************************************************************/
    public boolean containsValue(K aKey, V aValue);

    /*******************************************************************
      Returns whether a given key is empty or not (contains no values).

      @param aKey Object The key to check for.

      @return boolean Whether the given key exists with values.
    *******************************************************************/
    public boolean isEmpty(K aKey);

    /*******************************************************************
      Adds a key/value pair to the map.

      @param aKey Object The key.

      @param aValue Object The value.

      @return boolean Whether the key/value pair was added.
    *******************************************************************/
    public boolean add(K aKey, V value);

    /*******************************************************************
      Adds a key/values pair to the map.

      @param aKey Object The key.

      @param aCollection Collection The collection of values for the key.

      @return boolean Whether the key/value pair was added.
    *******************************************************************/
    public boolean addAll(K aKey, Collection<? extends V> aCollection);

    /*******************************************************************
      Removes a key/value pair from the map.

      @param aKey Object The key.

      @param aValue Object The value.

      @return boolean Whether the key/value pair existed.
    *******************************************************************/
    public boolean remove(K aKey, V aValue);

    /*******************************************************************
      Removes a collection of values for a key from the map.

      @param aKey Object The key.

      @param aCollection Collection The collection of values for the key.

      @return boolean Whether the values were removed.
    *******************************************************************/
    public boolean removeAll(K aKey, Collection<V> aCollection);

    /*******************************************************************
      Returns the number of elements in a particular value set for a
      key.

      @param aKey Object The key to check.

      @return int The number of values in the value set.
    *******************************************************************/
    public int size(K aKey);

    /*******************************************************************
      Generates a fresh copy of the collection map in the form of a Java 
      Map.

      @return java.util.Map The new Map.
    *******************************************************************/
    public Map<K, Collection<V>> toMap();
}
