/*
 * Builds a series plot model that uses a time domain axis and an amplitude range axis. It also
 * carries the encounter, the chart events and the language, so chart code can reach them.
 * RiftTimeChartCursor reads its series and minimum domain value. A static AtomicInteger counts
 * instances: it goes up in the constructor and down in finalize, and each change is printed. The
 * decrement happens only when the garbage collector finalizes an instance, so the printed count
 * can stay high after charts are discarded.
 */
package com.elterel.rift.ui.charts;

import com.elterel.commons.modeling.axis.NumericAxisModel;
import com.elterel.jplot.PlotModel;
import com.elterel.jplot.xy.series.DefaultSeriesPlotModel;
import com.elterel.rift.data.RiftActionList;
import com.elterel.rift.util.Language;

import java.util.concurrent.atomic.AtomicInteger;

public class RiftTimeChartModel extends DefaultSeriesPlotModel
{
	private static final AtomicInteger COUNT = new AtomicInteger();
	private final RiftActionList encounter;
	private final RiftTimeChartEvents events;
	private final Language language;
	
	public RiftTimeChartModel(NumericAxisModel domainAxis, NumericAxisModel rangeAxis,
		RiftActionList encounter, RiftTimeChartEvents events, Language language)
	{
		super(domainAxis, PlotModel.TIME, rangeAxis, PlotModel.AMPLITUDE);
		
		this.encounter = encounter;
		this.events = events;
		this.language = language;
		
		System.out.println("Chart - increment - " + COUNT.incrementAndGet());
	}
	
	public RiftActionList getEncounter()
	{
		return encounter;
	}
	
	public RiftTimeChartEvents getEvents()
	{
		return events;
	}
	
	public Language getLanguage()
	{
		return language;
	}
	
	@Override
    protected void finalize() throws Throwable
    {
		System.out.println("Chart - decrement - " + COUNT.decrementAndGet() + " ***********");
	    super.finalize();
    }
}
