package com.elterel.javax.swing;

import com.elterel.java.util.concurrent.ThreadUtilities;

import java.util.Collections;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Runs Runnables on the Swing Event Dispatch Thread after a delay, using one background thread per
 * start() call that keeps pending tasks ordered by due time.
 */
public class SwingDispatcher
{
    /**************************************************************************
     * <PRE>
     * PRIVATE STATIC NESTED CLASSES
     * </PRE>
    **************************************************************************/

    /*
     * The thread that actually handles the tasks in this dispatcher.
     */
    private static class InternalThread extends Thread
    {
        /*
         * Whether the thread is running or not.  This is used to instruct the
         * thread when to stop running to release resources associated with the
         * thread.
         */
        private boolean running = false;
        
        /*
         * The internal list of tasks.  This is a priority list sorted by end
         * time for the task.
         */
        private final Vector tasks = new Vector(10);

        /**
         * The thread does nothing unless started through start(), which sets running before the
         * run loop first checks it.
         */
        public InternalThread(String name)
        {
            super(name);
        }

        /*
         * Adds a task and a delay in milliseconds for the task to execute
         * after.  Notifies the thread so that it can handle re-adjusting and
         * setting up for running the next task.
         * @param task
         * @param delayTime
         */
        public void addTask(Runnable task, long delayTime)
        {
            // All queue changes and the running flag are guarded by the tasks monitor, which is
            // also the object the run loop waits on.
            synchronized (tasks)
            {
                // create a task wrapper for the given task and delay time
                TaskWrapper taskWrapper = new TaskWrapper(
                        task, delayTime, System.currentTimeMillis());

                // determine where to place the new task
                if (tasks.size() == 0)
                {
                    tasks.add(taskWrapper);
                }
                else
                {
                    // Tasks with equal end times can land anywhere among the equal entries, so
                    // their run order is not guaranteed.
                    int index = Collections.binarySearch(tasks, taskWrapper);
                    if (index < 0)
                    {
                        // translate into insertion index
                        index = -index - 1;
                    }
                    
                    if (index == tasks.size())
                    {
                        tasks.add(taskWrapper);
                    }
                    else
                    {
                        tasks.add(index, taskWrapper);
                    }
                }

                // wake up the dispatcher thread
                tasks.notify();
            }
        }

        /* (non-Javadoc)
         * @see java.lang.Thread#interrupt()
         */
        public void interrupt()
        {
            synchronized(tasks)
            {
                running = false;
                // This wakes the loop without calling Thread.interrupt, so a wait ends only
                // through this notify or its own timeout.
                tasks.notify();
            }
        }

        /* (non-Javadoc)
         * @see java.lang.Thread#run()
         */
        public void run()
        {
            while (running)
            {
                synchronized (tasks)
                {
                    // After waking, the loop re-reads running and the queue size, so a notify from
                    // interrupt() or addTask() is handled the same way.
                    if (tasks.size() == 0)
                    {
                        try
                        {
                            tasks.wait();
                        }
                        catch (InterruptedException ex) {}
                    }
                    
                    long time = System.currentTimeMillis();
                    
                    while (running && tasks.size() > 0)
                    {
                        TaskWrapper tw = (TaskWrapper)tasks.get(0);
                        
                        // The head has the earliest end time. Waiting on the tasks monitor
                        // releases it, so addTask can insert an earlier task and wake the loop to
                        // recompute the wait.
                        if (time < tw.endTime)
                        {
                            try
                            {
                                long timeToWait = tw.endTime - time;
                                ThreadUtilities.reliableWait(
                                        tasks, timeToWait, 0);
                            }
                            catch (InterruptedException ex) {}
                            time = System.currentTimeMillis();
                        }
                        else
                        {
                            if (running)
                            {
                                tasks.remove(0);
                                // Only the hand-off happens on this thread; the task itself runs
                                // later on the EDT, so a slow task does not hold the lock.
                                SwingUtilities.invokeLater(tw.task);
                            }
                        }
                    }
                }
            }
        }

        /* (non-Javadoc)
         * @see java.lang.Thread#start()
         */
        public void start()
        {
            running = true;
            super.start();
        }
    }

    /*
     * Wraps tasks with their end times.  The end time is calculated from the
     * queue time plus the delay time passed into the task wrapper.
     */
    private static class TaskWrapper implements Comparable
    {
        private final Runnable task;
        private final long endTime;
        
        public TaskWrapper(Runnable task, long delayTime, long queueTime)
        {
            this.task = task;
            // End time in epoch milliseconds; for example, queued at 1000 with delay 250 gives
            // 1250. A negative delay makes the task due at once.
            endTime = queueTime + delayTime;
        }

        /*
         * Compares other TaskWrapper objects for ordering on a priority list in
         * order of endTime.
         * @param o the TaskWrapper object that this instance is compared with
         * @return -1 if this endTime is less than other.endTime; 0 if equal; 1
         *         if greater
         */
        public int compareTo(Object o)
        {
            TaskWrapper that = (TaskWrapper) o;
            
            if (this.endTime < that.endTime)
            {
                return -1;
            }
            else if (this.endTime > that.endTime)
            {
                return 1;
            }
            else
            {
                return 0;
            }
        }
    }
    
    /**************************************************************************
     * <PRE>
     * PRIVATE FIELDS
     * </PRE>
    **************************************************************************/

    private final String name;
    /**
     * Null before start() and after stop(); addTask and stop fail in that state.
     */
    private InternalThread internalThread;

    /**************************************************************************
     * <PRE>
     * PUBLIC CONSTRUCTORS
     * </PRE>
    **************************************************************************/

    /*
     * Create a default dispatcher.  Use the start method to start the new
     * thread.
     */
    public SwingDispatcher()
    {
        this("SwingDispatcher");
    }
    
    /**
     * Create a swing dispatcher with a name.  Use the start method to start
     * the new thread.
     */
    public SwingDispatcher(String name)
    {
        this.name = name;
    }

    /**************************************************************************
     * <PRE>
     * PUBLIC METHODS
     * </PRE>
    **************************************************************************/

    /*
     * Adds a runnable task with a delay in milliseconds for the task to execute
     * after.
     * @param task
     * @param delayTime
     */
    public void addTask(Runnable task, long delayTime)
    {
        internalThread.addTask(task, delayTime);
    }

    /*
     * Returns whether or not the swing dispatcher thread is currently running.
     * @return true if the dispatcher is running, false otherwise
     */
    public boolean isRunning()
    {
        return internalThread != null;
    }

    /*
     * Causes the dispatched thread to start running.  This will simply create
     * a new thread with the same name as the previous start call.
     */
    public void start()
    {
        // Each start creates a fresh thread with an empty queue; calling it twice without stop
        // leaves the earlier thread running unreferenced.
        internalThread = new InternalThread(name);
        internalThread.start();
    }

    /*
     * Causes the dispatched thread to stop; tasks still pending are not run.
     */
    public void stop()
    {
        // Pending tasks are dropped along with the thread; a task already passed to the EDT still
        // runs.
        internalThread.interrupt();
        internalThread = null;
    }
}
