/*
 * Names a preferences target by joining a group name and an object name with a dot. Equality,
 * ordering and hashing all rest on a StringIdentity built from that joined string.
 */
package com.elterel.java.prefs;

import com.elterel.commons.identity.AbstractIdentity;
import com.elterel.commons.identity.Identity;
import com.elterel.commons.identity.StringIdentity;

public class ObjectPreferencesIdentity extends AbstractIdentity {
    private final String objectGroupName;
    private final String objectName;
    private final Identity internalIdentity;
    private final String idString;

    public ObjectPreferencesIdentity(Class objectClass, String objectName) {
        this(objectClass.getName(), objectName);
    }

    public ObjectPreferencesIdentity(String objectGroupName, String objectName) {
        this.objectGroupName = objectGroupName;
        this.objectName = objectName;
        // The identity is rejected only when both names are empty, so one empty name is allowed; a
        // null group name throws here from length().
        if ((objectGroupName.length() == 0) && (objectName.length() == 0))
            throw new IllegalArgumentException();
        // Only the joined text is compared, so ("a.b", "c") and ("a", "b.c") both give "a.b.c" and
        // count as equal.
        idString = new StringBuilder(objectGroupName).append(".").append(objectName).toString();
        internalIdentity = new StringIdentity(idString);
    }

    public String getObjectGroupName() {
        return objectGroupName;
    }

    public String getObjectName() {
        return objectName;
    }

    public boolean equals(Identity identity) {
        if (identity instanceof ObjectPreferencesIdentity) {
            ObjectPreferencesIdentity that = (ObjectPreferencesIdentity) identity;
            return internalIdentity.equals(that.internalIdentity);
        }
        return false;
    }

    public int compareTo(Identity id) {
        if (id instanceof ObjectPreferencesIdentity) {
            ObjectPreferencesIdentity that = (ObjectPreferencesIdentity) id;
            return internalIdentity.compareTo(that.internalIdentity);
        }
        // Identities of other types are ordered by class name, so every identity of one class
        // sorts together.
        return getClass().getName().compareTo(id.getClass().getName());
    }

    public int hashCode() {
        return internalIdentity.hashCode();
    }

    String getIdString() {
        return idString;
    }
}
