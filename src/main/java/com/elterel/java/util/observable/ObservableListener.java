/*
 * Callback receiving an ObservableEvent whenever an observed object reports a change.
 */
package com.elterel.java.util.observable;

import java.util.EventListener;

public interface ObservableListener extends EventListener
{

	public void observerChanged(ObservableEvent e);

}
