/*
 * Carries one change report: the ObjectPreferences that changed as the source, its identity, and a
 * private copy of the changed keys.
 */
package com.elterel.java.prefs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EventObject;

public class PreferencesChangeEvent extends EventObject {
    private final ObjectPreferencesIdentity identity;
    private final Collection<String> changedKeys;

    public PreferencesChangeEvent(ObjectPreferences preferences, ObjectPreferencesIdentity identity, Collection<String> changedKeys) {
        super(preferences);
        this.identity = identity;
        // Copied so that later changes to the caller's collection do not alter the event.
        this.changedKeys = new ArrayList<String>(changedKeys);
    }

    public ObjectPreferences getSource() {
        return (ObjectPreferences) super.getSource();
    }

    public ObjectPreferencesIdentity getObjectPreferencesIdentity() {
        return identity;
    }

    public Collection<String> getChangedKeys() {
        // Read-only view: any attempt to modify it throws UnsupportedOperationException.
        return Collections.unmodifiableCollection(changedKeys);
    }
}
