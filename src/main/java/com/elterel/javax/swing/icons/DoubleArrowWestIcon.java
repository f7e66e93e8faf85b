/*
 * Paints two left-pointing chevrons in the foreground color, the second 8 pixels to the right of
 * the first, forming a double arrow.
 */
package com.elterel.javax.swing.icons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class DoubleArrowWestIcon extends BasicArrowIcon implements Icon {

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		Color color = c.getForeground();
		drawLeftArrow(g, color, x + 1, y + 3);
		drawLeftArrow(g, color, x + 9, y + 3);
	}

}
