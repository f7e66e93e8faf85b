/*
 * Adapts the generic decorator to polar plots. The final JPlot entry points cast to JPolarPlot and
 * forward to polar overloads. Painting reads the plot's center and radius and passes them to the
 * abstract paint method that subclasses implement.
 */
package com.elterel.jplot.polar.decorator;

import com.elterel.jplot.JPlot;
import com.elterel.jplot.decorator.JDecorator;
import com.elterel.jplot.polar.JPolarPlot;

import java.awt.Graphics;

public abstract class JPolarDecorator extends JDecorator {

  @Override
  public final void install(JPlot plot) {
    install((JPolarPlot) plot);
  }

  public void install(JPolarPlot plot) {
    super.install(plot);
  }

  @Override
  public final void paintDecorator(Graphics g, JPlot plot) {
    JPolarPlot xyPlot = (JPolarPlot) plot;
    paintDecorator(g, xyPlot, xyPlot.getCenterX(), xyPlot.getCenterY(), xyPlot.getRadius());
  }

  @Override
  public final void uninstall(JPlot plot) {
    uninstall((JPolarPlot) plot);
  }

  protected abstract void paintDecorator(Graphics g, JPolarPlot plot, int centerX, int centerY, int radius);

  public void uninstall(JPolarPlot plot) {
    super.uninstall(plot);
  }
}
