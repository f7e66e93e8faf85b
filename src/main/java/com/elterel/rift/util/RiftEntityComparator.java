/*
 * Orders RiftEntity objects by their ids, using the ids' own compareTo ordering.
 */
package com.elterel.rift.util;

import com.elterel.rift.data.RiftEntity;

import java.util.Comparator;

public class RiftEntityComparator implements Comparator<RiftEntity>
{

	@Override
	public int compare(RiftEntity o1, RiftEntity o2)
	{
		return o1.getId().compareTo(o2.getId());
	}

}
