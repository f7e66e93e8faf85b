/*
 * Draws the time cursor for a time chart and fills that chart's cursor tooltip. When the plot has
 * focus, paintCursor draws a vertical line at the cursor's domain value. It then builds text lines
 * from the chart's RiftTimeChartModel: the elapsed time, and one value per series. It hands those
 * lines to the chart under RiftTimeChart.CURSOR_KEY, or null when there are none. The layout and
 * inset overrides let the cursor cover the whole viewport.
 */
package com.elterel.rift.ui.charts;

import com.elterel.java.lang.Math2;
import com.elterel.jplot.JPlot;
import com.elterel.jplot.PlotModel;
import com.elterel.jplot.cursor.DefaultCursorModel;
import com.elterel.jplot.xy.DomainRangePoint;
import com.elterel.jplot.xy.JXYPlot;
import com.elterel.jplot.xy.cursor.JXYCursor;
import com.elterel.jplot.xy.series.Series;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.LinkedList;

public class RiftTimeChartCursor extends JXYCursor
{
	/**
	 * Pattern "0" prints no decimals, so a range value of 12.6 shows as 13.
	 */
	private static final DecimalFormat VALUE_FORMAT = new DecimalFormat("0");
	
	public RiftTimeChartCursor()
	{
		super(new DefaultCursorModel(), PlotModel.TIME, PlotModel.AMPLITUDE);
	}
	
	@Override
	public Rectangle getLayoutBounds(JPlot source, int viewportX, int viewportY, int viewportWidth,
		int viewportHeight, Rectangle layoutBounds)
	{
		// Fills the bounds it is given with the full viewport and returns that same object, so no
		// new Rectangle is allocated.
		layoutBounds.setBounds(viewportX, viewportY, viewportWidth, viewportHeight);
		return layoutBounds;
	}
	
	@Override
	public Insets getViewportInsets(JPlot source, Insets viewportInsets)
	{
		viewportInsets.set(0, 0, 0, 0);
		return viewportInsets;
	}
	
	@Override
	public boolean mouseMoved(JPlot source, MouseEvent e)
	{
		return super.mouseMoved(source, e);
	}
	
	@Override
	protected void paintCursor(Graphics g, JXYPlot p)
	{
		// Only the focused plot paints a cursor or updates its tooltip, so unfocused charts keep
		// their last tooltip values.
		if (JPlot.getFocusOwner() == p)
		{
			double domainValue = getCursorValue(domainKey);
			
			int x = (int)p.getViewportDomainLocation(domainValue);
			g.drawLine(x, 0, x, p.getViewportHeight());
			
			Collection<String> stringList = new LinkedList<String>();
			
			// The cast makes this cursor usable only on RiftTimeChart plots; any other JXYPlot
			// throws ClassCastException here.
			RiftTimeChart timeChart = (RiftTimeChart)p;
			
			RiftTimeChartModel timeChartModel = timeChart.getTimeChartModel();
			if (timeChartModel != null)
			{
				// The domain difference is taken as seconds, so with a minimum of 0 and a cursor
				// at 125.4, 125 gives "Time: 02:05".
				long timeDiff = Math.round(domainValue - timeChartModel.getMinimumDomainValue());
				long minutes = timeDiff / 60;
				long seconds = timeDiff % 60;
				
				stringList.add(String.format("Time: %02d:%02d", minutes, seconds));
				
				int seriesCount = timeChartModel.getSeriesCount();
				for (int i = 0; i < seriesCount; ++i)
				{
					DomainRangePoint beforePoint = null;
					DomainRangePoint afterPoint = null;
					
					Series series = timeChartModel.getSeries(i);
					// The scan stops at the first point whose domain value is greater than the
					// cursor, so beforePoint is the last point scanned before it.
					for (DomainRangePoint domainRangePoint : series.getPoints())
					{
						if (Math2.compare(domainRangePoint.getDomainValue(), domainValue) > 0)
						{
							afterPoint = domainRangePoint;
							break;
						}
						
						beforePoint = domainRangePoint;
					}
					
					// Pick the point nearest to the cursor
					DomainRangePoint usedPoint = null;
					if (beforePoint != null && afterPoint != null)
					{
						double beforeDelta = Math.abs(beforePoint.getDomainValue() - domainValue);
						double afterDelta = Math.abs(afterPoint.getDomainValue() - domainValue);
						
						// On an equal distance the later point wins.
						if (beforeDelta < afterDelta) { usedPoint = beforePoint; } else { usedPoint = afterPoint; }
					}
					else if (beforePoint != null)
					{
						usedPoint = beforePoint;
					}
					else if (afterPoint != null)
					{
						usedPoint = afterPoint;
					}
					
					// A series with no points adds no line.
					if (usedPoint != null)
					{
						stringList.add(String.format("%s: %s", series.getName(), VALUE_FORMAT.format(usedPoint.getRangeValue())));
					}
				}
			}
			
			if (stringList.isEmpty())
			{
				timeChart.putTooltipValues(RiftTimeChart.CURSOR_KEY, null);
			}
			else
			{				
				timeChart.putTooltipValues(RiftTimeChart.CURSOR_KEY, stringList);
			}
		}
	}
}
