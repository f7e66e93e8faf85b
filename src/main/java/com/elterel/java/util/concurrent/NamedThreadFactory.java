package com.elterel.java.util.concurrent;

import java.util.concurrent.ThreadFactory;

/**
 * Creates threads with a given prefix name and number.
 */
public class NamedThreadFactory implements ThreadFactory {

    // ----------------
    // Constructors
    // ----------------

    /**
     * Constructs a {@link NamedThreadFactory} with the given base name.
     *
     * @param name  The base name for threads created here.
     */
    public NamedThreadFactory(String name) {
        this(name, false);
    }

    /**
     * Constructs a {@link NamedThreadFactory} with the given base name.
     *
     * @param name      The base name for threads created here.
     * @param daemon    The status of the threads (daemon or user).
     */
    public NamedThreadFactory(String name, boolean daemon) {
        // Finish setting up the member variables.
        this.baseName = name;
        this.daemon = daemon;
        this.threadCount = 0;
    }

    // ----------------
    // Non-static Member Methods
    // ----------------
    protected String nextThreadName(String baseName, int threadNum) {
        // Produces names such as "Worker-0", "Worker-1" in creation order.
        return baseName.concat("-").concat(Integer.toString(threadNum));
    }

    @Override
    public Thread newThread(Runnable r) {
        // Build the next thread name for this thread group.
        String threadName = nextThreadName(baseName, this.threadCount++);

        Thread t = new Thread(r, threadName);
        t.setDaemon(this.daemon);

        return t;
    }

    // ----------------
    // Member Variables
    // ----------------
    protected final String baseName;
    protected final boolean daemon;
    protected int threadCount;
}
