/*
 * Derives a three-way combat status: NOT_APPLICABLE when not parsing, otherwise IN_COMBAT or
 * NOT_IN_COMBAT from the flag, with both PARSING and IDLE counting as parsing.
 */
package com.elterel.rift.parser;

public enum RiftCombatStatus
{
	NOT_APPLICABLE, NOT_IN_COMBAT, IN_COMBAT;
	
	public static RiftCombatStatus getCombatStatus(RiftParserStatus parserStatus, boolean inCombat)
	{
		return getCombatStatus(!RiftParserStatus.NOT_PARSING.equals(parserStatus), inCombat);
	}
	
	public static RiftCombatStatus getCombatStatus(boolean parsing, boolean inCombat)
	{
		if (parsing)
		{
			if (inCombat)
			{
				return IN_COMBAT;
			}
			else
			{
				return NOT_IN_COMBAT;
			}
		}
		else
		{
			return NOT_APPLICABLE;
		}
	}
}
