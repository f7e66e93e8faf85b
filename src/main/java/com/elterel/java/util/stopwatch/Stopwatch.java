package com.elterel.java.util.stopwatch;

/**
 * Measures elapsed time from the last {@link #start()}.
 */
public class Stopwatch {

    // ----------------
    // Static Member Methods
    // ----------------

    /**
     * @return A stopwatch on the most precise clock this JVM offers.
     */
    public static Stopwatch createCompatibleStopwatch() {
        return new Stopwatch();
    }

    // ----------------
    // Constructors
    // ----------------

    private Stopwatch() {
    }

    // ----------------
    // Non-static Member Methods
    // ----------------

    /** (Re)starts timing from now. */
    public void start() {
        this.startNanos = System.nanoTime();
        this.running = true;
    }

    /** @return The milliseconds since the last start, without stopping. */
    public long lapMilli() {
        // Counts from the last start even after stop. nanoTime readings only have meaning as
        // differences, so call start first.
        return (System.nanoTime() - this.startNanos) / 1000000L;
    }

    /** @return The milliseconds since the last start; timing stops. */
    public long stopMilli() {
        // A repeated stop returns the same time as the first stop rather than measuring again.
        if (this.running) {
            this.stopNanos = System.nanoTime();
            this.running = false;
        }
        // Integer division truncates, so 1,999,999 ns gives 1 ms.
        return (this.stopNanos - this.startNanos) / 1000000L;
    }

    // ----------------
    // Member Variables
    // ----------------
    private long startNanos;
    private long stopNanos;
    private boolean running;
}
