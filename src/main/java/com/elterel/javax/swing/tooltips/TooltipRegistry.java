package com.elterel.javax.swing.tooltips;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.MouseInputAdapter;

/** Coordinates and disseminates tooltips between mouseover components and
 * tooltip displays.
 * <p> In a normal scenario, when a tooltip is displayed and its mouseover
 * component window is closed, if no attempt to destroy the existing popup
 * is made, the popup(s) will continue to cruise about the desktop. This
 * class tracks registered components and is able to destroy their popups.
 * <p> In addition to the normal mouseover events, it is necessary to destroy
 * popups when the window is closed, which is caught through hierarchy events.
 * <p> The popup handler does not check for popup bounds; there can be popups
 * that are hanging out of source-window boundaries.
 */
public class TooltipRegistry {
	/**
	 * Maps each registered component to its handler; registering again replaces the entry without
	 * removing the older listeners.
	 */
	private final Map dataMap = new HashMap();

	/** Makes a component eligible to display tooltips.
	 */
	public void registerMouseoverComponent(final Component component, final TooltipController tooltipHandler) {
		// Each registered component gets its own handler and its own popup handler.
		final ComponentHandler data = new ComponentHandler(component,tooltipHandler);
		data.installListeners();
		dataMap.put(component,data);
	}

	/** Removes a component from the tooltip system.
	 * Removal from popup eligibility results in removal of current popup,
	 * if one happens to be shown.
	 */
	public void deregisterMouseoverComponent(final Component component) {
		// Throws for a component that was never registered, since the removed entry is null.
		final ComponentHandler data = (ComponentHandler)dataMap.remove(component);
		data.uninstallListeners();
		// Hides the popup after the listeners are gone, so no mouse event can show it again.
		data.popupHandler.hidePopup();
	}

	/** Listens to a registered component and shows or hides its popup. */
	private static class ComponentHandler extends MouseInputAdapter implements HierarchyListener, TooltipSupport {
		private final Component component;
		private final TooltipController controller;
		private final Component tooltipComponent;
		private final Point tooltipLocation;
		private final PopupHandler popupHandler;
		public ComponentHandler(final Component component, final TooltipController controller) {
			this.component = component;
			this.controller = controller;
			// These stay null, so every notification reports that no tooltip is showing.
			tooltipComponent = null;
			tooltipLocation = null;
			popupHandler = PopupHandler.createPopupHandler(component);
		}
		public void installListeners() {
			component.addMouseListener(this);
			component.addMouseMotionListener(this);
			component.addHierarchyListener(this);
		}
		public void uninstallListeners() {
			component.removeMouseListener(this);
			component.removeMouseMotionListener(this);
			component.removeHierarchyListener(this);
		}

		// event handling ////////////////////////////////////////////////

		public void mouseEntered(final MouseEvent mouseEvent) {notifyController(mouseEvent.getPoint());}
		/**
		 * Exits are passed on too; the controller can tell from the location that the mouse is
		 * outside and ask to hide.
		 */
		public void mouseExited(final MouseEvent mouseEvent) {notifyController(mouseEvent.getPoint());}
		public void mouseMoved(final MouseEvent mouseEvent) {notifyController(mouseEvent.getPoint());}

		private void notifyController(final Point location) {
			final TooltipStatusNotification tooltipStatus = new TooltipStatusNotification(
				this,component,location,
				tooltipComponent,tooltipLocation
			);
			controller.notifyTooltipStatus(tooltipStatus);
		}

		// HierarchyListener implementation ///////////////////////////////

		/** This method handles the case where the mouseover component is closed,
		 * in which case sometimes the Popup can be left "floating" around, so
		 * these popups need to be disposed. */
		public void hierarchyChanged(HierarchyEvent hierarchyEvent) {
			final long flags = hierarchyEvent.getChangeFlags();
			// Only a change in showing state that leaves the component hidden closes the popup.
			if (
				(flags & HierarchyEvent.SHOWING_CHANGED) == HierarchyEvent.SHOWING_CHANGED
				&& !hierarchyEvent.getComponent().isShowing()
			)
				popupHandler.hidePopup();
		}

		// TooltipSupport implementation ///////////////////////////////

		public void updateTooltipStatus(TooltipStatusModification statusModification) {
			// A response with a location shows or updates the popup; without one the popup is
			// hidden.
			if (statusModification.isShowing()) {
				if (popupHandler.isPopupVisible()) {
					popupHandler.updatePopup(
						statusModification.getTooltipComponent(),
						statusModification.getTooltipLocation()
					);
				} else {
					popupHandler.showPopup(
						statusModification.getTooltipComponent(),
						statusModification.getTooltipLocation()
					);
				}
			} else {
				popupHandler.hidePopup();
			}
		}
	}
}
