/*
 * Gives object configurator models their listener handling. Listeners are held in a
 * DefaultListenerList. After changing their contents, subclasses call
 * fireObjectConfiguratorModelChanged, so each registered listener receives one event flagging
 * which of the selected and non-selected sets changed.
 */
package com.elterel.javax.swing.configurator;

import com.elterel.java.util.event.DefaultListenerList;
import com.elterel.java.util.event.ListenerList;
import com.elterel.javax.swing.configurator.event.ObjectConfiguratorModelEvent;
import com.elterel.javax.swing.configurator.event.ObjectConfiguratorModelListener;

import java.util.Enumeration;

public abstract class AbstractObjectConfiguratorModel implements ObjectConfiguratorModel {

    private final ListenerList listenerList;

    public AbstractObjectConfiguratorModel() {
	listenerList = new DefaultListenerList();
    }

    @Override
    public void addObjectConfiguratorModelListener(ObjectConfiguratorModelListener l) {
	listenerList.add(l);
    }

    @Override
    public void removeObjectConfiguratorModelListener(ObjectConfiguratorModelListener l) {
	listenerList.remove(l);
    }

    protected void fireObjectConfiguratorModelChanged(boolean selectedChanged, boolean nonSelectedChanged) {
	// One event instance is shared by every listener, and it is sent even when both flags are
	// false.
	ObjectConfiguratorModelEvent event = new ObjectConfiguratorModelEvent(this, selectedChanged, nonSelectedChanged);
	Enumeration iter = listenerList.enumerate();
	while (iter.hasMoreElements()) {
	    ((ObjectConfiguratorModelListener) iter.nextElement()).configurationChanged(event);
	}
    }
}
