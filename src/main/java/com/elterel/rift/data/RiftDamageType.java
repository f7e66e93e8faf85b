/*
 * Damage schools, with NA as the catch-all.
 */
package com.elterel.rift.data;

public enum RiftDamageType
{
	PHYSICAL,
	AIR,
	EARTH,
	WATER,
	FIRE,
	LIFE,
	DEATH,
	
	NA;
	
	/**
	 * Matches the exact, case-sensitive constant name, so "fire" gives NA; a null argument throws
	 * NullPointerException.
	 */
	public static RiftDamageType fromValueString(String valueString)
	{
		for (RiftDamageType riftDamageType : values())
		{
			if (valueString.equals(riftDamageType.name()))
			{
				return riftDamageType;
			}
		}
		
		return RiftDamageType.NA;
	}
}
