package com.elterel.javax.swing;

import com.elterel.javax.swing.ui.BasicCollapsablePaneUI;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * A header row of a toggle and a header component, with a content component below that the
 * toggle shows or hides. The UI delegate creates the toggle and lays the three out.
 */
public class JCollapsablePane extends JComponent {

	/**
	 * Values of expandedState. Any other int is kept as given, and setToggle treats it as
	 * collapsed.
	 */
	public static final int COLLAPSED = 100;
	public static final int EXPANDED  = 101;

	private final JComponent header;
	private final JComponent content;
	private final boolean fillsContainer;
	private final int horizontalGap = 4;
	private final int verticalGap = 4;
	private int expandedState;
	private AbstractButton toggle;

	/**
	 * Keeps the expanded state in step with the toggle.
	 */
	private final ItemListener toggleListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			// The state follows the toggle. Only setToggle pushes the state into the toggle.
			expandedState = e.getStateChange() == ItemEvent.SELECTED ? EXPANDED : COLLAPSED;
		}
	};

	public JCollapsablePane(JComponent header, JComponent content) {
		this(header, content, EXPANDED, false);
	}

	/**
	 * @param expandedState EXPANDED or COLLAPSED
	 * @param fillsContainer whether header and content stretch to the pane's width (and the
	 *        content to its remaining height)
	 */
	public JCollapsablePane(JComponent header, JComponent content, int expandedState, boolean fillsContainer) {
		this.header = header;
		this.content = content;
		this.expandedState = expandedState;
		this.fillsContainer = fillsContainer;
		// Header and content are children before the UI delegate is installed.
		add(header);
		add(content);
		updateUI();
	}

	public JComponent getContent() {
		return content;
	}

	public int getExpandedState() {
		return expandedState;
	}

	public boolean getFillsContainer() {
		return fillsContainer;
	}

	public JComponent getHeader() {
		return header;
	}

	public int getHorizontalGap() {
		return horizontalGap;
	}

	public AbstractButton getToggle() {
		return toggle;
	}

	public int getVerticalGap() {
		return verticalGap;
	}

	/**
	 * Replaces the toggle child; the new toggle starts selected when the pane is expanded.
	 */
	public void setToggle(AbstractButton toggle) {
		// The old toggle is unhooked and removed so it neither stays a child nor keeps changing
		// the state.
		if (this.toggle != null) {
			this.toggle.removeItemListener(toggleListener);
			remove(this.toggle);
		}
		this.toggle = toggle;
		// A null toggle throws here. The listener is attached after this, so the initial selection
		// changes no state.
		toggle.setSelected(expandedState == EXPANDED);
		toggle.addItemListener(toggleListener);
		add(toggle);
		revalidate();
	}

	public void updateUI() {
		setUI(BasicCollapsablePaneUI.createUI(this));
	}

}
