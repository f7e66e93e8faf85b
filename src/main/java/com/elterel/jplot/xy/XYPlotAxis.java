/*
 * Declares one plot axis: its length, its scroll state, and mappings between value and location
 * over the whole axis and over its viewport.
 */
package com.elterel.jplot.xy;

public interface XYPlotAxis {

	public abstract int getLength();

	public abstract double getLocation(double value);

	public abstract int getScrollExtent();

	public abstract int getScrollPosition();

	public abstract double getValue(double location);

	public abstract int getViewportLength();

	public abstract double getViewportLocation(double value);

	public abstract double getViewportValueAt(double location);

}
