package com.elterel.java.util.concurrent;

import com.elterel.java.util.stopwatch.Stopwatch;

import java.util.Collection;
import java.util.HashSet;

/**
 * Simple {@link RWLock} object which can be locked and unlocked.
 */
public class RWLock {
    public static final int PRIORITY_NONE = 1002;
    public static final int PRIORITY_READER = 1000;
    public static final int PRIORITY_WRITER = 1001;

    // ----------------
    // Constructors
    // ----------------

    public RWLock() {
        this(PRIORITY_NONE);
    }

    public RWLock(int priority) {
        // Finish setting up the member variables.
        this.priority = priority;

        this.waitObject = new Object();
        this.waitingWriters = 0;
        this.waitingReaders = 0;

        this.readers = new HashSet<Thread>();
        this.writer = null;
    }

    // ----------------
    // Non-static Member Methods
    // ----------------

    /**
     * Attempts to aquire the mutex.
     */
    public void getReadLock() {
        synchronized (this.waitObject) {
            // Wait on the lock.
            this.waitingReaders++;
            // With writer priority, new readers hold back while any writer is waiting, so writers
            // are not starved.
            boolean writerPriority = (this.priority == PRIORITY_WRITER) && (this.waitingWriters > 0);
            // Readers can share the lock; only an active writer or writer priority blocks them.
            while ((this.writer != null) || writerPriority) {
                try {
                    this.waitObject.wait();
                } catch (InterruptedException e) {
                    // Ignore.
                }

                // Update our writer priority condition.
                writerPriority = (this.priority == PRIORITY_WRITER) && (this.waitingWriters > 0);
            }

            // Set this thread as a lock-holding reader.
            this.readers.add(Thread.currentThread());
            // Decremented only after acquiring, so waiting writers with reader priority keep
            // yielding until this reader holds the lock.
            this.waitingReaders--;
        }
    }

    public void getWriteLock() {
        synchronized (this.waitObject) {
            Thread currentThread = Thread.currentThread();

            // A thread already holding the write lock returns at once; repeat calls need only one
            // release.
            if (this.writer != currentThread) {
                // Wait on the lock.
                this.waitingWriters++;
                boolean readerPriority = (this.priority == PRIORITY_READER) && (this.waitingReaders > 0);
                // A writer needs the lock exclusive: no writer, no readers, and no reader-priority
                // waiters.
                while ((this.writer != null) || (this.readers.size() > 0) || readerPriority) {
                    try {
                        this.waitObject.wait();
                    } catch (InterruptedException e) {
                        // Ignore.
                    }

                    readerPriority = (this.priority == PRIORITY_READER) && (this.waitingReaders > 0);
                }
                this.waitingWriters--;

                // Set this thread as the lock owner.
                this.writer = currentThread;
            }
        }
    }

    /**
     * @return true if the calling {@link Thread} has the mutex.
     */
    public boolean hasReadLock() {
        synchronized (this.waitObject) {
            return this.readers.contains(Thread.currentThread());
        }
    }

    public boolean hasWriteLock() {
        synchronized (this.waitObject) {
            return this.writer == Thread.currentThread();
        }
    }

    /**
     * Releases this thread's hold on the {@link RWLock}.
     */
    public void releaseReadLock() {
        synchronized (this.waitObject) {
            // Remove this thread as a reader. If it held a read lock, notify
            // all waiting threads.
            if (this.readers.remove(Thread.currentThread())) {
                // Wakes all waiters, since a single waiter woken may be one that still cannot
                // proceed.
                this.waitObject.notifyAll();
            }
        }
    }

    public void releaseWriteLock() {
        synchronized (this.waitObject) {
            if (this.writer == Thread.currentThread()) {
                // Clear the writer of the lock and notify any and all waiters on this instance.
                this.writer = null;
                // All waiters are woken because several readers may now proceed together.
                this.waitObject.notifyAll();
            }
        }
    }

    public boolean tryReadLock() {
        return tryReadLock(0);
    }

    /**
     * Attempt to open a read lock on this object {@link RWLock}.
     *
     * @param timeOutMillis How long to attempt the lock in milliseconds.
     *
     * @return true if the lock succeeded in the given time period.
     */
    public boolean tryReadLock(long timeOutMillis) {
        Stopwatch timekeep = Stopwatch.createCompatibleStopwatch();
        timekeep.start();

        synchronized (this.waitObject) {
            // Try to open a read lock.
            this.waitingReaders++;
            boolean writerPriority = (this.priority == PRIORITY_WRITER) && (this.waitingWriters > 0);
            boolean success = (this.writer == null) && (!writerPriority);
            // A timeout of zero makes this one attempt with no waiting.
            while ((!success) && (timekeep.lapMilli() < timeOutMillis)) {

                // Wait n milliseconds for the next event.
                try {
                    // At least 1 ms, since wait(0) would block with no time limit.
                    this.waitObject.wait(Math.max(1L, timeOutMillis - timekeep.lapMilli()));
                } catch (InterruptedException e) {
                    // Ignore.
                }

                // Update our success condition.
                writerPriority = (this.priority == PRIORITY_WRITER) && (this.waitingWriters > 0);
                success = (this.writer == null) && (!writerPriority);
            }
            if (success) {
                this.readers.add(Thread.currentThread());
            }
            // Decremented whether or not the lock was taken, so the waiting count stays balanced.
            this.waitingReaders--;
            return success;
        }
    }

    public boolean tryWriteLock() {
        return tryWriteLock(0);
    }

    /**
     * Attempt to open a write lock on this {@link RWLock}.
     *
     * @param timeOutMillis How long to attempt the lock in milliseconds.
     *
     * @return true if the lock succeeded in the given time period.
     */
    public boolean tryWriteLock(long timeOutMillis) {
        Stopwatch timekeep = Stopwatch.createCompatibleStopwatch();
        timekeep.start();

        synchronized (this.waitObject) {
            Thread currentThread = Thread.currentThread();

            // Try to complete a write lock.
            if (this.writer != currentThread) {
                this.waitingWriters++;

                boolean readerPriority = (this.priority == PRIORITY_READER) && (this.waitingReaders > 0);
                boolean success = (this.writer == null) && (this.readers.size() == 0) && (!readerPriority);
                while ((!success) && (timekeep.lapMilli() < timeOutMillis)) {

                    // Wait n milliseconds for the next event.
                    try {
                        this.waitObject.wait(Math.max(1L, timeOutMillis - timekeep.lapMilli()));
                    } catch (InterruptedException e) {
                        // Ignore.
                    }

                    // Update our success condition.
                    readerPriority = (this.priority == PRIORITY_READER) && (this.waitingReaders > 0);
                    success = (this.writer == null) && (this.readers.size() == 0) && (!readerPriority);
                }
                if (success) {
                    this.writer = currentThread;
                }
                this.waitingWriters--;
                return success;
            }
            // Already the writer, so this counts as success without changing state.
            return true;
        }
    }

    // ----------------
    // Member Variables
    // ----------------
    private final Object waitObject;
    /**
     * A set, so a thread taking the read lock twice holds one entry and one release frees it.
     */
    private final Collection readers;
    private Thread writer;
    
    private final int priority;
    private int waitingReaders;
    private int waitingWriters;
}
