/*
 * Builds a compressed file of stored encounters and sends it to a remote server.
 * createEncountersUpload sorts the ids and has a fresh instance run createUploadFile. That calls
 * dumpActions to write one comma-separated line per action into a temporary file, giving short
 * numeric codes to entity ids, spell ids and names as it goes. formUpload then gzips a name-code
 * header followed by those lines. The id map, name map and descriptor list are instance state that
 * dumpActions fills and that createActionString, getEntityString and formUpload read, so that
 * order of calls must hold. uploadEncounters logs in over a plain socket, sends each descriptor's
 * line range and metadata, and then streams the file bytes.
 */
package com.elterel.rift.raidrifts;

import com.elterel.java.util.Pair;
import com.elterel.rift.data.RiftAction;
import com.elterel.rift.data.RiftEncounter;
import com.elterel.rift.data.RiftEntity;
import com.elterel.rift.data.RiftOutcome;
import com.elterel.rift.data.RiftRelationship;
import com.elterel.rift.data.RiftSpellRegistry;
import com.elterel.rift.data.filters.RiftActionFilter;
import com.elterel.rift.data.queries.SpellListQuery;
import com.elterel.rift.platform.RiftConstants;
import com.elterel.rift.platform.session.RiftEncounterPersistence;
import com.elterel.rift.ui.common.ProgressListener;
import com.elterel.rift.util.Language;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

/**
 * Instances are created only by createEncountersUpload, and each one holds the state of a single
 * upload build.
 */
public class RaidRiftsUtility {
	
	/**
	 * Chunk size, in bytes, used to stream the upload file to the socket.
	 */
	private static final int FILE_BUFFER = 8192;
	/**
	 * Caster, target and owner fields keep this value when the action has none, so the field stays
	 * blank between its commas.
	 */
	private static final String EMPTY = "";
	
	/**
	 * Gets one entry per encounter that wrote at least one line, in sorted id order; it is
	 * returned with the file and later sent as metadata.
	 */
	private final Collection<RaidRiftsEncounterDescriptor> descriptorList;
	
	/**
	 * Maps entity and spell ids to the codes "0", "1", ... in order of first sight across all
	 * encounters.
	 */
	private final Map<String, String> idMap;
	/**
	 * Maps names to codes in the same way. As a TreeMap it iterates by name, so formUpload writes
	 * the header in name order, not code order.
	 */
	private final Map<String, String> nameMap;
	
	public static Pair<File, Collection<RaidRiftsEncounterDescriptor>> createEncountersUpload(final Collection<Long> encounterIdList, final ProgressListener listener) throws Exception {
		// Start
		listener.started("Listing encounters...");
		// Sort encounter id list
		final Vector<Long> sortedIdList = new Vector<Long>(encounterIdList);
		// Sorting a copy leaves the caller's collection as it is and puts encounters, and so their
		// line ranges, in ascending id order.
		Collections.sort(sortedIdList);
		// Create
		final RaidRiftsUtility utility = new RaidRiftsUtility();
		// Returns the gzipped file together with the descriptors, and uploadEncounters needs both.
		final Pair<File, Collection<RaidRiftsEncounterDescriptor>> pair = utility.createUploadFile(sortedIdList, listener);
		// Finish
		listener.stopped("Completed");
		// Return
		return pair;
	}
	
	/**
	 * Expects the file and descriptors from createEncountersUpload, because each descriptor's
	 * START and END point to lines inside that file. Any unexpected reply from the server throws
	 * IllegalStateException.
	 */
	public static void uploadEncounters(final String userName, final String password, final File srcFile, final Collection<RaidRiftsEncounterDescriptor> descriptors, final ProgressListener listener) throws Exception {
		// Start
		listener.started("Connecting...");
		// Hash password
		final byte[] pwBytes = password.getBytes("UTF8");
		final StringBuilder sb = new StringBuilder();
		for (final byte b : MessageDigest.getInstance("SHA-1").digest(pwBytes)) {
			// Adding 0x100 makes each byte three hex digits and substring(1) keeps the last two,
			// so leading zeros are kept; byte 0x0A gives 0x10A, "10a", then "0a".
			sb.append(Integer.toString((b & 0xFF) + 0x100, 16).substring(1));
		}
		final String hashedPassword = sb.toString();
		// Get filesize
		final int filesize = (int) srcFile.length();
		// Get raidrifts port
		int port = 473;
		// A parseable rrPort system property replaces the default port; an unparseable one is
		// reported and the default is kept.
		final String portString = System.getProperty("rrPort");
		if (portString != null) {
			try {
				port = Integer.parseInt(portString);
			} catch (final Exception e) {
				System.err.println("Error parsing port: " + portString);
				e.printStackTrace();
			}
		}
		// Connect to raidrifts.com:port using plain sockets
		final Socket socket = new Socket(System.getProperty("rrHost", "www.raidrifts.com"), port);
		// Autoflush with UTF-8 sends each protocol line at once. The raw file bytes go out later
		// through this same stream.
		final PrintStream ps = new PrintStream(new DataOutputStream(socket.getOutputStream()), true, "UTF8");
		// If the server closes the connection first, readLine returns null and the equals checks
		// below throw NullPointerException instead of IllegalStateException.
		final BufferedReader br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		
		// Host should send "CONNECTED"
		if (!br.readLine().equals("CONNECTED")) {
			throw new IllegalStateException("Error: Connection timeout.");
		}
		
		// Send login info
		listener.started("Authenticating...");
		// Fields are separated by " , ", and the password goes out only as its hex digest.
		ps.println("AUTH , " + userName + " , " + hashedPassword);
		
		// Host should send "AUTHENTICATED"
		if (!br.readLine().equals("AUTHENTICATED")) {
			throw new IllegalStateException("Error: Username and password were invalid.");
		}
		
		// Upload descriptors
		int i = 0;
		// Progress in this phase counts descriptors sent.
		final int l = descriptors.size();
		listener.update("Uploading encounter descriptors...", i, l);
		// Begin
		ps.println("#BEGIN_META");
		// Send version
		ps.print("VERSION=");
		// The client version is a fixed string written on the same line as VERSION=.
		ps.println("1.5.7");
		// Loop
		for (final RaidRiftsEncounterDescriptor descriptor : descriptors) {
			// Begin
			ps.println("#BEGIN_ENCOUNTER");
			// Send name
			ps.print("NAME=");
			ps.println(descriptor.getName());
			// Send start
			ps.print("START=");
			// START and END are zero-based, inclusive indexes into the action lines, which follow
			// the single name header line in the file.
			ps.println(Integer.toString(descriptor.getStartLine()));
			// Send end
			ps.print("END=");
			ps.println(Integer.toString(descriptor.getStopLine()));
			// Send length
			ps.print("LENGTH=");
			ps.println(Long.toString(descriptor.getDuration()));
			// Send wipe flag
			ps.print("WIPE=");
			// WIPE is true only for a FAILURE outcome; any other outcome, null included, sends
			// false.
			ps.println(Boolean.toString(RiftOutcome.FAILURE.equals(descriptor.getOutcome())));
			// End
			ps.println("#END_ENCOUNTER");
			// Update
			listener.updateValue(++i, l);
		}
		// End
		ps.println("#END_META");
		
		// Send upload signal
		ps.println("START , " + filesize);
		
		// Initialize
		listener.update("Uploading encounter data...", 0, filesize);
		// Open input stream
		final FileInputStream fis = new FileInputStream(srcFile);
		// Begin buffering
		i = 0;
		int len = 0;
		final byte[] bytes = new byte[FILE_BUFFER];
		// Copies the file in FILE_BUFFER chunks and reports bytes sent against the length read
		// before the connection was opened.
		while ((len = fis.read(bytes)) != -1) {
			ps.write(bytes, 0, len);
			i += len;
			// Update
			listener.updateValue(i, filesize);
		}
		fis.close();
		// Flush
		ps.flush();
		
		// Close the socket
		socket.close();
		
		// Finish
		listener.stopped("Completed");
	}
	
	private RaidRiftsUtility() {
		descriptorList = new LinkedList<RaidRiftsEncounterDescriptor>();
		idMap = new TreeMap<String, String>();
		nameMap = new TreeMap<String, String>();
	}
	
	/**
	 * Both files go in storeDir/.rrUpload and are named after the current time in milliseconds,
	 * e.g. 123 gives 123.rr.tmp for the plain lines and 123.rr for the gzip result.
	 */
	private Pair<File, Collection<RaidRiftsEncounterDescriptor>> createUploadFile(final Collection<Long> encounterIdList, final ProgressListener listener) throws Exception {
		// Create save folder
		final File folder = new File(RiftConstants.storeDir, ".rrUpload");
		if (!folder.exists()) {
			folder.mkdirs();
		}
		
		// Clear descriptor list
		descriptorList.clear();
		// Clear RR maps
		idMap.clear();
		// Clearing here keeps codes and descriptors from any earlier build out of this one.
		nameMap.clear();
		
		// Get temporary file name
		final String fileName = Long.toString(System.currentTimeMillis());
		// Get temporary file
		final File tmpFile = new File(folder, String.format("%s.rr.tmp", fileName));
		// Get file
		final File uploadFile = new File(folder, String.format("%s.rr", fileName));
		
		// Dump actions to temporary file
		dumpActions(encounterIdList, tmpFile, listener);
		
		// Compress temporary file
		formUpload(tmpFile, uploadFile, listener);
		
		// Delete the temporary file
		tmpFile.delete();
		
		// Return
		return new Pair<File, Collection<RaidRiftsEncounterDescriptor>>(uploadFile, descriptorList);
	}
	
	/**
	 * lineNumber counts only lines actually written, across all encounters, so each descriptor's
	 * range starts right after the previous one. An encounter that fails to load is skipped
	 * without advancing progress, and the final update sets the bar to full.
	 */
	private void dumpActions(final Collection<Long> encounterIdList, final File dstFile, final ProgressListener listener) throws Exception {
		// Initialize
		final PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(dstFile)));
		int i = 0;
		final int l = encounterIdList.size();
		listener.update("Serializing...", i, l);
		
		// Line number
		int lineNumber = 0;
		// Loop through the encounter ids
		for (final Long encounterId : encounterIdList) {
			// Get encounter
			final RiftEncounter encounter = RiftEncounterPersistence.loadEncounter(encounterId);
			// Validate
			if (encounter != null) {
				// Get name
				final String encounterName = encounter.getName();
				// Get duration
				final long encounterDuration = encounter.getDuration();
				// Get outcome
				final RiftOutcome encounterOutcome = encounter.getOutcome();
				// Loop through entities
				for (final Entry<String, RiftEntity> entry : encounter.getEntityMap().entrySet()) {
					// Id
					final String id = entry.getKey();
					// Update id map
					if (!idMap.containsKey(id)) {
						// The code is the map size before insertion, so the first new id gets "0",
						// the next "1", and so on.
						idMap.put(id, Integer.toString(idMap.size()));
					}
					// Name
					final String name = entry.getValue().getName();
					// Update name map
					if (!nameMap.containsKey(name)) {
						nameMap.put(name, Integer.toString(nameMap.size()));
					}
				}
				// Create query
				final SpellListQuery spellListQuery = new SpellListQuery(new RiftActionFilter() {
					// Accepting every action lets the query gather the spell ids of the whole
					// encounter.
					@Override
					public boolean acceptsAction(final RiftAction action) {
						return true;
					}
				});
				// Collect spell list
				encounter.queryActions(spellListQuery);
				// Loop through the spell list
				for (final String id : spellListQuery.getSpellIds()) {
					// Update id map
					if (!idMap.containsKey(id)) {
						// Spell ids use the same code sequence as entity ids.
						idMap.put(id, Integer.toString(idMap.size()));
					}
					// Get spell name
					final String name = RiftSpellRegistry.getSpellName(id, Language.ENGLISH);
					// Update name map
					if (!nameMap.containsKey(name)) {
						// Spell names join entity names in the single name table that formUpload
						// writes as the header.
						nameMap.put(name, Integer.toString(nameMap.size()));
					}
				}
				// Start line
				final int startLine = lineNumber;
				// Loop through actions
				for (final RiftAction action : encounter.getActions()) {
					// An action that throws is printed and skipped, and it does not advance the
					// line number.
					try {
						// Create action string
						final String actionString = createActionString(action, encounter);
						// Validate
						if (actionString != null) {
							// Print line
							out.println(actionString);
							// Increment line number
							++lineNumber;
						}
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}
				// Stop line
				final int stopLine = lineNumber - 1;
				// Create descriptor
				if (startLine <= stopLine) {
					// When no line was written, stopLine is startLine - 1 and no descriptor is
					// added; a start of 10 with three lines written gives a stop of 12.
					descriptorList.add(new RaidRiftsEncounterDescriptor(encounterName, encounterDuration, encounterOutcome, startLine, stopLine));
				}
				// Update
				listener.updateValue(++i, l);
			}
		}
		// Update
		listener.updateValue(l, l);
		// Finish
		out.close();
	}
	
	/**
	 * Returns null, so no line is written, for a negative type id, a caster or target missing from
	 * the encounter, or a spell with no English name. Fields are time, type, caster, target,
	 * caster owner, target owner, caster name code, target name code, value, spell id and spell
	 * name code, then five modifier fields when present.
	 */
	private String createActionString(final RiftAction action, final RiftEncounter encounter) {
		// Type
		final int actionTypeId = action.getType().getId();
		// Validate
		if (actionTypeId < 0) return null;
		
		// Timestamp
		final long timestamp = action.getTimestamp();
		// Get timestamp string
		final String timestampString = getTimestampString(timestamp);
		
		// Will hold the caster entity
		String casterString = EMPTY;
		String casterNameString = EMPTY;
		String casterOwnerString = EMPTY;
		// Get caster id
		final String casterId = action.getCasterId();
		// An action without a caster leaves all three caster fields empty.
		if (casterId != null) {
			// Get caster entity
			final RiftEntity entity = encounter.getEntity(casterId);
			// Validate
			if (entity == null) {
				System.err.println("Caster entity is null: " + casterId);
				return null;
			}
			// Get entity string
			casterString = getEntityString(entity);
			// Get name
			final String casterName = entity.getName();
			// Get name number
			casterNameString = nameMap.get(casterName);
			// Get owner id
			final String ownerId = entity.getOwnerId();
			if (ownerId != null) {
				// Get owner entity
				final RiftEntity ownerEntity = encounter.getEntity(ownerId);
				// Validate
				if (ownerEntity == null) {
					// A missing owner is only reported; the line is still written, with an empty
					// owner field.
					System.err.println("Target owner entity is null: " + ownerId);
				} else {
					// Get entity string
					casterOwnerString = getEntityString(ownerEntity);
				}
			}
		}
		// Will hold the target entity
		String targetString = EMPTY;
		String targetNameString = EMPTY;
		String targetOwnerString = EMPTY;
		// Get target id
		final String targetId = action.getTargetId();
		// Handled the same way as the caster, with an empty field for no target.
		if (targetId != null) {
			// Get target entity
			final RiftEntity entity = encounter.getEntity(targetId);
			// Validate
			if (entity == null) {
				System.err.println("Target entity is null: " + targetId);
				return null;
			}
			// Get entity string
			targetString = getEntityString(entity);
			// Get name
			final String targetName = entity.getName();
			// Get name number
			targetNameString = nameMap.get(targetName);
			// Get owner id
			final String ownerId = entity.getOwnerId();
			if (ownerId != null) {
				// Get owner entity
				final RiftEntity ownerEntity = encounter.getEntity(ownerId);
				// Validate
				if (ownerEntity == null) {
					System.err.println("Target owner entity is null: " + ownerId);
				} else {
					// Get entity string
					targetOwnerString = getEntityString(ownerEntity);
				}
				
			}
		}
		
		// Spell value
		final int spellValue = action.getSpellValue();
		// Spell id
		final String spellId = action.getSpellId();
		// Spell name
		final String spellName = RiftSpellRegistry.getSpellName(spellId, Language.ENGLISH);
		// Validate
		if (spellName == null) {
			System.err.println("Spell name is null: " + spellId);
			return null;
		}
		// Get spell name string
		final String spellNameString = nameMap.get(spellName);
		
		// Build action string
		final StringBuilder sb = new StringBuilder();
		// Comma-separated fields
		sb.append(timestampString);
		sb.append(',');
		sb.append(actionTypeId);
		sb.append(',');
		sb.append(casterString);
		sb.append(',');
		sb.append(targetString);
		sb.append(',');
		sb.append(casterOwnerString);
		sb.append(',');
		sb.append(targetOwnerString);
		sb.append(',');
		sb.append(casterNameString);
		sb.append(',');
		sb.append(targetNameString);
		sb.append(',');
		sb.append(spellValue);
		sb.append(',');
		sb.append(spellId);
		sb.append(',');
		sb.append(spellNameString);
		// Check for modifiers
		if (action.hasModifiers()) {
			// All five commas are always written so positions stay fixed, and each field is empty
			// unless its value is positive; overheal 0 with absorbed 50 gives ",,,,50,".
			sb.append(',');
			// Overheal
			final int overheal = action.getOverheal();
			if (overheal > 0) {
				sb.append(overheal);
			}
			sb.append(',');
			// Intercepted
			final int intercepted = action.getIntercepted();
			if (intercepted > 0) {
				sb.append(intercepted);
			}
			sb.append(',');
			// Blocked
			final int blocked = action.getBlocked();
			if (blocked > 0) {
				sb.append(blocked);
			}
			sb.append(',');
			// Absorbed
			final int absorbed = action.getAbsorbed();
			if (absorbed > 0) {
				sb.append(absorbed);
			}
			sb.append(',');
			// Overkill
			final int overkill = action.getOverkill();
			if (overkill > 0) {
				sb.append(overkill);
			}
		}
		
		// Return
		return sb.toString();
	}
	
	/**
	 * Treats the timestamp as seconds and wraps it to one day: 3725 gives 01:02:05 and 90000 gives
	 * 01:00:00.
	 */
	private String getTimestampString(final long timestamp) {
		final int seconds = (int) (timestamp % 60);
		final int minutes = (int) ((timestamp / 60) % 60);
		final int hours = (int) ((timestamp / 3600) % 24);
		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}
	
	/**
	 * Builds kind#relationship#code, where P or N marks player or not; C, G or R marks self, party
	 * or raid, and O anything else; code is the id's entry in idMap. A raid player coded 4 gives
	 * P#R#4.
	 */
	private String getEntityString(final RiftEntity entity) {
		// Initialize
		final StringBuilder sb = new StringBuilder();
		// Type
		if (entity.isPlayer()) {
			sb.append("P#");
		} else {
			sb.append("N#");
		}
		// Relationship
		switch (entity.getRelationship()) {
			case SELF:
				sb.append("C#");
				break;
			case PARTY:
				sb.append("G#");
				break;
			case RAID:
				sb.append("R#");
				break;
			default:
				sb.append("O#");
				break;
		}
		// Id
		sb.append(idMap.get(entity.getId()));
		// Return
		return sb.toString();
	}
	
	/**
	 * The first line is the name table as code=name pairs joined by '|', and the action lines
	 * follow unchanged.
	 */
	private void formUpload(final File srcFile, final File dstFile, final ProgressListener listener) throws Exception {
		// Initialize
		final BufferedReader in = new BufferedReader(new FileReader(srcFile));
		final PrintWriter out = new PrintWriter(new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(dstFile))));
		int i = 0;
		// Progress counts one per name plus the characters of each line, without line ends, so the
		// final update sets it to full.
		final int l = nameMap.size() + (int) srcFile.length();
		listener.update("Compressing...", i, l);
		
		// Write name map
		for (final Entry<String, String> entry : nameMap.entrySet()) {
			// i is zero only before the first entry, so a separator goes before every entry but
			// the first.
			if (i != 0) {
				out.print('|');
			}
			out.print(entry.getValue());
			out.print('=');
			out.print(entry.getKey());
			i++;
			listener.updateValue(i, l);
		}
		out.println();
		
		// Write lines
		String line = in.readLine();
		while (line != null) {
			out.println(line);
			i += line.length();
			listener.updateValue(i, l);
			line = in.readLine();
		}
		// Update
		listener.updateValue(l, l);
		
		// Finish
		out.flush();
		// Closing finishes the gzip stream; the file is not a complete gzip archive until this
		// point.
		out.close();
		in.close();
	}
	
}
