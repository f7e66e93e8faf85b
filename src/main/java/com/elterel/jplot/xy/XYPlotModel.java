/*
 * Extends PlotModel with a key, minimum and maximum value for both the domain and the range, an
 * inversion flag, and value and location lookups that take a min and max pair.
 */
package com.elterel.jplot.xy;

import com.elterel.jplot.PlotModel;

public interface XYPlotModel extends PlotModel {
	public PlotModel.Key getDomainKey();

	public double getDomainLocation(double min, double max);

	public double getDomainValue(double min, double max);

	public double getMaximumDomainValue();

	public double getMaximumRangeValue();

	public double getMinimumDomainValue();

	public double getMinimumRangeValue();

	public PlotModel.Key getRangeKey();

	public double getRangeLocation(double min, double max);

	public double getRangeValue(double min, double max);

	public boolean isDomainInverted();
}// end com.elterel.jplot.xy.XYPlotModel interface
