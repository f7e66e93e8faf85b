/*
 * Callback that reports which of the two trigger collections changed in an update.
 */
package com.elterel.rift.platform.triggers;

import java.util.EventListener;

public interface RiftTriggersObjectListener extends EventListener {
	public void triggersUpdated(boolean filterListUpdated, boolean activeFilterListUpdated);
}
