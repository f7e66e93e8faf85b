/*
 * Event passed to ObservableListener callbacks, carrying the Observable as its source plus an
 * optional data object that the one-argument constructor leaves null.
 */
package com.elterel.java.util.observable;

import java.util.EventObject;

public class ObservableEvent extends EventObject
{

	private final Object data;

	public ObservableEvent(Observable source)
	{
		this(source, null);
	}

	public ObservableEvent(Observable source, Object data)
	{
		super(source);
		this.data = data;
	}

	public Observable getObservable()
	{
		return (Observable)this.getSource();
	}

	public Object getData()
	{
		return data;
	}

}
