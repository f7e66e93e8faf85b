package com.elterel.jplot.xy.series;

import com.elterel.jplot.xy.XYPlotModel;
import com.elterel.jplot.xy.series.event.SeriesPlotModelListener;

import java.util.List;

/** 
 * A {@link com.elterel.jplot.PlotModel} which stores a list of {@link Series}.
 */
public interface SeriesPlotModel extends XYPlotModel {
        
    //~ Methods //////////////////////////////////////////////////////////////// 
    
    /**
     * Adds a {@link Series} to the model. If the series exists in the model, no
     * operation occurs. A structural add event is <em>not</em> fired.
     * 
     * @param series the series to add.
     * 
     * @return <code>true</code> if the series was successfully added and 
     * <code>false</code> if the series already exists or there is insufficient
     * space to add the series.
     */
    public boolean addSeries(Series series);
    
    
    /**
     * Adds a {@link com.elterel.jplot.xy.series.event.SeriesPlotModelListener} to the model.
     * 
     * @param listener the listener to add.
     */
    public void addSeriesPlotModelListener(SeriesPlotModelListener listener);


    /**
     * returns the number of series the model can contain.
     *
     * @return the number of series the model can contain.
     */
    public int getMaxSeriesCount();


    /**
     * Returns the {@link Series} at the specified index.
     *
     * @param index the index of the series to return.
     *
     * @return the series at the specified index.
     * 
     * @throws IndexOutOfBoundsException if <code>index</code> is less than zero 
     * or greater than <code>getSeriesCount() - 1</code>.
     */
    public Series getSeries(int index);


    /**
     * Returns the number of {@link Series} within this model.
     *
     * @return number of series owned by this model. 
     */
    public int getSeriesCount();


    /**
     * Returns the internal lock used to control thread access to this Plot's
     * Series. Use this lock to make Series retrievals atmoically. This lock may
     * not be locked while in a synchronized portion of {@link Series}-wise data
     * locking.
     *
     * @return internal series lock.
     * 
     * @see Series#getPointsLock()
     */
    public Object getSeriesLock();


    /**
     * Removes the {@link Series} at the specified index. An event is fired if
     * the series was removed.
     *
     * @param index index of series to be removed.
     * 
     * @return the series that was removed.
     * 
     * @throws IndexOutOfBoundsException if <code>index</code> is less than zero
     * or greater than <code>getSeriesCount() - 1</code>.
     */
    public Series removeSeries(int index);


    /**
     * Removes the specified series. Returns <code>true</code> if the specified
     * series existed and was removed. An event is fired if the series was
     * removed.
     *
     * @param series the series to be removed.
     *
     * @return <code>true</code> if the specified series existed and was 
     * removed.
     */
    public boolean removeSeries(Series series);


    /**
     * Removes the specified {@link com.elterel.jplot.xy.series.event.SeriesPlotModelListener} from 
     * the model. If the listener does not exist, no operation occurs.
     * 
     * @param listener the listener to remove.
     */
    public void removeSeriesPlotModelListener(SeriesPlotModelListener listener);
    

    /**
     * Sets the complete set of {@link Series} owned by the receiver to the 
     * provided parameters. This method will fail if <code>series</code> 
     * consists of more series than the model can contain as specified by 
     * {@link #getMaxSeriesCount()}.
     * 
     * @param series the list of series to set this plot model with. 
     * <code>null</code> clears all existing series. 
     *
     * @return <code>true</code> if the series was successfully set. 
     */
    public boolean setSeries(List series);
}
