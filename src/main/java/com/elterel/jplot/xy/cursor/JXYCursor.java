/*
 * Cursor that tracks two PlotModel keys at once, one for the domain and one for the range of a
 * JXYPlot. As in JLineCursor, the JPlot-typed install, uninstall and paintCursor are final casts
 * to the JXYPlot overloads, so any other plot type throws ClassCastException.
 */
package com.elterel.jplot.xy.cursor;

import com.elterel.java.util.PrimitiveMap;
import com.elterel.jplot.JPlot;
import com.elterel.jplot.PlotModel;
import com.elterel.jplot.cursor.CursorModel;
import com.elterel.jplot.cursor.JCursor;
import com.elterel.jplot.xy.JXYPlot;

import java.awt.Graphics;

public abstract class JXYCursor extends JCursor {
	protected PlotModel.Key domainKey;
	protected PlotModel.Key rangeKey;

	public JXYCursor(CursorModel model, PlotModel.Key domainKey, PlotModel.Key rangeKey) {
		super(model);
		this.domainKey = domainKey;
		this.rangeKey = rangeKey;
		installCursorModelListener(domainKey);
		installCursorModelListener(rangeKey);
	}

	public final void install(JPlot p) {
		install((JXYPlot) p);
	}

	public void install(JXYPlot p) {
		super.install(p);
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
		// Each pointer position writes two entries into the same map: the viewport domain value
		// and the viewport range value at (x, y).
		values.put(domainKey, ((JXYPlot) plot).getViewportDomainValue(x, y));
		values.put(rangeKey, ((JXYPlot) plot).getViewportRangeValue(x, y));
	}
}// end com.elterel.jplot.xy.cursor.JXYCursor class
