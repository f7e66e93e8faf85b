/*
 * Paints two up-pointing chevrons in the foreground color, the second 8 pixels below the first,
 * forming a double arrow.
 */
package com.elterel.javax.swing.icons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class DoubleArrowNorthIcon extends BasicArrowIcon implements Icon {

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		Color color = c.getForeground();
		drawUpArrow(g, color, x + 3, y + 1);
		drawUpArrow(g, color, x + 3, y + 9);
	}

}
