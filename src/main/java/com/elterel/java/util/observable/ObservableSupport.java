package com.elterel.java.util.observable;

import com.elterel.java.util.event.DefaultListenerList;
import com.elterel.java.util.event.ListenerList;

import java.util.Enumeration;

/**
 * Delegate that an Observable holds to keep its listener list and fire events on its behalf.
 */
public class ObservableSupport implements Observable
{

	private final ListenerList observersList;
	private final Observable observable;

	/**
	 * The given observable becomes the source of every event, not this support object.
	 */
	public ObservableSupport(Observable observable)
	{
		this.observable = observable; // let's hope this isn't null

		observersList = new DefaultListenerList();
	}

	@Override
	public void addObservableListener(ObservableListener l)
	{
		synchronized (observersList)
		{ // let's synchronize, just to be safe.
			observersList.add(l);
		}
	}

	@Override
	public void removeObservableListener(ObservableListener l)
	{
		synchronized (observersList)
		{
			observersList.remove(l);
		}
	}

	public void fireObserverChanged()
	{
		fireObserverChanged(null);
	}

	/**
	 * Listeners run while the list lock is held, so a listener that adds or removes listeners from
	 * another thread waits until firing ends.
	 */
	public void fireObserverChanged(Object data)
	{
		synchronized (observersList)
		{ // let's synchronize, just to be safe.
			// Skips creating the event when nobody is registered.
			if (observersList.size() > 0)
			{   // no need to create the event if there are no listeners
				ObservableEvent e = new ObservableEvent(this.observable, data);
				Enumeration listeners = observersList.enumerate();
				while (listeners.hasMoreElements())
				{ // go through all listeners called for a changed event
					ObservableListener listener = (ObservableListener) listeners.nextElement();
					listener.observerChanged(e);
				}
			}
		}
	}
}
