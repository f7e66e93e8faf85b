/*
 * Lets callers register and unregister ObservableListener callbacks on an object.
 */
package com.elterel.java.util.observable;

public interface Observable
{

	public void addObservableListener(ObservableListener l);
	public void removeObservableListener(ObservableListener l);

}
