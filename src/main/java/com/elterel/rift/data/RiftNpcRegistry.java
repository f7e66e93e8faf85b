/*
 * Process-wide catalogue of NPCs read from a bundled text resource, loaded at most once. load must
 * run before the lookups; otherwise they search an empty list and return null or echo their input.
 * Lookups scan the list linearly for an exact name in the given language, and the name translators
 * fall back to the name passed in when no NPC matches.
 */
package com.elterel.rift.data;

import com.elterel.rift.util.Language;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

public class RiftNpcRegistry
{
	public static void load()
	{
		instance.loadImpl();
	}

	public static RiftNpc findNpc(String languageName, Language language)
	{
		return instance.findNpcImpl(languageName, language);
	}

	public static String getEnglishName(String languageName, Language language)
	{
		if (Language.ENGLISH.equals(language))
		{
			return languageName;
		}

		RiftNpc npc = instance.findNpcImpl(languageName, language);
		return (npc == null) ? languageName : npc.getEnglishName();
	}

	public static String getLanguageName(String englishName, Language language)
	{
		if (Language.ENGLISH.equals(language))
		{
			return englishName;
		}

		RiftNpc npc = instance.findNpcImpl(englishName, Language.ENGLISH);
		return ((npc == null) ? englishName : npc.getName(language));
	}

	public static Collection<RiftNpc> listNpcs()
	{
		return Collections.unmodifiableCollection(instance.npcList);
	}

	private static final RiftNpcRegistry instance = new RiftNpcRegistry();

	private final Collection<RiftNpc> npcList = new LinkedList<RiftNpc>();
	
	private boolean loaded;
	
	private RiftNpcRegistry()
	{
		// nothing to do
	}

	public synchronized void loadImpl()
	{
		if (!this.loaded)
		{
			Map<String, RiftNpc> npcMap = new TreeMap<String, RiftNpc>();
			
			String npcFilePath = "/com/elterel/rift/resources/strings/NPCs.txt"; //$NON-NLS-1$
			try
			{
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						getClass().getResourceAsStream(npcFilePath), "UTF8")); //$NON-NLS-1$

				// Each record spans six lines: id, type, English, French, German, then one line
				// that is read and ignored. Only the text after the first '=' is kept, and a line
				// with no '=' is taken whole.
				for (boolean keepReading = true; keepReading;)
				{
					String line = reader.readLine();

					if (line == null)
					{
						keepReading = false;
					}
					else
					{
						String idString = line.substring(line.indexOf('=') + 1);
						int id = Integer.parseInt(idString);

						line = reader.readLine();
						String typeString = line.substring(line.indexOf('=') + 1);
						// valueOf needs the enum constant name, such as RAID_20_BOSS_INDOOR, not
						// the display text that fromValueString matches.
						RiftNpcType type = RiftNpcType.valueOf(typeString);

						line = reader.readLine();
						String english = line.substring(line.indexOf('=') + 1);
	
						line = reader.readLine();
						String french = line.substring(line.indexOf('=') + 1);
	
						line = reader.readLine();
						String german = line.substring(line.indexOf('=') + 1);

						// Records sharing an English name collapse into one, keeping the type
						// declared later in RiftNpcType. The TreeMap also leaves npcList sorted by
						// English name.
						RiftNpc existingNpc = npcMap.get(english);
						if (existingNpc == null ||
								existingNpc.getNpcType().ordinal() < type.ordinal())
						{
							npcMap.put(english, new RiftNpc(id, type, english, german, french));
						}

						reader.readLine();
					}
				}

				reader.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			// Runs even after a read or parse error, so records parsed before the error are kept,
			// loaded is set, and later load calls do nothing.
			this.npcList.addAll(npcMap.values());
			
			this.loaded = true;
		}
	}

	private RiftNpc findNpcImpl(String languageName, Language language)
	{
		for (RiftNpc riftNpc : this.npcList)
		{
			String checkName = riftNpc.getName(language);
			if (checkName != null && checkName.equals(languageName))
			{
				return riftNpc;
			}
		}

		return null;
	}
}
