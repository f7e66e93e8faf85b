/*
 * Unchecked exception for a value that is not on an axis; the value is kept and appended to the
 * message when it is read.
 */
package com.elterel.commons.modeling.axis;

public class IllegalValueException extends RuntimeException
	{


	private final double value;
	
	public IllegalValueException(double value)
		{
		this("Value does not lay on axis", value);
		}
	
	
	public IllegalValueException(String message, double value)
		{
		super(message);
		
		this.value = value;
		}
	
	
	public String getMessage()
		{
		return super.getMessage() + ": " + value;
		}

	}
