package com.elterel.javax.swing.tooltips;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;

/** Default implementation of <code>PopupHandler</code> that shows the popup
 * component in a {@link javax.swing.Popup} obtained from the shared
 * {@link javax.swing.PopupFactory}.
 * @see javax.swing.Popup
 */
public class DefaultPopupHandler extends PopupHandler {
	/**
	 * Null whenever no tooltip is shown; isPopupVisible depends on this.
	 */
	private Popup popup;
	private Component popupComponent;
	private JPanel container;

	public DefaultPopupHandler(final Component component) {
		super(component);
	}

	/** Shows a new tooltip at the desired location.
	 * <p> Creates a new <code>Popup</code> object and shows it.
	 */
	public void showPopup(final Component popupComponent, final Point componentLocation) {
		final Point screenLocation = getScreenLocation(componentLocation);
		// The tooltip is wrapped in a new panel each time so that updatePopup can swap its content
		// without a new Popup.
		container = new JPanel(new BorderLayout());
		container.add(popupComponent);
		// A Popup can't be resized, so a change of size needs a new one.
		popup = PopupFactory.getSharedInstance().getPopup(component,container,screenLocation.x,screenLocation.y);
		popup.show();
		this.popupComponent = popupComponent;
	}

	/** Updates the currently shown tooltip's component.
	 * <p> If the tooltip sizes are not exactly the same, the old tooltip
	 * is thrown away and a new one is created.
	 */
	public void updatePopup(final Component popupComponent, final Point componentLocation) {
		// Compares the shown component's actual size with the new one's preferred size; any
		// difference replaces the whole popup.
		if (!this.popupComponent.getSize().equals(popupComponent.getPreferredSize())) {
			hidePopup();
			showPopup(popupComponent,componentLocation);
		} else if (this.popupComponent != popupComponent) {
			container.removeAll();
			container.add(popupComponent);
			container.revalidate();
			container.repaint();
			this.popupComponent = popupComponent;
		}
	}

	/** Hides the currently shown tooltip.
	 * <p> Calls {@link javax.swing.Popup#hide()}
	 * and sets <code>popup</code> to <code>null</code>.
	 */
	public void hidePopup() {
		if (popup != null) {
			popup.hide();
			popup = null;
			popupComponent = null;
		}
	}

	/** Returns true if the popup is visible, false if it isn't.
	 * <p> Determined by checking if popup != null.
	 */
	public boolean isPopupVisible() {
		return popup != null ? true : false;
	}

	/** Implementation of PopupHandlerFactory interface for all UIs.
	 */
	public static class DefaultPopupHandlerFactory implements PopupHandlerFactory {
		public PopupHandler createPopupHandler(final Component inComponent) {
			return new DefaultPopupHandler(inComponent);
		}
	}
}
