/*
 * Loads PNG icons from the classpath for spells and callings, finding the file name through the
 * spell registry's icon entry. The static methods forward to one shared instance, whose map keeps
 * loaded 16x16 default icons by key. Sized requests load a new icon on every call.
 */
package com.elterel.rift.util;

import com.elterel.javax.swing.icons.IconUtilities;
import com.elterel.rift.data.RiftCalling;
import com.elterel.rift.data.RiftSpell;
import com.elterel.rift.data.RiftSpellRegistry;

import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.Icon;

public class RiftIconUtilities
{
	private static final int DEFAULT_ICON_W = 16;
	private static final int DEFAULT_ICON_H = 16;
	
	private static final RiftIconUtilities instance = new RiftIconUtilities();
	
	public static Icon getIcon(RiftCalling calling)
	{
		// The enum constant's name is passed on as the spell id for the registry lookup.
		return instance.getIconImpl(calling.name());
	}
	
	public static Icon getIcon(RiftCalling calling, int w, int h)
	{
		return instance.getIconImpl(calling.name(), w, h);
	}
	
	public static Icon getIcon(String spellId)
	{
		return instance.getIconImpl(spellId);
	}
	
	public static Icon getIcon(String spellId, int w, int h)
	{
		return instance.getIconImpl(spellId, w, h);
	}
	
	private final Map<String, Icon> defaultIconMap = new TreeMap<String, Icon>();
	
	private RiftIconUtilities()
	{
		
	}

	private Icon getIconImpl(String spellId)
	{
		Icon icon = defaultIconMap.get(spellId);
		if(icon == null)
		{
			icon = getIcon(spellId, DEFAULT_ICON_W, DEFAULT_ICON_H);
			defaultIconMap.put(spellId, icon);
		}
		
		return icon;
	}
	
	private Icon getIconImpl(String spellId, int w, int h)
	{
		RiftSpell spell = RiftSpellRegistry.findSpell(spellId);
		if(spell != null)
		{
			// The leading slash makes getResource resolve from the classpath root, so an icon
			// entry of X loads icons/X.png.
			String resourcePath = String.format("/com/elterel/rift/resources/icons/%s.png", spell.getIcon());
			
			URL resource = this.getClass().getResource(resourcePath);
			
			if(resource != null)
			{
				try
				{
					return IconUtilities.createImageIcon(resource, w, h);
				}
				catch (IOException e)
				{
					// A read failure is printed and yields null, the same result as an unknown
					// spell or a missing resource.
					e.printStackTrace();
					return null;
				}
			}
		}
		
		return null;
	}
}
