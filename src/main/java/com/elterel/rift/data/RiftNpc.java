/*
 * Immutable NPC record built from the registry's resource file, holding a numeric id, a rank type
 * and names in English, German and French.
 */
package com.elterel.rift.data;

import com.elterel.rift.util.Language;

public class RiftNpc
{
	private final int id;
	private final RiftNpcType npcType;

	private final String englishName;
	private final String germanName;
	private final String frenchName;

	public RiftNpc(int id, RiftNpcType npcType, String englishName, String germanName, String frenchName)
	{
		this.id = id;
		this.npcType = npcType;

		this.englishName = englishName;
		this.germanName = germanName;
		this.frenchName = frenchName;
	}

	public int getId()
	{
		return this.id;
	}

	public RiftNpcType getNpcType()
	{
		return this.npcType;
	}

	/**
	 * GERMAN and FRENCH return their own name, and any other language gets the English one. A null
	 * language throws NullPointerException from the switch.
	 */
	public String getName(Language language)
	{
		switch (language)
		{
			case GERMAN:
				return this.germanName;

			case FRENCH:
				return this.frenchName;

			default:
				return this.englishName;
		}
	}

	public String getEnglishName()
	{
		return this.englishName;
	}

	public String getGermanName()
	{
		return this.germanName;
	}

	public String getFrenchName()
	{
		return this.frenchName;
	}
}
