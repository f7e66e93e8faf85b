/*
 * Keeps the game overlay's "skip existing encounters" option in step with the shared settings
 * object, and rebuilds the overlay's table when navigation asks for one. installComponent
 * subscribes the inherited updateListener to that setting and copies its current value onto the
 * overlay; uninstallComponent removes the subscription under the same property name. The public
 * setter writes only to the settings object. processPropertyChange turns a change of that property
 * back into an overlay update, so the overlay follows the settings rather than the setter.
 */
package com.elterel.rift.ui;

import com.elterel.application.businessobjects.BusinessObjectSingleton;
import com.elterel.rift.data.filters.RiftActionFilter;
import com.elterel.rift.platform.settings.RiftSettingsObject;
import com.elterel.rift.ui.table.RiftTableContent;
import com.elterel.rift.ui.table.RiftTableModel;
import com.elterel.rift.ui.table.RiftTableModelFactory;

/**
 * Every component this controller handles is cast to RiftGameOverlay, both on install and through
 * getComponent, so it only works with overlay panels.
 */
public class RiftGameOverlayController extends AbstractRiftTableController {

    // ----------------------------------------------------------------------
    // overriden lifecycle methods
    // ----------------------------------------------------------------------
    @Override
    protected void installComponent(AbstractRiftTablePanel component) {
        super.installComponent(component);

        // The settings object is fetched from the singleton registry on each call rather than kept
        // in a field.
        RiftSettingsObject settingsObject = (RiftSettingsObject)
                BusinessObjectSingleton.getObject(RiftSettingsObject.OBJECT_IDENTITY);
        // The listener is registered under this exact property name string, and uninstallComponent
        // must remove it under the same string or it stays attached to the settings object.
        settingsObject.addPropertyChangeListener(
                "RiftSettingsObject.skipExistingEncounters",
                updateListener);

        // handleEvents is cleared while the overlay takes the stored value and set again
        // afterwards, so this controller's event handling is switched off during the seeding.
        this.handleEvents = false;
        RiftGameOverlay overlay = (RiftGameOverlay) component;
        overlay.setSkipExistingEncounters(settingsObject.getSkipExistingEncounters());
        this.handleEvents = true;
    }

    @Override
    protected void uninstallComponent(AbstractRiftTablePanel component) {
        super.uninstallComponent(component);

        RiftSettingsObject settingsObject = (RiftSettingsObject)
                BusinessObjectSingleton.getObject(RiftSettingsObject.OBJECT_IDENTITY);
        settingsObject.removePropertyChangeListener(
                "RiftSettingsObject.skipExistingEncounters",
                updateListener);
    }

    // ----------------------------------------------------------------------
    // methods
    // ----------------------------------------------------------------------
    public void setSkipExistingEncounters(boolean skip) {
        // The overlay is not touched here; it changes only if the settings object reports the
        // change back through processPropertyChange.
        RiftSettingsObject settingsObject = (RiftSettingsObject)
                BusinessObjectSingleton.getObject(RiftSettingsObject.OBJECT_IDENTITY);
        settingsObject.setSkipExistingEncounters(skip);
    }

    // ----------------------------------------------------------------------
    // lifecycle methods
    // ----------------------------------------------------------------------
    @Override
    protected void processPropertyChange(String propertyName, Object oldValue, Object newValue) {
        super.processPropertyChange(propertyName, oldValue, newValue);

        // Only this property is handled here; its new value must be a non-null Boolean because it
        // is unboxed into the boolean parameter below.
        if ("RiftSettingsObject.skipExistingEncounters".equals(propertyName)) {
            Boolean newBooleanValue = (Boolean) newValue;
            processSkipExisingEncountersUpdated(newBooleanValue);
        }
    }

    @Override
    protected boolean navigateToTable(RiftTableContent tableContent, String parameterId) {
        // When either the table content or the current encounter is null, nothing is recorded or
        // rebuilt and false is returned.
        boolean retVal = false;
        if ((tableContent != null) &&
                (currentEncounter != null)) {

            String tableName = getTableName(tableContent, parameterId, currentEncounter);

            // record state
            this.tableContent = tableContent;
            // The table content and parameter id are stored on the controller before the model is
            // built, so they describe the table now shown.
            this.parameterId = parameterId;

            // update table model on table component
            RiftActionFilter actionFilter = calculateRiftActionFilter();
            // A new model is built on every navigation from the current encounter together with
            // the controller's filter, pet-merge and language state.
            RiftTableModel tableModel = RiftTableModelFactory.createTableModel(
                    tableName, tableContent, currentEncounter, actionFilter, parameterId,
                    petsMerged, true, language);
            RiftGameOverlay component = (RiftGameOverlay) getComponent();
            component.configure(tableName, tableModel);

            // update encounter duration
            component.setEncounterDuration(currentEncounter.getDuration());

            retVal = true;
        }

        return retVal;
    }

    // ----------------------------------------------------------------------
    // events
    // ----------------------------------------------------------------------
    private void processSkipExisingEncountersUpdated(boolean skipExisting) {
        // getComponent is cast to RiftGameOverlay, so this only works while an overlay is
        // installed.
        RiftGameOverlay overlay = (RiftGameOverlay) getComponent();
        overlay.setSkipExistingEncounters(skipExisting);
    }
}
