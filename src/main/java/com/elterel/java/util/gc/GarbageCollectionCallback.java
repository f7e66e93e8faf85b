package com.elterel.java.util.gc;

/**
 * Provides callbacks around a requested garbage collection.
 * <p>
 * Callbacks may be called from a garbage collection thread.
 * Implementations should <em>not</em> interact with the UI directly
 * from within the callback, but use a thread dispatcher like <code>SwingUtilities</code>.
 * </p>
 */
public interface GarbageCollectionCallback {

    /**
     * Called when garbage collection has been completed.
     */
    public void garbageCollectionCompleted();


    /**
     * Called when garbage collection has been requested.
     */
    public void garbageCollectionStarted();

}
