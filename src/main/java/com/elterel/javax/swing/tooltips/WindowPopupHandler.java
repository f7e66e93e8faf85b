package com.elterel.javax.swing.tooltips;

import com.elterel.javax.swing.SwingUtilitiesEx;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;

/** Window-implementation of <code>PopupHandler</code>.
 *
 * Shows the popup component in an always-on-top <code>java.awt.Window</code>
 * owned by the window of the mouseover component, so popups can be shown
 * outside the bounds of their main component.
 */
public class WindowPopupHandler extends PopupHandler {
	/**
	 * Null when nothing is shown.
	 */
	private Window popup;

	public WindowPopupHandler(final Component component) {
		super(component);
	}

	public void showPopup(final Component popupComponent, final Point componentLocation) {
		// Owned by the mouseover component's window so it can extend beyond that component.
		popup = new Window(SwingUtilitiesEx.getWindowForComponent(component));
		popup.setAlwaysOnTop(true);
		popup.add(popupComponent);
		popup.setLocation(getScreenLocation(componentLocation));
		// Packed after adding so that the window takes its content's preferred size.
		popup.pack();
		popup.setVisible(true);
	}

	public void updatePopup(final Component popupComponent, final Point componentLocation) {
		// Reuses the window, so it must already be showing; it throws when popup is null.
		popup.removeAll();
		popup.add(popupComponent);
		popup.setLocation(getScreenLocation(componentLocation));
		popup.pack();
	}

	public void hidePopup() {
		if (popup != null) {
			popup.dispose();
			popup = null;
		}
	}

	public boolean isPopupVisible() {
		return popup != null ? true : false;
	}

	/** Implementation of PopupHandlerFactory interface for all UIs.
	 */
	public static class WindowPopupHandlerFactory implements PopupHandlerFactory {
		public PopupHandler createPopupHandler(final Component component) {
			return new WindowPopupHandler(component);
		}
	}
}
