/*
 * Keeps the listener registry and focused plot for cursor models, leaving value storage to
 * subclasses. Each listener maps to an int bit mask of the event keys it wants. Per-key add and
 * remove OR in or clear a PlotModel.Key's mask, and fireCursorModelChanged delivers an event only
 * to listeners whose mask shares a bit with the event's keys. All map access goes through
 * listenerSync, and the map is created on the first add.
 */
package com.elterel.jplot.cursor;

import com.elterel.jplot.JPlot;
import com.elterel.jplot.PlotModel;
import com.elterel.jplot.cursor.event.CursorModelEvent;
import com.elterel.jplot.cursor.event.CursorModelListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AbstractCursorModel extends CursorModel
{
    /**
     * All bits set, so a listener stored with it matches any event that carries at least one key
     * bit.
     */
    private final static int ALL_EVENTS = -1;

    /**
     * Maps each listener to a boxed int event mask. It stays null until the first add, so every
     * reader checks for null.
     */
    private Map listeners;
    private final Object listenerSync = new Object();
    private JPlot focusedTarget;

    @Override
    public void addCursorModelListener(CursorModelListener l)
    {
        synchronized (listenerSync) {
            if (listeners == null) 
                listeners = new HashMap();
            // Replaces any per-key mask already stored for this listener, so it now receives every
            // event.
            listeners.put(l, new Integer(ALL_EVENTS));
        }
    }
    @Override
    public void addCursorModelListener(PlotModel.Key key, CursorModelListener l)
    {
        synchronized (listenerSync) {
            if (listeners == null)
                listeners = new HashMap();
            int currentKeys = 0;
            if (listeners.containsKey(l))
                currentKeys =
                    ((Integer) listeners.get(l)).intValue();
            // Masks accumulate: a listener added for a key with mask 1 and then one with mask 4
            // holds 5.
            currentKeys |= key.getEventMask();
            listeners.put(l, new Integer(currentKeys));
        }
    }

    @Override
    public JPlot getFocusedTarget()
    {
        return focusedTarget;
    }

    @Override
    public void removeCursorModelListener(CursorModelListener l)
    {
        synchronized (listenerSync) {
            if (listeners != null)
                listeners.remove(l);
        }
    }

    @Override
    public void removeCursorModelListener(PlotModel.Key key, CursorModelListener l)
    {
        synchronized (listenerSync) {
            if (listeners != null) {
                if (listeners.containsKey(l)) {
                    int currentKeys;
                    currentKeys =
                        ((Integer) listeners.get(l)).intValue();
                    // Only this key's bits are cleared. For a listener added with ALL_EVENTS, -1
                    // with mask 4 cleared is still nonzero, so it stays subscribed for every other
                    // key.
                    currentKeys &= ~key.getEventMask();
                    // Once clearing the key's bit leaves an empty mask, the listener is dropped
                    // from the map.
                    if (currentKeys != 0)
                        listeners.put(l, new Integer(currentKeys));
                    else
                        listeners.remove(l);
                }
            }
        }
    }
    @Override
    public void setFocusedTarget(JPlot focusedTarget)
    {
        this.focusedTarget = focusedTarget;
    }

    /**
     * Listeners are called while listenerSync is held, so a listener that adds or removes
     * listeners from its callback runs on the same thread; iteration runs over a copy of the map.
     */
    protected void fireCursorModelChanged(CursorModelEvent e)
    {
        synchronized (listenerSync) {
            if (listeners != null) {
                Map snapshot = new HashMap(listeners);
                Iterator keyIter = snapshot.keySet().iterator();
                CursorModelListener l;
                int keys;
                
                while (keyIter.hasNext()) {
                    l = (CursorModelListener) keyIter.next();
                    keys = ((Integer) snapshot.get(l)).intValue();

                    // Example: a listener holding mask 5 gets an event with keys 4, since 5 & 4 is
                    // 4. An event with keys 2 gives 0 and is skipped.
                    if ((keys & e.getEventKeys()) > 0)
                        l.cursorModelChanged(e);
                }
            }
        }
    }
}
