package com.elterel.javax.swing.tooltips;

/** This interface is the gateway to emitting mouseover popups.
 * <code>TooltipController</code>s respond to notifications about the
 * mouse location over a mouseover component through this object,
 * stating what display should be shown.
 *
 * <p> Generally there should be one <code>TooltipSupport</code> instance per
 * mouseover component.
 */
public interface TooltipSupport {
	/** Updates the status of a tooltip popup overlying the supplied component.
	 * <p> The only output elements of interest are the popup component,
	 * its location, and the mouseover component.
	 */
	public void updateTooltipStatus(final TooltipStatusModification response);
}
