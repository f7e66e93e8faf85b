package com.elterel.javax.swing.tooltips;

/** Coordinates the popup display for a given component.
 *
 * <p>Input is presented in the form of {@link com.elterel.javax.swing.tooltips.TooltipStatusNotification}.
 * These objects contain information indicating whether a tooltip is needed where,
 * whether one is being shown, etc.
 * Each input is responded with a {@link com.elterel.javax.swing.tooltips.TooltipStatusModification}, which
 * answers only two inputs: where on the mouseover component and what tooltip should be
 * shown and where.
 *
 * <p>Generally speaking there should be one TooltipController for every component.
 */
public interface TooltipController {
	/** Notifies that some notable event relating to a tooltip has occurred.
	 */
	public void notifyTooltipStatus(TooltipStatusNotification status);
}
