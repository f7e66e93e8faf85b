/*
 * Builds a panel with a main content component in the center and a strip of toggle buttons along
 * one edge, each button tied to a pin component that is shown between the strip and the content
 * while its button is checked. Pins are registered with addPin, which stores a PinComponentInfo
 * keyed by component in componentMap, adds the button to a shared button group and to the strip,
 * and attaches one shared listener. Pressing a button goes through processPinButtonAction to
 * setSelectedPin, which calls hideComponent on the old pin and showComponent on the new one; both
 * move the component in and out of the single-cell pinComponentPanel and then call the overridable
 * openPinComponent or closePinComponent hooks. The pin shown, if any, is tracked by
 * selectedComponent. Text labels are drawn into rotated image icons so they read along vertical
 * strips.
 */
package com.elterel.javax.swing;

import com.elterel.java.awt.BufferedImageUtilities;
import com.elterel.java.awt.InsetsUtilities;
import com.elterel.java.lang.Math2;
import com.elterel.javax.swing.layout.BoxLayout;
import com.elterel.javax.swing.layout.FrameLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

public class JPinPane extends JPanel {

	/**
	 * Edge constants for the button strip; the constructor checks its argument against these four
	 * with ensurePinPosition, so any other value fails with IllegalArgumentException.
	 */
	public static final int TOP    = 1;
	public static final int LEFT   = 2;
	public static final int BOTTOM = 3;
	public static final int RIGHT  = 4;
	
	protected JPanel buttonPanel;

	/**
	 * Maps each pinned component to its PinComponentInfo; hideComponent and showComponent look
	 * components up here and expect the entry to exist.
	 */
	protected Map componentMap;

	protected Component contentComponent;

	protected JPanel contentPaneContainer;

	protected ButtonGroup pinButtonGroup;
	
	/**
	 * Created lazily by getPinButtonListener and shared by all pin buttons, so removePin can
	 * detach it using the same instance.
	 */
	protected ActionListener pinButtonListener;

	protected int pinPosition;

	/**
	 * The pin component currently shown, or null; setSelectedPin stores its argument here even
	 * when that argument is not a registered pin.
	 */
	protected Component selectedComponent;

	/**
	 * Single-cell panel that hosts whichever pin component is shown; it is handed as a whole to
	 * openPinComponent and closePinComponent.
	 */
	private final Container pinComponentPanel;

	/**
	 * Computes the bounding box of a box of size strSize rotated by rotation radians: width is
	 * |w·cos|+|h·sin| and height is |w·sin|+|h·cos|, each rounded up and then bumped to an odd
	 * value, so an even 40 becomes 41. A rotation that compares equal to zero returns an unchanged
	 * copy of strSize.
	 */
	private static Dimension calculateLabelSize(final Dimension strSize, final double rotation) {
		if (Math2.compare(rotation, 0.0) == 0)
			return new Dimension(strSize);
		else {
			double w1 = Math.abs(strSize.getWidth() * Math.cos(rotation));
			double w2 = Math.abs(strSize.getHeight() * Math.sin(rotation));
			double h1 = Math.abs(strSize.getWidth() * Math.sin(rotation));
			double h2 = Math.abs(strSize.getHeight() * Math.cos(rotation));
			int lblWidth = (int) Math.ceil(w1+w2);
			if (lblWidth % 2 != 1)
				++lblWidth;
			int lblHeight = (int) Math.ceil(h1+h2);
			if (lblHeight % 2 != 1)
				++lblHeight;
			return new Dimension(lblWidth, lblHeight);
		}
	}

	/**
	 * Measures the string's logical bounds in the given font and render context, rounding width
	 * and height to whole pixels.
	 */
	private static Dimension calculateStringSize(Font font, String str, FontRenderContext frc) {
		Rectangle2D r = font.getStringBounds(str, frc);
		int rWidth = Math2.roundDoubleToInt(r.getWidth());
		int rHeight = Math2.roundDoubleToInt(r.getHeight());
		return new Dimension(rWidth, rHeight);
	}

	/**
	 * Draws str into a transparent image just large enough for the rotated text and wraps it in an
	 * icon. The origin is moved to the image center and rotated, then shifted back by half the
	 * string width and down by half its height minus the descent, which puts the baseline where
	 * the text's vertical extent is centered. The render context uses the identity transform with
	 * no antialiasing and no fractional metrics for both measuring and layout.
	 */
	protected static Icon createIcon(String str, double rotation, Font font, Color fg) {
		FontRenderContext frc = new FontRenderContext(null, false, false);
		TextLayout textLayout = new TextLayout(str, font, frc);
		Dimension strSize = calculateStringSize(font, str, frc);
		Dimension labelSize = calculateLabelSize(strSize, rotation);
		BufferedImage img = BufferedImageUtilities.createCompatibleTransparentImage(labelSize.width, labelSize.height);
		Graphics2D g = img.createGraphics();
		g.setFont(font);
		g.setColor(fg);
		g.translate(labelSize.width / 2, labelSize.height / 2);
		g.rotate(rotation);
		g.translate(-strSize.width / 2, strSize.height / 2 - textLayout.getDescent()); 
		g.drawString(str, 0, 0);
		g.dispose();
		return new ImageIcon(img);
	}

	/**
	 * Horizontal strips keep labels upright; vertical strips turn them a quarter turn, which with
	 * Java 2D's downward y-axis makes the text read top to bottom.
	 */
	private static final double getLabelRotation(int pinPosition) {
		switch(pinPosition) {
			case TOP:
			case BOTTOM:
				return 0;
			case LEFT:
			case RIGHT:
				return Math.PI/2.0d;
			default:
				throw new IllegalArgumentException("Pin position must be one of TOP, LEFT, BOTTOM, or RIGHT");
		}
	}
	
	
	private static void ensurePinPosition(int pinPosition) {
		switch(pinPosition) {
			case TOP:
			case LEFT:
			case BOTTOM:
			case RIGHT:
				break;
			default:
				throw new IllegalArgumentException("Pin position must be one of TOP, LEFT, BOTTOM, or RIGHT");
		}
	}
	
	/**
	 * Maps a pin position to the side constraint used both to place the button strip in this pane
	 * and, in openPinComponent, to place the pin container on the same side inside the content
	 * container.
	 */
	private static String getButtonPanelPosition(final int pinPosition) {
		switch(pinPosition) {
			case TOP:
				return "North";
			case LEFT:
				return "West";
			case BOTTOM:
				return "South";
			case RIGHT:
				return "East";
			default:
				throw new IllegalArgumentException("Pin position must be one of TOP, LEFT, BOTTOM, or RIGHT");
		}
	}
	
	public JPinPane(final Component contentPane) {
		this(contentPane, LEFT);
	}

	/**
	 * The position is validated before any child is created, so a bad value throws early.
	 * contentPaneContainer must exist before setContentComponent adds into it; it takes the center
	 * while the button strip takes the edge named by pinPosition.
	 */
	public JPinPane(final Component contentPane, final int pinPosition) {
		ensurePinPosition(pinPosition);
		setLayout(new FrameLayout());
		this.pinPosition = pinPosition;
		componentMap = new HashMap();
		pinButtonGroup = new ButtonGroup(true);
		pinComponentPanel = createPinComponentPanel(pinPosition);
		contentPaneContainer = new JPanel(new FrameLayout());
		add(contentPaneContainer, "Center");
		buttonPanel = createButtonPanel(pinPosition);
		add(buttonPanel, getButtonPanelPosition(pinPosition));
		setContentComponent(contentPane);
	}

	/**
	 * Registers c as a pin with a new toggle button appended to the end of the strip. The info
	 * starts with no text and no preferred size, so the shown pin is sized by c's own preferred
	 * size until setPreferredSize is called for it.
	 */
	public void addPin(Component c, Icon icon, String toolTipText) {
		final AbstractButton pinButton = createPinButton(icon, toolTipText);
		pinButton.addActionListener(getPinButtonListener());
		PinComponentInfo pinInfo = new PinComponentInfo(c, pinButton, null, icon, toolTipText, null);
		pinButtonGroup.add(pinButton);
		componentMap.put(c, pinInfo);
		buttonPanel.add(pinButton);
		buttonPanel.revalidate();
		buttonPanel.repaint(); // force the buttons to be repainted
	}

	/**
	 * Renders text as an icon in the look-and-feel button font and foreground color, rotated to
	 * match the strip orientation, then registers it like an icon pin.
	 */
	public void addPin(Component c, String text, String toolTipText) {
		addPin(c, createIcon(text, getLabelRotation(getPinPosition()),
				UIManager.getFont("Button.font"), 
				UIManager.getColor("Button.foreground")), toolTipText);
	}
	
	/**
	 * Components that are not pins are ignored. A shown pin is hidden before its map entry is
	 * removed, because hideComponent looks the info up in componentMap.
	 */
	public void removePin(Component c) {
		PinComponentInfo pinInfo = (PinComponentInfo) componentMap.get(c);
		if (pinInfo != null) {
			if (pinInfo.getComponent() == selectedComponent) {
				hideComponent(c);
				selectedComponent = null;
			}
			componentMap.remove(c);
			pinInfo.getPinButton().removeActionListener(getPinButtonListener());
			buttonPanel.remove(pinInfo.getPinButton());
			pinButtonGroup.remove(pinInfo.getPinButton());
			buttonPanel.revalidate();
			buttonPanel.repaint();
		}
	}
	
	/**
	 * Replaces the center component; passing the same instance does nothing, and null leaves the
	 * center empty.
	 */
	public void setContentComponent(final Component contentComponent) {
		if (this.contentComponent != contentComponent) {
			if (this.contentComponent != null)
				contentPaneContainer.remove(this.contentComponent);
			this.contentComponent = contentComponent;
			if (this.contentComponent != null)
				contentPaneContainer.add(this.contentComponent, "Center");
			contentPaneContainer.revalidate();
			contentPaneContainer.repaint();
		}
	}

	/**
	 * Updates both the stored icon and the live button; components that are not pins are ignored.
	 */
	public void setIcon(Component c, Icon icon) {
		PinComponentInfo pinInfo = (PinComponentInfo) componentMap.get(c);
		if (pinInfo != null) {
			pinInfo.setIcon(icon);
			pinInfo.getPinButton().setIcon(icon);
		}
	}
	
	/**
	 * Same pattern as setIcon, applied to the button's tooltip.
	 */
	public void setPinToolTipText(Component c, String text) {
		PinComponentInfo pinInfo = (PinComponentInfo) componentMap.get(c);
		if (pinInfo != null) {
			pinInfo.setToolTipText(text);
			pinInfo.getPinButton().setToolTipText(text);
		}
	}

	/**
	 * Stores a size that overrides the pin's own preferred size; if that pin is currently shown it
	 * is hidden and shown again so the new size takes effect.
	 */
	public void setPreferredSize(Component c, Dimension pinSize) {
		PinComponentInfo pinInfo = (PinComponentInfo) componentMap.get(c);
		if (pinInfo != null) {
			pinInfo.setPreferredPinSize(pinSize);
			if (pinInfo.getComponent() == selectedComponent)
				revalidateSelectedPinComponent();
		}
	}

	/**
	 * Compares infos rather than components, so selecting the pin already shown does nothing.
	 * Passing null, or a component that is not a pin, only hides the current pin, while
	 * selectedComponent still becomes that argument.
	 */
	public void setSelectedPin(Component c) {
		PinComponentInfo oldInfo = (PinComponentInfo) componentMap.get(selectedComponent);
		PinComponentInfo newInfo = (PinComponentInfo) componentMap.get(c);
		if (oldInfo != newInfo) {
			if (oldInfo != null)
				hideComponent(oldInfo.getComponent());
			selectedComponent = c;
			if (newInfo != null)
				showComponent(newInfo.getComponent());
		}
		
	}
	
	//
	// Protected Methods
	//
	
	protected void closePinComponent(final Container pinComponentContainer) {
		// Default hook: detaches the pin container from the content container; JPopupPinPane
		// overrides this to hide a popup instead.
		contentPaneContainer.remove(pinComponentContainer);
		contentPaneContainer.revalidate();
		contentPaneContainer.repaint();
	}
	
	/**
	 * Lays buttons out in a row for TOP and BOTTOM strips and in a column for LEFT and RIGHT,
	 * inside a separator border plus 2 pixels of empty padding.
	 */
	protected JPanel createButtonPanel(int pinPosition) {
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createCompoundBorder(
			createSeparatorBorder(pinPosition),
			BorderFactory.createEmptyBorder(2, 2, 2, 2)));
		if ((pinPosition == TOP) || (pinPosition == BOTTOM))
			panel.setLayout(new BoxLayout(BoxLayout.HORIZONTAL, BoxLayout.ANCHOR_START, BoxLayout.FILL_ALL, 2));
		else
			panel.setLayout(new BoxLayout(BoxLayout.VERTICAL, BoxLayout.FILL_ALL, BoxLayout.ANCHOR_START, 2));
		return panel;
	}

	protected Container createPinComponentPanel(int pinPosition) {
		// A 1 by 1 grid makes the single pin component fill the whole panel.
		JPanel pinComponentPanel = new JPanel(new GridLayout(1, 1));
		pinComponentPanel.setBorder(createSeparatorBorder(pinPosition));
		return pinComponentPanel;
	}
	
	protected SeparatorBorder createSeparatorBorder(int pinPosition) {
		return new SeparatorBorder(pinPosition, 2);
	}

	protected int getPinPosition() {
		return pinPosition;
	}
	
	/**
	 * Default hook: adds the pin container inside the content container on the same side as the
	 * button strip, so it sits between the strip and the content.
	 */
	protected void openPinComponent(final Container pinComponentContainer) {
		contentPaneContainer.add(pinComponentContainer, getButtonPanelPosition(pinPosition));
		contentPaneContainer.revalidate();
		contentPaneContainer.repaint();
	}
	
	/**
	 * Hiding and showing again reapplies the pin's preferred size and reopens its container.
	 */
	protected void revalidateSelectedPinComponent() {
		if (selectedComponent != null) {
			hideComponent(selectedComponent);
			showComponent(selectedComponent);
		}
	}
	
	//
	// Private Methods
	//
	
	private AbstractButton createPinButton(Icon icon, String toolTipText) {
		JToggleButton toggle = new JToggleButton(icon);
		toggle.setMargin(new Insets(0, 0, 0, 0));
		toggle.setToolTipText(toolTipText);
		return toggle;
	}
	
	/**
	 * Lazy creation keeps exactly one listener instance; removePin relies on getting that same
	 * object back to remove it.
	 */
	private ActionListener getPinButtonListener() {
		if (pinButtonListener == null) {
			pinButtonListener = new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					AbstractButton b = (AbstractButton) e.getSource();
					processPinButtonAction(b);
				}
				
			};
		}
		return pinButtonListener;
	}
	
	/**
	 * Precondition: c is a registered pin, otherwise pinInfo is null and the call fails. The
	 * container is closed first, then the button is unchecked, the component removed and the
	 * container's preferred size zeroed so it claims no space.
	 */
	private void hideComponent(final Component c) {
		closePinComponent(pinComponentPanel);
		PinComponentInfo pinInfo = (PinComponentInfo) componentMap.get(c);
		pinInfo.getPinButton().setSelected(false);
		pinComponentPanel.remove(pinInfo.getComponent());
		pinComponentPanel.setPreferredSize(new Dimension(0,0));
	}

	/**
	 * Reverse lookup of the pressed button. A checked button shows its pin; a button that was just
	 * unchecked passes null, which hides the current pin.
	 */
	private void processPinButtonAction(final AbstractButton pinButton) {
		// the map is keyed by pin component, so look the button up among the values
		PinComponentInfo pinInfo = null;
		for (Object value : componentMap.values()) {
			if (((PinComponentInfo) value).getPinButton() == pinButton)
				pinInfo = (PinComponentInfo) value;
		}
		if (pinButton.isSelected())
			setSelectedPin(pinInfo.getComponent());
		else
			setSelectedPin(null);
	}

	/**
	 * Mirror of hideComponent: checks the button, which fires no ActionEvent and so does not loop
	 * back into processPinButtonAction, then adds the component, sizes the container from the pin
	 * info and opens it.
	 */
	private void showComponent(final Component c) {
		PinComponentInfo pinInfo = (PinComponentInfo) componentMap.get(c);
		pinInfo.getPinButton().setSelected(true);
		pinComponentPanel.add(c);
		pinComponentPanel.setPreferredSize(pinInfo.getPreferredPinSize());
		openPinComponent(pinComponentPanel);
	}
	
	/**
	 * Separator, like a JSeparator, but drawn along one side of the
	 * border of another component.
	 * 
	 */
	protected static class SeparatorBorder extends AbstractBorder {
		
		/**
		 * Pixels trimmed from the start of each separator line; the far end is trimmed by twice
		 * this.
		 */
		private final int margin;
		private final int pinPosition;
		
		public SeparatorBorder(int pinPosition, int margin) {
			this.pinPosition = pinPosition;
			this.margin = margin;
		}
		
		/**
		 * A fresh Insets is allocated on each call before filling it for the current side.
		 */
		public Insets getBorderInsets(Component c) {
			return getBorderInsets(c, new Insets(0, 0, 0, 0));
		}
		
		/**
		 * Dispatches on pinPosition; an unknown value throws IllegalStateException.
		 */
		public Insets getBorderInsets(Component c, Insets insets) {
			switch(pinPosition) {
				case TOP:
					return getTopBorderInsets(c, insets);
				case BOTTOM:
					return getBottomBorderInsets(c, insets);
				case LEFT:
					return getLeftBorderInsets(c, insets);
				case RIGHT:
					return getRightBorderInsets(c, insets);
				default:
					throw new IllegalStateException("Unknown orientation: " + pinPosition);
			}
		}
		
		/**
		 * Returns true, indicating that the border is opaque
		 * 
		 * @return true
		 */
		public boolean isBorderOpaque() {
			return true;
		}
		
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			switch(pinPosition) {
				case TOP:
					paintTopBorder(c, g, x, y, width, height);
					break;
				case BOTTOM:
					paintBottomBorder(c, g, x, y, width, height);
					break;
				case LEFT:
					paintLeftBorder(c, g, x, y, width, height);
					break;
				case RIGHT:
					paintRightBorder(c, g, x, y, width, height);
					break;
				default:
					throw new IllegalStateException("Unknown orientation: " + pinPosition);
			}
		}
		
		protected Insets getBottomBorderInsets(Component c, Insets insets) {
			return InsetsUtilities.setInsets(insets, 4, 0, 0, 0);
		}
		
		protected Insets getLeftBorderInsets(Component c, Insets insets) {
			return InsetsUtilities.setInsets(insets, 0, 0, 0, 4);
		}
		
		protected Insets getRightBorderInsets(Component c, Insets insets) {
			return InsetsUtilities.setInsets(insets, 0, 4, 0, 0);
		}
		
		protected Insets getTopBorderInsets(Component c, Insets insets) {
			return InsetsUtilities.setInsets(insets, 0, 0, 4, 0);
		}
		
		/**
		 * Paints a groove near the top edge, darker at y+2 above brighter at y+3. With margin 2
		 * and width 100 the lines run from x+2 to x+96.
		 */
		protected void paintBottomBorder(Component c, Graphics g, int x, int y, int width, int height) {
			g.setColor(c.getBackground().brighter());
			g.drawLine(x + margin, y + 3, x + width - 2 * margin, y + 3);
			g.setColor(c.getBackground().darker());
			g.drawLine(x + margin, y + 2, x + width - 2 * margin, y + 2);
		}

		/**
		 * Paints a vertical groove near the right edge, brighter at width-3 and darker at width-2,
		 * trimmed by margin at the top and twice margin at the bottom.
		 */
		protected void paintLeftBorder(Component c, Graphics g, int x, int y, int width, int height) {
			g.setColor(c.getBackground().brighter());
			g.drawLine(x + width - 3, y + margin, x + width - 3, y + height - 2 * margin);
			g.setColor(c.getBackground().darker());
			g.drawLine(x + width - 2, y + margin, x + width - 2, y + height - 2 * margin);
		}

		/**
		 * Paints a vertical groove near the left edge, brighter at x+2 and darker at x+3.
		 */
		protected void paintRightBorder(Component c, Graphics g, int x, int y, int width, int height) {
			g.setColor(c.getBackground().brighter());
			g.drawLine(x + 2, y + margin, x + 2, y + height - 2 * margin);
			g.setColor(c.getBackground().darker());
			g.drawLine(x + 3, y + margin, x + 3, y + height - 2 * margin);
		}

		/**
		 * Paints a groove near the bottom edge, darker at height-3 above brighter at height-2.
		 */
		protected void paintTopBorder(Component c, Graphics g, int x, int y, int width, int height) {
			g.setColor(c.getBackground().brighter());
			g.drawLine(x + margin, y + height - 2, x + width - 2 * margin, y + height - 2);
			g.setColor(c.getBackground().darker());
			g.drawLine(x + margin, y + height - 3, x + width - 2 * margin, y + height - 3);
		}
		
	}

	/**
	 * Per-pin record; component and button are fixed for its lifetime, while icon, text, tooltip
	 * and preferred size can change.
	 */
	private static class PinComponentInfo {

		private final Component component;
		private final AbstractButton pinButton;
		private Icon icon;
		private Dimension preferredPinSize;
		private String text;
		private String toolTipText;
		
		public PinComponentInfo(Component component, AbstractButton pinButton, String text,
				Icon icon, String toolTipText, Dimension preferredPinSize) {
			this.component = component;
			this.pinButton = pinButton;
			this.text = text;
			this.icon = icon;
			this.toolTipText = toolTipText;
			this.preferredPinSize = preferredPinSize;
		}
		
		public Component getComponent() {
			return component;
		}
		
		public Icon getIcon() {
			return icon;
		}
		
		public AbstractButton getPinButton() {
			return pinButton;
		}
		
		/**
		 * Falls back to the component's current preferred size whenever no explicit size is set,
		 * so the fallback tracks later changes to the component.
		 */
		public Dimension getPreferredPinSize() {
			if (preferredPinSize == null)
				return component.getPreferredSize();
			return preferredPinSize;
		}
		
		public String getText() {
			return text;
		}
		
		public String getToolTipText() {
			return toolTipText;
		}
		
		public void setIcon(Icon icon) {
			this.icon = icon;
		}
		
		public void setPreferredPinSize(Dimension preferredPinSize) {
			this.preferredPinSize = preferredPinSize;
		}
		
		public void setText(String text) {
			this.text = text;
		}
		
		public void setToolTipText(String toolTipText) {
			this.toolTipText = toolTipText;
		}
		
	}

}
