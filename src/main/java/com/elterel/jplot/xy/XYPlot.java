/*
 * Declares the coordinate methods of a two-axis plot. They map between values and locations across
 * the whole plot and within its viewport, and each is named both by domain/range and by X/Y. Each
 * direction also has a scroll position, a scroll extent and a BoundedRangeModel. Overloads take
 * one coordinate, a double pair or an int pair. The cursors in this package pass pointer pixel
 * coordinates to getViewportDomainValue and getViewportRangeValue. JXYDecorator reads the X and Y
 * scroll position and extent to get its painting area.
 */
package com.elterel.jplot.xy;

import com.elterel.jplot.Plot;

import javax.swing.BoundedRangeModel;

public interface XYPlot extends Plot {
	public XYPlotAxis getDomainAxis();

	public double getDomainLocation(double x);

	public double getDomainLocation(double x, double y);

	public int getDomainScrollExtent();

	public int getDomainScrollPosition();

	public double getDomainValue(double x);

	public double getDomainValue(double x, double y);

	public BoundedRangeModel getHorizontalRangeModel();

	public XYPlotAxis getRangeAxis();

	public double getRangeLocation(double x);

	public double getRangeLocation(double x, double y);

	public int getRangeScrollExtent();

	public int getRangeScrollPosition();

	public double getRangeValue(double x);

	public double getRangeValue(double x, double y);

	public BoundedRangeModel getVerticalRangeModel();

	public double getViewportDomainLocation(double x);

	public double getViewportDomainLocation(double x, double y);

	public double getViewportDomainValue(double x);

	/**
	 * JLineCursor and JXYCursor call this with int pixel coordinates, which widen to double
	 * because the viewport value methods have no int overload.
	 */
	public double getViewportDomainValue(double x, double y);

	public double getViewportRangeLocation(double x);

	public double getViewportRangeLocation(double x, double y);

	public double getViewportRangeValue(double x);

	public double getViewportRangeValue(double x, double y);

	public double getViewportXLocation(double x);

	public double getViewportXLocation(double x, double y);

	public double getViewportXLocation(int x, int y);

	public double getViewportXValue(double x);

	public double getViewportYLocation(double x);

	public double getViewportYLocation(double x, double y);

	public double getViewportYLocation(int x, int y);

	public double getViewportYValue(double x);

	public XYPlotAxis getXAxis();

	public double getXLocation(double x);

	public double getXLocation(double x, double y);

	public double getXLocation(int x, int y);

	public int getXScrollExtent();

	public int getXScrollPosition();

	public double getXValue(double x);

	public XYPlotAxis getYAxis();

	public double getYLocation(double x);

	public double getYLocation(double x, double y);

	public double getYLocation(int x, int y);

	public int getYScrollExtent();

	public int getYScrollPosition();

	public double getYValue(double x);

	public boolean isDomainInverted();

	public void setHorizontalScrollPosition(int position);

	/**
	 * Sets the horizontal and vertical position in one call, alongside the single-direction
	 * setters.
	 */
	public void setScrollPosition(int x, int y);

	public void setVerticalScrollPosition(int position);

	public boolean viewportContains(double x, double y);
}// end com.elterel.jplot.xy.XYPlot interface
