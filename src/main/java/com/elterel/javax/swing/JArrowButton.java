/*
 * Maps an integer arrow type to one of six arrow icons and builds a plain JButton that shows that
 * icon; the button keeps no other state.
 */
package com.elterel.javax.swing;

import com.elterel.javax.swing.icons.ArrowEastIcon;
import com.elterel.javax.swing.icons.ArrowNorthIcon;
import com.elterel.javax.swing.icons.ArrowSouthIcon;
import com.elterel.javax.swing.icons.ArrowWestIcon;
import com.elterel.javax.swing.icons.DoubleArrowEastIcon;
import com.elterel.javax.swing.icons.DoubleArrowWestIcon;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A button showing one of the arrow icons: 1001 double west, 1002 double east, 1006 south,
 * 1007 west, 1008 east, 1009 north.
 */
public class JArrowButton extends JButton {

	/**
	 * Static because it runs inside the super call, before the instance exists.
	 */
	private static Icon createArrowIcon(int arrowType) {
		switch(arrowType) {
			case 1001:
				return new DoubleArrowWestIcon();
			case 1002:
				return new DoubleArrowEastIcon();
			case 1006:
				return new ArrowSouthIcon();
			case 1007:
				return new ArrowWestIcon();
			case 1008:
				return new ArrowEastIcon();
			case 1009:
				return new ArrowNorthIcon();
			default:
				// Any other code makes the constructor fail instead of giving a button with no
				// icon.
				throw new IllegalArgumentException("Unknown arrow type: " + arrowType);
		}
	}

	public JArrowButton(int arrowType) {
		super(createArrowIcon(arrowType));
	}

}
