/*
 * Extends PlotElement with indexed slots: elements can be added at the next free slot or at a
 * given index, read, counted, and removed singly or all together.
 */
package com.elterel.jplot.container;

import com.elterel.jplot.PlotElement;

public interface PlotElementContainer extends PlotElement {
	public void addElement(PlotElement element);

	public void addElement(PlotElement element, int i);

	public PlotElement getElement(int i);

	public int getElementCapacity();

	public void removeAllElements();

	public void removeElement(int i);

	public void removeElement(PlotElement element);
}
