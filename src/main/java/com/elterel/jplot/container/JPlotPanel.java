/*
 * Wraps a JPlotContainer in an outer panel whose PlotPanelLayout places it, along with any other
 * components, each under its own layout constraint. Every PlotElementContainer call is delegated
 * to the inner container, while viewport size and insets are computed from this outer panel and
 * its layout. A map keeps at most one component per constraint. The Container add and remove
 * methods are overridden to throw unless a flag is set. Only setLayoutComponent and
 * removeLayoutComponent set it, and they do so while holding the tree lock.
 */
package com.elterel.jplot.container;

import com.elterel.jplot.InputHandler;
import com.elterel.jplot.PlotElement;
import com.elterel.jplot.container.format.EmptyPlotContainerFormat;
import com.elterel.jplot.container.format.PlotContainerFormat;
import com.elterel.jplot.container.layout.CornerPlotPanelLayout;
import com.elterel.jplot.container.layout.PlotPanelLayout;
import com.elterel.jplot.cursor.JCursor;
import com.elterel.jplot.decorator.JDecorator;

import java.awt.Component;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class JPlotPanel extends JPanel implements PlotElementContainer {
	private Insets insetsCache;

	/**
	 * Raw map from constraint to the single component placed under it; values are cast back to
	 * Component when read.
	 */
	private final Map constraintsMap;
	private final JPlotContainer plotContainer;

	/**
	 * True only while setLayoutComponent or removeLayoutComponent runs; while it is false, each
	 * add or remove overload throws UnsupportedOperationException.
	 */
	private boolean layoutFlag;

	public JPlotPanel() {
		this(new EmptyPlotContainerFormat());
	}

	public JPlotPanel(final PlotContainerFormat format) {
		this(new CornerPlotPanelLayout(), format);
	}

	public JPlotPanel(final PlotPanelLayout exteriorLayout) {
		this(exteriorLayout, new EmptyPlotContainerFormat());
	}

	public JPlotPanel(final PlotPanelLayout exteriorLayout, final PlotContainerFormat format) {
		// The exterior layout is installed before the inner container is added, so the layout
		// receives that component with the PLOT_CONTAINER constraint.
		super(exteriorLayout);

		this.constraintsMap = new HashMap();

		this.plotContainer = new JPlotContainer(format);
		this.setLayoutComponent(this.plotContainer, PlotPanelLayout.PLOT_CONTAINER);
	}

	@Override
	public Component add(final Component component) {
		// Reaching super.add requires the flag set by setLayoutComponent; a direct call throws and
		// leaves the map and the child list unchanged.
		if(this.layoutFlag) {
			return super.add(component);
		}

		throw new UnsupportedOperationException("Use setLayoutComponent()");
	}

	@Override
	public Component add(final Component component, final int index) {
		if(this.layoutFlag) {
			return super.add(component, index);
		}

		throw new UnsupportedOperationException("Use setLayoutComponent()");
	}

	@Override
	public void add(final Component component, final Object constraints) {
		if(this.layoutFlag) {
			super.add(component, constraints);
		} else {
			throw new UnsupportedOperationException("Use setLayoutComponent()");
		}
	}

	@Override
	public void add(final Component component, final Object constraints, final int index) {
		if(this.layoutFlag) {
			super.add(component, constraints, index);
		} else {
			throw new UnsupportedOperationException("Use setLayoutComponent()");
		}
	}

	@Override
	public Component add(final String name, final Component component) {
		if(this.layoutFlag) {
			return super.add(name, component);
		}

		throw new UnsupportedOperationException("Use setLayoutComponent()");
	}

	@Override
	public void addElement(final PlotElement element) {
		this.plotContainer.addElement(element);
	}

	@Override
	public void addElement(final PlotElement element, final int index) {
		this.plotContainer.addElement(element, index);
	}

	@Override
	public void addInputHandler(final InputHandler handler) {
		this.plotContainer.addInputHandler(handler);
	}

	@Override
	public void addOverlay(final JDecorator jDecorator) {
		this.plotContainer.addOverlay(jDecorator);
	}

	@Override
	public void addUnderlay(final JDecorator jDecorator) {
		this.plotContainer.addUnderlay(jDecorator);
	}

	@Override
	public Component getComponent() {
		return this;
	}

	@Override
	public PlotElement getElement(int index) {
		return this.plotContainer.getElement(index);
	}

	@Override
	public int getElementCapacity() {
		return this.plotContainer.getElementCapacity();
	}

	public PlotContainerFormat getFormat() {
		return this.plotContainer.getFormat();
	}

	public Component getLayoutComponent(final Object cons) {
		return (Component) this.constraintsMap.get(cons);
	}

	@Override
	public int getMaximumViewportHeight() {
		return Integer.MAX_VALUE;
	}

	@Override
	public int getMaximumViewportWidth() {
		return Integer.MAX_VALUE;
	}

	@Override
	public JPopupMenu getPopupMenu() {
		return this.plotContainer.getPopupMenu();
	}

	@Override
	public int getViewportHeight() {
		// The same arithmetic as in JPlotContainer, but with insets from the outer
		// PlotPanelLayout, so the result covers this panel's area and not the inner container's.
		this.insetsCache = this.getViewportInsets(this.insetsCache);
		return this.getHeight() - this.insetsCache.top - this.insetsCache.bottom;
	}

	@Override
	public Insets getViewportInsets() {
		return this.getViewportInsets(new Insets(0, 0, 0, 0));
	}

	@Override
	public Insets getViewportInsets(Insets recv) {
		if(recv == null) {
			recv = new Insets(0, 0, 0, 0);
		} else {
			recv.set(0, 0, 0, 0);
		}

		// The layout must be a PlotPanelLayout, which the constructor installs; after setLayout
		// with another manager this throws ClassCastException, and with null it throws
		// NullPointerException.
		final PlotPanelLayout layoutManager = (PlotPanelLayout) this.getLayout();
		recv = layoutManager.getViewportInsets(this, recv);
		return recv;
	}

	@Override
	public int getViewportWidth() {
		this.insetsCache = this.getViewportInsets(this.insetsCache);
		return this.getWidth() - this.insetsCache.left - this.insetsCache.right;
	}

	@Override
	public void remove(final Component component) {
		if(this.layoutFlag) {
			super.remove(component);
		} else {
			throw new UnsupportedOperationException("Use removeLayoutComponent()");
		}
	}

	@Override
	public void remove(final int index) {
		if(this.layoutFlag) {
			super.remove(index);
		} else {
			throw new UnsupportedOperationException("Use removeLayoutComponent()");
		}
	}

	@Override
	public void removeAll() {
		// Throws even while layoutFlag is set; removeLayoutComponent removes one component at a
		// time through super.remove.
		throw new UnsupportedOperationException("Use removeLayoutComponent()");
	}

	@Override
	public void removeAllElements() {
		this.plotContainer.removeAllElements();
	}

	@Override
	public void removeElement(final int index) {
		this.plotContainer.removeElement(index);
	}

	@Override
	public void removeElement(final PlotElement element) {
		this.plotContainer.removeElement(element);
	}

	@Override
	public void removeInputHandler(final InputHandler handler) {
		this.plotContainer.removeInputHandler(handler);
	}

	/**
	 * Removes the component previously added with {@code cons} as its
	 * constraints and returns the removed component. It is important to note
	 * that {@code JPlotPanel} implements {@code Container}'s {@code add} and
	 * {@code remove} methods to throw an {@code UnsupportedOperationException}
	 * in order to protect its {@code PlotPanelLayout}'s integrity. The
	 * {@code setLayoutComponent(Component, Object)} method should be used to
	 * update layout components.
	 *
	 * @param cons the constraints for the component to be removed.
	 * @return the component that was removed; or {@code null} if no components
	 * were removed.
	 */
	public Component removeLayoutComponent(final Object cons) {
		// Holding the tree lock groups the flag change, the map update and the child change under
		// the lock AWT uses for component hierarchy changes.
		synchronized(this.getTreeLock()) {
			this.layoutFlag = true;
			// When no component is stored under cons, null is returned and the children are left
			// unchanged.
			final Component old = (Component) this.constraintsMap.remove(cons);

			if(old != null) {
				// super.remove goes straight to Container, skipping this class's guarded override.
				super.remove(old);
			}

			this.layoutFlag = false;

			return old;
		}
	}

	@Override
	public void removeOverlay(final JDecorator jDecorator) {
		this.plotContainer.removeOverlay(jDecorator);
	}

	@Override
	public void removeUnderlay(final JDecorator jDecorator) {
		this.plotContainer.removeUnderlay(jDecorator);
	}

	public void setFormat(final PlotContainerFormat format) {
		this.plotContainer.setFormat(format);
	}

	public void setLayoutComponent(final Component component, final Object cons) {
		synchronized(this.getTreeLock()) {
			this.layoutFlag = true;
			// Replacing a constraint's component also removes the old one; doing so for
			// PLOT_CONTAINER takes the inner container off screen, while the delegating methods
			// still act on the plotContainer field.
			final Component old = (Component) this.constraintsMap.remove(cons);

			if(old != null) {
				// This call goes through the overridden remove, which passes because the flag was
				// set just above.
				this.remove(old);
			}

			// The map is updated before the add, so each constraint refers to at most one
			// component both in the map and among the children.
			this.constraintsMap.put(cons, component);
			this.add(component, cons);
			this.layoutFlag = false;
		}
	}

	@Override
	public void setPlotCursor(final JCursor cursor) {
		this.plotContainer.setPlotCursor(cursor);
	}

	@Override
	public void setPopupMenu(final JPopupMenu popupMenu) {
		// The inner container forwards the menu to each of its current elements only if it differs
		// from the one already stored.
		this.plotContainer.setPopupMenu(popupMenu);
	}
}
