/*
 * Callback fired after the focus object resolves or replaces its current encounter.
 */
package com.elterel.rift.platform.focus;

import java.util.EventListener;

public interface RiftFocusObjectListener extends EventListener
{

	public void focusedEncounterUpdated();

}
