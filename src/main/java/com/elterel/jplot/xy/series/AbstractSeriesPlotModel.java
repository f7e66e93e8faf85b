package com.elterel.jplot.xy.series;

import com.elterel.java.util.IterableListProxy;
import com.elterel.jplot.xy.series.event.SeriesPlotModelEvent;
import com.elterel.jplot.xy.series.event.SeriesPlotModelListener;

/**
 * A base class for implementations of {@link SeriesPlotModel}. This class
 * implements event listener registration and notification, and provides various
 * final methods for firing events.
 */
public abstract class AbstractSeriesPlotModel implements SeriesPlotModel {

    //~ Static fields/initializers ///////////////////////////////////////////// 

    /** Used to represent an infinite number of series. Currently declared as
     * {@link Integer#MAX_VALUE}. */
    public static final int INFINITE = Integer.MAX_VALUE;

    //~ Instance fields //////////////////////////////////////////////////////// 

    private final SeriesPlotModelListener eventListeners;
    /**
     * Fixed at construction; INFINITE (Integer.MAX_VALUE) lets any int size pass the capacity
     * checks.
     */
    private final int maxSeriesCount;

    //~ Constructors /////////////////////////////////////////////////////////// 

    /**
     * Creates a new model able to contain the specified maximum number of
     * {@link Series}.
     *
     * @param maxSeriesCount the maximum number of series this model can
     * contain.
     * 
     * @see #INFINITE
     */
    public AbstractSeriesPlotModel(int maxSeriesCount) {
        this.maxSeriesCount = maxSeriesCount;
        // The listener field is a single proxy of the listener interface, so one call on it
        // reaches every registered listener; the fire methods below depend on that.
        this.eventListeners = IterableListProxy.createProxy(SeriesPlotModelListener.class);
    }

    //~ Methods //////////////////////////////////////////////////////////////// 

    /**
     * Adds the specified listener to receive notifications when changes occur
     * in the receiver.
     *
     * @param listener the listener to add, <code>null</code> ignored.
     */
    public void addSeriesPlotModelListener(SeriesPlotModelListener listener) {
        // Registration goes through the proxy helper rather than a list field, because the proxy
        // is the only listener store this class keeps.
        IterableListProxy.addObject(eventListeners, listener);
    }

    /**
     * Returns the maximum number of series this model supports.
     *
     * @return the maximum number of series this model supports.
     */
    public int getMaxSeriesCount() {
        return maxSeriesCount;
    }

    /**
     * Removes the specified listener such that it no longer receives
     * notifications when changes occur in the receiver. Does nothing if the
     * listener is not currenly registered with the receiver.
     *
     * @param listener the listener to remove, <code>null</code> ignored.
     */
    public void removeSeriesPlotModelListener(SeriesPlotModelListener listener) {
        IterableListProxy.removeObject(eventListeners, listener);
    }

    /**
     * Fires a non-structural {@link SeriesPlotModelListener#seriesAdded(
     * SeriesPlotModelEvent,Series)} event to all registered listeners.
     * 
     * @param series
     *          the added series.
     *          
     * @see SeriesPlotModel#addSeries(Series)          
     * @see SeriesPlotModelListener#seriesAdded(SeriesPlotModelEvent,Series)
     */
    protected final void fireSeriesAdded(Series series) {
        // A fresh event is built per firing, so listeners never share one event object across
        // notifications.
        SeriesPlotModelEvent event = new SeriesPlotModelEvent(this);
        this.eventListeners.seriesAdded(event, series);
    }

    /**
     * Fires a structural {@link SeriesPlotModelListener#seriesListChanged(
     * SeriesPlotModelEvent)} event to all registered listeners.
     * 
     * @see SeriesPlotModel#setSeries(List)
     * @see SeriesPlotModelListener#seriesListChanged(SeriesPlotModelEvent)
     */
    protected final void fireSeriesListChanged() {
        SeriesPlotModelEvent event = new SeriesPlotModelEvent(this);
        this.eventListeners.seriesListChanged(event);
    }

    /**
     * Fires a non-structural {@link SeriesPlotModelListener#seriesRemoved(
     * SeriesPlotModelEvent,Series)} event to all registered listeners.
     * 
     * @param series
     *          the removed series.
     *          
     * @see SeriesPlotModel#removeSeries(int)
     * @see SeriesPlotModel#removeSeries(Series)
     * @see SeriesPlotModelListener#seriesRemoved(SeriesPlotModelEvent,Series)
     */
    protected final void fireSeriesRemoved(Series series) {
        SeriesPlotModelEvent event = new SeriesPlotModelEvent(this);
        this.eventListeners.seriesRemoved(event, series);
    }

    /**
     * Fires a non-structural {@link SeriesPlotModelListener#seriesUpdated(
     * SeriesPlotModelEvent,Series)} event to all registered listeners.
     * 
     * @param series
     *          the updated series.
     *          
     * @see SeriesPlotModelListener#seriesUpdated(SeriesPlotModelEvent,Series)
     */
    protected final void fireSeriesUpdated(Series series) {
        SeriesPlotModelEvent event = new SeriesPlotModelEvent(this);
        this.eventListeners.seriesUpdated(event, series);
    }

}
