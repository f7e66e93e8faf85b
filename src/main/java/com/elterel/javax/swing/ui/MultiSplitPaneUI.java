/*
 * Swing UI delegate for JMultiSplitPane that lays out the children between fractional split
 * positions, paints the bars between them and lets the user drag those bars with the mouse.
 * installUI attaches the nested layout manager and mouse listener to one pane; each layout pass
 * rebuilds splitBars, which paint draws and the listener hit-tests. dragIndex and previewSplitPos
 * are shared between the listener and the preview painters and are reset to -1 when a drag ends.
 * installUI must run before painting or mouse handling, since those read splitPane.
 */
package com.elterel.javax.swing.ui;

import com.elterel.javax.swing.JMultiSplitPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;

public class MultiSplitPaneUI extends ComponentUI {

	protected JMultiSplitPane splitPane = null;

	/**
	 * Index of the bar being dragged, or -1 when no drag is active; set by mousePressed and reset
	 * by mouseReleased.
	 */
	protected int dragIndex;

	/**
	 * Split fraction shown by the preview bar in DRAG_PREVIEW mode; -1 means no preview is on
	 * screen, which mouseDragged checks before erasing one.
	 */
	protected float previewSplitPos;

	/**
	 * Rectangles rebuilt on each layout pass; entry i is the bar just after component i. One is
	 * added for every component, including the last, so the list holds one more entry than the
	 * split count, and paint draws only the first getSplitCount entries.
	 */
	protected List splitBars;

	protected int splitBarThickness;
	
	private final SplitBarListener splitListener =  new SplitBarListener();
	
	/**
	 * A new instance is returned for every component because the delegate keeps per-pane drag
	 * state.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new MultiSplitPaneUI();  
	}

	protected MultiSplitPaneUI() {
		  splitBars = new ArrayList();
		  splitBarThickness = 5;
		  previewSplitPos = -1F;
		  dragIndex = -1;
	}
  
	/**
	 * The cast throws ClassCastException for any other component type. The pane's existing layout
	 * manager is replaced.
	 */
	public void installUI(JComponent c) {
	    splitPane = (JMultiSplitPane) c;
	    splitPane.setLayout(new MultiSplitPaneLayout());
	    splitPane.addMouseListener(splitListener);
	    splitPane.addMouseMotionListener(splitListener);
	}
  
	/**
	 * The Graphics copy keeps the colour and mode changes made by paintSplitBar from reaching the
	 * caller's Graphics. splitBars must already hold at least getSplitCount entries from a layout
	 * pass, or get throws.
	 */
	public void paint(Graphics g, JComponent c) {
	    if(splitPane != null) {
	      int numSplits = splitPane.getSplitCount();
	      Graphics2D g2 = (Graphics2D)g.create();
	      for(int i = 0; i < numSplits; i++) {
	        Rectangle bounds = (Rectangle)splitBars.get(i);
	        paintSplitBar(g2, bounds.x, bounds.y, bounds.width, bounds.height);
	      }
	      g2.dispose();
	    }
	}
  
	/**
	 * Clearing splitPane turns later paint calls into no-ops.
	 */
	public void uninstallUI(JComponent c) {
	    splitPane.removeMouseListener(splitListener);
	    splitPane.removeMouseMotionListener(splitListener);
	    splitPane = null;
	}
  
	protected void paintPreviewBar(Graphics2D g) {
	    int splitPixelPos = 0;
	    int x = 0;
	    int y = 0;
	    int width = splitPane.getWidth();
	    int height = splitPane.getHeight();
	    // HORIZONTAL: components laid out side by side
	    if(splitPane.getOrientation() == JMultiSplitPane.HORIZONTAL) {
	      // Same arithmetic as the layout: with width 305, two splits and thickness 5, paneWidth
	      // is 295, and previewSplitPos 0.5 with dragIndex 0 gives round(147.5) + 5 = 153, so the
	      // bar starts at x = 148, where the layout puts the first bar.
	      int paneWidth = splitPane.getWidth() - splitPane.getSplitCount() * splitBarThickness;
	      splitPixelPos = Math.round(paneWidth * previewSplitPos) + (dragIndex + 1) * splitBarThickness;
	      x = splitPixelPos - splitBarThickness;
	      width = splitBarThickness;
	    } else {
	      int paneHeight = splitPane.getHeight() - splitPane.getSplitCount() * splitBarThickness;
	      splitPixelPos = Math.round(paneHeight * previewSplitPos) + (dragIndex + 1) * splitBarThickness;
	      y = splitPixelPos - splitBarThickness;
	      height = splitBarThickness;
	    }
	    g.setColor(Color.LIGHT_GRAY);
	    // XOR mode combines with the pixels already there instead of overwriting them; the preview
	    // is erased by unpaintPreviewBar repainting the area, not by a second XOR pass.
	    g.setXORMode(Color.DARK_GRAY);
	    g.fillRect(x, y, width, height);
	}
  
	/**
	 * Fills the bar, then draws black edges and a gray centre line along its long axis.
	 */
	protected void paintSplitBar(Graphics2D g, int x, int y, int width, int height) {
	    g.setColor(Color.lightGray);
	    g.fillRect(x, y, width, height);

	    if(splitPane.getOrientation() == JMultiSplitPane.HORIZONTAL) {
	      g.setColor(Color.black);
	      // fillRect covers columns x to x + width - 1, so the second black line falls on the
	      // column just past the filled area.
	      g.drawLine(x, y, x, y + height);
	      g.drawLine(x + width, y, x + width, y + height);
	      g.setColor(Color.gray);
	      g.drawLine(x + width / 2, y, x + width / 2, y + height);
	    } else {
	      g.setColor(Color.black);
	      g.drawLine(x, y, x + width, y);
	      g.drawLine(x, y + height, x + width, y + height);
	      g.setColor(Color.gray);
	      g.drawLine(x, y + height / 2, x + width - 1, y + height / 2);
	    }
	}
  
	/**
	 * Recomputes the rectangle paintPreviewBar drew from the current previewSplitPos and
	 * dragIndex, so it must run before previewSplitPos changes. paintImmediately repaints
	 * synchronously, so the old preview is gone before the next one is drawn.
	 */
	protected void unpaintPreviewBar() {
	    int splitPixelPos = 0;
	    int x = 0;
	    int y = 0;
	    int width = splitPane.getWidth();
	    int height = splitPane.getHeight();
	    if(splitPane.getOrientation() == JMultiSplitPane.HORIZONTAL) {
	      int paneWidth = splitPane.getWidth() - splitPane.getSplitCount() * splitBarThickness;
	      splitPixelPos = Math.round(paneWidth * previewSplitPos) + (dragIndex + 1) * splitBarThickness;
	      x = splitPixelPos - splitBarThickness;
	      width = splitBarThickness;
	    } else {
	      int paneHeight = splitPane.getHeight() - splitPane.getSplitCount() * splitBarThickness;
	      splitPixelPos = Math.round(paneHeight * previewSplitPos) + (dragIndex + 1) * splitBarThickness;
	      y = splitPixelPos - splitBarThickness;
	      height = splitBarThickness;
	    }
	    splitPane.paintImmediately(new Rectangle(x, y, width, height));
	}

	/**
	 * Split positions are fractions of the space left after subtracting every bar's thickness.
	 * Component i runs from split i - 1 to split i, with 0.0 before the first and 1.0 after the
	 * last.
	 */
	protected class MultiSplitPaneLayout implements LayoutManager {
		
		public void addLayoutComponent(String name, Component comp){
		}
		
		public void layoutContainer(Container parent){
			// Cleared first so the list never keeps bars from an earlier size or child count.
			splitBars.clear();
			int parentWidth = parent.getWidth();
			int parentHeight = parent.getHeight();

			if(splitPane.getOrientation() == JMultiSplitPane.HORIZONTAL) {
				parentWidth -= splitPane.getSplitCount() * splitBarThickness;

				double splitPos = 0.0;
				int splitPixelXPos = 0;
				double nextSplitPos = 0.0;
				int nextSplitPixelXPos = 0;
				for (int i = 0; i < splitPane.getComponentCount(); i++) {
					if (i > 0) {
						splitPos = splitPane.getSplitPosition(i - 1);
					} else {
						splitPos = 0.0;
					}
					if (i < splitPane.getComponentCount() - 1){
						nextSplitPos = splitPane.getSplitPosition(i);
					} else {
						nextSplitPos = 1.0;
					}

					// Example: width 210 with two splits leaves 200; with splits 0.25 and 0.75,
					// component 1 starts at round(50) + 5 = 55, ends at round(150) + 10 = 160, so
					// cWidth is 100 and its bar covers 155 to 160.
					splitPixelXPos = (int) Math.round(parentWidth * splitPos) + (i * splitBarThickness);
					nextSplitPixelXPos = (int) Math.round(parentWidth * nextSplitPos) + ((i + 1) * splitBarThickness);

					int cWidth = nextSplitPixelXPos - splitPixelXPos - splitBarThickness;
					Component c = splitPane.getComponent(i);
					c.setBounds(splitPixelXPos, 0, cWidth, parentHeight);

					// For the last component, nextSplitPos is 1.0, so this bar starts at the full
					// parent width (210 in the example above), just outside the pane, where
					// determineSplitIndex cannot match points inside the pane.
					splitBars.add(new Rectangle(splitPixelXPos + cWidth, 0, splitBarThickness, parentHeight));
				}

			} else {
				// Same scheme as the horizontal branch, with y and height in place of x and width.
				parentHeight -= splitPane.getSplitCount() * splitBarThickness;

				double splitPos = 0.0;
				int splitPixelYPos = 0;
				double nextSplitPos = 0.0;
				int nextSplitPixelYPos = 0;
				for (int i = 0; i < splitPane.getComponentCount(); i++) {
					if (i > 0){
						splitPos = splitPane.getSplitPosition(i - 1);
					} else {
						splitPos = 0.0;
					}
					if (i < splitPane.getSplitCount()) {
						nextSplitPos = splitPane.getSplitPosition(i);
					} else {
						nextSplitPos = 1.0;
					}

					splitPixelYPos = (int) Math.round(parentHeight * splitPos) + (i * splitBarThickness);
					nextSplitPixelYPos = (int) Math.round(parentHeight * nextSplitPos) + ((i + 1) * splitBarThickness);

					int cHeight = nextSplitPixelYPos - splitPixelYPos - splitBarThickness;
					Component c =splitPane.getComponent(i);
					c.setBounds(0, splitPixelYPos, parentWidth, cHeight);

					splitBars.add(new Rectangle(0, splitPixelYPos + cHeight, parentWidth, splitBarThickness));
				}
			}
		}
		
		/**
		 * Sums the children's minimum sizes along the split axis plus the bars between them, and
		 * takes the largest size across it.
		 */
		public Dimension minimumLayoutSize(Container parent){
			int width = 0;
			int height = 0;
			int childCount = splitPane.getComponentCount();
			
			if (splitPane.getOrientation() == JMultiSplitPane.HORIZONTAL){
				for (int i = 0; i < childCount; i++){
					Dimension cPrefSize = splitPane.getComponent(i).getMinimumSize();
					width += cPrefSize.width;
					height = Math.max(height, cPrefSize.height);
				}
				width += splitBarThickness * (childCount - 1);			
			} else {
				for (int i = 0; i < childCount; i++){
					Dimension cPrefSize = splitPane.getComponent(i).getMinimumSize();
					width = Math.max(width, cPrefSize.width);
					height += cPrefSize.height;
				}
				height += splitBarThickness * (childCount - 1);
			}
			return new Dimension(width, height);
		}
		
		/**
		 * Same sums as minimumLayoutSize, using preferred sizes.
		 */
		public Dimension preferredLayoutSize(Container parent){
			int width = 0;
			int height = 0;
			int childCount = splitPane.getComponentCount();
			
			if (splitPane.getOrientation() == JMultiSplitPane.HORIZONTAL){
				for (int i = 0; i < childCount; i++){
					Dimension cPrefSize = splitPane.getComponent(i).getPreferredSize();
					width += cPrefSize.width;
					height = Math.max(height, cPrefSize.height);
				}
				width += splitBarThickness * (childCount - 1);
			} else {
				for (int i = 0; i < childCount; i++){
					Dimension cPrefSize = splitPane.getComponent(i).getPreferredSize();
					width = Math.max(width, cPrefSize.width);
					height += cPrefSize.height;
				}
				height += splitBarThickness * (childCount - 1);
			}
			return new Dimension(width, height);
		}
		
		public void removeLayoutComponent(Component comp){
		}
	}

	protected class SplitBarListener extends MouseInputAdapter {

		/**
		 * The pointer is converted to a fraction of the whole pane size, not of the size minus
		 * bars used by the layout; for example, x = 153 in a 305-pixel pane gives about 0.5016.
		 */
		public void mouseDragged(MouseEvent e){
			if ((dragIndex >= 0) && SwingUtilities.isLeftMouseButton(e)){
			    // DRAG_DISABLED disables dragging
			    if(splitPane.getDragPolicy() == JMultiSplitPane.DRAG_DISABLED) {
			          return;
			    }
			    Point splitPoint = e.getPoint();
			    float splitPos = 0;
			    if(splitPane.getOrientation() == JMultiSplitPane.HORIZONTAL) {
			      int parentWidth = splitPane.getWidth();
			      splitPos = (float)splitPoint.x / (float)parentWidth;
			    } else {
			      int parentHeight = splitPane.getHeight();
			      splitPos = (float)splitPoint.y / (float)parentHeight;
			    }
			    // DRAG_CONTINUOUS moves the split directly, otherwise only a preview bar is drawn
			    if(splitPane.getDragPolicy() == JMultiSplitPane.DRAG_CONTINUOUS) {
			      // dragIndex is checked above; a drag that began outside any bar does nothing.
			      splitPane.setSplitPosition(dragIndex, splitPos);
			    } else {
			      // Erases the previous preview before previewSplitPos is overwritten, because
			      // unpaintPreviewBar locates it from that value.
			      if(previewSplitPos >= 0) {
			        unpaintPreviewBar();
			      }
			      // The preview keeps the validated value, which mouseReleased later applies under
			      // DRAG_PREVIEW.
			      previewSplitPos = splitPane.validateSplitPosition(dragIndex, splitPos);
			      // Draws straight onto the component outside the normal paint cycle, so the
			      // preview is not part of paint.
			      Graphics2D g = (Graphics2D)splitPane.getGraphics();
			      paintPreviewBar(g);
			    }
			}
		}
		
		/**
		 * Keeps the resize cursor while a drag is active, even after the pointer leaves the pane.
		 */
		public void mouseExited(MouseEvent e){
			if(dragIndex < 0){
		    	splitPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		    }
		}
		
		/**
		 * Shows a resize cursor over a bar unless dragging is disabled. Elsewhere the cursor is
		 * reset only when no drag is in progress.
		 */
		public void mouseMoved(MouseEvent e){
			if((determineSplitIndex(e.getPoint()) >= 0) 
					&& (splitPane.getDragPolicy() != JMultiSplitPane.DRAG_DISABLED)) {
			      if(splitPane.getOrientation() == JMultiSplitPane.HORIZONTAL) {
			        splitPane.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
			      } else {
			        splitPane.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
			      }
			} else {
			      if(dragIndex < 0) {
			        splitPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			      }
			}
		}
		
		/**
		 * Only the left button starts a drag. In DRAG_PREVIEW mode the preview is seeded with the
		 * current split position, so a release without movement reapplies the same value. The
		 * first drag event then erases the area over the existing bar.
		 */
		public void mousePressed(MouseEvent e){
			if(SwingUtilities.isLeftMouseButton(e)) {
			      if(splitPane.getDragPolicy() == JMultiSplitPane.DRAG_DISABLED) {
			        return;
			      }
			      dragIndex = determineSplitIndex(e.getPoint());
			      if(dragIndex >= 0) {
			        if(splitPane.getOrientation() == JMultiSplitPane.HORIZONTAL) {
			          splitPane.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
			        } else {
			          splitPane.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
			        }
			        if(splitPane.getDragPolicy() == JMultiSplitPane.DRAG_PREVIEW) {
			          previewSplitPos = splitPane.getSplitPosition(dragIndex);
			        }
			      } else {
			        splitPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			      }
			    }
		}
		
		/**
		 * Under DRAG_PREVIEW the last previewed fraction is applied on release. Under
		 * DRAG_CONTINUOUS the position was already set while dragging. Both fields return to -1 to
		 * end the drag.
		 */
		public void mouseReleased(MouseEvent e){
			if((dragIndex >= 0) && (SwingUtilities.isLeftMouseButton(e))) {
			      if(splitPane.getDragPolicy() == JMultiSplitPane.DRAG_PREVIEW) {
			        splitPane.setSplitPosition(dragIndex, previewSplitPos);
			      }
			      previewSplitPos = -1;
			      dragIndex = -1;
			    }
		}
		
		/**
		 * Returns the first bar in list order that contains the point, or -1 when none does,
		 * including before the first layout pass fills splitBars.
		 */
		private int determineSplitIndex(Point p) {
		    for(int i = 0; i < splitBars.size(); i++) {
		      if(((Rectangle)splitBars.get(i)).contains(p)) {
		        return i;
		      }
		    }
		    return -1;
		}
	}
}
