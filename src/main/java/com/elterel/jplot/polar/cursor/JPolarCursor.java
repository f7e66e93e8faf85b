/*
 * Adapts the generic cursor to polar plots. Install and uninstall cast the given JPlot to
 * JPolarPlot and forward it to overloads that subclasses can extend. A mouse event counts as a
 * viewport event only if it lands inside the plot's circular area.
 */
package com.elterel.jplot.polar.cursor;

import com.elterel.jplot.JPlot;
import com.elterel.jplot.cursor.CursorModel;
import com.elterel.jplot.cursor.JCursor;
import com.elterel.jplot.polar.JPolarPlot;

import java.awt.Insets;
import java.awt.event.MouseEvent;

public abstract class JPolarCursor extends JCursor {

  public JPolarCursor() {
    super();
  }

  public JPolarCursor(CursorModel cursorModel) {
    super(cursorModel);
  }

  @Override
  public final void install(JPlot plot) {
    install((JPolarPlot) plot);
  }

  public void install(JPolarPlot plot) {
    super.install(plot);
  }

  @Override
  public final void uninstall(JPlot plot) {
    uninstall((JPolarPlot) plot);
  }

  public void uninstall(JPolarPlot plot) {
    super.uninstall(plot);
  }

  @Override
  protected boolean isViewportMouseEvent(JPlot source, MouseEvent e) {
    Insets insets = getViewportInsets(source, insetsCache);
    int x = e.getX(); // value relative to source plot
    int y = e.getY(); // value relative to source plot
    // Shifting by the viewport insets turns plot coordinates into viewport coordinates before the
    // radius test.
    x -= insets.left; // value relative to viewport
    y -= insets.top; // value relative to viewport
    JPolarPlot p = (JPolarPlot) source;
    return p.isPointWithinRadius(x, y);
  }
}
