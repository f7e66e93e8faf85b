/*
 * Buffers repaint requests for one plot and repaints them on a background thread at a target frame
 * rate, with the same dirty-region bookkeeping as BetterComponentWorker. Requests merge into
 * per-plot or per-overlay rectangles, and each wakes the loop in WorkerRunnable, which waits while
 * nothing is dirty, then sleeps or yields and calls plot.repaintDirtyRegions. Time spent waiting
 * counts against the pending sleep, and the next sleep is the frame period minus the last render
 * time alone, with no averaging. Exceptions thrown during a cycle are printed and the loop
 * continues.
 */
package com.elterel.jplot;

import com.elterel.java.util.stopwatch.Stopwatch;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

public class DefaultComponentWorker extends ComponentWorker {

    public static final float DEFAULT_FRAMES_PER_SECOND = 20.0f;
    /**
     * Shared counter giving each worker a distinct index for thread names and debug checks.
     */
    private static int indexCounter = 0;

    private boolean completelyDirty;

    /**
     * Keys are JPlot or Overlayable instances; each value is the union of all rectangles dirtied
     * for that key.
     */
    private final Map dirtyRegions;

    private float frameRate;

    private final int index;

    private long millisPerFrame;

    private final Object repaintManagerLock = new Object();

    private boolean running = false;

    /**
     * Milliseconds left to sleep before the next repaint; goes negative when a render overruns the
     * frame period.
     */
    private long sleepAmount;

    private volatile Thread thread;

    /**
     * Created lazily by getWorkerRunnable and reused across restarts.
     */
    private WorkerRunnable workerRunnable;

    /**
     * A Swing repaint manager-like worker.
     */
    public DefaultComponentWorker(JPlot plot) {
        super(plot);

        dirtyRegions = new HashMap();

        setFrameRate(DEFAULT_FRAMES_PER_SECOND);
        sleepAmount = millisPerFrame;
        index = indexCounter++;
    }

    public synchronized void addDirtyRegion(final JPlot plot, int x, int y, int w, int h) {
        Rectangle dirtyRegion = (Rectangle)dirtyRegions.get(plot);
        
        if(dirtyRegion == null) {
            dirtyRegion = new Rectangle(x, y, w, h);
        } else {
            // computeUnion grows the stored rectangle in place to cover the new area as well.
            dirtyRegion = SwingUtilities.computeUnion(x, y, w, h, dirtyRegion);
        }
        
        dirtyRegions.put(plot, dirtyRegion);

        // Takes repaintManagerLock while this instance's lock is held.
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
     * Synchronized, as in BetterComponentWorker, so it cannot interleave with addDirtyRegion.
     */
    public synchronized void markCompletelyClean() {
        dirtyRegions.clear();
        
        completelyDirty = false;
    }

    public synchronized void markCompletelyDirty() {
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

    /**
     * Sets the maximum amount of fps this worker should target.
     * @param frameRate the desired fps
     * @throws IllegalArgumentException if frameRate <= 0
     */
    public void setFrameRate(float frameRate) {
        if(frameRate > 0f) {
            // 20 fps gives 50 ms per frame, and 30 fps gives 33.33, rounded to 33; zero, negative
            // and NaN rates throw without changing either field.
            millisPerFrame = Math.round(1000 / frameRate);        
            this.frameRate = frameRate;
        } else {
            throw new IllegalArgumentException("frameRate must be > 0");
        }
    }

    /** Starts this worker thread */
    public void startWorker() {
        if(DebugHelper.debugComponentWorker(index))
            System.out.println("ComponentWorker.startWorker()");

        running = true;

        // Each start makes a new thread, though all of them share the single WorkerRunnable; an
        // older loop exits once thread no longer refers to it.
        thread = new Thread(getWorkerRunnable(), "ComponentWorker-" + index);
        thread.start();
    }

    /** Stops this worker thread */
    public void stopWorker() {
        if(DebugHelper.debugComponentWorker(index))
            System.out.println("ComponentWorker.stopWorker()");

        running = false;
        
        if(thread != null) {
            // The interrupt ends any wait or sleep so the loop notices running is false.
            thread.interrupt();
            thread = null;
        }
    }

    private Runnable getWorkerRunnable() {
        if(workerRunnable == null) {
            workerRunnable = new WorkerRunnable();
        }

        return workerRunnable;
    }

    private void notifyPlotDirty() {
        // lock on repaintManagerLock so i can notify it.
        synchronized(repaintManagerLock) {
            repaintManagerLock.notify();
        }
    }

    private class WorkerRunnable implements Runnable {

        public void run() {
            
            if(DebugHelper.debugComponentWorker(index))
                System.out.println("ComponentWorker.run() - STARTING WORKER THREAD");

            // One stopwatch per run, timing both the idle wait and each render.
            Stopwatch stopwatch = Stopwatch.createCompatibleStopwatch();

            // The loop stops when running is cleared or thread has been nulled by stopWorker or
            // replaced by a later startWorker.
            for(;running && thread == Thread.currentThread();) {
                try {
                    synchronized(repaintManagerLock) {
                        // Checking and waiting under the lock notifyPlotDirty takes means a
                        // notification sent after the check cannot be lost before the wait starts.
                        if(isCompletelyClean()) {
                            // waitForWorkRequests
                            try {
                                stopwatch.start();
                                repaintManagerLock.wait();
                                long ellapsed = stopwatch.stopMilli();
                                if(DebugHelper.debugComponentWorker(index))
                                    System.out.println("ComponentWorker.run() - WAITED FOR " + ellapsed + " MS");
                                // Idle time counts toward the frame: a pending sleep of 30 ms
                                // after a 10 ms wait leaves 20 ms, and any wait of 30 ms or more
                                // leaves 0.
                                sleepAmount = Math.max(sleepAmount - ellapsed, 0);
                            } catch(InterruptedException ie) {
                            }
                        }
                    }
    
                    // stopWorker's interrupt may have ended the wait, so running is checked before
                    // sleeping.
                    if(!running) {
                        break;
                    }
    
                    // All work requests are buffered as dirty regions,
                    // so let the plot repaint them.
                    if(sleepAmount < 0) {
                        // out of time! give someone else a chance...
                        if(DebugHelper.debugComponentWorker(index))
                            System.out.println("ComponentWorker.run() - OVER SLEEP AMOUNT (" + sleepAmount + ")");
                        // A negative amount means the last render overran the frame period, so the
                        // thread only yields instead of sleeping before repainting again.
                        Thread.yield();
                    } else {
                        try {
                            if(DebugHelper.debugComponentWorker(index))
                                System.out.println("ComponentWorker.run() - GOING TO SLEEP (" + sleepAmount + ")");
                            Thread.sleep(sleepAmount);
                        } catch(InterruptedException ie) {
                        }
                    }
    
                    if(!running) {
                        break;
                    }
    
                    stopwatch.start();
    
                    if(DebugHelper.debugComponentWorker(index))
                        System.out.println("ComponentWorker.run() - PROCESSING WORK REQUESTS");
                    plot.repaintDirtyRegions();
                    long ellapsed = stopwatch.stopMilli();
                    if(DebugHelper.debugComponentWorker(index))
                        System.out.println("ComponentWorker.run() - RENDERING TOOK " + ellapsed + " MS");
                    // Not clamped: at 50 ms per frame a 20 ms render leaves 30 ms of sleep, while
                    // a 70 ms render gives -20, so the next cycle yields unless an idle wait first
                    // brings it to at least 0.
                    sleepAmount = millisPerFrame - ellapsed;
                } catch(Exception ex) {
                    // Catching here keeps a failing repaint from ending the worker thread; the
                    // next iteration runs normally.
                    ex.printStackTrace();
                }
            }

            if(DebugHelper.debugComponentWorker(index))
                System.out.println("ComponentWorker.run() - STOPPING WORKER THREAD");
        }
    }
}
