/*
 * Result of an encounter, stored on each RiftEncounter.
 */
package com.elterel.rift.data;

public enum RiftOutcome
{
	SUCCESS,
	FAILURE,
	IN_PROGRESS,
	NOT_APPLICABLE
}
