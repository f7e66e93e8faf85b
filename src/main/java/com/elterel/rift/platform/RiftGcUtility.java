/*
 * Runs System.gc on one background thread when asked, dropping any request that arrives while a
 * run is still queued or active.
 */
package com.elterel.rift.platform;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class RiftGcUtility {

    private static final RiftGcUtility INSTANCE = new RiftGcUtility();

    public static synchronized void gc() {
        INSTANCE.requestGc();
    }

    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Runnable gcRunnable;
    private final AtomicBoolean gcInProgress = new AtomicBoolean(false);

    private RiftGcUtility() {
        this.gcRunnable = new Runnable() {

            @Override
            public void run() {
                System.gc();
                gcInProgress.set(false);
            }
        };
    }

    private void requestGc() {
        // Only the caller that flips the flag from false to true queues the task; the task clears
        // the flag after System.gc returns, so a later call can queue another run.
        if (gcInProgress.compareAndSet(false, true)) {
            executor.execute(gcRunnable);
        }
    }
}
