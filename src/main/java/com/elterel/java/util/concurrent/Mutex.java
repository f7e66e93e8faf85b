package com.elterel.java.util.concurrent;

/**
 * Simple {@link Mutex} object which can be locked and unlocked.
 */
public class Mutex {
    public Mutex() {
        // Finish setting up the member variables.
        this.owner = null;
        this.waiting = 0; // Number of threads waiting for this mutex.
    }

    /**
     * @return true if the calling {@link Thread} has the mutex.
     */
    public boolean hasLock() {
        // Reads owner under the same monitor that lock and unlock write it, so the result is
        // current.
        synchronized (this.waitObject) {
            return this.owner == Thread.currentThread();
        }
    }
    
    /**
     * Attempts to aquire the mutex.
     */
    public void lock() {
        synchronized (this.waitObject) {
            // Wait on the lock.
            this.waiting++;
            // Loops rather than waiting once, because wakeups may be spurious and another thread
            // may take the mutex first.
            while (this.owner != null) {
                try {
                    // Interrupts are swallowed; the thread keeps waiting until it gets the mutex.
                    this.waitObject.wait();
                } catch (InterruptedException e) {
                    // Ignore.
                }
            }
            this.waiting--;

            // Set this thread as the mutex owner.
            this.owner = Thread.currentThread();
        }
    }

    /**
     * Unconditionally releases the mutex from this thread.
     */
    public void unlock() {
        synchronized (this.waitObject) {
            // A thread that does not hold the mutex cannot release it; the call is then a no-op.
            if (this.owner == Thread.currentThread()) {
                // Clear the owner of the Mutex.
                this.owner = null;

                // Notify other threads waiting on this lock, if the lock is asserted.
                if (this.waiting > 0) {
                    // Wakes one waiter only, since just one thread can take the mutex.
                    this.waitObject.notify();
                }
            }
        }
    }
   
    // ----------------
    // Member Variables
    // ----------------
    private Thread owner;
    private final Object waitObject = new Object();
    private int waiting;
}
