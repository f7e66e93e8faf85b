package com.elterel.java.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**********************************************************************
  <p>
    This class represents a concrete implementation of a CollectionMap
    based on a HashMap implementation.  This implementation is unordered
    in the values, but fast access is provided through typically an O(1)
    operation.
  </p>
**********************************************************************/
public class HashCollectionMap<K, V> extends AbstractCollectionMap<K, V>
{
    /*******************************************************************
      Constructs an empty CollectionMap.
    *******************************************************************/
    public HashCollectionMap() {}

    /*******************************************************************
      Constructs a CollectionMap with the initial elements as described
      by the CollectionMap.

      @param srcMap CollectionMap The initial arguments of the map.  The
             default use semantics apply to this Map via the 
             putAll(CollectionMap) method.
    *******************************************************************/
    public HashCollectionMap(CollectionMap<? extends K, ? extends V> srcMap)
    {
        // The construction semantics come from the base class's putAll.
        super(srcMap);
    }

    /*******************************************************************
      Constructs a CollectionMap with the initial elements as described
      by the Map of Collections.

      @param srcMap Map<K, Collection<? extends V>> The initial arguments of the map.  
             The default use semantics apply to this Map via the 
             putAll(Map<Collection>) method.
    *******************************************************************/
    public HashCollectionMap(Map<? extends K, Collection<? extends V>> srcMap)
    {
       super(srcMap);
    }

    /*******************************************************************
      Gets the map used by the primary collection of this CollectionMap.

      @return Map The map instance used.
    *******************************************************************/
    protected Map<K, Collection<V>> createMap()
    {
        // A raw HashMap is used, so null keys are possible if the base class accepts them.
        return new HashMap();
    }

    /*******************************************************************
      Creates a new Collection object underlying the collection of V
      values.  The default LinkedList implementation will be used for
      fast insertion and removal operations.  Access will be the
      most costly when doing indexed accesses.

      @return Collection the Collection typically represented by a 
              LinkedList class.
    *******************************************************************/
    protected Collection<V> createCollection()
    {
        // Each key gets its own fresh LinkedList. Values keep insertion order within a key, and
        // duplicates are allowed.
        return new LinkedList();
    }
}
