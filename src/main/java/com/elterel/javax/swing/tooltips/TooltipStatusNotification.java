package com.elterel.javax.swing.tooltips;

import java.awt.Component;
import java.awt.Point;

/** An object that is passed to a <code>TooltipController</code> indicating
 * the need for a popup at some component at some coordinates.
 *
 * The information in this container object is the information gathered
 * by the default TooltipRegistry implementation.
 *
 * This object, as well, has methods that give details as to the status
 * of the current tooltip, answering questions such as is the tooltip
 * currently being shown, is the mouse in the bounds of the mouseover
 * component, etc.
 *
 * <code>TooltipStatusNotification</code> instances are immutable.
 */
public class TooltipStatusNotification {
	private final TooltipSupport tooltipSupport;
	private final Component mouseoverComponent;
	private final Point mouseoverLocation;
	private final Component tooltipComponent;
	private final Point tooltipLocation;
	/**
	 * Created only in this package, by the registry's component handler.
	 */
	TooltipStatusNotification(
		final TooltipSupport tooltipSupport,
		final Component mouseoverComponent,
		final Point mouseLocation,
		final Component tooltipComponent,
		final Point tooltipLocation
	) {
		this.tooltipSupport = tooltipSupport;
		this.mouseoverComponent = mouseoverComponent;
		this.mouseoverLocation = mouseLocation;
		this.tooltipComponent = tooltipComponent;
		this.tooltipLocation = tooltipLocation;
	}
	/** Returns the object to which the response to this notification is sent. */
	public TooltipSupport getTooltipSupport() {return tooltipSupport;}
	/** Returns a component to display in a tooltip popup. */
	public Component getTooltipComponent() {return tooltipComponent;}
	/** Returns the mouseover component invoking this event callback. */
	public Component getMouseoverComponent() {return mouseoverComponent;}
	/** Returns the location of the mouse when the tooltip request was made.
	 * <p> This information is the location reported in the mouse event
	 * that caused this notification. */
	public Point getMouseoverLocation() {return mouseoverLocation;}
	/** Returns a Point containing the desired location of the tooltip.
	 * <p> This point is relative to the mouseover component.
	 */
	public Point getTooltipLocation() {return tooltipLocation;}
	/** Returns true if the tooltip status is showing, false if not. */
	public boolean isShowing() {
		// Always false for notifications from the registry, since it passes a null tooltip
		// location.
		return tooltipLocation != null ? true : false;
	}
	/** Returns true if the mouse is in the bounds of the mouseover component, false if not. */
	public boolean isMouseInBounds() {
		// The right and bottom edges are excluded: in a 100 by 20 component, x 99 is inside and x
		// 100 is not.
		return mouseoverLocation.x >= 0 && mouseoverLocation.x < mouseoverComponent.getWidth() && mouseoverLocation.y >= 0 && mouseoverLocation.y < mouseoverComponent.getHeight() ? true : false;
	}
}
