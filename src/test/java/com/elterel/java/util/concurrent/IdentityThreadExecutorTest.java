/*
 * Checks a single-thread executor whose worker thread carries an identity. Tasks run in order on
 * that thread, and a call made from the thread itself runs at once instead of being queued. A
 * failing task's exception reaches the waiting caller without stopping the executor, and shutdown
 * drops any later task while still releasing a caller that waits on it.
 */
package com.elterel.java.util.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elterel.commons.identity.Identity;
import com.elterel.commons.identity.UniqueIdentity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class IdentityThreadExecutorTest {

    @Test
    public void runsTasksInOrderOnItsOwnIdentityThread() throws Exception {
        Identity identity = UniqueIdentity.newUniqueIdentity("object");
        final IdentityThreadExecutor executor =
                IdentityThreadExecutor.newSingleThreadExecutor(new IdentityThreadFactory(identity, "object"));
        final List<String> order = new ArrayList<String>();
        // The test thread is not the executor's worker, so it does not count as the dispatch
        // thread.
        assertFalse(executor.isDispatchThread());

        // A one-slot array lets the task hand the worker's identity back to the test thread.
        final Identity[] seen = new Identity[1];
        executor.invokeAndWait(() -> {
            order.add("first");
            // The factory's threads are identity threads, so the cast holds on the worker.
            seen[0] = ((IdentityThread) Thread.currentThread()).getIdentity();
            // On the dispatch thread a dispatched task runs at once, ahead of the queued one,
            // and invokeAndWait does not wait on itself.
            executor.invokeLater(() -> order.add("queued"));
            executor.invokeOnDispatch(() -> order.add("inline"));
            try {
                executor.invokeAndWait(() -> order.add("nested"));
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        // This empty task is queued behind "queued", so once the wait returns every earlier task
        // has run and the order can be checked.
        executor.invokeAndWait(() -> { });
        assertSame(identity, seen[0]);
        assertEquals(List.of("first", "inline", "nested", "queued"), order);

        try {
            // The task's exception is rethrown to the caller of invokeAndWait with its message
            // intact.
            executor.invokeAndWait(() -> {
                throw new IllegalArgumentException("task failed");
            });
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("task failed", e.getMessage());
        }
        // The failed task did not stop the dispatching.
        executor.invokeAndWait(() -> order.add("after"));
        assertTrue(order.contains("after"));

        // After shutdown tasks are dropped.
        executor.shutdown();
        executor.invokeLater(() -> order.add("dropped"));
        // Waiting for termination gives a dropped task every chance to run before the check that
        // it never did.
        executor.awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(order.contains("dropped"));
    }

    /**
     * The timeout turns a caller left blocked on a dropped task into a failure instead of a hang.
     */
    @Test(timeout = 5000)
    public void invokeAndWaitAfterShutdownReturns() throws Exception {
        IdentityThreadExecutor executor = IdentityThreadExecutor.newSingleThreadExecutor(
                new IdentityThreadFactory(UniqueIdentity.newUniqueIdentity("stopped"), "stopped"));
        final List<String> order = new ArrayList<String>();
        executor.shutdown();
        // The task is dropped, and the caller is not left waiting for it.
        executor.invokeAndWait(() -> order.add("dropped"));
        assertTrue(order.isEmpty());
    }
}
