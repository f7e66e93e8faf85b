package com.elterel.jplot.polar;

import com.elterel.jplot.PlotModel;

/**
 * Maps range values to pixel distances from the centre for a polar plot; getRangeLocation and
 * getRangeValue are meant to be inverses for one radius.
 */
public abstract interface PolarPlotModel
extends PlotModel
{
    /**
     * Returns the model's maximum range value.
     *
     * @return  the model's maximum range value
     */
    public abstract double getMaximumRangeValue();

    /**
     * Returns the key that represents the model's range values.
     *
     * @return  the key that represents the model's range values
     */
    public abstract PlotModel.Key getRangeKey();

    /**
     * Returns the point along the range axis that corresponds to
     * the given value.
     *
     * @param  range   the value along the range axis
     * @param  radius  the radius of the trace area
     * @return the point along the range axis compatible with the given value
     * @see    #getRangeValue(int, int)
     */
    public abstract int getRangeLocation(double range, int radius);

    /**
     * Returns the range value that corresponds to
     * the given distance from the plot's origin.
     *
     * @param  distance  the distance from the trace area's origin
     * @param  radius    the radius of the trace area
     * @return the range value that is compatible with the given distance
     * @see    #getRangeLocation(double, int)
     */
    public abstract double getRangeValue(int distance, int radius);
}
