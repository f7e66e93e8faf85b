package com.elterel.java.prefs;

/**
 * Implemented by objects having a preferences serialization and deserialization attached.
 */
public interface IPreferencedObject {
    /**
     * @return the object identity, specifying the group of objects.
     */
    ObjectPreferencesIdentity getObjectPreferencesIdentity();
}
