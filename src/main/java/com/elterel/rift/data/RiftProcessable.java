/*
 * Base class holding the timestamp and action type, which RiftAction and its toString read through
 * the getters.
 */
package com.elterel.rift.data;

public class RiftProcessable
{
	private final long timestamp;
	private final RiftActionType type;

	public RiftProcessable(long timestamp, RiftActionType type)
	{
		this.timestamp = timestamp;
		this.type = type;
	}

	public long getTimestamp()
	{
		return this.timestamp;
	}

	public RiftActionType getType()
	{
		return this.type;
	}
}
