/*
 * Stores cursor values per PlotModel.Key in a PrimitiveMap guarded by valuesLock, and fires change
 * events through the inherited listener registry on the calling thread. Setters compare each new
 * value with the stored one and store only the differences. They fire an event only when something
 * changed.
 */
package com.elterel.jplot.cursor;

import com.elterel.java.lang.Math2;
import com.elterel.java.util.PrimitiveMap;
import com.elterel.jplot.PlotModel;
import com.elterel.jplot.cursor.event.CursorModelEvent;

import java.util.Collection;
import java.util.Iterator;

public class DefaultCursorModel extends AbstractCursorModel
{
    private final PrimitiveMap cursorValues = new PrimitiveMap();
    private final Object valuesLock = new Object();

    public double getCursorValue(PlotModel.Key key)
    {
        synchronized (valuesLock) {
            return cursorValues.getDouble(key);
        }
    }
    
    /**
     * Copies the requested keys' current values into a new map under one lock, so the result is a
     * consistent snapshot even while other threads set values.
     */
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

    public void setCursorValue(PlotModel.Key key, double value, 
                               boolean isValueAdjusting)
    {
        double old;
        boolean changed = false;

        synchronized (valuesLock) {
            old = cursorValues.getDouble(key);
            // A value that Math2.compare reports equal to the stored one is not stored and fires
            // nothing, so setting the same value twice fires only once.
            if (Math2.compare(value, old) != 0) {
                cursorValues.put(key, value);
                changed = true;
            }
        }

        // The event is fired after valuesLock is released, so the value lock is never held while
        // listener code runs.
        if (changed) 
            fireCursorModelChanged(
                new CursorModelEvent(this, key.getEventMask(), 
                                             isValueAdjusting));
    }

    public void setCursorValues(PrimitiveMap values, boolean isValueAdjusting)
    {
        PlotModel.Key key;
        Iterator keyIter;
        double old, value;
        int changedKeys = 0;

        synchronized (valuesLock) {
            keyIter = values.keySet().iterator();
            
            while (keyIter.hasNext()) {
                key = (PlotModel.Key) keyIter.next();
                old = cursorValues.getDouble(key);
                value = values.getDouble(key);
                if (Math2.compare(old, value) != 0) {
                    cursorValues.put(key, value);
                    // Changes are batched into one event: if keys with masks 1 and 4 change and a
                    // third key is unchanged, the event carries 5.
                    changedKeys |= key.getEventMask();
                }
            }
        }

        // An empty map, or one whose values all match the stored ones, fires nothing.
        if (changedKeys > 0)
            fireCursorModelChanged(
                new CursorModelEvent(this, changedKeys, isValueAdjusting));
    }
}
