/*
 * Declares the cursor model contract. Listeners subscribe to every event or to one PlotModel.Key
 * at a time, and cursor values are read and written per key, singly or as a PrimitiveMap batch.
 * One JPlot can be held as the focused target.
 */
package com.elterel.jplot.cursor;

import com.elterel.java.util.PrimitiveMap;
import com.elterel.jplot.JPlot;
import com.elterel.jplot.PlotModel;
import com.elterel.jplot.cursor.event.CursorModelListener;

public abstract class CursorModel
{
    public abstract void addCursorModelListener(CursorModelListener l);
    public abstract void addCursorModelListener(PlotModel.Key key, CursorModelListener l);

    public abstract double getCursorValue(PlotModel.Key key);

    public abstract JPlot getFocusedTarget();

    public abstract void removeCursorModelListener(CursorModelListener l);
    public abstract void removeCursorModelListener(PlotModel.Key key, CursorModelListener l);

    public abstract void setCursorValue(PlotModel.Key key, double value, 
                                        boolean isValueAdjusting);
    public abstract void setCursorValues(PrimitiveMap values, 
                                         boolean isValueAdjusting);

    public abstract void setFocusedTarget(JPlot focusedTarget);
}
