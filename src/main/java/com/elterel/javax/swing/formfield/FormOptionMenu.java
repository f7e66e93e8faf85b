/*
 * Option menu field whose selected item is its field value. setFieldValue delegates to
 * setSelectedItem, which stores the item only when the optional FormFieldValidator approves or
 * none is set, so both routes go through the same gate.
 */
package com.elterel.javax.swing.formfield;

import com.elterel.javax.swing.JOptionMenu;
import com.elterel.javax.swing.optionmenu.OptionMenuModel;

import java.util.Vector;

public class FormOptionMenu extends JOptionMenu implements FormField {
	private FormFieldValidator validator;
	
	public FormOptionMenu() {
		super();
	}

	public FormOptionMenu(Object[] items) {
		super(items);
	}

	public FormOptionMenu(OptionMenuModel model) {
		super(model);
	}

	public FormOptionMenu(Vector items) {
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

	/* @see com.elterel.javax.swing.JOptionMenu#setSelectedItem(java.lang.Object)
	 */
	public void setSelectedItem(Object anObject) {
		// When the validator refuses, the superclass is not called and the selection does not
		// change.
		if ((validator == null) || validator.shouldCommit(this, anObject)) {
			super.setSelectedItem(anObject);
		}
	}
	
}
