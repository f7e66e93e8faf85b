/*
 * NPC rank categories, each with display text. Declaration order matters: for NPCs sharing an
 * English name, the registry keeps the entry whose type comes later in this list, so reordering
 * constants changes which records survive.
 */
package com.elterel.rift.data;

public enum RiftNpcType
{
	SWARM("Swarm"),
	DUNGEON_NORMAL("Dungeon Normal"),
	DUNGEON_NORMAL_("Dungeon Normal "), //$NON-NLS-1$
	ELITE("Elite"),
	ELITE_NAMED("Elite Named"),
	NORMAL_NAMED("Normal Named"),
	NORMAL_SOLO("Normal Solo"),
	DUNGEON_SWARM("Dungeon Swarm"),
	RAID_10_NORMAL_OUTDOOR("Raid 10 Normal - Outdoor"),
	RAID_20_NORMAL_INDOOR("Raid 20 Normal - Indoor"),
	RIFT_BOSS("Rift Boss"),
	RIFT_MAJOR_BOSS("Rift Major-Boss"),
	RIFT_MINI_BOSS("Rift Mini-Boss"),
	DUNGEON_LIEUTENANT("Dungeon Lieutenant"),
	DUNGEON_BOSS("Dungeon Boss"),
	RAID_10_LIEUTENANT_OUTDOOR("Raid 10 Lieutenant - Outdoor"),
	RAID_10_LIEUTENANT_INDOOR("Raid 10 Lieutenant  - Indoor"),
	RAID_20_LIEUTENANT_INDOOR("Raid 20 Lieutenant - Indoor"),
	RAID_10_BOSS_OUTDOOR("Raid 10 Boss - Outdoor"),
	RAID_20_BOSS_INDOOR("Raid 20 Boss - Indoor");

	/**
	 * Exact match on the display text, spaces included, so "Dungeon Normal " with a trailing space
	 * maps to DUNGEON_NORMAL_. Unmatched text returns null.
	 */
	public static RiftNpcType fromValueString(String valueString)
	{
		for (RiftNpcType type : values())
		{
			if (valueString.equals(type.valueString))
			{
				return type;
			}
		}

		return null;
	}

	private RiftNpcType(String valueString)
	{
		this.valueString = valueString;
	}
	
	private final String valueString;
}
