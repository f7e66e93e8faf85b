/*
 * Unchecked exception for an axis location that maps to no value; its message ends with that
 * location.
 */
package com.elterel.commons.modeling.axis;

public class IllegalLocationException extends RuntimeException
	{

	public IllegalLocationException(double location)
		{
		this(location, "Axis location not found");
		}
	
	
	public IllegalLocationException(double location, String message)
		{
		super(message + ": " + location);
		}
	
	}
