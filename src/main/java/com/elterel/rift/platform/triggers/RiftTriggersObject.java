/*
 * Contract for the named triggers: listeners, lookup, renaming, removal, an active set of trigger
 * names, and a check run against processed data with its merged sources.
 */
package com.elterel.rift.platform.triggers;

import com.elterel.application.businessobjects.BusinessObjectIdentity;
import com.elterel.application.businessobjects.IBusinessObject;
import com.elterel.rift.data.RiftEntity;
import com.elterel.rift.data.RiftProcessable;

import java.util.Collection;
import java.util.Map;

public interface RiftTriggersObject extends IBusinessObject {
	/**
	 * Shared identity; its proxy keeps its listeners across delegate changes.
	 */
	public BusinessObjectIdentity OBJECT_IDENTITY = new RiftTriggersObjectIdentity();
	
	public void addTriggersObjectListener(RiftTriggersObjectListener listener);
	public void removeTriggersObjectListener(RiftTriggersObjectListener listener);
	
	public Collection<RiftTrigger> getTriggers();
	public RiftTrigger getTrigger(String name);
	public Collection<String> getActiveTriggers();
	
	/**
	 * oldName is the current key to replace, or null to add; the trigger's own name becomes the
	 * new key.
	 */
	public void updateTrigger(String oldName, RiftTrigger trigger);
	public void removeTrigger(String triggerName);
	
	public void setTriggerActive(String triggerName, boolean active);
	
	public void checkTriggers(RiftProcessable processable, Map<String, RiftEntity> mergedSources);
}
