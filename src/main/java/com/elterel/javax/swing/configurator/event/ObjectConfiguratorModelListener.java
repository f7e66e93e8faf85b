/*
 * The callback through which a model announces that its object arrays changed.
 */
package com.elterel.javax.swing.configurator.event;

import java.util.EventListener;

public interface ObjectConfiguratorModelListener extends EventListener {

    public void configurationChanged(ObjectConfiguratorModelEvent event);
}
