package com.elterel.javax.swing;

import com.elterel.javax.swing.boundedrange.DefaultTwoValueBoundedRangeModel;
import com.elterel.javax.swing.boundedrange.TwoValueBoundedRangeModel;
import com.elterel.javax.swing.ui.BasicBoundedRangeSliderUI;

import javax.swing.JComponent;

/**
 * A slider with two thumbs that select a range; the values live in a
 * {@link TwoValueBoundedRangeModel}.
 */
public class JBoundedRangeSlider extends JComponent {

	private TwoValueBoundedRangeModel model;

	public JBoundedRangeSlider() {
		this(new DefaultTwoValueBoundedRangeModel());
	}

	/**
	 * The model is set before the UI is installed, because the UI listens to it.
	 */
	public JBoundedRangeSlider(TwoValueBoundedRangeModel model) {
		this.model = model;
		updateUI();
	}

	public TwoValueBoundedRangeModel getModel() {
		return model;
	}

	/**
	 * Fires the bound property "model".
	 */
	public void setModel(TwoValueBoundedRangeModel model) {
		TwoValueBoundedRangeModel oldModel = this.model;
		this.model = model;
		// Fired after the field is set, so listeners reading getModel see the new model.
		firePropertyChange("model", oldModel, model);
	}

	public int getFirstValue() {
		// Every value accessor goes through the model, so a null model makes them throw.
		return model.getFirstValue();
	}

	public void setFirstValue(int n) {
		model.setFirstValue(n);
	}

	public int getSecondValue() {
		return model.getSecondValue();
	}

	public void setSecondValue(int n) {
		model.setSecondValue(n);
	}

	public int getMinimum() {
		return model.getMinimum();
	}

	public int getMaximum() {
		return model.getMaximum();
	}

	/**
	 * Marks a change in progress, such as a drag, through the model's adjusting flag.
	 */
	public void setValueIsAdjusting(boolean b) {
		model.setValueIsAdjusting(b);
	}

	/**
	 * The constructor calls this, so the model must already be set.
	 */
	public void updateUI() {
		setUI(BasicBoundedRangeSliderUI.createUI(this));
	}

}
