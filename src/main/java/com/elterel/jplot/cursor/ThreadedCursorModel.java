/*
 * Runs listener registration, value updates and event delivery as tasks on a single-thread
 * executor, so they take effect in the order queued and listeners are called on that dispatch
 * thread. Every add, remove and set call returns as soon as its task is queued, so a
 * getCursorValue made right after setCursorValue may still see the old value. Reads take
 * valuesLock on the caller's thread, which is why the dispatch tasks also hold it while changing
 * values. A listener added and then a value set from one thread are queued in that order, so the
 * listener sees that change.
 */
package com.elterel.jplot.cursor;

import com.elterel.java.lang.Math2;
import com.elterel.java.util.PrimitiveMap;
import com.elterel.java.util.concurrent.NamedThreadFactory;
import com.elterel.jplot.JPlot;
import com.elterel.jplot.PlotModel;
import com.elterel.jplot.cursor.event.CursorModelEvent;
import com.elterel.jplot.cursor.event.CursorModelListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Cursor model whose listener bookkeeping, value updates and event
 * notification all run on a single dispatch thread.
 */
public class ThreadedCursorModel extends CursorModel
{
    private final static int ALL_EVENTS = -1;
    /**
     * Read from caller threads and written on the dispatch thread, both under valuesLock.
     */
    private final PrimitiveMap cursorValues = new PrimitiveMap();
    private final Executor dispatch;
    private final Object valuesLock = new Object();
    
    /**
     * Used only inside dispatch tasks in this class, so it is read and changed without a lock.
     */
    private Map listeners = new HashMap();
    /**
     * Set and read directly on the caller's thread, outside the dispatch queue.
     */
    private JPlot focusedTarget = null;
    
    public ThreadedCursorModel()
    {
        // One thread at a time: this keeps tasks in order and keeps the listener map used from
        // that thread alone. It is a daemon and ends when idle, so a discarded model leaves none.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("ThreadedCursorModel", true));
        executor.allowCoreThreadTimeOut(true);
        dispatch = executor;
    }

    @Override
    public void addCursorModelListener(final CursorModelListener l)
    {
        dispatch.execute(new Runnable(){
            public void run()
            {
                if (listeners == null)
                    listeners = new HashMap();
                // Replaces any per-key mask with all bits set, so the listener matches every event
                // carrying a key bit.
                listeners.put(l, new Integer(ALL_EVENTS));
            }
        });
    }
    @Override
    public void addCursorModelListener(final PlotModel.Key key, final CursorModelListener l)
    {
        dispatch.execute(new Runnable(){
            public void run()
            {
                if (listeners == null)
                    listeners = new HashMap();
                int currentKeys = 0;
                if (listeners.containsKey(l))
                    currentKeys =
                        ((Integer) listeners.get(l)).intValue();
                // Masks accumulate across calls: adding for masks 1 and then 4 leaves 5.
                currentKeys |= key.getEventMask();
                listeners.put(l, new Integer(currentKeys));
            }
        });
    }

    @Override
    public double getCursorValue(PlotModel.Key key)
    {
        synchronized (valuesLock) {
            return cursorValues.getDouble(key);
        }
    }
    
    public PrimitiveMap getCursorValues(Collection keys)
    {
        synchronized (valuesLock) {
            PrimitiveMap map = new PrimitiveMap();
            Iterator iter = keys.iterator();
            PlotModel.Key key;
            while (iter.hasNext()) {
                key = (PlotModel.Key) iter.next();
                map.put(key, cursorValues.getDouble(key));
            }
            return map;
        }
    }

    public PrimitiveMap getCursorValues(PlotModel.Key[] keys)
    {
        synchronized (valuesLock) {
            PrimitiveMap map = new PrimitiveMap();
            for (int i = 0; i < keys.length; i++)
                map.put(keys[i], cursorValues.getDouble(keys[i]));
            return map;
        }
    }

    @Override
    public JPlot getFocusedTarget()
    {
        return focusedTarget;
    }

    @Override
    public void removeCursorModelListener(final CursorModelListener l)
    {
        dispatch.execute(new Runnable(){
            public void run()
            {
                if (listeners != null)
                    listeners.remove(l);
            }
        });
    }

    @Override
    public void removeCursorModelListener(final PlotModel.Key key, final CursorModelListener l)
    {
        dispatch.execute(new Runnable(){
            public void run()
            {
                if (listeners != null) {
                    if (listeners.containsKey(l)) {
                        int currentKeys;
                        currentKeys =
                            ((Integer) listeners.get(l)).intValue();
                        // Clears only this key's bits. A listener stored with all bits set stays
                        // subscribed for every other key, and one left with 0 is dropped.
                        currentKeys &= ~key.getEventMask();
                        if (currentKeys != 0)
                            listeners.put(l, new Integer(currentKeys));
                        else
                            listeners.remove(l);
                    }
                }
            }
        });
    }

    @Override
    public void setCursorValue(final PlotModel.Key key, final double value, 
                               final boolean isValueAdjusting)
    {
        // Captured so the event names this model as its source, not the anonymous task.
        final CursorModel source = ThreadedCursorModel.this;

        dispatch.execute(new Runnable(){
            public void run()
            {
                double old;
                boolean changed = false;

                synchronized (valuesLock) {
                    // The arguments are fixed when the call is made, then compared on the dispatch
                    // thread against whatever value earlier queued tasks left.
                    old = cursorValues.getDouble(key);
                    if (Math2.compare(value, old) != 0) {
                        cursorValues.put(key, value);
                        changed = true;
                    }
                }

                // Fired on the dispatch thread after valuesLock is released, so readers on other
                // threads are not blocked while listeners run.
                if (changed) 
                    fireCursorModelChanged(
                        new CursorModelEvent(source, key.getEventMask(),
                                             isValueAdjusting));
            }
        });
    }

    @Override
    public void setCursorValues(final PrimitiveMap values, final boolean isValueAdjusting)
    {
        final CursorModel source = ThreadedCursorModel.this;

        // The values map is copied when the task is queued, so the caller may reuse its map
        // right away; JCursor passes in its reused pointer map.
        final PrimitiveMap snapshot = new PrimitiveMap(values);
        dispatch.execute(new Runnable(){
            public void run()
            {
                PlotModel.Key key;
                Iterator keyIter;
                double old, value;
                int changedKeys = 0;

                synchronized (valuesLock) {
                    keyIter = snapshot.keySet().iterator();
            
                    while (keyIter.hasNext()) {
                        key = (PlotModel.Key) keyIter.next();
                        old = cursorValues.getDouble(key);
                        value = snapshot.getDouble(key);
                        if (Math2.compare(old, value) != 0) {
                            cursorValues.put(key, value);
                            // All changed keys go into one event: masks 1 and 4 changing give an
                            // event with keys 5, and no change gives no event.
                            changedKeys |= key.getEventMask();
                        }
                    }
                }

                if (changedKeys > 0)
                    fireCursorModelChanged(
                        new CursorModelEvent(source, changedKeys, 
                                             isValueAdjusting));
            }
        });
    }

    @Override
    public void setFocusedTarget(JPlot focusedTarget)
    {
        this.focusedTarget = focusedTarget;
    }

    protected void fireCursorModelChanged(CursorModelEvent e)
    {
        // Iterates the live map without a copy. Listeners run on the dispatch thread, and any add
        // or remove they call only queues a task that runs after this loop ends.
        if (listeners != null) {
            Iterator keyIter = listeners.keySet().iterator();
            CursorModelListener l;
            int keys;
            
            while (keyIter.hasNext()) {
                l = (CursorModelListener) keyIter.next();
                keys = ((Integer) listeners.get(l)).intValue();
                
                // A listener holding mask 5 is called for an event with keys 4, since 5 & 4 is 4;
                // keys 2 give 0 and it is skipped.
                if ((keys & e.getEventKeys()) > 0)
                    l.cursorModelChanged(e);
            }
        }
    }
}
