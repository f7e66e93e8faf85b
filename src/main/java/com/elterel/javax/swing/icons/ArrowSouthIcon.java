/*
 * Paints one down-pointing chevron in the component's foreground color; the offset (3, 5) roughly
 * centers its 15-by-10 shape in the 20-pixel square.
 */
package com.elterel.javax.swing.icons;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class ArrowSouthIcon extends BasicArrowIcon implements Icon {

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		drawDownArrow(g, c.getForeground(), x + 3, y + 5);
	}

}
