/*
 * Immutable spell record holding an id, calling, soul, icon, minimum points, and names in English,
 * German and French. getName returns the German or French name for those languages and the English
 * name for any other, the same scheme RiftNpc uses; a null language throws NullPointerException
 * from the switch.
 */
package com.elterel.rift.data;

import com.elterel.rift.util.Language;

@SuppressWarnings("boxing")
public class RiftSpell
{
	private final String id;
	private final String calling;
	private final String soul;
	private final String icon;
	private final int minPoints;

	private final String englishName;
	private final String germanName;
	private final String frenchName;

	/**
	 * Values are stored unchecked. Name arguments run English, German, French, which differs from
	 * the order NPC names appear in the registry's resource file.
	 */
	public RiftSpell(String id, String calling, String soul, String icon, int minPoints,
			String englishName, String germanName, String frenchName)
	{
		this.id = id;
		this.calling = calling;
		this.soul = soul;
		this.icon = icon;
		this.minPoints = minPoints;

		this.englishName = englishName;
		this.germanName = germanName;
		this.frenchName = frenchName;
	}

	public String getId()
	{
		return this.id;
	}

	public String getCalling()
	{
		return this.calling;
	}

	public String getSoul()
	{
		return this.soul;
	}

	public String getIcon()
	{
		return this.icon;
	}

	public int getMinPoints()
	{
		return this.minPoints;
	}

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
