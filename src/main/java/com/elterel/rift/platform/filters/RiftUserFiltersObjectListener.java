/*
 * Callback telling which of the two filter sets, full or active, changed.
 */
package com.elterel.rift.platform.filters;

import java.util.EventListener;

public interface RiftUserFiltersObjectListener extends EventListener
{

	public void spellFiltersUpdated(boolean filterListUpdated, boolean activeFilterListUpdated);

}
