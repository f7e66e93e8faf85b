package com.elterel.java.util.stopwatch;

/**
 * Measures elapsed time from the last {@link #start()}.
 */
public abstract class Stopwatch {

    // ----------------
    // Static Member Methods
    // ----------------

    /**
     * @return A stopwatch on the most precise clock this JVM offers.
     */
    public static Stopwatch createCompatibleStopwatch() {
        return new NanoStopwatch();
    }

    // ----------------
    // Non-static Member Methods
    // ----------------

    /** (Re)starts timing from now. */
    public void start() {
        this.startNanos = nanoTime();
        this.running = true;
    }

    /** @return The milliseconds since the last start, without stopping. */
    public long lapMilli() {
        return (nanoTime() - this.startNanos) / 1000000L;
    }

    /** @return The milliseconds since the last start; timing stops. */
    public long stopMilli() {
        if (this.running) {
            this.stopNanos = nanoTime();
            this.running = false;
        }
        return (this.stopNanos - this.startNanos) / 1000000L;
    }

    /** @return The current reading of this stopwatch's clock, in nanoseconds. */
    protected abstract long nanoTime();

    // ----------------
    // Member Classes
    // ----------------

    private static class NanoStopwatch extends Stopwatch {
        @Override
        protected long nanoTime() {
            return System.nanoTime();
        }
    }

    // ----------------
    // Member Variables
    // ----------------
    private long startNanos;
    private long stopNanos;
    private boolean running;
}
