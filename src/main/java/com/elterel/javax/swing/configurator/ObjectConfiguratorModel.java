/*
 * Two object arrays, selected and non-selected, which a configurator reads into its lists and
 * writes back on commit; listeners hear of changes.
 */
package com.elterel.javax.swing.configurator;

import com.elterel.javax.swing.configurator.event.ObjectConfiguratorModelListener;

public interface ObjectConfiguratorModel {

    public void addObjectConfiguratorModelListener(ObjectConfiguratorModelListener listener);

    public Object[] getNonSelectedObjects();

    public Object[] getSelectedObjects();

    public void removeObjectConfiguratorModelListener(ObjectConfiguratorModelListener listener);

    public void setNonSelectedObjects(Object[] objects);

    /**
     * Sets both arrays together; the configurator's commit goes through this one.
     */
    public void setObjects(Object[] selectedObjects, Object[] nonSelectedObjects);

    public void setSelectedObjects(Object[] objects);
}
