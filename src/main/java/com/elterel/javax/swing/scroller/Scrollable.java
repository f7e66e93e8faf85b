package com.elterel.javax.swing.scroller;

/** Describes the valid ranges for scrollable components, complete with string readouts.
 */
public interface Scrollable {
	public String getMaxReadout();
	public int getMaxScrollPosition();
	public String getMinReadout();
	/**
	 * Maps a position from zero up to getMaxScrollPosition to the text shown for it.
	 */
	public String getReadout(int scrollPosition);
}
