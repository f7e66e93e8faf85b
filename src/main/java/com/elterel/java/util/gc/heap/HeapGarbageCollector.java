package com.elterel.java.util.gc.heap;

import com.elterel.java.util.gc.GarbageCollectionCallback;
import com.elterel.java.util.gc.GarbageCollector;

import java.util.Vector;

/**
 * Garbage collection based on the VM heap.
 */
public class HeapGarbageCollector extends GarbageCollector {

//---- Variables ------------------------------------------------------------------------------------------------------

    /**
     * Maximum number of attempts to perform garbage collection.
     */
    private final int attempts;

    /**
     * The single-worker thread that handles all garbage collect requests.
     * The thread is initialized at the first garbage collection request.
     */
    private GCThread thread;


//---- Constructors ---------------------------------------------------------------------------------------------------

    /**
     * Constructs a <code>HeapGarbageCollector</code> that attempts garbage collecting a maximum of 500 times.
     */
    public HeapGarbageCollector() {
        // 500 is only an upper bound; the loop in the worker thread usually stops earlier, once
        // used memory stops falling.
        this(500);
    }


    /**
     * Constructs a <code>HeapGarbageCollector</code>.
     *
     * @param attempts the maximum number of attempts to perform garbage collection.
     */
    public HeapGarbageCollector(int attempts) {
        this.attempts = attempts;
    }


//---- Methods --------------------------------------------------------------------------------------------------------

    /**
     * Cancels the garbage collection in progress.
     */
    public void cancelGarbageCollection() {
        // Nothing happens before the first request, since the worker thread does not exist yet.
        if (thread != null) {
            thread.cancelGC();
        }
    }


    /**
     * Performs garbage collection based on the attempts contained within this <code>HeapGarbageCollector</code>.
     */
    public void requestGarbageCollection(GarbageCollectionCallback callback) {
        if (thread == null) {
            // The worker is started lazily and unsynchronized; every later request reuses this
            // single thread, so requests run one after another.
            thread = new GCThread(attempts);
            thread.start();
        }
        thread.executeGC(callback);
    }


//---- Inner Classes --------------------------------------------------------------------------------------------------

    /**
     * The threading scheme used to perform collections.
     * <p>
     * This solution queues up garbage collection requests and processes one at a time.
     * Garbage collector does not guarantee that the actual GC will occur or even be successful. However,
     * each garbage collection request will get called back if it exists.
     * </p>
     */
    private class GCThread extends Thread {

        /**
         * The number of attempts to perform memory collection in any collection cycle.
         */
        private final int attempts;

        /**
         * The objects to lock on when waiting for collections to occur.
         */
        private final Object collectionNotifier;

        /**
         * The callbacks to execute upon garbage collection.
         */
        private final Vector callbacks;

        /**
         * Set to true while we are running.
         */
        private boolean running;

        /**
         * Set to true when the current collection is to be cancelled.
         * Field is reset to false when a new collection is requested while not running.
         */
        private boolean cancelled;


//---- Constructor ----------------------------------------------------------------------------------------------------

        /**
         * Initialize this <code>GCThread</code> based on the maximum attempts.
         *
         * @param attempts the maximum number of attempts to perform garbage collection.
         */
        public GCThread(int attempts) {
            super("GC-Thread");
            this.attempts = attempts;
            this.collectionNotifier = new Object();
            this.callbacks = new Vector();
            // A daemon thread keeps the JVM free to exit while the worker waits for requests.
            setDaemon(true);
            setPriority(Thread.MIN_PRIORITY);
        }


//---- Methods --------------------------------------------------------------------------------------------------------

        /**
         * Cancels the collection in progress.
         */
        public void cancelGC() {
            synchronized (collectionNotifier) {
                if (running) {
                    // Cancelling only stops the current cycle; queued callbacks stay in the vector
                    // and run once a later request clears the flag.
                    cancelled = true;
                    collectionNotifier.notify();
                }
            }
        }


        /**
         * Executes this <code>GCThread</code> so that it may collect garbage if it isn't already doing so.
         *
         * @param callback the callback to notify when collection starts and is completed.
         */
        public void executeGC(GarbageCollectionCallback callback) {
            if (callback != null) {
                // Started is called on the requesting thread before queueing, whereas completed is
                // called later on the worker thread.
                callback.garbageCollectionStarted();
                // A null callback is never queued, so a request with null only wakes the thread
                // and runs a cycle if earlier callbacks are waiting.
                callbacks.add(callback);
            }
            synchronized (collectionNotifier) {
                if (!running) {
                    // A new request clears a previous cancel, so the queue resumes processing.
                    cancelled = false;
                    collectionNotifier.notify();
                }
            }
        }


//---- Helper ---------------------------------------------------------------------------------------------------------

        /**
         * Runs in a while loop, waits to be notified before collection occurs,
         * cancels collection based on callbacks and cancel calls.
         */
        public void run() {
            while (true) {
                // The flags are read under the lock, so a request's notify cannot come between
                // the check and the wait.
                synchronized (collectionNotifier) {
                    if (cancelled || callbacks.isEmpty()) {
                        try {
                            collectionNotifier.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                }
                // Callbacks are taken in request order from the synchronized Vector, one
                // collection cycle per callback.
                GarbageCollectionCallback callback = (GarbageCollectionCallback)callbacks.remove(0);
                running = true;
                Runtime rt = Runtime.getRuntime();
                long usedMemory1 = usedMemory(rt);
                // Starting at Long.MAX_VALUE guarantees the first iteration runs, since any real
                // usage is smaller.
                long usedMemory2 = Long.MAX_VALUE;
                for (int i = 0; !cancelled && (i < attempts); i++) {
                    // stop once a collection no longer reduces the used memory
                    if (!(usedMemory1 < usedMemory2)) {
                        break;
                    }
                    rt.runFinalization();
                    rt.gc();
                    Thread.yield();
                    // The previous reading shifts into usedMemory2 so the next check compares
                    // consecutive cycles, for example 80 MB then 60 MB continues, while 60 MB then
                    // 61 MB stops.
                    usedMemory2 = usedMemory1;
                    usedMemory1 = usedMemory(rt);
                }
                if (callback != null) {
                    // Completed is called even if the cycle was cancelled or stopped early, so
                    // every queued callback gets exactly one completion.
                    callback.garbageCollectionCompleted();
                }
                running = false;
            }
        }


//---- Helpers --------------------------------------------------------------------------------------------------------

        /**
         * Returns the amount of used memory based on the <code>Runtime</code>.
         *
         * @param rt the runtime on which to base the used memory.
         *
         * @return the amount of used memory based on the <code>Runtime</code>.
         */
        private long usedMemory(Runtime rt) {
            // Used memory is the heap currently allocated minus its free part, so it ignores heap
            // the JVM has not yet claimed.
            return rt.totalMemory() - rt.freeMemory();
        }

    }

}
