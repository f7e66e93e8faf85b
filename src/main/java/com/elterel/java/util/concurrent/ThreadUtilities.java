package com.elterel.java.util.concurrent;

import com.elterel.java.util.stopwatch.Stopwatch;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Contains a collection of static utilities for working with {@link Thread} objects.
 */
public final class ThreadUtilities {

    // ----------------
    // Static Member Methods
    // ----------------

    /**
     * Prints a stack-trace of the calling method to {@link System#err}.
     */
    public static final void printStackTrace() {
        printStackTrace(Thread.currentThread(), System.err, 1);
    }

    /**
     * @param s The {@link PrintStream} to use to print stack-trace info to.
     *
     * @see #printStackTrace()
     */
    public static final void printStackTrace(PrintStream s) {
        printStackTrace(Thread.currentThread(), s, 1);
    }

    /**
     * @param w The {@link PrintWriter} to use to print stack-trace info to.
     *
     * @see #printStackTrace()
     */
    public static final void printStackTrace(PrintWriter w) {
        printStackTrace(Thread.currentThread(), w, 1);
    }

    /**
     * Print the stack trace for a given {@link Thread}.
     *
     * @param t The {@link Thread} to print the stack trace of.
     * @param s The {@link PrintStream} to use to print stack-trace info to.
     *
     * @see ThreadUtilities#printStackTrace(java.io.PrintStream)
     */
    public static final void printStackTrace(Thread t, PrintStream s) {
        printStackTrace(t, s, 1);
    }

    /**
     * Print the stack trace for a given {@link Thread}.
     *
     * @param t The {@link Thread} to print the stack trace of.
     * @param w The {@link PrintWriter} to use to print stack-trace info to.
     *
     * @see ThreadUtilities#printStackTrace(java.io.PrintWriter)
     */
    public static final void printStackTrace(Thread t, PrintWriter w) {
        printStackTrace(t, w, 1);
    }

    /** Attempts to sleep for a desired number of milliseconds, with an allowed error. */
    public static final long reliableSleep(long desiredMillis, long errorMillis) throws InterruptedException {
        return reliableSleep(desiredMillis, errorMillis, Stopwatch.createCompatibleStopwatch());
    }

    /**
     * Attempts to sleep for a desired number of milliseconds, with an allowed error.
     *
     * @param timer The {@link Stopwatch} to use.
     */
    public static final long reliableSleep(long desiredMillis, long errorMillis, Stopwatch timer) throws
                                                                                                 InterruptedException {
        long sleptMillis = 0;
        // Keeps sleeping until within errorMillis of the target, each time for the remaining time.
        while (sleptMillis < desiredMillis - errorMillis) {
            timer.start();
            Thread.sleep(desiredMillis - sleptMillis);
            sleptMillis += timer.stopMilli();
        }

        // Returns how far past the target the sleep ran; negative if it stopped early within the
        // allowance.
        return sleptMillis - desiredMillis;
    }

    /** Attempts to wait for a desired number of milliseconds, with an allowed error. */
    public static final long reliableWait(Object waitObj, long desiredMillis, long errorMillis) throws
                                                                                               InterruptedException {
        return reliableWait(waitObj, desiredMillis, errorMillis, Stopwatch.createCompatibleStopwatch());
    }

    /**
     * Attempts to wait for a desired number of milliseconds, with an allowed error.
     *
     * @param timer The {@link Stopwatch} to use.
     */
    public static final long reliableWait(Object waitObj, long desiredMillis, long errorMillis, Stopwatch timer) throws
                                                                                                               InterruptedException {
        long sleptMillis = 0;
        while (sleptMillis < desiredMillis - errorMillis) {
            timer.start();
            // Caller must hold the monitor of waitObj, or wait throws
            // IllegalMonitorStateException; a notify cuts a pass short and the loop waits again.
            waitObj.wait(desiredMillis - sleptMillis);
            sleptMillis += timer.stopMilli();
        }

        return sleptMillis - desiredMillis;
    }

    // ----------------
    // Private Static Member Methods
    // ----------------
    private static final void printStackTrace(Thread t, PrintStream s, int popElements) {
        synchronized (s) {
            s.println("Stack Trace for thread " + t.getName());
            StackTraceElement[] elements = t.getStackTrace();
            // For the current thread, skips the frames of getStackTrace and these helpers, so
            // printing starts at the caller.
            for (int i = (t == Thread.currentThread()) ? popElements + 2 : 0; i < elements.length; i++ ) {
                s.println("\t[" + i + "] " + elements[i]);
            }
        }
    }

    private static final void printStackTrace(Thread t, PrintWriter w, int popElements) {
        synchronized (w) {
            w.println("Stack Trace for thread " + t.getName());
            StackTraceElement[] elements = t.getStackTrace();
            for (int i = (t == Thread.currentThread()) ? popElements + 2 : 0; i < elements.length; i++ ) {
                w.println("\t[" + i + "] " + elements[i]);
            }
        }
    }

    private ThreadUtilities() {
        // Do nothing.
    }

}
