/*
 * Base decorator for a JXYPlot that turns the generic paint call into one carrying the plot's
 * visible area, taken from its X and Y scroll position and extent.
 */
package com.elterel.jplot.xy.decorator;

import com.elterel.jplot.JPlot;
import com.elterel.jplot.decorator.JDecorator;
import com.elterel.jplot.xy.JXYPlot;

import java.awt.Graphics;

public abstract class JXYDecorator extends JDecorator {
	public final void install(JPlot p) {
		install((JXYPlot) p);
	}

	public void install(JXYPlot p) {
		super.install(p);
	}

	public void paintDecorator(Graphics g, JPlot p) {
		JXYPlot xyPlot = (JXYPlot) p;
		// The arguments go in x, width, y, height order, so subclasses get the scrolled area as a
		// rectangle.
		paintDecorator(g, xyPlot, xyPlot.getXScrollPosition(), xyPlot
				.getXScrollExtent(), xyPlot.getYScrollPosition(), xyPlot
				.getYScrollExtent());
	}

	protected abstract void paintDecorator(Graphics g, JXYPlot xyPlot, int x,
			int width, int y, int height);

	public final void uninstall(JPlot p) {
		uninstall((JXYPlot) p);
	}

	public void uninstall(JXYPlot p) {
		super.uninstall(p);
	}
}// end com.elterel.jplot.xy.decorator.JXYDecorator class
