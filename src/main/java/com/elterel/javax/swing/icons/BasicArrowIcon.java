/*
 * Base for the chevron icons: it reports a fixed 20-by-20 size and builds four chevron polygons
 * once, in a static initializer. Subclasses implement paintIcon by calling the draw helpers with
 * an offset inside the icon. Each helper moves the Graphics origin, fills the chevron in the given
 * color, outlines it in ColorUtilities.accent of that color, then moves the origin back.
 */
package com.elterel.javax.swing.icons;

import com.elterel.java.awt.ColorUtilities;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.Icon;

@SuppressWarnings("javadoc")
public abstract class BasicArrowIcon implements Icon {

	/**
	 * The left and right chevrons span 0..9 in x and 0..14 in y, and the up and down chevrons span
	 * 0..14 in x and 0..9 in y. Each outline repeats its first point as its seventh.
	 */
	private static final Polygon leftArrow;
	
	private static final Polygon rightArrow;
	
	private static final Polygon upArrow;
	
	private static final Polygon downArrow;
	
	// Chevron outlines, each drawn relative to its own origin
	static {
		{
			// Unset entries stay zero by Java's array default, so the left chevron runs (0,7)
			// (7,0) (9,2) (4,7) (9,12) (7,14) (0,7).
			int[] xPoints = new int[7];
			xPoints[1] = 7;
			xPoints[2] = 9;
			xPoints[3] = 4;
			xPoints[4] = 9;
			xPoints[5] = 7;
			int[] yPoints = new int[7];
			yPoints[0] = 7;
			yPoints[2] = 2;
			yPoints[3] = 7;
			yPoints[4] = 12;
			yPoints[5] = 14;
			yPoints[6] = 7;
			leftArrow = new Polygon(xPoints, yPoints, 7);
		}
		{
			int[] xPoints = new int[7];
			xPoints[1] = 2;
			xPoints[2] = 9;
			xPoints[3] = 2;
			xPoints[5] = 5;
			int[] yPoints = new int[7];
			yPoints[0] = 2;
			yPoints[2] = 7;
			yPoints[3] = 14;
			yPoints[4] = 12;
			yPoints[5] = 7;
			yPoints[6] = 2;
			rightArrow = new Polygon(xPoints, yPoints, 7);
		}
		{
			int[] xPoints = new int[7];
			xPoints[1] = 7;
			xPoints[2] = 14;
			xPoints[3] = 12;
			xPoints[4] = 7;
			xPoints[5] = 2;
			int[] yPoints = new int[7];
			yPoints[0] = 7;
			yPoints[2] = 7;
			yPoints[3] = 9;
			yPoints[4] = 4;
			yPoints[5] = 9;
			yPoints[6] = 7;
			upArrow = new Polygon(xPoints, yPoints, 7);
		}
		{
			int[] xPoints = new int[7];
			xPoints[1] = 2;
			xPoints[2] = 7;
			xPoints[3] = 12;
			xPoints[4] = 14;
			xPoints[5] = 7;
			int[] yPoints = new int[7];
			yPoints[0] = 2;
			yPoints[2] = 5;
			yPoints[4] = 2;
			yPoints[5] = 9;
			yPoints[6] = 2;
			downArrow = new Polygon(xPoints, yPoints, 7);
		}
	}
	
	@Override
	public int getIconHeight() {
		return 20;
	}

	@Override
	public int getIconWidth() {
		return 20;
	}

	/**
	 * Each helper translates by (x, y) because the polygon is defined at its own origin, and the
	 * final translate restores the caller's origin for later painting. The fill comes before the
	 * outline so the accent border stays on top.
	 */
	protected void drawDownArrow(Graphics g, Color color, int x, int y) {
		g.translate(x, y);
		g.setColor(color);
		g.fillPolygon(downArrow);
		g.setColor(ColorUtilities.accent(color));
		g.drawPolygon(downArrow);
		g.translate(-x, -y);
	}
	
	protected void drawLeftArrow(Graphics g, Color color, int x, int y) {
		g.translate(x, y);
		g.setColor(color);
		g.fillPolygon(leftArrow);
		g.setColor(ColorUtilities.accent(color));
		g.drawPolygon(leftArrow);
		g.translate(-x, -y);
	}
	
	protected void drawRightArrow(Graphics g, Color color, int x, int y) {
		g.translate(x, y);
		g.setColor(color);
		g.fillPolygon(rightArrow);
		g.setColor(ColorUtilities.accent(color));
		g.drawPolygon(rightArrow);
		g.translate(-x, -y);		
	}
	
	protected void drawUpArrow(Graphics g, Color color, int x, int y) {
		g.translate(x, y);
		g.setColor(color);
		g.fillPolygon(upArrow);
		g.setColor(ColorUtilities.accent(color));
		g.drawPolygon(upArrow);
		g.translate(-x, -y);
	}
	
}
