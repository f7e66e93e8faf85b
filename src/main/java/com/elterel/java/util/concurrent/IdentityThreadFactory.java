package com.elterel.java.util.concurrent;

import com.elterel.commons.identity.Identity;

/**
 * Creates threads with a given prefix name and number.  Also associates each {@link Thread}
 * with an {@link Identity} instance.
 */
public class IdentityThreadFactory extends NamedThreadFactory {

    // ----------------
    // Constructors
    // ----------------

    /**
     * Constructs an {@link IdentityThreadFactory} with the given identity and base name.
     *
     * @param identity  The identity instance.
     * @param name      The base name for threads created here.
     */
    public IdentityThreadFactory(Identity identity, String name) {
        this(identity, name, false);
    }

    /**
     * Constructs an {@link IdentityThreadFactory} with the given identity and base name.
     *
     * @param identity  The identity instance.
     * @param name      The base name for threads created here.
     * @param daemon    The status of the threads (daemon or user).
     */
    public IdentityThreadFactory(Identity identity, String name, boolean daemon) {
        super(name, daemon);

        // Finish setting up the member variables.
        this.identity = identity;
    }

    // ----------------
    // Non-static Member Methods
    // ----------------

    /**
     * @return The identity object associated with {@link Thread} instances.
     */
    public Identity getIdentity() {
        return this.identity;
    }

    @Override
    public Thread newThread(Runnable r) {
        // Build the next thread name for this thread group.
        String threadName = nextThreadName(baseName, this.threadCount++);

        // Threads from this factory implement IdentityThread, so code can read the identity back
        // off the current thread.
        return new IdentityThreadImpl(this.identity, threadName, this.daemon, r);
    }

    // ----------------
    // Member Classes
    // ----------------

    private static class IdentityThreadImpl extends Thread implements IdentityThread {
        public IdentityThreadImpl(Identity identity, String threadName, boolean daemon, Runnable r) {
            super(r, threadName);

            // Finish setting up the member variables.
            this.identity = identity;
            // Daemon status must be set before the thread is started.
            this.setDaemon(daemon);
        }

        @Override
        public Identity getIdentity() {
            return this.identity;
        }

        // ----------------
        // Member Variables
        // ----------------
        private final Identity identity;
    }

    // ----------------
    // Member Variables
    // ----------------
    protected final Identity identity;
}
