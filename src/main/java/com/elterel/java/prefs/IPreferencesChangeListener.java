package com.elterel.java.prefs;

import java.util.EventListener;

/**
 * Receives change notices from ObjectPreferences whose parent has been set.
 */
public interface IPreferencesChangeListener extends EventListener {
    /**
     * This method is invoked by the source object of this event when the values in the
     * user preferences are changed.  This does not always imply a value has changed.  Only the existence
     * of the key value has changed.  The listener is expected to reload the preference value.
     *
     * @param event the event information
     */
    public void preferencesChanged(PreferencesChangeEvent event);
}
