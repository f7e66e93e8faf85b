package com.elterel.rift.data;

/**
 * A player's calling; the label is the calling text stored for each spell in the spell list.
 */
public enum RiftCalling
{
	CLERIC("Cleric"),
	MAGE("Mage"),
	ROGUE("Rogue"),
	WARRIOR("Warrior");

	private RiftCalling(String label)
	{
		// The label must match the calling text stored in the spell list.
		this.label = label;
	}

	public String getLabel()
	{
		return label;
	}

	private final String label;
}
