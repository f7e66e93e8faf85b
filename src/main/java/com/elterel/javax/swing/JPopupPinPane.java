/*
 * Shows the pin container in a floating popup placed beside the button strip instead of inserting
 * it into the content area. Only the open and close hooks of the parent pane are overridden, so
 * buttons, selection and hiding follow the parent's logic, and the popup field holds the popup
 * currently shown.
 */
package com.elterel.javax.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

public class JPopupPinPane extends JPinPane {

	private Popup popup;
	
	public JPopupPinPane(final Component contentPane) {
		super(contentPane);
	}

	public JPopupPinPane(final Component contentPane, final int pinOrientation) {
		super(contentPane, pinOrientation);
	}

	/**
	 * Expects a popup opened by openPinComponent; it is hidden and dropped so the next open
	 * creates a new one.
	 */
	protected void closePinComponent(final Container pinComponentContainer) {
		popup.hide();
		popup = null;
	}
	
	/**
	 * Placement example: a LEFT strip at x 0, 30 wide and 400 tall, with a pin preferring 200 by
	 * 150, gives a popup at x 30 that is 200 wide and 400 tall. The side along the strip takes the
	 * strip's length; the other side keeps the pin's preferred size.
	 */
	protected void openPinComponent(final Container pinComponentContainer) {
		Dimension pinSize = pinComponentContainer.getPreferredSize();
		int popupX, popupY;
		int popupWidth, popupHeight;
		
		popupX = buttonPanel.getX();
		popupY = buttonPanel.getY();
		popupWidth = pinSize.width;
		popupHeight = pinSize.height;
		
		switch(pinPosition) {
			case TOP:
				popupY = buttonPanel.getY() + buttonPanel.getHeight();
				popupWidth = buttonPanel.getWidth();
				break;
			case RIGHT:
				popupX = buttonPanel.getX() - popupWidth;
				popupHeight = buttonPanel.getHeight();
				break;
			case BOTTOM:
				popupY = buttonPanel.getY() - popupHeight;
				popupWidth = buttonPanel.getWidth();
				break;
			case LEFT:
				popupX = buttonPanel.getX() + buttonPanel.getWidth();
				popupHeight = buttonPanel.getHeight();
				break;
		}
	
		// Writes the adjusted size back into pinSize and applies it to the pin container.
		pinSize.width = popupWidth;
		pinSize.height = popupHeight;
		pinComponentContainer.setPreferredSize(pinSize);
		
		Point screenPoint = new Point(popupX, popupY);
		// Popup coordinates are in screen space, so the point relative to this pane is converted
		// first.
		SwingUtilities.convertPointToScreen(screenPoint, this);
		
		popup = PopupFactory.getSharedInstance().getPopup(this,
				pinComponentContainer, screenPoint.x, screenPoint.y);
		popup.show();
	}

}
