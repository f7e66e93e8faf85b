/*
 * Cursor bound to a single PlotModel key that tracks either the domain or the range of a JXYPlot,
 * as chosen at construction. The JPlot overloads of install, uninstall and paintCursor are final
 * and only cast to JXYPlot. Subclasses therefore override the JXYPlot forms, and using the cursor
 * on any other plot type throws ClassCastException.
 */
package com.elterel.jplot.xy.cursor;

import com.elterel.java.util.PrimitiveMap;
import com.elterel.jplot.JPlot;
import com.elterel.jplot.PlotModel;
import com.elterel.jplot.cursor.CursorModel;
import com.elterel.jplot.cursor.JCursor;
import com.elterel.jplot.xy.JXYPlot;

import java.awt.Graphics;

public abstract class JLineCursor extends JCursor {
	private final boolean domainCursor;
	private final PlotModel.Key key;

	public JLineCursor(CursorModel model, PlotModel.Key key, boolean domainCursor) {
		super(model);
		this.key = key;
		this.domainCursor = domainCursor;
		installCursorModelListener(key);
	}

	public PlotModel.Key getKey() {
		return key;
	}

	public final void install(JPlot p) {
		install((JXYPlot) p);
	}

	public void install(JXYPlot p) {
		super.install(p);
	}

	public boolean isDomainCursor() {
		return domainCursor;
	}

	protected abstract void paintCursor(Graphics g, JXYPlot p);

	public final void paintCursor(Graphics g, JPlot p) {
		paintCursor(g, (JXYPlot) p);
	}

	public final void uninstall(JPlot p) {
		uninstall((JXYPlot) p);
	}

	public void uninstall(JXYPlot p) {
		super.uninstall(p);
	}

	protected void applyCursorValues(JPlot plot, int x, int y,
			PrimitiveMap values) {
		// Stores under key the value at pixel (x, y), read through the plot's viewport, from the
		// domain or the range depending on the flag.
		if (isDomainCursor())
			values.put(key, ((JXYPlot) plot).getViewportDomainValue(x, y));
		else
			values.put(key, ((JXYPlot) plot).getViewportRangeValue(x, y));
	}
}// end com.elterel.jplot.xy.cursor.JLineCursor class
