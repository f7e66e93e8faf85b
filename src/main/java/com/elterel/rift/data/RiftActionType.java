/*
 * Kinds of log action, each tagged with a numeric id that fromActionId maps back to a constant.
 */
package com.elterel.rift.data;

public enum RiftActionType
{
	COMBAT_BEGIN(-1),
	COMBAT_END(-1),
	UNHANDLED(0),
	BEGINS_CASTING(1),
	INTERRUPTED(2),
	HITS(3),
	SUFFERS(4),
	HEALS(5),
	GAINS(6),
	FADES(7),
	AFFLICTED(8),
	DISSAPATES(9),
	MISSES(10),
	SLAIN(11),
	DIED(12),
	FALL_DAMAGE(14),
	DODGES(15),
	PARRIES(16),
	RESISTS(19),
	REDIRECTS(22),
	CRITICALLY_HITS(23),
	IMMUNE(26),
	GIVES(27),
	CRITICALLY_HEALS(28);

	/**
	 * Linear scan that returns the first constant with a matching id. Because COMBAT_BEGIN and
	 * COMBAT_END share -1, an id of -1 yields COMBAT_BEGIN, and unlisted ids such as 13 fall back
	 * to UNHANDLED.
	 */
	public static RiftActionType fromActionId(int actionId)
	{
		for (RiftActionType type : values())
		{
			if (type.actionId == actionId)
			{
				return type;
			}
		}

		return UNHANDLED;
	}

	private RiftActionType(int actionId)
	{
		this.actionId = actionId;
	}
	
	public int getId()
	{
		return this.actionId;
	}

	private final int actionId;
}
