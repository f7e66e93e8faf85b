/*
 * Keeps several containers that use CompactGridLayout aligned by giving them all the same column
 * widths or row heights, each the per-index maximum across the containers. The static syncLayouts
 * does one pass: it gathers every container's array, merges them, then pushes the merged array
 * back to each container. An instance tracks registered containers and listens for child
 * additions, removals and resizes. Each such event asks for a sync, and requests are coalesced
 * into one task run later on the Swing event thread.
 */
package com.elterel.javax.swing.layout;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class CompactGridLayoutGroup {
	
	/**
	 * With vertical true the column widths are merged, otherwise the row heights; unequal array
	 * lengths throw IllegalStateException, and an empty collection does nothing. Example: {10,40}
	 * and {25,30} merge to {25,40}.
	 */
	public static void syncLayouts(Collection<? extends JComponent> components, boolean vertical, boolean revalidate) {
		int[] values = null;
		for(JComponent c : components) {
			CompactGridLayout layout = (CompactGridLayout) c.getLayout();
			int[] cValues = vertical ? layout.getColumnWidths(c) : layout.getRowHeights(c);
			if (values == null){
				// The first container's own array becomes the accumulator, so later maxima are
				// written into it.
				values = cValues;
			} else {
				if (values.length != cValues.length) {
					throw new IllegalStateException("Dimensions do not match");
				}
				for(int i = 0; i < values.length; i++){
					values[i] = Math.max(values[i], cValues[i]);
				}
			}
		}
		for(JComponent c : components) {
			CompactGridLayout l = (CompactGridLayout) c.getLayout();
			if (vertical) {
				if (l.setColumnWidths(c, values)) {
					if (revalidate) {
						c.revalidate();
					}
				}
			} else {
				if (l.setRowHeights(c, values)) {
					if (revalidate) {
						c.revalidate();
					}
				}
			}
		}
	}
	
	
	private final boolean vertical;
	private final Collection<JComponent> components;
	private final Listener listener;
	/**
	 * Non-null while a sync task is queued and not yet started; read and written only under this
	 * object's lock.
	 */
	private Runnable layoutRunnable;

	public CompactGridLayoutGroup() {
		this(true);
	}
	
	public CompactGridLayoutGroup(boolean vertical) {
		this.vertical = vertical;
		components = new LinkedList<JComponent>();
		listener = new Listener();
		layoutRunnable = null;
	}
	
	public void registerComponent(JComponent container) {
		components.add(container);
		container.addContainerListener(listener);
		container.addComponentListener(listener);
		queueLayoutSync();
	}
	
	public void deregisterComponent(JComponent container) {
		components.remove(container);
		container.removeContainerListener(listener);
		container.removeComponentListener(listener);
		queueLayoutSync();
	}
	
	private synchronized void queueLayoutSync() {
		if (layoutRunnable == null) {
			layoutRunnable = new Runnable() {
				@Override
				public void run() {
					performLayoutSync();
				}
			};
			// Only one task is pending at a time, so a burst of events leads to a single sync.
			SwingUtilities.invokeLater(layoutRunnable);
		}
	}
	
	private synchronized void performLayoutSync() {
		// Cleared before syncing so any event after this point queues a fresh sync instead of
		// being dropped.
		layoutRunnable = null;
		syncLayouts(components, vertical, true);
	}
	
	private class Listener implements ContainerListener, ComponentListener {
		
		public void componentAdded(ContainerEvent e) {
			queueLayoutSync();
		}
		public void componentRemoved(ContainerEvent e) {
			queueLayoutSync();
		}

		public void componentResized(ComponentEvent e) {
			queueLayoutSync();
		}
		
		/**
		 * Moves and visibility changes do not trigger a sync.
		 */
		public void componentMoved(ComponentEvent e) {
		}
		public void componentHidden(ComponentEvent e) {
		}
		public void componentShown(ComponentEvent e) {
		}
		
		
	}
	

}
