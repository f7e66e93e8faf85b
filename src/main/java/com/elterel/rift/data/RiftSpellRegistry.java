package com.elterel.rift.data;

import com.elterel.rift.util.Language;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * This data structure stores the spell names of all the known spells,
 * in all three languages.
 * 
 */
public class RiftSpellRegistry {

    /**
     * Eagerly created singleton; every static method works on this one instance and its map.
     */
    private static final RiftSpellRegistry instance = new RiftSpellRegistry();

    /**
     * TreeMap keeps spells ordered by id, so listSpells returns them sorted; all access outside
     * loadImpl locks on this map.
     */
    private final Map<String, RiftSpell> spellMap = new TreeMap<String, RiftSpell>();

    /**
     * Not volatile and set outside the lock, so concurrent load calls may both read the file;
     * putAll keeps the result the same.
     */
    private boolean loaded;

    /**
     * Loads the spell names from the resources
     */
    public static void load() {
        instance.loadImpl();
    }
    
    /**
     * Finds a registered spell
     * @param id id of the spell
     * @return found spell or null if not found
     */
    public static RiftSpell findSpell(String id) {
        // Locking is needed because parsedSpell can insert into the TreeMap while other threads
        // read it.
        synchronized(instance.spellMap) {
            return instance.spellMap.get(id);
        }
    }

    /**
     * Gets the localized name of a spell.
     * 
     * @param id ID of the spell
     * @param language Language of the name to retrieve
     * @return The localized name of the spell with the given id, or the id if the spell is unknown.
     */
    public static String getSpellName(String id, Language language) {
        RiftSpell spell = findSpell(id);
        // Unknown ids fall back to the id itself, so callers never get null for a non-null id.
        if(spell==null) return id;
        return spell.getName(language);
    }

    /**
     * Tells the registry that a spell name was encountered in the log.
     * Unknown spells are registered with that name in all languages.
     * 
     * @param id ID of the spell
     * @param name The name of the spell in the log file.
     */
    public static void parsedSpell(String id, String name) {
    	// Empty names are ignored so a blank log entry never registers a nameless spell.
    	if(name.length()>0) {
		    synchronized (instance.spellMap) {
				RiftSpell riftSpell = instance.spellMap.get(id);
		    	if(riftSpell==null) {
		    		// A spell first seen in the log has no calling, soul or icon and minPoints -1;
		    		// an entry already present, from the file or an earlier log line, is never
		    		// overwritten.
		    		instance.spellMap.put(id, new RiftSpell(id, null, null, null, -1, name,name,name));
		    	}
		    }
    	}
    }

    /**
     * @return a list of all the knows spells
     */
	public static Collection<RiftSpell> listSpells() {
		synchronized (instance.spellMap) {
			// A copy is returned so callers can iterate without holding the lock.
			return new ArrayList<RiftSpell>(instance.spellMap.values());
		}
	}

    private RiftSpellRegistry() {
    }

    /**
     * Loads the spell names from the resources
     */
    public void loadImpl() {
        if (!loaded) {
            // Entries are parsed into a local map first, so the shared map is locked only once for
            // the merge.
            Map<String, RiftSpell> tempMap = new TreeMap<String, RiftSpell>();
            String filePath = "/com/elterel/rift/resources/strings/Spells.txt"; //$NON-NLS-1$
            try  {
                // Each record is eight "key=value" lines, in order id, calling, soul, english,
                // german, french, icon, minPoints, then a blank line. Only the text after the
                // first '=' is kept; a line without '=' is kept whole.
                BufferedReader reader = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(filePath), "UTF8"));
                boolean keepReading=true;
                while(keepReading) {
                	String line = reader.readLine();
                	if(line==null) {
                		keepReading=false;
                		continue;
                	}
                	String id = line.substring(line.indexOf('=')+1);
                	line = reader.readLine();
                	String calling = line.substring(line.indexOf('=')+1);
                	line = reader.readLine();
                	String soul = line.substring(line.indexOf('=')+1);
                	line = reader.readLine();
                	String english = line.substring(line.indexOf('=')+1);
                	line = reader.readLine();
                	String german = line.substring(line.indexOf('=')+1);
                	line = reader.readLine();
                	String french = line.substring(line.indexOf('=')+1);
                	line = reader.readLine();
                	String icon = line.substring(line.indexOf('=')+1);
                	line = reader.readLine();
                	String minPointsString = line.substring(line.indexOf('=')+1);
                	// A record cut short makes readLine return null and the next substring throw;
                	// a non-numeric minPoints throws NumberFormatException. Either ends the loop,
                	// and the records parsed before it are still merged.
                	int minPoints = Integer.parseInt(minPointsString);
                	tempMap.put(id, new RiftSpell(id, calling, soul, icon, minPoints, english, german, french));
                	// Empty line
                	reader.readLine();
                }
                // Not reached when an exception is thrown, so the reader stays open in that case.
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            synchronized (spellMap) {
                // File entries replace any log-registered placeholder with the same id.
                spellMap.putAll(tempMap);
            }
            // Set even when reading failed, so a failed load is not retried.
            loaded = true;
        }
    }

}
