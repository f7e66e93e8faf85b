package com.elterel.java.util.concurrent;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks one at a time, in order, on a single dispatch thread, in the way the Swing event
 * thread runs events. Tasks given after {@link #shutdown()} are dropped.
 */
public class IdentityThreadExecutor extends ThreadPoolExecutor {

    // ----------------
    // Static Member Methods
    // ----------------

    /**
     * @param factory The factory of the dispatch thread, which carries the factory's identity.
     *
     * @return A new executor with one dispatch thread.
     */
    public static IdentityThreadExecutor newSingleThreadExecutor(IdentityThreadFactory factory) {
        return new IdentityThreadExecutor(factory);
    }

    // ----------------
    // Constructors
    // ----------------

    protected IdentityThreadExecutor(IdentityThreadFactory factory) {
        // One thread and an unbounded queue, so tasks run strictly in submission order and the
        // queue never fills.
        super(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), factory,
                new ThreadPoolExecutor.DiscardPolicy() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                        // Only tasks offered after shutdown reach here. Cancelling the future lets
                        // a caller blocked in get wake up instead of waiting forever.
                        if (r instanceof Future) {
                            ((Future<?>) r).cancel(false);
                        }
                    }
                });
    }

    // ----------------
    // Non-static Member Methods
    // ----------------

    /** Queues the task for the dispatch thread. */
    public void invokeLater(Runnable r) {
        execute(r);
    }

    /**
     * Runs the task on the dispatch thread and returns when it is done. Called on the dispatch
     * thread itself, the task runs at once.
     */
    public void invokeAndWait(Runnable r) throws InterruptedException {
        // On the dispatch thread, waiting for a task queued behind the current one would never
        // end, so the task runs inline.
        if (isDispatchThread()) {
            r.run();
            return;
        }
        try {
            submit(r).get();
        } catch (CancellationException e) {
            // The task was dropped after shutdown. The caller returns as if it had run.
            return;
        } catch (ExecutionException e) {
            // Unchecked causes are rethrown unwrapped, so callers see the task's own exception.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            // Any other cause is wrapped, since this method declares only InterruptedException.
            throw new IllegalStateException(cause);
        }
    }

    /** Runs the task now when called on the dispatch thread, else queues it. */
    public void invokeOnDispatch(Runnable r) {
        if (isDispatchThread()) {
            r.run();
        } else {
            invokeLater(r);
        }
    }

    /** @return true if the current thread is this executor's dispatch thread. */
    public boolean isDispatchThread() {
        // This is false before the first task starts, because the thread is recorded only in
        // beforeExecute.
        return Thread.currentThread() == this.dispatchThread;
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        // A task that throws ends its thread and a new one takes over, so the thread is noted
        // before each task rather than once.
        this.dispatchThread = t;
        super.beforeExecute(t, r);
    }

    // ----------------
    // Member Variables
    // ----------------
    private volatile Thread dispatchThread;
}
