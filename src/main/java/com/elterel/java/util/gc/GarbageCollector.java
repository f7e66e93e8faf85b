package com.elterel.java.util.gc;

import com.elterel.java.util.gc.heap.HeapGarbageCollector;

/**
 * Manages garbage collection requests.
 */
public abstract class GarbageCollector {

//---- Variables ------------------------------------------------------------------------------------------------------

    /**
     * The default GC, created on first use.
     */
    private static GarbageCollector defaultGC;


//---- Methods --------------------------------------------------------------------------------------------------------

    /**
     * Returns the default garbage collector.
     *
     * @return the default garbage collector.
     */
    public static GarbageCollector getDefaultGarbageCollector() {
        // Lazy creation is unsynchronized, so two threads racing on first use can each create a
        // HeapGarbageCollector.
        if (defaultGC == null) {
            defaultGC = new HeapGarbageCollector();
        }
        return defaultGC;
    }


    /**
     * Requests a single garbage collection.
     * Implementations should handle a null callback gracefully.
     *
     * @param callback notified just before and immediately following GC.
     */
    public abstract void requestGarbageCollection(GarbageCollectionCallback callback);

}
