/*
 * Check box whose selection is its field value, given as a Boolean. Every selection change,
 * whether it comes through setSelected or setFieldValue, is first offered to an optional
 * FormFieldValidator, which can veto it. setSelected converts its argument and passes it to
 * setFieldValue, which is the single gate before JCheckBox.setSelected.
 */
package com.elterel.javax.swing.formfield;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

public class FormCheckBox extends JCheckBox implements FormField {
	/**
	 * A null validator accepts every value.
	 */
	private FormFieldValidator validator;
	
	public FormCheckBox() {
		super();
	}

	public FormCheckBox(Action a) {
		super(a);
	}

	public FormCheckBox(Icon icon) {
		super(icon);
	}

	public FormCheckBox(Icon icon, boolean selected) {
		super(icon, selected);
	}

	public FormCheckBox(String text) {
		super(text);
	}

	public FormCheckBox(String text, boolean selected) {
		super(text, selected);
	}

	public FormCheckBox(String text, Icon icon) {
		super(text, icon);
	}

	public FormCheckBox(String text, Icon icon, boolean selected) {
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
			// Calls the superclass directly; calling the overridden setSelected here would loop
			// back into setFieldValue.
			super.setSelected(selected.booleanValue());
		}
	}
	
	/* @see javax.swing.JToggleButton#setSelected(boolean)
	 */
	public void setSelected(boolean selected) {
		// Sends all selection changes, including those made by Swing's own toggle handling through
		// setSelected, past the validator.
		setFieldValue(selected ? Boolean.TRUE : Boolean.FALSE);
	}
}
