package com.elterel.java.util.gc.system;

import com.elterel.java.util.gc.GarbageCollectionCallback;
import com.elterel.java.util.gc.GarbageCollector;

/**
 * A garbage collector which relies on system implementation of <code>System.gc()</code> and hopes for the best.
 */
public class SystemGarbageCollector extends GarbageCollector {

//---- Methods --------------------------------------------------------------------------------------------------------

    /**
     * Requests a single garbage collection which calls <code>System.gc()</code>.
     * The callback is called once before and once after <code>System.gc()</code> for this method call.
     * Multiple calls to this method will result in more calls to <code>System.gc()</code>.
     *
     * @param callback the callback to notify around the call to <code>System.gc()</code>.
     */
    public void requestGarbageCollection(GarbageCollectionCallback callback) {
        if (callback != null) {
            callback.garbageCollectionStarted();
        }
        // System.gc is only a request and may return before or without any collection, so
        // completed does not imply memory was freed.
        System.gc();
        // Both callbacks run synchronously on the caller's thread, unlike the heap collector's
        // worker thread.
        if (callback != null) {
            callback.garbageCollectionCompleted();
        }
    }

}
