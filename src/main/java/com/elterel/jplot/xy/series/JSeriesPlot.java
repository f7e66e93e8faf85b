package com.elterel.jplot.xy.series;

import com.elterel.jplot.PlotModel;
import com.elterel.jplot.xy.JXYPlot;
import com.elterel.jplot.xy.series.event.SeriesPlotModelEvent;
import com.elterel.jplot.xy.series.event.SeriesPlotModelListener;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

/**
 * A visual representation of a {@link SeriesPlotModel} provided to manage and
 * store {@link Series} data. Performs the role of both an option and event
 * manager.
 * <p>
 * See the provided concrete implementations for details.
 */
public abstract class JSeriesPlot extends JXYPlot {

    //~ Instance fields //////////////////////////////////////////////////////// 

    private boolean buffered;
    private SeriesPlotModelListener modelListener;
    private int plotHeight;
    private boolean plotOpaque;
    private int plotWidth;
    /**
     * Maps each series to its display properties; it is rebuilt when the list changes so removed
     * series do not linger as keys.
     */
    private Map seriesProperties = new HashMap();
    private boolean trackingViewportHeight;
    private boolean trackingViewportWidth;
    /**
     * Set once a non-null preferred viewport size is given directly; after that, plot size changes
     * only repaint instead of overwriting the caller's choice.
     */
    private boolean userSetPreferredViewportSize = false;

    //~ Constructors /////////////////////////////////////////////////////////// 

    /**
     * Creates a new plot of size 0x0.
     *
     * @param model the model used by this plot.
     */
    public JSeriesPlot(SeriesPlotModel model) {
        super(model);
    }

    //~ Methods //////////////////////////////////////////////////////////////// 

    /**
     * Returns the maximum height required for this plot when inside a viewport. 
     * When the preferred viewport size has not been explicitly set by the user,
     * this value determines the preferred viewport size.
     *
     * @return the viewport height.
     */
    public int getMaximumViewportHeight() {
        return this.plotHeight;
    }
    

    /**
     * Returns the maximum width required for this plot when inside a viewport. 
     * When the preferred viewport size has not been explicitly set by the user,
     * this value determines the preferred viewport size.
     *
     * @return the viewport width.
     */
    public int getMaximumViewportWidth() {
        return this.plotWidth;
    }
    

    /**
     * Returns the size of the plot manually set via one of the 
     * <code>setPlotSize</code> methods.
     *
     * @return a {@link Dimension} containing the size of the plot, in pixels.
     * 
     * @see #setPlotSize(int,int)
     */
    public Dimension getPlotSize() {
        return new Dimension(this.plotWidth, this.plotHeight);
    }

    /**
     * Returns the {@link SeriesPlotModel} associated with this plot, type safe
     * so that casting is not required.
     * 
     * @return this plot's plot model.
     */
    public SeriesPlotModel getSeriesPlotModel() {
        return (SeriesPlotModel) super.getPlotModel();
    }
    
    /**
     * Returns the properties associated with the specified {@link Series} 
     * within this plot. These properties dictate how the specified series is
     * displayed within this plot.
     * 
     * @param series the series in question.
     * 
     * @return the properties of the specified series, or the default
     * properties if none have been assigned.
     */
    public SeriesProperties getSeriesProperties(Series series) {
        SeriesProperties properties = 
            (SeriesProperties) this.seriesProperties.get(series);
        // A missing entry falls back to fresh defaults, which are not stored here.
        if(properties == null) properties = this.getDefaultSeriesProperties();
        
        return properties;
    }    


    /**
     * Returns <code>true</code> if this plot should be opaque.
     *
     * @return <code>true</code> if this plot should be opaque.
     * 
     * @see JSeriesPlot#setPlotOpaque(boolean)
     */
    public boolean isPlotOpaque() {
        return this.plotOpaque;
    }


    /**
     * Returns <code>true</code> if this plot's height should be updated 
     * whenever the viewport changes size. For example, if a plot is embedded in
     * a scroll pane and the user changes the size of the associated JFrame by
     * dragging the corner with the mouse, this property determines whether 
     * this plot will change its height in correspondence.
     *
     * @return <code>true</code> if this plot's height should be automatically 
     * updated whenever the viewport changes size.
     * 
     * @see JSeriesPlot#setTrackingViewportHeight(boolean)
     */
    public boolean isTrackingViewportHeight() {
        return this.trackingViewportHeight;
    }
    

    /**
     * Returns <code>true</code> if this plot's width should be updated 
     * whenever the viewport changes size.
     *
     * @return <code>true</code> if this plot's width should be automatically 
     * updated whenever the viewport changes size.
     * 
     * @see JSeriesPlot#setTrackingViewportWidth(boolean)
     */
    public boolean isTrackingViewportWidth() {
        return this.trackingViewportWidth;
    }


    /**
     * Sets whether or not the plot should be buffered.
     *
     * @param buffered <code>true</code> if the plot should be buffered.
     * 
     * @see JXYPlot#isBuffered()
     */
    public void setBuffered(boolean buffered) {
        this.buffered = buffered;
    }
    
    /**
     * Sets the height of this plot as it will appear on screen. 
     *
     * @param plotHeight the height of the plot.
     */
    public void setPlotHeight(int plotHeight) {
        if(this.plotHeight != plotHeight) {
            this.plotHeight = plotHeight;
            
            // An explicit height overrides viewport tracking, so tracking is turned off here.
            this.trackingViewportHeight = false;
            
            // Range models are refreshed before any repaint or viewport change so both use the new
            // height.
            this.updateRangeModels();
            
            if(this.userSetPreferredViewportSize)
            {
                this.repaintPlot();
            }else{
                // The current preferred size is reused so only its height changes; when there is
                // none, both stored plot dimensions are used.
                Dimension prefVPSize = this.getPreferredViewportSize();
                if(prefVPSize == null) prefVPSize = new Dimension(this.plotWidth, this.plotHeight);
                else prefVPSize.height = this.plotHeight;
                
                // The superclass method is called directly so userSetPreferredViewportSize stays
                // false; calling this class's override would mark the size as set by the user.
                super.setPreferredViewportSize(prefVPSize);
            }
        }
    }

    
    /**
     * Sets whether or not the plot should be opaque.
     *
     * @param plotOpaque <code>true</code> if the plot should be opaque.
     */
    public void setPlotOpaque(boolean plotOpaque) {
        this.plotOpaque = plotOpaque;
    }
    
    
    /**
     * Sets the size of the plot. Unless the preferred viewport size has been
     * set explicitly, it is updated to the new size.
     * 
     * @param plotWidth the pixel width of the plot.
     * @param plotHeight the pixel height of the plot.
     */
    public void setPlotSize(int plotWidth, int plotHeight) {
        // Nothing happens when both dimensions are unchanged, so repeated calls with the same size
        // cause no repaint.
        if(this.plotWidth != plotWidth || this.plotHeight != plotHeight) {
            this.plotWidth = plotWidth;
            this.plotHeight = plotHeight;
            
            this.trackingViewportWidth = false;
            this.trackingViewportHeight = false;
            
            this.updateRangeModels();            
            
            if(this.userSetPreferredViewportSize)
            {
                this.repaintPlot();
            }else{                
                // Goes straight to the superclass so the size still counts as derived from the
                // plot and later size changes keep updating it.
                super.setPreferredViewportSize(new Dimension(plotWidth, plotHeight));
            }
        }
    }
    
    
    /**
     * Sets the width of this plot as it will appear on screen. 
     *
     * @param plotWidth the width of the plot.
     */
    public void setPlotWidth(int plotWidth) {
        if(this.plotWidth != plotWidth) {
            this.plotWidth = plotWidth;
            
            this.trackingViewportWidth = false;
            
            this.updateRangeModels();
            
            if(this.userSetPreferredViewportSize)
            {
                this.repaintPlot();
            }else{
                Dimension prefVPSize = this.getPreferredViewportSize();
                // With no preferred size yet, both stored dimensions are used; otherwise only its
                // width is replaced.
                if(prefVPSize == null) prefVPSize = new Dimension(this.plotWidth, this.plotHeight);
                else prefVPSize.width = plotWidth;                
                
                // Bypasses this class's override for the same reason as in setPlotHeight.
                super.setPreferredViewportSize(prefVPSize);
            }
        }
    }
    
    /**
     * {@inheritDoc}
     * <p>
     * Sets the preferred viewport size. It is recommended to use the alternate
     * methods to set the plot size if you are not concerned with the minutia of
     * it's implementation as the way this plot reacts to calls to 
     * <code>setPreferredViewportSize</code> is a function of: whether or not a
     * plot size has been previously set, whether or not a plot size is ever to 
     * be set, and whether or not the viewport size is needed for the calling 
     * operation. 
     *
     * @param preferredViewportSize the new preferred viewport size.
     * 
     * @see #setTrackingViewportWidth(boolean)
     * @see #setTrackingViewportHeight(boolean)
     * 
     * @see JXYPlot#setPreferredViewportSize(Dimension)
     */
    public void setPreferredViewportSize(Dimension preferredViewportSize) {
        // A null argument hands control back to the plot size, so later setPlotSize calls update
        // the viewport again.
        this.userSetPreferredViewportSize = preferredViewportSize != null;
        
        super.setPreferredViewportSize(preferredViewportSize);
    }    
    
    
    /**
     * Sets the properties determining how the specified {@link Series} will be
     * displayed within this plot.
     * 
     * @param series the series specified.
     * @param properties the properties of the series, <code>null</code> for
     * the default properties.
     */
    public void setSeriesProperties(Series series, SeriesProperties properties) {
        // Null stores a fresh default properties object for this series, not a shared one.
        if(properties == null) properties = this.getDefaultSeriesProperties();
        
        this.seriesProperties.put(series, properties);
    }


    /**
     * Sets whether or not the height of the plot automatically updates to
     * correspond to the height of the viewport.
     *
     * @param trackingViewportHeight <code>true</code> if the plot should 
     * automatically update to correspond to the viewport height.
     */
    public void setTrackingViewportHeight(boolean trackingViewportHeight) {
        if(this.trackingViewportHeight != trackingViewportHeight) {
            this.trackingViewportHeight = trackingViewportHeight;
            
            this.updateRangeModels();
            this.repaintPlot();
        }
    }
    

    /**
     * Sets whether or not the width of the plot automatically updates to
     * correspond to the width of the viewport.
     *
     * @param trackingViewportWidth <code>true</code> if the plot should 
     * automatically update to correspond to the viewport width.	 
     */
    public void setTrackingViewportWidth(boolean trackingViewportWidth) {
        if(this.trackingViewportWidth != trackingViewportWidth) {
            this.trackingViewportWidth = trackingViewportWidth;
            
            this.updateRangeModels();
            this.repaintPlot();
        }
    }
    

    /**
     * Implemented in subclasses to return a {@link SeriesProperties} object 
     * populated with the class-specific default values, which are used whenever
     * properties have not explicitly been assigned to a {@link Series}.
     * 
     * @return the default series properties.
     */
    protected abstract SeriesProperties getDefaultSeriesProperties();


    /**
     * Called by a {@link JSeriesPlot.ModelListener} when it receives a 
     * {@link SeriesPlotModelListener#seriesAdded(SeriesPlotModelEvent,Series)}
     * event.
     * <p>
     * Subclasses may want to override this method if they need non-canvas
     * updates.
     * </p>
     * 
     * @param series the Series added to the plot model.
     */
    protected void handleSeriesAdded(Series series) {
        SeriesProperties props = 
            (SeriesProperties) this.seriesProperties.get(series);
        // Properties set before the series was added are kept; only a series without properties
        // gets defaults.
        if(props == null) this.seriesProperties.put(series, this.getDefaultSeriesProperties());
                        
        this.repaintAll();
    }

    
    /**
     * Called by a {@link JSeriesPlot.ModelListener} when it receives a 
     * {@link SeriesPlotModelListener#seriesListChanged(SeriesPlotModelEvent)}
     * event.
     * <p>
     * Subclasses may want to override this method if they need non-canvas
     * updates.
     * </p>
     */
    protected void handleSeriesListChanged() {
        // The whole map is rebuilt because a list change gives no detail about which series came
        // or went.
        this.configureSeriesPropertiesMap();	
        this.repaintAll();
    }

    
    /**
     * Called by a {@link com.elterel.jplot.xy.series.JSeriesPlot.ModelListener} when it receives a 
     * {@link SeriesPlotModelListener#seriesRemoved(SeriesPlotModelEvent,Series)}
     * event.
     * <p>
     * Subclasses may want to override this method if they need non-canvas
     * updates.
     * </p>
     * 
     * @param series the Series removed from the plot model.
     */
    protected void handleSeriesRemoved(Series series) {        
        // Dropping the entry lets the series be collected and means a series added again starts
        // from defaults unless set first.
        this.seriesProperties.remove(series);
        this.repaintAll();
    }
    

    /**
     * Called by a {@link com.elterel.jplot.xy.series.JSeriesPlot.ModelListener} when it receives a 
     * {@link SeriesPlotModelListener#seriesUpdated(SeriesPlotModelEvent,Series)}
     * event.
     * <p>
     * Subclasses may want to override this method if they need non-canvas
     * updates.
     * </p>
     * 
     * @param series the Series updated in the plot model.
     */
    protected void handleSeriesUpdated(Series series) {
        this.repaintAll();
    }
    
    
    /* (non-Javadoc)
     * @see com.elterel.jplot.JPlot#installModel(com.elterel.jplot.PlotModel)
     */
    protected void installModel(PlotModel plotModel) {
        super.installModel(plotModel);
        
        ((SeriesPlotModel)plotModel).addSeriesPlotModelListener(this.getModelListener());
        // The map is rebuilt after the listener is attached, so it matches the model's series at
        // install time.
        this.configureSeriesPropertiesMap();
    }    
    
    
    /* (non-Javadoc)
     * @see com.elterel.jplot.xy.JXYPlot#isBuffered()
     */
    protected boolean isBuffered() {
        return this.buffered;
    }
    
    
    /* (non-Javadoc)
     * @see com.elterel.jplot.JPlot#uninstallModel(com.elterel.jplot.PlotModel)
     */
    protected void uninstallModel(PlotModel plotModel) {        
        super.uninstallModel(plotModel);
        
        ((SeriesPlotModel)plotModel).removeSeriesPlotModelListener(this.getModelListener());
    }
        

    // Rebuilds the properties map so it only holds the series of the model.
    private void configureSeriesPropertiesMap() {
        // During construction the model may not be installed yet, so a null model results in an
        // empty map.
        SeriesPlotModel model = this.getSeriesPlotModel();
        Map newMap = new HashMap();
        
        if(model != null)
        {
            // Indexed reads are done without holding the model's series lock, so concurrent
            // removals can shift indexes during the loop.
            for(int i = 0; i < model.getSeriesCount(); i++)
            {
                Series series = model.getSeries(i);
                // Existing properties are carried over; series without any get defaults, and
                // entries for series no longer in the model are dropped.
                SeriesProperties properties = this.getSeriesProperties(series);
                
                newMap.put(series, properties);
            }
        }
        
        this.seriesProperties = newMap;
    } 
        
    
    /**
     * Created lazily and cached so uninstallModel removes the same instance installModel added.
     */
    private SeriesPlotModelListener getModelListener() {
        if(this.modelListener == null)
        {
            this.modelListener = new ModelListener(this);
        }
        
        return this.modelListener;
    }

    //~ Inner Classes ////////////////////////////////////////////////////////// 

    private static class ModelListener implements SeriesPlotModelListener
    {
        private final JSeriesPlot plot;

        /**
         * Creates a listener forwarding model events to the specified plot.
         * 
         * @param plot the plot to notify.
         */
        public ModelListener(JSeriesPlot plot)
        {
            this.plot = plot;
        }

        
        /* (non-Javadoc)
         * @see SeriesPlotModelListener#seriesAdded(SeriesPlotModelEvent,Series)
         */
        public void seriesAdded(SeriesPlotModelEvent e, Series series) {
            this.plot.handleSeriesAdded(series);
        }


        /* (non-Javadoc)
         * @see SeriesPlotModelListener#seriesListChanged(SeriesPlotModelEvent)
         */
        public void seriesListChanged(SeriesPlotModelEvent e) {
            this.plot.handleSeriesListChanged();
        }


        /* (non-Javadoc)
         * @see SeriesPlotModelListener#seriesRemoved(SeriesPlotModelEvent,Series)
         */
        public void seriesRemoved(SeriesPlotModelEvent e, Series series) {
            this.plot.handleSeriesRemoved(series);
        }


        /* (non-Javadoc)
         * @see SeriesPlotModelListener#seriesUpdated(SeriesPlotModelEvent,Series)
         */
        public void seriesUpdated(SeriesPlotModelEvent e, Series series) {
            this.plot.handleSeriesUpdated(series);
        }

    }
}
