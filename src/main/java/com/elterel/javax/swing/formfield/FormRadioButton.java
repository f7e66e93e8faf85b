/*
 * Radio button whose selection is its field value, given as a Boolean. setSelected converts its
 * argument and hands it to setFieldValue, so every change of selection is first offered to an
 * optional FormFieldValidator and reaches JRadioButton.setSelected only when it approves or no
 * validator is set.
 */
package com.elterel.javax.swing.formfield;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JRadioButton;

public class FormRadioButton extends JRadioButton implements FormField {
	/**
	 * A null validator accepts every value.
	 */
	private FormFieldValidator validator;
	
	public FormRadioButton() {
		super();
	}

	public FormRadioButton(Action a) {
		super(a);
	}

	public FormRadioButton(Icon icon) {
		super(icon);
	}

	public FormRadioButton(Icon icon, boolean selected) {
		super(icon, selected);
	}

	public FormRadioButton(String text) {
		super(text);
	}

	public FormRadioButton(String text, boolean selected) {
		super(text, selected);
	}

	public FormRadioButton(String text, Icon icon) {
		super(text, icon);
	}

	public FormRadioButton(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
	}

	/* @see com.elterel.javax.swing.formfield.FormField#getFieldValue()
	 */
	public Object getFieldValue() {
		return isSelected() ? Boolean.TRUE : Boolean.FALSE;
	}

	/* @see com.elterel.javax.swing.formfield.FormField#setFieldValidator(com.elterel.javax.swing.formfield.FormFieldValidator)
	 */
	public void setFieldValidator(FormFieldValidator validator) {
		this.validator = validator;
	}

	/* @see com.elterel.javax.swing.formfield.FormField#setFieldValue(java.lang.Object)
	 */
	public void setFieldValue(Object value) {
		// The value must be a Boolean; any other type fails the cast.
		Boolean selected = (Boolean) value;
		
		if ((validator == null) || validator.shouldCommit(this, selected)) {
			// Goes straight to the superclass, because the overridden setSelected would route back
			// into this method.
			super.setSelected(selected.booleanValue());
		}
	}
	
	/* @see javax.swing.JToggleButton#setSelected(boolean)
	 */
	public void setSelected(boolean selected) {
		// Catches selection changes from any caller, including button groups and Swing's own
		// toggle handling that call setSelected.
		setFieldValue(selected ? Boolean.TRUE : Boolean.FALSE);
	}
	
}
