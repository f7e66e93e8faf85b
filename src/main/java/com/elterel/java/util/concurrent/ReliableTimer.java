/*
 * Runs a task repeatedly at a fixed interval on a shared cached thread pool, and tolerates early
 * wake-ups up to an allowed error. start builds a TimerTask, marks it running and hands its loop
 * to the pool. stop clears the running flag and drops the task, and restart resets the loop's
 * stopwatch. Each cycle sleeps until the interval minus the error has passed, then shortens the
 * next interval by any overshoot, so run starts stay close to the nominal schedule.
 */
package com.elterel.java.util.concurrent;

import com.elterel.java.util.logging.Logger;
import com.elterel.java.util.logging.Loggers;
import com.elterel.java.util.stopwatch.Stopwatch;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Object for executing a given {@link Runnable} at a reliable interval.
 */
public class ReliableTimer {
    public ReliableTimer(Runnable task, long executeIntervalMillis) {
        // The default allowed error is a fifth of the interval, for example 200 ms for a 1000 ms
        // interval.
        this(task, executeIntervalMillis, executeIntervalMillis / 5);
    }

    public ReliableTimer(Runnable task, long executeIntervalMillis, long errorMillis) {
        // The defaults are a pool of 1 to 10 threads whose idle threads live for twice the
        // interval.
        this(task, executeIntervalMillis, errorMillis, 1, 10, 2 * executeIntervalMillis);
    }

    public ReliableTimer(Runnable task, long executeIntervalMillis, long errorMillis, int minThreads, int maxThreads,
        long milliToLive) {

        this.task = task;
        this.millis = executeIntervalMillis;
        this.errorMillis = errorMillis;
        this.minThreads = minThreads;
        this.maxThreads = maxThreads;
        this.milliToLive = milliToLive;

        // A null task means the timer is stopped, and the start, stop and restart methods all test
        // this.
        this.timerTask = null;
    }

    /** Updates the timer to its next iteration. */
    public synchronized void restart() {
        if (this.timerTask != null) {
            this.timerTask.restartTimer();
        }
    }

    /** Starts executing the contained task at a given interval. */
    public synchronized void start() {
        if (this.timerTask == null) {
            this.timerTask = new TimerTask(this.task, this.millis, this.errorMillis, this.minThreads, this.maxThreads,
                this.milliToLive);
            // running must be set before the loop is handed to the executor, otherwise run would
            // see false and return at once.
            this.timerTask.startTimer();

            // Run the timer loop on the shared executor.
            TIMER_EXECUTOR.execute(this.timerTask);
        }
    }

    /** Stops executing the contained task. */
    public synchronized void stop() {
        if (this.timerTask != null) {
            this.timerTask.stopTimer();
            // Clearing the reference lets a later start build a fresh TimerTask, since a stopped
            // one cannot be restarted.
            this.timerTask = null;
        }
    }

    // ===================
    // TimerTask class.
    // ===================
    private static class TimerTask implements Runnable {
        public TimerTask(Runnable task, long executeIntervalMillis, long errorMillis, int minThreads, int maxThreads,
            long milliToLive) {

            this.task = task;
            this.millis = executeIntervalMillis;
            this.errorMillis = errorMillis;

            this.stopwatch = Stopwatch.createCompatibleStopwatch();

            this.running = false;
            this.executor = new ThreadPoolExecutor(minThreads, maxThreads, milliToLive, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue());
        }

        /** Updates the timer to its next iteration. */
        public void restartTimer() {
            // Resets the time measured since the last execution, which pushes the next run a full
            // interval away from now.
            this.stopwatch.start();
        }

        @Override 
        public void run() {
            this.stopwatch.start();
            long executeIntervalMillis = this.millis;
            // Running is volatile, so a stop from another thread is seen by this loop.
            while (this.running) {
                try {
                    // Sleep through the remaining time.
                    long millisSinceExecute = this.stopwatch.lapMilli();
                    // For example, with a 1000 ms interval and a 200 ms error, the loop stops
                    // sleeping once at least 800 ms have elapsed.
                    while (millisSinceExecute < executeIntervalMillis - this.errorMillis) {
                        Thread.sleep(executeIntervalMillis - millisSinceExecute);

                        millisSinceExecute = this.stopwatch.lapMilli();
                    }
                    // Overshoot is subtracted from the next interval, so 1050 ms elapsed against a
                    // 1000 ms target makes the next target 950 ms.
                    executeIntervalMillis = this.millis - (millisSinceExecute - executeIntervalMillis);

                    // Execute if still running.
                    if (this.running) {
                        // The stopwatch restarts before the task runs, so intervals are measured
                        // from one run's start to the next run's start.
                        this.stopwatch.start();
                        try {
                            this.task.run();
                        } catch (Throwable e) {
                            // Any Throwable from the task is logged and swallowed so that one
                            // failure does not end the loop.
                            LOGGER.error("Timer task error.", e);
                        }
                    }
                } catch (InterruptedException e) {
                    // After an interrupt the loop continues for as long as running is true.
                    LOGGER.error("Timer interrupted.", e);
                }
            }
        }

        /** Starts executing the contained task at a given interval. */
        public void startTimer() {
            if (!this.running) {
                this.running = true;
            }
        }

        /** Stops executing the contained task. */
        public void stopTimer() {
            if (this.running) {
                this.running = false;
                // shutdownNow interrupts this task's pool threads, which the run loop neither runs
                // on nor waits for.
                this.executor.shutdownNow();
            }
        }

        private final Runnable task;
        private final long millis;
        private final long errorMillis;
        private final ThreadPoolExecutor executor;
        private final Stopwatch stopwatch;
        private volatile boolean running;
    }

    // ===================
    // Members variables.
    // ===================
    private final Runnable task;
    private final long millis;
    private final long errorMillis;
    private final int minThreads;
    private final int maxThreads;
    private final long milliToLive;

    private TimerTask timerTask;

    // ===================
    // Static variables.
    // ===================
    private static final Executor TIMER_EXECUTOR = Executors.newCachedThreadPool(
        new NamedThreadFactory(ReliableTimer.class.getSimpleName()));
    private static final Logger LOGGER = Loggers.openLogger(ReliableTimer.class.getName());
}
