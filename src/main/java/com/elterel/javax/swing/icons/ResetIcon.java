/*
 * Paints a return-style arrow made of a right-pointing head and a C-shaped body that opens to the
 * right. It uses its own two polygons in the same fill-then-accent-outline manner as the
 * BasicArrowIcon helpers, and inherits only the 20-pixel size.
 */
package com.elterel.javax.swing.icons;

import com.elterel.java.awt.ColorUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.Icon;

public class ResetIcon extends BasicArrowIcon implements Icon {

	private static final Polygon arrowHead;
	
	private static final Polygon arrowBody;
	
	// A right-pointing head and a curved body forming a return arrow
	static {
		{
			int[] xPoints = new int[7];
			xPoints[1] = 2;
			xPoints[2] = 8;
			xPoints[3] = 2;
			xPoints[5] = 4;
			int[] yPoints = new int[7];
			yPoints[0] = 2;
			yPoints[2] = 6;
			yPoints[3] = 12;
			yPoints[4] = 10;
			yPoints[5] = 6;
			yPoints[6] = 2;
			arrowHead = new Polygon(xPoints, yPoints, 7);			
		}
		{
			// The body is a band two pixels thick: an outer path from (8,10) around to (8,1), then
			// an inner path from (7,2) back to (8,10).
			int[] xPoints = new int[15];
			xPoints[0] = 8;
			xPoints[1] = 7;
			xPoints[2] = 3;
			xPoints[5] = 3;
			xPoints[6] = 7;
			xPoints[7] = 8;
			xPoints[8] = 7;
			xPoints[9] = 4;
			xPoints[10] = 2;
			xPoints[11] = 2;
			xPoints[12] = 4;
			xPoints[13] = 7;
			xPoints[14] = 8;
			int[] yPoints = new int[15];
			yPoints[0] = 10;
			yPoints[1] = 11;
			yPoints[2] = 11;
			yPoints[3] = 8;
			yPoints[4] = 3;
			yPoints[7] = 1;
			yPoints[8] = 2;
			yPoints[9] = 2;
			yPoints[10] = 4;
			yPoints[11] = 7;
			yPoints[12] = 9;
			yPoints[13] = 9;
			yPoints[14] = 10;
			arrowBody = new Polygon(xPoints, yPoints, 15);
		}
	}
	
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		Color color = c.getForeground();
		Color accent = ColorUtilities.accent(color);		
		// Shifted by (9, 1), the head spans x 9..17 and y 1..13. The body's top stroke, shifted by
		// (2, 6), lies at y 6..8 and ends at x 10, inside the head's notch, whose innermost point
		// is (13, 7).
		g.translate(x + 9, y + 1);
		g.setColor(color);
		g.fillPolygon(arrowHead);
		g.setColor(accent);
		g.drawPolygon(arrowHead);
		// Each translate is undone before the next one, so the caller's Graphics origin is
		// unchanged on return.
		g.translate(-x - 9, -y - 1);		
		g.translate(x + 2, y + 6);
		g.setColor(color);
		g.fillPolygon(arrowBody);
		g.setColor(accent);
		g.drawPolygon(arrowBody);
		g.translate(-x - 2, -y - 6);
	}

}
