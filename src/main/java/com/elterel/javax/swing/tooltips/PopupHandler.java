package com.elterel.javax.swing.tooltips;

import java.awt.Component;
import java.awt.Point;

import javax.swing.SwingUtilities;

/** Base PopupHandler implementation, allows a tooltip to be shown somewhere.
 * <p> Handlers are instantiated by calling the static method
 * <code>createPopupHandler</code>. The factory it uses can be set once,
 * before the first handler is created, with <code>setPopupHandlerFactory</code>.
 */
public abstract class PopupHandler {
	/**
	 * Set once, either by setPopupHandlerFactory or lazily with the default factory; later
	 * settings are ignored.
	 */
	private static PopupHandlerFactory popupHandlerFactory;
	protected Component component;

	public static PopupHandler createPopupHandler(final Component inComponent) {
		// Locks on the class so a concurrent setter can't interleave with the lazy default.
		synchronized(PopupHandler.class) {
			if (popupHandlerFactory == null)
				popupHandlerFactory = new DefaultPopupHandler.DefaultPopupHandlerFactory();
			return popupHandlerFactory.createPopupHandler(inComponent);
		}
	}

	public static void setPopupHandlerFactory(final PopupHandlerFactory popupHandlerFactory) {
		synchronized(PopupHandler.class) {
			// Does nothing once a factory is set, including after the first handler was created.
			if (PopupHandler.popupHandlerFactory == null)
				PopupHandler.popupHandlerFactory = popupHandlerFactory;
		}
	}

	public PopupHandler(final Component component) {
		this.component = component;
	}

	/** @return If the popup is visible, true is returned. If not, false. */
	public abstract boolean isPopupVisible();

	/** Shows a new tooltip at the desired location.
	 * @param popupComponent A component to place on the popup.
	 * @param componentLocation The desired location of the basis of the
	 * popup component, relative to the component. Thus if a popup should be
	 * winged to the side of a component, this should return the location
	 * 10 pixels to the right of the component's eastern-most edge.
	 */
	public abstract void showPopup(Component popupComponent, Point componentLocation);

	/** Updates the currently shown tooltip's component, according to
	 * whatever rules the subclass deems acceptable.
	 */
	public abstract void updatePopup(final Component popupComponent, final Point componentLocation);

	/** Hides the currently shown tooltip. */
	public abstract void hidePopup();

	/**
	 * Converts a point relative to the owning component into screen coordinates, working on a copy
	 * so the caller's point is unchanged.
	 */
	protected Point getScreenLocation(final Point componentLocation) {
		final Point screenLocation = new Point(componentLocation);
		SwingUtilities.convertPointToScreen(screenLocation,component);
		return screenLocation;
	}

	/** Creates PopupHandlers each needed by a component. */
	public interface PopupHandlerFactory {
		/** Returns a new <code>PopupHandler</code>.
		 * Each component added to an application should create an
		 * individual <code>PopupHandler</code>.
		 * @param inComponent The <code>Component</code> which is the
		 * parent of this <code>PopupHandler</code>.
		 */
		public PopupHandler createPopupHandler(final Component inComponent);
	}
}
