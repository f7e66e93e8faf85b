/*
 * Formatted text field whose value, as returned by getValue, is its field value. setFieldValue and
 * any direct setValue call are first passed to an optional FormFieldValidator, and the value is
 * stored only when it approves or when no validator is set.
 */
package com.elterel.javax.swing.formfield;

import java.text.Format;

import javax.swing.JFormattedTextField;

public class FormFormattedTextField extends JFormattedTextField implements FormField {
	private FormFieldValidator validator;
	
	public FormFormattedTextField() {
		super();
	}

	public FormFormattedTextField(AbstractFormatter formatter) {
		super(formatter);
	}

	public FormFormattedTextField(AbstractFormatterFactory factory) {
		super(factory);
	}

	public FormFormattedTextField(AbstractFormatterFactory factory, Object currentValue) {
		super(factory, currentValue);
	}

	public FormFormattedTextField(Format format) {
		super(format);
	}

	public FormFormattedTextField(Object value) {
		super(value);
	}

	/* @see com.elterel.javax.swing.formfield.FormField#getFieldValue()
	 */
	public Object getFieldValue() {
		return getValue();
	}

	/* @see com.elterel.javax.swing.formfield.FormField#setFieldValidator(com.elterel.javax.swing.formfield.FormFieldValidator)
	 */
	public void setFieldValidator(FormFieldValidator validator) {
		// Takes effect from the next setValue call; a value already held is not checked again.
		this.validator = validator;
		
	}

	/* @see com.elterel.javax.swing.formfield.FormField#setFieldValue(java.lang.Object)
	 */
	public void setFieldValue(Object value) {
		setValue(value);
	}

	/* @see javax.swing.JFormattedTextField#setValue(java.lang.Object)
	 */
	public void setValue(Object value) {
		// A refused value leaves both the field's current value and its displayed text as they
		// were.
		if ((validator == null) || validator.shouldCommit(this, value)) {
			super.setValue(value);
		}
	}
	
}
