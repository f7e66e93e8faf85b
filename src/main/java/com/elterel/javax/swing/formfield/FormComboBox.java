/*
 * Combo box whose selected item is its field value. Both setFieldValue and any setSelectedItem
 * call, including those Swing makes when the user picks an entry, are first offered to an optional
 * FormFieldValidator, which can veto the change.
 */
package com.elterel.javax.swing.formfield;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class FormComboBox extends JComboBox implements FormField {
	private FormFieldValidator validator;
	
	public FormComboBox() {
		super();
	}

	public FormComboBox(ComboBoxModel aModel) {
		super(aModel);
	}

	public FormComboBox(Object[] items) {
		super(items);
	}

	public FormComboBox(Vector items) {
		super(items);
	}
	
	/* @see com.elterel.javax.swing.formfield.FormField#getFieldValue()
	 */
	public Object getFieldValue() {
		return getSelectedItem();
	}

	/* @see com.elterel.javax.swing.formfield.FormField#setFieldValidator(com.elterel.javax.swing.formfield.FormFieldValidator)
	 */
	public void setFieldValidator(FormFieldValidator validator) {
		this.validator = validator;
	}
	
	/* @see com.elterel.javax.swing.formfield.FormField#setFieldValue(java.lang.Object)
	 */
	public void setFieldValue(Object value) {
		setSelectedItem(value);
	}
	
	/* @see javax.swing.JComboBox#setSelectedItem(java.lang.Object)
	 */
	public void setSelectedItem(Object anObject) {
		// When the validator refuses, the current selection stays as it is and the superclass is
		// not called.
		if ((validator == null) || validator.shouldCommit(this, anObject)) {
			super.setSelectedItem(anObject);
		}
	}
	
}
