/*
 * Relationship categories: SELF, PARTY and RAID report isPartyMember true, while OTHER and UNKNOWN
 * report false.
 */
package com.elterel.rift.data;

public enum RiftRelationship
{
	SELF(true),
	PARTY(true),
	RAID(true),
	OTHER(false),
	UNKNOWN(false);

	private RiftRelationship(boolean partyMember)
	{
		this.partyMember = partyMember;
	}
	
	public boolean isPartyMember()
	{
		return this.partyMember;
	}

	private final boolean partyMember;
}
