package com.elterel.jplot.xy.series;

import com.elterel.commons.modeling.axis.NumericAxisModel;
import com.elterel.jplot.PlotModel;
import com.elterel.jplot.xy.DomainRangePoint;
import com.elterel.jplot.xy.series.event.SeriesEvent;
import com.elterel.jplot.xy.series.event.SeriesListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The default implementation of a {@link SeriesPlotModel} that represents an
 * ordered list, with no higher functionality than adding, removing and
 * replacing series. All series stored, as well as the series list itself are
 * properly synchronized and thread safe.
 */
public class DefaultSeriesPlotModel extends AbstractSeriesPlotModel {

    //~ Instance fields //////////////////////////////////////////////////////// 

    /** The domain axis model. */
    protected NumericAxisModel domainAxis;

    /** The domain key. */
    protected PlotModel.Key domainKey;

    /** The range axis model. */
    protected NumericAxisModel rangeAxis;

    /** The range key. */
    protected PlotModel.Key rangeKey;

    /** The list of series within this model. */
    protected List xySeries;

    private final InternalSeriesListener internalListener;
    private final Object seriesListLock;

    //~ Constructors /////////////////////////////////////////////////////////// 

    /**
     * Creates a new series plot that can contain an infinite amount of series.
     *
     * @param domainAxis the domain axis model for this series plot.
     * @param domainKey the domain key for this series plot.
     * @param rangeAxis the range axis model for this series plot.
     * @param rangeKey the range key for this series plot.
     */
    public DefaultSeriesPlotModel(NumericAxisModel domainAxis,
                              PlotModel.Key domainKey,
                              NumericAxisModel rangeAxis,
                              PlotModel.Key rangeKey) {
        this(domainAxis, domainKey, rangeAxis, rangeKey, Integer.MAX_VALUE);
    }

    /**
     * Creates a new series plot that can contain the specified amount of series.
     * 
     * @param domainAxis the domain axis model for this series plot.
     * @param domainKey the domain key for this series plot.
     * @param rangeAxis the range axis model for this series plot.
     * @param rangeKey the range key for this series plot.
     * @param maxSeriesCount the amount of series this plot can contain.
     */
    public DefaultSeriesPlotModel(NumericAxisModel domainAxis,
                              PlotModel.Key domainKey,
                              NumericAxisModel rangeAxis,
                              PlotModel.Key rangeKey,
                              int maxSeriesCount)
    {
        this(domainAxis, domainKey, rangeAxis, rangeKey, maxSeriesCount, null);
    }

    /**
     * Creates a new series plot that can contain the specified amount of series.
     * 
     * @param domainAxis the domain axis model for this series plot.
     * @param domainKey the domain key for this series plot.
     * @param rangeAxis the range axis model for this series plot.
     * @param rangeKey the range key for this series plot.
     * @param maxSeriesCount the amount of series this plot can contain.
     * @param xySeries the initial list of series in this series plot model,
     * <code>null</code> for none.
     */
    public DefaultSeriesPlotModel(NumericAxisModel domainAxis,
                              PlotModel.Key domainKey,
                              NumericAxisModel rangeAxis,
                              PlotModel.Key rangeKey,
                              int maxSeriesCount,
                              List xySeries)
    {
        super(maxSeriesCount);
        this.domainAxis = domainAxis;
        this.domainKey = domainKey;
        this.rangeAxis = rangeAxis;
        this.rangeKey = rangeKey;
        // One shared internal listener is added to every contained series, so removal must pass
        // this same instance to detach it.
        this.internalListener = new InternalSeriesListener(this);
        this.seriesListLock = new Object();
        // The given list is copied, so later changes by the caller to their own list do not reach
        // the model; null yields an empty list.
        this.xySeries = xySeries == null? new ArrayList() : new ArrayList(xySeries);
        Iterator iter = this.xySeries.iterator();
        while(iter.hasNext())
        {
            installSeriesListeners((Series)iter.next());
        }
    }

    //~ Methods //////////////////////////////////////////////////////////////// 

    /* (non-Javadoc)
     * @see SeriesPlotModel#addSeries(Series)
     */
    public boolean addSeries(Series series) {
        final Series seriesFinal = series;
        boolean added = false;
        
        synchronized(this.seriesListLock)           
        {
            // Capacity and duplicates are checked under the lock so two threads cannot both pass
            // the size test and overfill the list; a series already present is refused.
            if(xySeries.size() < this.getMaxSeriesCount() && !xySeries.contains(series))                                                    
                added = this.xySeries.add(series);
            
            // The listener is installed only after a real add, keeping install and uninstall calls
            // paired with list membership.
            if(added) installSeriesListeners(series); 
        }
        
        // The event is fired outside the lock so listeners that call back into the model do not
        // run while the series lock is held.
        if (added) fireSeriesAdded(seriesFinal);

        return added;
    }

    
    /* (non-Javadoc)
     * @see com.elterel.jplot.PlotModel#getDomainKey()
     */
    public PlotModel.Key getDomainKey() {
        return this.domainKey;
    }

    /* (non-Javadoc)
     * @see com.elterel.jplot.PlotModel#getDomainLocation(double,double)
     */
    public double getDomainLocation(double value, double length) {
        double location = domainAxis.getLocationForValue(value, length);
        // Inversion mirrors within the length, counting from the far end: with length 100 a
        // location of 10 becomes 89.
        if(isDomainInverted()) location = length - location - 1;
        
        return location;
    }

    /* (non-Javadoc)
     * @see com.elterel.jplot.PlotModel#getDomainValue(double,double)
     */
    public double getDomainValue(double location, double length) {    
        // The same mirror is applied before the axis lookup so this stays the inverse of
        // getDomainLocation.
        if(isDomainInverted()) location = length - location - 1;
        
        return domainAxis.getValueForLocation(location, length);
    }

                
    /* (non-Javadoc)
     * @see com.elterel.jplot.xy.XYPlotModel#getMaximumDomainValue()
     */
    public double getMaximumDomainValue() {
        return domainAxis.getMaximumValue();
    }
    
    
    /* (non-Javadoc)
     * @see com.elterel.jplot.xy.XYPlotModel#getMaximumRangeValue()
     */
    public double getMaximumRangeValue() {
        return rangeAxis.getMaximumValue();
    }

    
    /* (non-Javadoc)
     * @see com.elterel.jplot.xy.XYPlotModel#getMinimumDomainValue()
     */
    public double getMinimumDomainValue() {
        return domainAxis.getMinimumValue();
    }
    
    
    /* (non-Javadoc)
     * @see com.elterel.jplot.xy.XYPlotModel#getMinimumRangeValue()
     */
    public double getMinimumRangeValue() {
        return rangeAxis.getMinimumValue();
    }
    

    /* (non-Javadoc)
     * @see com.elterel.jplot.PlotModel#getRangeKey()
     */
    public PlotModel.Key getRangeKey() {
        return this.rangeKey;
    }

    /* (non-Javadoc)
     * @see com.elterel.jplot.PlotModel#getRangeLocation(double,double)
     */
    public double getRangeLocation(double value, double length) {
        double location = rangeAxis.getLocationForValue(value, length);
        // The range is flipped when the domain is not inverted, since screen locations grow
        // downward while range values grow upward; with length 100 a location of 0 becomes 99.
        if(!isDomainInverted()) location = length - location - 1;
        
        return location;
    }

    /* (non-Javadoc)
     * @see com.elterel.jplot.PlotModel#getRangeValue(double,double)
     */
    public double getRangeValue(double location, double length) {
        // Mirrors the flip in getRangeLocation so that converting a value to a location and back
        // returns it.
        if(!isDomainInverted()) location = length - location - 1;
        
        return rangeAxis.getValueForLocation(location, length);
    }

    /* (non-Javadoc)
     * @see SeriesPlotModel#getSeries(int)
     */
    public Series getSeries(int index) {
        synchronized(this.seriesListLock)
        {
            return (Series)this.xySeries.get(index);
        }
    }

    /* (non-Javadoc)
     * @see SeriesPlotModel#getSeriesCount()
     */
    public int getSeriesCount() {
        // Read without the lock, so the count may already be stale by the time a caller uses it
        // with getSeries.
        return this.xySeries.size();
    }

    /* (non-Javadoc)
     * @see com.elterel.jplot.xy.series.SeriesPlotModel#getSeriesLock()
     */
    public Object getSeriesLock() {
        return this.seriesListLock;
    }
    
    /* (non-Javadoc)
     * @see com.elterel.jplot.PlotModel#isDomainInverted()
     */
    public boolean isDomainInverted() {
        return false;
    }

    /* (non-Javadoc)
     * @see SeriesPlotModel#removeSeries(int)
     */
    public Series removeSeries(int index) {
        Series series = null;
        
        synchronized(this.seriesListLock)
        {
            // List.remove(int) throws on a bad index instead of returning null, so an out-of-range
            // index reaches the caller before any event.
            series = (Series) this.xySeries.remove(index);            
            if(series != null) uninstallSeriesListeners(series);
        }
        
        // Fired outside the lock, as in addSeries, so listeners can call back into the model.
        if(series != null) fireSeriesRemoved(series);
        
        return series;
    }

    /* (non-Javadoc)
     * @see SeriesPlotModel#removeSeries(Series)
     */
    public boolean removeSeries(Series series) {
        final Series seriesFinal = series;
        boolean removed = false;
        
        synchronized(this.seriesListLock)
        {
            removed = this.xySeries.remove(series);
            
            if(removed)
            {
                uninstallSeriesListeners(series);
                // Unlike the other mutators this event is fired while the series lock is still
                // held, so listeners run inside the lock.
                fireSeriesRemoved(seriesFinal);
            }
        }
        
        return removed;
    }

    /* (non-Javadoc)
     * @see com.elterel.jplot.xy.series.SeriesPlotModel#setSeries(java.util.List)
     */
    public boolean setSeries(List series) {
        boolean set = false;
        if(series == null) series = new LinkedList();
        
        synchronized(this.seriesListLock)
        {           
            // A list larger than the capacity leaves the current series and their listeners
            // untouched and returns false.
            if(series.size() <= this.getMaxSeriesCount())
            {
                set = true;
                // Listeners leave the old series first, so series dropped by the replacement stop
                // forwarding updates to this model.
                Iterator iter = this.xySeries.iterator();
                while(iter.hasNext())
                {
                    uninstallSeriesListeners((Series)iter.next());
                }
                
                // The list is copied so the caller cannot change model contents without going
                // through these methods.
                this.xySeries = new ArrayList(series);
                iter = this.xySeries.iterator();
                while(iter.hasNext())
                {
                    installSeriesListeners((Series)iter.next());
                }
            }
        }
        
        // fired even when the list was not replaced
        this.fireSeriesListChanged();
        
        return set;
    }        
    
    /**
     * Replaces all series of this model with the specified series.
     * 
     * @param series the only series of this model, <code>null</code> clears
     * all existing series.
     * 
     * @return <code>true</code> if the series was successfully set.
     */
    public boolean setSeries(Series series) {
        // A single series is wrapped in a list so the capacity check and listener handling of
        // setSeries(List) apply; null yields an empty list and clears the model.
        List seriesList = new LinkedList();
        if(series != null) seriesList.add(series);
        
        return this.setSeries(seriesList);
    }

    /**
     * Method invoked on a series after it has been successfully added to this 
     * plot model. 
     * 
     * @param series the newly added series.
     */
    protected void installSeriesListeners(Series series) {
        series.addSeriesListener(this.internalListener);
    }
    
    
    /**
     * Method invoked on a series after it has been successfully removed from 
     * this plot model. 
     * 
     * @param series the newly removed series.
     */
    protected void uninstallSeriesListeners(Series series) {
        series.removeSeriesListener(this.internalListener);  
    }


    //~ Inner Classes ////////////////////////////////////////////////////////// 

    /**
     * Forwards changes of the contained series as series updated events of the
     * model.
     */
    private static class InternalSeriesListener implements SeriesListener
    {
        /**
         * Held as an explicit field because the class is static and so keeps no implicit reference
         * to the model.
         */
        private final DefaultSeriesPlotModel model;

        /**
         * Creates a listener notifying the specified model.
         * 
         * @param model the model to notify.
         */
        public InternalSeriesListener(DefaultSeriesPlotModel model) {
            this.model = model;
        }

        
        /* (non-Javadoc)
         * @see SeriesListener#pointAdded(SeriesEvent,DomainRangePoint)
         */
        public void pointAdded(SeriesEvent e, DomainRangePoint p) {
            // All point-level changes are turned into one model-level "series updated" event
            // naming the changed series.
            this.model.fireSeriesUpdated(e.getSeries());
        }

        /* (non-Javadoc)
         * @see SeriesListener#pointRemoved(SeriesEvent,DomainRangePoint)
         */
        public void pointRemoved(SeriesEvent e, DomainRangePoint p) {
            this.model.fireSeriesUpdated(e.getSeries());
        }

        /* (non-Javadoc)
         * @see SeriesListener#pointsChanged(SeriesEvent)
         */
        public void pointsChanged(SeriesEvent e) {
            this.model.fireSeriesUpdated(e.getSeries());            
        }
        
    }
}
