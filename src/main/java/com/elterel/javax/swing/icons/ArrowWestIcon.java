/*
 * Paints one left-pointing chevron in the component's foreground color; the offset (5, 3) roughly
 * centers its 10-by-15 shape in the 20-pixel square.
 */
package com.elterel.javax.swing.icons;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class ArrowWestIcon extends BasicArrowIcon implements Icon {

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		drawLeftArrow(g, c.getForeground(), x + 5, y + 3);
	}

}
