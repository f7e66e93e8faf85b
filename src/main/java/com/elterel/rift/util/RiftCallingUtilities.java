package com.elterel.rift.util;

import com.elterel.rift.data.RiftActionList;
import com.elterel.rift.data.RiftCalling;
import com.elterel.rift.data.RiftSpell;
import com.elterel.rift.data.RiftSpellRegistry;
import com.elterel.rift.data.filters.RiftActionFilter;
import com.elterel.rift.data.filters.RiftActionFilterFactory;
import com.elterel.rift.data.queries.SpellListQuery;

import java.awt.Color;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * Static helpers that infer a character's calling and soul points from the spells they cast, and
 * map callings to display colors.
 */
public class RiftCallingUtilities
{
	public static final Color CLERIC_COLOR = new Color(30,255,30);
	public static final Color MAGE_COLOR = new Color(200, 10, 200);
	public static final Color ROGUE_COLOR = new Color(235, 225, 85);
	public static final Color WARRIOR_COLOR = new Color(255, 10, 10);
	
	public static RiftCalling getCalling(String character, RiftActionList actionList)
	{
		// Only the character argument is set, so the query collects every spell id this character
		// used anywhere in the action list.
		RiftActionFilter filter = RiftActionFilterFactory.createSimpleFilter(null, character, null, null, actionList, false);
		
		SpellListQuery query = new SpellListQuery(filter);
		actionList.queryActions(query);
		
		return getCalling(character, query.getSpellIds());
	}
	
	public static Map<String, Integer> getSpec(String character, RiftCalling calling, RiftActionList actionList)
	{
		RiftActionFilter filter = RiftActionFilterFactory.createSimpleFilter(null, character, null, null, actionList, false);
		
		SpellListQuery query = new SpellListQuery(filter);
		actionList.queryActions(query);
		
		return getSpec(character, calling, query.getSpellIds());
	}
	
	/**
	 * Counts matching spells per calling label and returns the most frequent one. Returns null
	 * when the list is empty or no spell resolves to a calling.
	 */
	public static RiftCalling getCalling(String character, Collection<String> spellList)
	{
		Map<String,Integer> callingMap = new TreeMap<String,Integer>();
		
		// iterate through the spell list and get the calling for each spell
		for(String spellId : spellList)
		{
			RiftSpell spell = RiftSpellRegistry.findSpell(spellId);
			
			if(spell != null)
			{
				String calling = spell.getCalling();
				
				if(calling != null)
				{
					Integer value = callingMap.get(calling);
					if(value == null)
					{
						value = 1;
					}
					else
					{
						value = value + 1;
					}
					
					callingMap.put(calling, value);
				}
			}
		}
		
		String maxCalling = null;
		int maxValue = 0;
		// TreeMap iterates labels alphabetically and the test below is strict, so a tie goes to
		// the alphabetically first label. For example, 3 cleric and 3 mage spells give the cleric
		// calling.
		for(Map.Entry<String, Integer> entry : callingMap.entrySet())
		{
			String entryKey = entry.getKey();
			int entryValue = entry.getValue();
			
			// if they are the first calling we find
			// or
			// if they have more calling spells than the best calling
			if((maxCalling == null) || (maxValue < entryValue))
			{
				maxCalling = entryKey;
				maxValue = entryValue;
			}
		}
		
		if(maxCalling == null)
		{
			return null;
		}
		// The label must match an enum constant name once upper-cased, or valueOf throws
		// IllegalArgumentException.
		return RiftCalling.valueOf(maxCalling.toUpperCase());
	}
	
	/**
	 * Builds soul to highest minimum points for spells of the given calling. If the character cast
	 * spells needing 0, 8 and 24 points in one soul, that soul maps to 24. calling must be
	 * non-null whenever any spell id resolves.
	 */
	public static Map<String,Integer> getSpec(String character, RiftCalling calling, Collection<String> spellList)
	{
		Map<String,Integer> soulMap = new TreeMap<String,Integer>();
		
		// iterate through the spell list and get the soul for each spell
		for(String spellId : spellList)
		{
			RiftSpell spell = RiftSpellRegistry.findSpell(spellId);
			
			if(spell != null)
			{
				String soul = spell.getSoul();
				int minPoints = spell.getMinPoints();
				
				// A negative minimum marks a spell without a point requirement, so it is left out.
				// Zero is kept.
				if((soul != null) && // must have a soul
					(minPoints >= 0) && // must have min points
					calling.getLabel().equals(spell.getCalling())) // the calling must match the passed in calling
				{
					Integer value = soulMap.get(soul);
					if(value == null)
					{
						// we can just use the spell's min points
						value = minPoints;
					}
					else // previous value
					{
						// keep the highest min points seen for this soul
						value = Math.max(minPoints, value);
					}
					
					soulMap.put(soul, value);
				}
			}
		}
		
		return soulMap;
	}
	
	private RiftCallingUtilities()
	{
		
	}
	
	public static Color getCallingColor(RiftCalling calling)
	{
		switch(calling)
		{
		case CLERIC:
			return CLERIC_COLOR;
		case MAGE:
			return MAGE_COLOR;
		case ROGUE:
			return ROGUE_COLOR;
		case WARRIOR:
			return WARRIOR_COLOR;
		// Reached only for a constant not listed above, so callers must handle a null color.
		default:
			return null;
		}
	}
}
