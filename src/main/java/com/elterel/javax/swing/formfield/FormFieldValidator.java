package com.elterel.javax.swing.formfield;

/**
 * Consulted before a form field applies a new value; returning false keeps the old one.
 */
public interface FormFieldValidator {

	/**
	 * Determines if the form field value should be commited. 
	 *
	 * @param field the field
	 * @param value the value
	 * @return true if the value should be committed, false otherwise
	 */
	public boolean shouldCommit(FormField field, Object value);
	
}
