package com.elterel.javax.swing.formfield;

/**
 * A form input whose value is read and written as an Object and can be gated by a validator.
 */
public interface FormField {
	
	/**
	 * Gets the current value displayed in the field
	 *
	 * @return field value 
	 */
	public Object getFieldValue();
	
	/**
	 * Sets the field validator 
	 *
	 * @param validator 
	 */
	public void setFieldValidator(FormFieldValidator validator);
	
	/**
	 * Sets the value of the field
	 *
	 * @param value 
	 */
	public void setFieldValue(Object value);	
	
}
