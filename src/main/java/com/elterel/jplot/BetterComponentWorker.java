/*
 * Buffers repaint requests for one plot and repaints them on a dedicated thread at a target frame
 * rate. addDirtyRegion merges each new rectangle into the one stored for its plot or overlay key
 * and wakes the worker through notifyPlotDirty. markCompletelyDirty drops the buffered regions,
 * sets a flag and also wakes the worker. The run loop blocks on repaintManagerLock while nothing
 * is dirty, then repeatedly sleeps and calls plot.repaintDirtyRegions until the worker reports
 * clean. Each sleep is the frame period minus a rolling average of render times, and nothing is
 * repainted until startWorker launches the thread.
 */
package com.elterel.jplot;

import com.elterel.java.util.stopwatch.Stopwatch;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * A worker which collects the regions of a plot that need to be repainted
 * and repaints them on its own thread at its current frameRate.
 * @see JPlot
 */
public class BetterComponentWorker extends ComponentWorker implements Runnable {

    public static final float DEFAULT_FRAMES_PER_SECOND = 20.0f;
    
    private boolean completelyDirty;

    /**
     * Keys are JPlot or Overlayable instances; each value is the union of every rectangle dirtied
     * for that key since it was last removed or cleared.
     */
    private final Map dirtyRegions;

    private float frameRate;

    /**
     * Monitor the worker thread waits on, separate from the instance lock held by the synchronized
     * methods.
     */
    private final Object repaintManagerLock = new Object();

    /**
     * Frame period in milliseconds derived by setFrameRate, 50 at the default 20 fps.
     */
    private long millisPerFrame;

    private boolean running = false;

    /**
     * Milliseconds to sleep before the next repaint; starts at one full frame and is recomputed
     * after each render.
     */
    private long sleepAmount;

    private final Stopwatch stopwatch = Stopwatch.createCompatibleStopwatch();

    /**
     * Volatile so the run loop sees stopWorker clearing it or startWorker replacing it; a loop
     * whose own thread no longer matches exits.
     */
    private volatile Thread thread;

    /**
     * Render times in milliseconds, averaged over at most 75 samples.
     */
    private final RollingAverage workCycleAverage = new RollingAverage(75);

    private final int workerIndex;
    /**
     * Shared counter giving each worker a distinct index for its thread name and debug checks; the
     * first worker gets 0.
     */
    private static int index = 0;

    /**
     * A Swing repaint manager-like worker.
     */
    public BetterComponentWorker(JPlot plot) {
        super(plot);
        workerIndex = index++;

        dirtyRegions = new HashMap();

        // Sets millisPerFrame, which sleepAmount then copies, so the first repaint waits one full
        // frame.
        setFrameRate(DEFAULT_FRAMES_PER_SECOND);
        sleepAmount = millisPerFrame;
    }

    public synchronized void addDirtyRegion(final JPlot plot, int x, int y, int w, int h) {
        Rectangle dirtyRegion = (Rectangle)dirtyRegions.get(plot);
        
        if(dirtyRegion == null) {
            dirtyRegion = new Rectangle(x, y, w, h);
        } else {
            // computeUnion grows the stored rectangle in place and returns it; e.g. stored
            // (0,0,10,10) plus (5,5,10,10) gives (0,0,15,15).
            dirtyRegion = SwingUtilities.computeUnion(x, y, w, h, dirtyRegion);
        }
        
        dirtyRegions.put(plot, dirtyRegion);

        // Wakes the worker if it is waiting; the instance lock is held here, so locks are taken in
        // the order instance then repaintManagerLock.
        notifyPlotDirty();
    }
    
    public synchronized void addDirtyRegion(final Overlayable overlayable, int x, int y, int w, int h) {
        Rectangle dirtyRegion = (Rectangle)dirtyRegions.get(overlayable);
        
        if(dirtyRegion == null) {
            dirtyRegion = new Rectangle(x, y, w, h);
        } else {
            dirtyRegion = SwingUtilities.computeUnion(x, y, w, h, dirtyRegion);
        }
        
        dirtyRegions.put(overlayable, dirtyRegion);

        notifyPlotDirty();
    }

    public float getFrameRate() {
        return frameRate;
    }

    public boolean isCompletelyClean() {
        return !completelyDirty && dirtyRegions.isEmpty();
    }

    public boolean isCompletelyDirty() {
        return completelyDirty;
    }

    /**
     * Holds the instance lock, so it cannot interleave with addDirtyRegion on another
     * thread.
     */
    public synchronized void markCompletelyClean() {
        dirtyRegions.clear();
        
        completelyDirty = false;
    }

    public synchronized void markCompletelyDirty() {
        // Individual regions are redundant once the whole plot is marked, so they are discarded.
        dirtyRegions.clear();
        
        completelyDirty = true;

        notifyPlotDirty();
    }

    public synchronized Rectangle removeDirtyRegion(JPlot plot) {
        return(Rectangle)dirtyRegions.remove(plot);
    }
    
    public synchronized Rectangle removeDirtyRegion(Overlayable overlayable) {
        return(Rectangle)dirtyRegions.remove(overlayable);
    }

    public void run() {
        
        if(DebugHelper.debugComponentWorker(workerIndex))
            System.out.println("ComponentWorker.run() - STARTING WORKER THREAD");

        // The loop ends once stopWorker clears running or a later startWorker call has replaced
        // thread with a different one.
        for(;running && thread == Thread.currentThread();) {
            synchronized(repaintManagerLock) {
                // The clean check and the wait happen under the same lock notifyPlotDirty takes,
                // so a notify issued after the check cannot arrive before the wait begins and be
                // missed.
                if(isCompletelyClean()) {
                    // waitForWorkRequests
                    try {
                        // An interrupt from stopWorker ends the wait; the exception is ignored and
                        // the loop conditions decide whether to stop.
                        repaintManagerLock.wait();
                    } catch(InterruptedException ie) {
                    }
                }
            }

            // Keeps repainting frame by frame as long as anything is dirty, whether left over from
            // the last pass or added meanwhile.
            for(; (!isCompletelyClean()) && running;) {
	            try {
	                // Sleeping first lets requests arriving during the frame merge into fewer,
	                // larger regions before the repaint.
	                Thread.sleep(sleepAmount);
	            } catch(InterruptedException ie) {
	            }
	
	            // Checked again because stopWorker may have interrupted the sleep.
	            if(!running) {
	                break;
	            }
	
	            stopwatch.start();
	
	            if(DebugHelper.debugComponentWorker(workerIndex))
	                System.out.println("ComponentWorker.run() - PROCESSING WORK REQUESTS");
	            // The plot does the painting; whether this leaves the worker clean depends on the
	            // plot removing the buffered regions.
	            plot.repaintDirtyRegions();
	            long ellapsed = stopwatch.stopMilli();
	            if(DebugHelper.debugComponentWorker(workerIndex))
	                System.out.println("ComponentWorker.run() - RENDERING TOOK " + ellapsed + " MS");
	            
	            workCycleAverage.addSample(ellapsed);
	            
	            // sleep for what is left of the frame after the average render time
	            sleepAmount = (long)Math.max(millisPerFrame - workCycleAverage.getAverage(), 0.0);
            }

        }

        if(DebugHelper.debugComponentWorker(workerIndex))
            System.out.println("ComponentWorker.run() - STOPPING WORKER THREAD");
    }

    /**
     * Sets the maximum amount of fps this worker should target.
     * @param frameRate the desired fps
     * @throws IllegalArgumentException if frameRate <= 0
     */
    public void setFrameRate(float frameRate) {
        if(frameRate > 0f) {
            // Float division rounded to whole milliseconds: 20 fps gives 50, 30 fps gives 33.33,
            // rounded to 33. Zero, negative and NaN rates fail the test and throw before either
            // field changes.
            millisPerFrame = Math.round(1000 / frameRate);        
            this.frameRate = frameRate;
        } else {
            throw new IllegalArgumentException("frameRate must be > 0");
        }
    }

    /** Starts this worker thread */
    public void startWorker() {
        if(DebugHelper.debugComponentWorker(workerIndex))
            System.out.println("ComponentWorker.startWorker()");

        running = true;

        // Each call creates a new thread; assigning it to thread makes any earlier loop still
        // running see a mismatch and exit.
        thread = new Thread(this, "ComponentWorker-" + workerIndex);
        thread.start();
    }

    /** Stops this worker thread */
    public void stopWorker() {
        if(DebugHelper.debugComponentWorker(workerIndex))
            System.out.println("ComponentWorker.stopWorker()");

        running = false;
        
        if(thread != null) {
            // The interrupt wakes the thread from wait or sleep so it sees running is false
            // promptly.
            thread.interrupt();
            thread = null;
        }
    }

    private void notifyPlotDirty() {
        // lock on repaintManagerLock so i can notify it.
        synchronized(repaintManagerLock) {
            repaintManagerLock.notify();
        }
    }

    /**
     * Keeps a running total beside the sample queue so getAverage is one division instead of a sum
     * over every sample.
     */
    private static class RollingAverage {
        private final int maxCount;
        private final RollingAverageQueue samples;
        private double total;
        
        /**
         * @param maxCount the largest amount of samples that will ever be averaged.
         */
        public RollingAverage(final int maxCount) {
            this.maxCount = maxCount;
            
            samples = new RollingAverageQueue(maxCount);
        }

        public void addSample(double sample) {
            // Once maxCount samples are held, one is popped and its value subtracted from total
            // before the new sample goes in, so the count stays at maxCount.
            if(samples.size() == maxCount) {
                double removed = samples.pop();
                total -= removed;
            }
            
            samples.push(sample);
            total += sample;
        }

        public double getAverage() {
            // Returning 0 for no samples avoids dividing by zero.
            if(samples.size() == 0) {
                return 0;
            }

            return total / samples.size();
        }

        /**
         * Fixed-capacity circular buffer of doubles whose indices move downward, wrapping from 0
         * to the last slot through modDecrement.
         */
        private static class RollingAverageQueue {
            private int bottom;
            private int count;
            private int top;

            private final double[] values;

            public RollingAverageQueue(int capacity) {
                values = new double[capacity];

                top = 0;
                bottom = 0;
                count = 0;
            }

            public double pop() {
                double ret;

                if(count > 0) {
                    ret = values[bottom];

                    bottom = modDecrement(bottom);

                    --count;
                } else {
                    throw new IllegalStateException("Queue is empty");
                }

                return ret;
            }

            public void push(double value) {
                top = modDecrement(top);

                // check for collision
                if(top == bottom) {
                    bottom = modDecrement(bottom);
                }

                values[top] = value;

                // count stops growing at the capacity.
                if(count < values.length) {
                    ++count;
                }
            }

            public int size() {
                return count;
            }

            /**
             * E.g. with capacity 75, index 0 wraps to 74 and 10 becomes 9.
             */
            private int modDecrement(int value) {
                --value;

                if(value < 0) {
                    value += values.length;
                }

                return value;
            }
        }
    }
}
