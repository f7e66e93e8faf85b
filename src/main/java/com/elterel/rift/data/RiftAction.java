/*
 * Immutable record of one combat-log action: who used which spell on whom, the amount, the parts
 * of it lost to overheal, interception, block, absorption and overkill, and the damage type.
 * Timestamp and action type live in the RiftProcessable base, and RiftEncounter passes each stored
 * action to a RiftActionQuery.
 */
package com.elterel.rift.data;

public class RiftAction extends RiftProcessable
{
	private final String casterId;
	private final String targetId;
	
	private final String spellId;
	private final int spellValue;
	
	private final int overheal;
	private final int intercepted;
	private final int blocked;
	private final int absorbed;
	private final int overkill;
	
	private final RiftDamageType damageType;
	
	/**
	 * Arguments are stored as given, with no checks. The five modifier amounts follow spellValue
	 * in the order overheal, intercepted, blocked, absorbed, overkill; all are ints, so swapped
	 * arguments still compile.
	 */
	public RiftAction(long timestamp, RiftActionType type, String casterId, String targetId, String spellId,
			int spellValue, int overheal, int intercepted, int blocked, int absorbed, int overkill, RiftDamageType damageType)
	{
		super(timestamp, type);

		this.casterId = casterId;
		this.targetId = targetId;

		this.spellId = spellId;
		this.spellValue = spellValue;
		
		this.overheal = overheal;
		this.intercepted = intercepted;
		this.blocked = blocked;
		this.absorbed = absorbed;
		this.overkill = overkill;		
		
		this.damageType = damageType;
	}

	public String getCasterId()
	{
		return this.casterId;
	}

	public String getTargetId()
	{
		return this.targetId;
	}

	public String getSpellId()
	{
		return this.spellId;
	}

	public int getSpellValue()
	{
		return this.spellValue;
	}

	public int getOverheal()
	{
		return this.overheal;
	}	

	public int getIntercepted()
	{
		return this.intercepted;
	}
	
	public int getBlocked()
	{
		return this.blocked;
	}

	public int getAbsorbed()
	{
		return this.absorbed;
	}

	public int getOverkill()
	{
		return this.overkill;
	}
	
	public RiftDamageType getDamageType()
	{
		return this.damageType;
	}
	
	/**
	 * True when at least one of the five modifier amounts is above zero; zero and negative values
	 * count as none. For example, overheal 0 with blocked 12 gives true, while all five at 0 gives
	 * false.
	 */
	public boolean hasModifiers()
	{
		return (this.overheal > 0 || this.intercepted > 0 || this.blocked > 0 || 
				this.absorbed > 0 || this.overkill > 0);
	}
	
	@Override
	public String toString()
	{
		// Opens with '[' and the class name, then writes name=value pairs; the modifiers come in
		// the order overheal, overkill, blocked, absorbed, intercepted, which differs from field
		// order, and damageType is not written.
		StringBuilder sb = new StringBuilder();

		sb.append("["); //$NON-NLS-1$
		sb.append(getClass().getSimpleName());
		sb.append(": "); //$NON-NLS-1$
		sb.append("timestamp="); //$NON-NLS-1$
		sb.append(getTimestamp());
		sb.append(", "); //$NON-NLS-1$
		sb.append("type="); //$NON-NLS-1$
		sb.append(getType());
		sb.append(", "); //$NON-NLS-1$
		sb.append("casterId="); //$NON-NLS-1$
		sb.append(this.casterId);
		sb.append(", "); //$NON-NLS-1$
		sb.append("targetId="); //$NON-NLS-1$
		sb.append(this.targetId);
		sb.append(", "); //$NON-NLS-1$
		sb.append("spellId="); //$NON-NLS-1$
		sb.append(this.spellId);
		sb.append(", "); //$NON-NLS-1$
		sb.append("spellValue="); //$NON-NLS-1$
		sb.append(this.spellValue);
		sb.append(", "); //$NON-NLS-1$
		sb.append("overheal="); //$NON-NLS-1$
		sb.append(this.overheal);
		sb.append(", "); //$NON-NLS-1$
		sb.append("overkill="); //$NON-NLS-1$
		sb.append(this.overkill);
		sb.append(", "); //$NON-NLS-1$
		sb.append("blocked="); //$NON-NLS-1$
		sb.append(this.blocked);
		sb.append(", "); //$NON-NLS-1$
		sb.append("absorbed="); //$NON-NLS-1$
		sb.append(this.absorbed);
		sb.append(", "); //$NON-NLS-1$
		sb.append("intercepted="); //$NON-NLS-1$
		sb.append(this.intercepted);

		return sb.toString();
	}
}
