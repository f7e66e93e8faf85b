/*
 * Holds the selected and non-selected object arrays and notifies listeners through the inherited
 * fire method when a setter replaces them. Change detection compares array references only.
 * Passing the same array again after editing its contents fires nothing.
 */
package com.elterel.javax.swing.configurator;

public class DefaultObjectConfiguratorModel extends AbstractObjectConfiguratorModel {

    /**
     * Both arrays are kept by reference, and the getters return these same arrays, so edits
     * through them bypass notification.
     */
    protected Object[] selectedObjects;
    protected Object[] nonSelectedObjects;

    public DefaultObjectConfiguratorModel(Object[] selectedObjects, Object[] nonSelectedObjects) {
	this.selectedObjects = selectedObjects;
	this.nonSelectedObjects = nonSelectedObjects;
    }

    @Override
    public Object[] getNonSelectedObjects() {
	return nonSelectedObjects;
    }

    @Override
    public Object[] getSelectedObjects() {
	return selectedObjects;
    }

    @Override
    public void setNonSelectedObjects(Object[] objects) {
	// A reference comparison: an equal but distinct array still counts as a change and fires.
	if (nonSelectedObjects != objects) {
	    nonSelectedObjects = objects;
	    fireObjectConfiguratorModelChanged(false, true);
	}
    }

    @Override
    public void setObjects(Object[] selectedObjects, Object[] nonSelectedObjects) {
	boolean selectedChanged = false;
	if (this.selectedObjects != selectedObjects) {
	    this.selectedObjects = selectedObjects;
	    selectedChanged = true;
	}

	boolean nonSelectedChanged = false;
	if (this.nonSelectedObjects != nonSelectedObjects) {
	    this.nonSelectedObjects = nonSelectedObjects;
	    nonSelectedChanged = true;
	}

	// Unlike the single setters, this always fires, with both flags false when neither reference
	// changed.
	fireObjectConfiguratorModelChanged(selectedChanged, nonSelectedChanged);
    }

    @Override
    public void setSelectedObjects(Object[] objects) {
	if (selectedObjects != objects) {
	    selectedObjects = objects;
	    fireObjectConfiguratorModelChanged(true, false);
	}
    }
}
