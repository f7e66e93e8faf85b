package com.elterel.javax.swing.tooltips;

import java.awt.Component;
import java.awt.Point;

/** An object response that answers inquiries about what tooltip should be shown,
 * what component it should be displayed on, and where to display it.
 *
 * Instances are immutable.
 */
public class TooltipStatusModification {
	/**
	 * All fields are final; a null location means the tooltip should be hidden.
	 */
	private final Component mouseoverComponent;
	private final Component tooltipComponent;
	private final Point tooltipLocation;
	/**
	 * Builds a response that hides the tooltip, since its location is null.
	 */
	public TooltipStatusModification(final Component mouseoverComponent) {
		this(mouseoverComponent,null,null);
	}
	public TooltipStatusModification(
		final Component mouseoverComponent,
		final Component tooltipComponent,
		final Point tooltipLocation
	) {
		this.mouseoverComponent = mouseoverComponent;
		this.tooltipComponent = tooltipComponent;
		this.tooltipLocation = tooltipLocation;
	}
	/** Returns a component to display in a tooltip popup. */
	public Component getTooltipComponent() {return tooltipComponent;}
	/** Returns the mouseover component. */
	public Component getMouseoverComponent() {return mouseoverComponent;}
	/** Returns a Point containing the desired location of the tooltip.
	 * <p> This point is relative to the mouseover component.
	 */
	public Point getTooltipLocation() {return tooltipLocation;}
	/** Returns true if the tooltip status is showing, false if not. */
	public boolean isShowing() {
		// Showing depends only on the location, not on the tooltip component.
		return tooltipLocation != null ? true : false;
	}
}
