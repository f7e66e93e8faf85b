/*
 * Stores each encounter as a UTF-8 text file in a cache directory, named by the decimal encounter
 * id, with one value per line, and rebuilds the encounter from that file. The public static
 * methods delegate to a single instance that is built when the class loads, and its constructor
 * creates the cache directory. A save writes the header fields, then an entity count followed by
 * five lines per entity, then an action count followed by twelve lines per action. A load reads
 * the same lines in exactly the same order, so any change to one side must be mirrored on the
 * other. Null values are written as a marker line so that they come back as null. Errors are
 * printed and swallowed.
 */
package com.elterel.rift.platform.session;

import com.elterel.rift.data.RiftAction;
import com.elterel.rift.data.RiftActionType;
import com.elterel.rift.data.RiftDamageType;
import com.elterel.rift.data.RiftEncounter;
import com.elterel.rift.data.RiftEntity;
import com.elterel.rift.data.RiftOutcome;
import com.elterel.rift.data.RiftRelationship;
import com.elterel.rift.platform.RiftConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

public class RiftEncounterPersistence {

	private static final RiftEncounterPersistence PERSISTENCE = new RiftEncounterPersistence();
	/**
	 * Marker line stored in place of a null value. A real value equal to this text would read back
	 * as null.
	 */
	private static final String NULL_STRING = "!#null#!";

	public static RiftEncounter loadEncounter(long encounterId) {
		return PERSISTENCE.loadEncounterImpl(encounterId);
	}

	public static void saveEncounter(RiftEncounter encounter) {
		PERSISTENCE.saveEncounterImpl(encounter);
	}

	public static void clearEncounterFiles() {
		PERSISTENCE.clearEncounterFilesImpl();
	}

	public static void deleteEncounterFile(long encounterId) {
		PERSISTENCE.deleteEncounterFileImpl(encounterId);
	}

	private final File cacheDir;

	private RiftEncounterPersistence() {
		// The directory is created once, when the static PERSISTENCE instance is built. Load, save
		// and delete all resolve file names against it.
		this.cacheDir = new File(RiftConstants.storeDir, "cache"); //$NON-NLS-1$
		this.cacheDir.mkdirs();
	}

	
	/**
	 * Returns null when no file exists for the id or when any read or parse fails. For example, in
	 * a truncated file readLine returns null at the end, and Long.parseLong(null) or valueOf(null)
	 * then throws into the catch.
	 */
	private RiftEncounter loadEncounterImpl(long encounterId) {
		RiftEncounter retVal = null;
		File encounterFile = new File(cacheDir, Long.toString(encounterId));
		if (encounterFile.exists()) {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(encounterFile), "UTF8")); //$NON-NLS-1$
				String encounterName = readString(in);
				long startTime = Long.parseLong(readString(in));
				long stopTime = Long.parseLong(readString(in));
				// Enum values are stored with name(), so renaming a constant makes older files
				// throw here and fail to load.
				RiftOutcome outcome = RiftOutcome.valueOf(readString(in));
				Map<String, RiftEntity> entityMap = new TreeMap<String, RiftEntity>();
				// Each entity record is five lines: id, name, ownerId, player flag and
				// relationship.
				int entityCount = Integer.parseInt(readString(in));
				for (int i = 0; i < entityCount; i++) {
					String id = readString(in);
					String name = readString(in);
					String ownerId = readString(in);
					boolean player = Boolean.parseBoolean(readString(in));
					RiftRelationship relationship = RiftRelationship.valueOf(readString(in));
					// The constructor takes ownerId before name, while the file stores name before
					// ownerId.
					RiftEntity value = new RiftEntity(id, ownerId, name, player, relationship);
					// The map is keyed by entity id, so if two records share an id only the last
					// one is kept.
					entityMap.put(id, value);
				}
				Collection<RiftAction> actions = new LinkedList<RiftAction>();
				// Each action record is twelve lines, and they must be read in the order
				// saveEncounterImpl writes them.
				int actionCount = Integer.parseInt(readString(in));
				for (int i = 0; i < actionCount; i++) {
					long timestamp = Long.parseLong(readString(in));
					RiftActionType type = RiftActionType.valueOf(readString(in));
					String casterId = readString(in);
					String targetId = readString(in);
					String spellId = readString(in);
					int spellValue = Integer.parseInt(readString(in));
					int overheal = Integer.parseInt(readString(in));
					int intercepted = Integer.parseInt(readString(in));
					int blocked = Integer.parseInt(readString(in));
					int absorbed = Integer.parseInt(readString(in));
					int overkill = Integer.parseInt(readString(in));
					RiftDamageType damageType = RiftDamageType.valueOf(readString(in));
					actions.add(new RiftAction(timestamp, type, casterId, targetId, spellId, spellValue, overheal, intercepted, blocked, absorbed, overkill, damageType));
				}
				in.close();
				retVal = new RiftEncounter(encounterId, encounterName, startTime, stopTime, outcome, actions, entityMap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return retVal;
	}

	private void saveEncounterImpl(RiftEncounter encounter) {
		// Uses the same id-based file name as load and delete, so saving an encounter again
		// overwrites its earlier file.
		File encounterFile = new File(cacheDir, Long.toString(encounter.getId()));
		try {
			PrintWriter out = new PrintWriter(encounterFile, "UTF8"); //$NON-NLS-1$
			writeString(out, encounter.getName());
			writeString(out, Long.toString(encounter.getStartTime()));
			writeString(out, Long.toString(encounter.getStopTime()));
			writeString(out, encounter.getOutcome().name());
			Map<String, RiftEntity> entityMap = encounter.getEntityMap();
			// The count is taken from the map size, and only the entry values are written. Each
			// entity's own id becomes the map key again on load.
			writeString(out, Integer.toString(entityMap.size()));
			for (Map.Entry<String, RiftEntity> entry : entityMap.entrySet()) {
				RiftEntity value = entry.getValue();
				writeString(out, value.getId());
				writeString(out, value.getName());
				writeString(out, value.getOwnerId());
				writeString(out, Boolean.toString(value.isPlayer()));
				writeString(out, value.getRelationship().name());
			}
			Collection<RiftAction> actions = encounter.getActions();
			writeString(out, Integer.toString(actions.size()));
			for (RiftAction action : actions) {
				writeString(out, Long.toString(action.getTimestamp()));
				writeString(out, action.getType().name());
				writeString(out, action.getCasterId());
				writeString(out, action.getTargetId());
				writeString(out, action.getSpellId());
				writeString(out, Integer.toString(action.getSpellValue()));
				writeString(out, Integer.toString(action.getOverheal()));
				writeString(out, Integer.toString(action.getIntercepted()));
				writeString(out, Integer.toString(action.getBlocked()));
				writeString(out, Integer.toString(action.getAbsorbed()));
				writeString(out, Integer.toString(action.getOverkill()));
				writeString(out, action.getDamageType().name());
			}
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Ignore... just won't save the encounter.
		}
	}

	/**
	 * println ends every value with a line separator. A value that contains a line break would
	 * split across lines and shift every later field on load.
	 */
	private void writeString(PrintWriter out, String str) throws IOException {
		if (str == null) {
			out.println(NULL_STRING);
		} else {
			out.println(str);
		}
	}

	private String readString(BufferedReader in) throws IOException {
		// readLine returns null at end of file, which is passed through the same way as a stored
		// null.
		String str = in.readLine();
		if (NULL_STRING.equals(str))
			return null;
		return str;
	}
	
	private void clearEncounterFilesImpl() {
    	// listFiles returns null if the directory is missing or cannot be read. Otherwise every
    	// file in the cache is deleted, and the delete results are ignored.
    	File[] listFiles = this.cacheDir.listFiles();
    	if (listFiles != null) {
        	for (File file : listFiles) {
				file.delete();
			}
    	}
		
	}

	private void deleteEncounterFileImpl(long encounterId) {
		File encounterFile = new File(cacheDir, Long.toString(encounterId));
		// delete returns false when the file does not exist, so an unknown id is a no-op.
		encounterFile.delete();
	}
}
