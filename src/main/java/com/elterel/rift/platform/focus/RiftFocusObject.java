/*
 * Contract for the business object tracking which encounter is in focus: callers set an encounter
 * id, read the resolved encounter and subscribe to focus changes.
 */
package com.elterel.rift.platform.focus;

import com.elterel.application.businessobjects.BusinessObjectIdentity;
import com.elterel.application.businessobjects.IBusinessObject;
import com.elterel.rift.data.RiftEncounter;

public interface RiftFocusObject extends IBusinessObject
{
	public static final BusinessObjectIdentity OBJECT_IDENTITY = new RiftFocusObjectIdentity();

	public void addFocusObjectListener(RiftFocusObjectListener listener);

	public void removeFocusObjectListener(RiftFocusObjectListener listener);

	public void setCurrentEncounterId(long currentEncounterId);

	public RiftEncounter getCurrentEncounter();

}
