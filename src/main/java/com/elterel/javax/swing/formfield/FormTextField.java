/*
 * Text field whose text is its field value. setFieldValue and any direct setText call are first
 * offered to an optional FormFieldValidator. Text the user types changes the document directly and
 * does not pass through setText, so the validator only sees text set from code.
 */
package com.elterel.javax.swing.formfield;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class FormTextField extends JTextField implements FormField {
	private FormFieldValidator validator;
	
	public FormTextField() {
		super();
	}

	public FormTextField(Document doc, String text, int columns) {
		super(doc, text, columns);
	}

	public FormTextField(int columns) {
		super(columns);
	}

	public FormTextField(String text) {
		super(text);
	}

	public FormTextField(String text, int columns) {
		super(text, columns);
	}

	/* @see com.elterel.javax.swing.formfield.FormField#getFieldValue()
	 */
	public Object getFieldValue() {
		return getText();
	}

	/* @see com.elterel.javax.swing.formfield.FormField#setFieldValidator(com.elterel.javax.swing.formfield.FormFieldValidator)
	 */
	public void setFieldValidator(FormFieldValidator validator) {
		this.validator = validator;
	}

	/* @see com.elterel.javax.swing.formfield.FormField#setFieldValue(java.lang.Object)
	 */
	public void setFieldValue(Object value) {
		// The value must be a String or null; any other type fails the cast.
		setText((String) value);
	}
	
	/* @see javax.swing.JTextField#setText(java.lang.String)
	 */
	public void setText(String text) {
		// A refused text leaves the field's current content unchanged.
		if ((validator == null) || validator.shouldCommit(this, text)) {
			super.setText(text);
		}
	}
	
}
