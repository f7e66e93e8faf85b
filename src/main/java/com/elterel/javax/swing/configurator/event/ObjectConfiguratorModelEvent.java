/*
 * A change notice from an object configurator model: it carries the model as its source plus two
 * flags telling which of its arrays, selected or non-selected, changed.
 */
package com.elterel.javax.swing.configurator.event;

import com.elterel.javax.swing.configurator.ObjectConfiguratorModel;

import java.util.EventObject;

public class ObjectConfiguratorModelEvent extends EventObject {

    private final boolean selectedObjectsChanged;
    private final boolean nonSelectedObjectsChanged;

    public ObjectConfiguratorModelEvent(ObjectConfiguratorModel source, boolean selectedObjectsChanged,
            boolean nonSelectedObjectsChanged) {
        super(source);
        this.selectedObjectsChanged = selectedObjectsChanged;
        this.nonSelectedObjectsChanged = nonSelectedObjectsChanged;
    }

    public boolean getNonSelectedObjectsChanged() {
        return this.nonSelectedObjectsChanged;
    }

    public ObjectConfiguratorModel getObjectConfiguratorModel() {
        // The cast holds because the single constructor only accepts a model as the source.
        return (ObjectConfiguratorModel) this.getSource();
    }

    public boolean getSelectedObjectsChanged() {
        return this.selectedObjectsChanged;
    }
}
