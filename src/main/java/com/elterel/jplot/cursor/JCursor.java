/*
 * Base for a cursor overlay drawn on one or more JPlots and driven by a CursorModel. A mouse move
 * inside a plot's viewport is turned into viewport pixels and handed to the subclass's
 * applyCursorValues, which fills a reused key-to-value map. That map is then pushed to the model
 * as an adjusting change. Model changes for keys the subclass registered with
 * installCursorModelListener come back through an inner listener and repaint the cursor on every
 * installed plot. As a readout provider it keeps a list of readout fields, tells its listeners of
 * changes to that list, and makes itself the current provider while its plot holds focus.
 */
package com.elterel.jplot.cursor;

import com.elterel.java.util.PrimitiveMap;
import com.elterel.jplot.InputHandler;
import com.elterel.jplot.JPlot;
import com.elterel.jplot.Overlayable;
import com.elterel.jplot.PlotModel;
import com.elterel.jplot.cursor.event.CursorModelEvent;
import com.elterel.jplot.cursor.event.CursorModelListener;
import com.elterel.jplot.cursor.readout.ReadoutField;
import com.elterel.jplot.cursor.readout.ReadoutProvider;
import com.elterel.jplot.cursor.readout.ReadoutSupport;
import com.elterel.jplot.cursor.readout.event.ReadoutProviderEvent;
import com.elterel.jplot.cursor.readout.event.ReadoutProviderListener;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.UIManager;

public abstract class JCursor implements Overlayable, ReadoutProvider, InputHandler
{
    protected CursorModel cursorModel;
    /**
     * Reused for every viewport-inset lookup: it is passed to getViewportInsets and replaced by
     * what that returns.
     */
    protected Insets insetsCache = new Insets(0, 0, 0, 0);
    protected Vector targets = new Vector(7);
    private Color color;
    private Font font;
    /**
     * Keys this cursor listens for; setCursorModel uses it to move those subscriptions from the
     * old model to the new one.
     */
    private final Vector keys = new Vector(7);

    public static JPlot getFocusOwner()
    {
        return JPlot.getFocusOwner();
    }

    private final static Font getDefaultFont()
    {
        return UIManager.getFont("Label.font");
    }

    /**
     * A single listener instance, so the same object is added and removed for every key and each
     * model stores one mask for it.
     */
    private final CursorModelListener listener = new CursorModelListener() {
            public void cursorModelChanged(CursorModelEvent aEvt)
            {
                notifyCursorModelChanged(aEvt.getEventKeys());
            }
        };

    /**
     * Filled by applyCursorValues on each mouse move and handed to the model, reused rather than
     * recreated per event.
     */
    private final PrimitiveMap pointerModelCache = new PrimitiveMap();
    private final Vector readoutFields = new Vector();
    private final Vector readoutProviderListeners = new Vector();
    private final Rectangle containsRect = new Rectangle();

    public JCursor()
    {
        this(null);
    }

    public JCursor(CursorModel cursorModel)
    {
        // Field initializers have run by now, so keys is still empty and setCursorModel subscribes
        // nothing. Keys the subclass registers later are subscribed as they are added.
        setFont(getDefaultFont());
        setCursorModel(cursorModel);
    }

    public void addReadoutField(ReadoutField readoutField)
    {
        readoutFields.add(readoutField);
        fireFieldAdded(readoutField);
    }

    public void addReadoutProviderListener(ReadoutProviderListener l)
    {
        synchronized (readoutProviderListeners) {
            readoutProviderListeners.add(l);
        }
    }
    
    public Color getCursorColor()
    {
        return color;
    }
    
    public CursorModel getCursorModel()
    {
        return cursorModel;
    }

    public Font getFont()
    {
        return font;
    }

    public int getReadoutFieldCount()
    {
        return readoutFields.size();
    }

    public ReadoutField[] getReadoutFields(ReadoutField[] fields)
    {
        // A null array gets one of exactly the right size. A larger array is filled from index 0
        // and, per toArray, gets null in the slot after the last field.
        if (fields == null)
            fields = new ReadoutField[readoutFields.size()];
        if (fields.length < readoutFields.size())
            throw new IllegalArgumentException("fields arguments is too small");
        readoutFields.toArray(fields);
        return fields;
    }

    public void install(JPlot plot)
    {
        // A plot that already holds focus when the cursor is installed makes this cursor the
        // current readout provider at once.
        if (plot == getFocusOwner())
            ReadoutSupport.setCurrentProvider(this);
        targets.add(plot);
    }

    public boolean mouseClicked(JPlot source, MouseEvent e)
    {
        return false;
    }

    public boolean mouseDragged(JPlot source, MouseEvent e)
    {
        return false;
    }

    public boolean mouseMoved(JPlot source, MouseEvent e)
    {
        if (isViewportMouseEvent(source, e)) {
            insetsCache = getViewportInsets(source, insetsCache);
            // Subtracting the insets turns component coordinates into viewport pixels: an event at
            // x 130 with a left inset of 30 reaches applyCursorValues as x 100.
            applyCursorValues(
                source, e.getX() - insetsCache.left, e.getY() - insetsCache.top,
                        pointerModelCache);
            // Sent with isAdjusting true. The handler still returns false afterwards, as every
            // mouse handler here does.
            setCursorValues(pointerModelCache, true);
        }

        return false;
    }

    public boolean mousePressed(JPlot source, MouseEvent e)
    {
        return false;
    }

    public boolean mouseReleased(JPlot source, MouseEvent e)
    {
        return false;
    }

    public abstract void paintCursor(Graphics g, JPlot source);

    public void removeReadoutField(ReadoutField readoutField)
    {
        // Listeners hear of a removal only when the field was actually in the list.
        if (readoutFields.remove(readoutField)) 
        { 
            fireFieldRemoved(readoutField); 
        }
    }

    public void removeReadoutProviderListener(ReadoutProviderListener l)
    {
        synchronized (readoutProviderListeners) {
            readoutProviderListeners.remove(l);
        }
    }
   
    public void setCursorColor(Color color)
    {
        this.color = color;
        repaint();
    }

    public void setCursorModel(CursorModel cursorModel)
    {
        // Unsubscribes each recorded key from the old model before switching, then subscribes the
        // same keys on the new one; passing null just detaches.
        if (this.cursorModel != null)
            for (int i = 0; i < keys.size(); i++)
                this.cursorModel.removeCursorModelListener(
                    (PlotModel.Key) keys.get(i), listener);
        this.cursorModel = cursorModel;
        if (this.cursorModel != null)
            for (int i = 0; i < keys.size(); i++)
                this.cursorModel.addCursorModelListener(
                    (PlotModel.Key) keys.get(i), listener);
    }

    public void setFont(Font font)
    {
        // Null restores the look-and-feel label font rather than storing null.
        if (font == null)
            this.font = getDefaultFont();
        else
            this.font = font;
    }

    public void uninstall(JPlot plot)
    {
        // Clears the current readout provider only when the plot being removed holds focus.
        if (plot == getFocusOwner())
            ReadoutSupport.setCurrentProvider(null);
        targets.remove(plot);
    }

    public void viewportFocusGained(JPlot source)
    {
        // Only the plot that gained focus repaints its cursor, not every installed target.
        ReadoutSupport.setCurrentProvider(this);
        source.repaintCursor();
    }

    public void viewportFocusLost(JPlot source)
    {
        ReadoutSupport.setCurrentProvider(null);
        source.repaintCursor();
    }

    protected abstract void applyCursorValues(JPlot source, int x, int y,
                                              PrimitiveMap map);

    protected void fireFieldAdded(ReadoutField field)
    {
        // Listeners run while the list's lock is held, and they all share one event object.
        synchronized (readoutProviderListeners) {
            ReadoutProviderEvent e = new ReadoutProviderEvent(this, field);
            for (int i = 0; i < readoutProviderListeners.size(); i++)
                ((ReadoutProviderListener) readoutProviderListeners.get(i)).
                    fieldAdded(e);
        }
    }

    protected void fireFieldRemoved(ReadoutField field)
    {
        synchronized (readoutProviderListeners) {
            ReadoutProviderEvent e = new ReadoutProviderEvent(this, field);
            for (int i = 0; i < readoutProviderListeners.size(); i++)
                ((ReadoutProviderListener) readoutProviderListeners.get(i)).
                    fieldRemoved(e);
        }
    }

    protected void fireFieldUpdated(ReadoutField field)
    {
        synchronized (readoutProviderListeners) {
            ReadoutProviderEvent e = new ReadoutProviderEvent(this, field);
            for (int i = 0; i < readoutProviderListeners.size(); i++)
                ((ReadoutProviderListener) readoutProviderListeners.get(i)).
                    fieldUpdated(e);
        }
    }

    protected double getCursorValue(PlotModel.Key key)
    {
        // Without a model every value reads as 0.
        if (cursorModel == null)
            return 0;
        return cursorModel.getCursorValue(key);
    }

    protected void installCursorModelListener(PlotModel.Key key)
    {
	// Recorded first so that a later setCursorModel carries this subscription over to the new
	// model.
	keys.add(key);
	if (cursorModel != null)
	    cursorModel.addCursorModelListener(key, listener);
    }

    protected boolean isViewportMouseEvent(JPlot source, MouseEvent e)
    {
        // Example: a 200 by 100 viewport with insets left 30 and top 10. An event at 235, 50
        // becomes 205, 40, which lies outside because contains excludes the right edge at x 200.
        Insets insets = getViewportInsets(source, insetsCache);
        int x = e.getX();
        int y = e.getY();

        x -= insets.left;
        y -= insets.top;

        containsRect.setBounds(0, 0, source.getViewportWidth(), 
                               source.getViewportHeight());
        return containsRect.contains(x, y);
    }

    /**
     * The default ignores which keys changed and repaints every target; subclasses can override it
     * to react per key.
     */
    protected void notifyCursorModelChanged(int keys)
    {
        repaint();
    }
    
    protected void repaint()
    {
        JPlot plot;
        for (int i = 0; i < targets.size(); i++) {
            plot = (JPlot) targets.get(i);
            plot.repaintCursor();
        }
    }

    protected void setCursorValues(
        PrimitiveMap values, boolean isAdjusting)
    {
        if (cursorModel != null)
            cursorModel.setCursorValues(values, isAdjusting);
    }

    protected void uninstallCursorModelListener(PlotModel.Key key)
    {
	keys.remove(key);
	if (cursorModel != null)
	    cursorModel.removeCursorModelListener(key, listener);
    }
}
