/*
 * Tracks a combat-log parsing session. It starts a RiftParser fed through a RiftEncounterHelper
 * and builds up the encounter currently being parsed. On commit it saves finished encounters
 * through RiftEncounterPersistence and keeps an in-memory list of their descriptors. The
 * package-private methods feed the in-progress state, while the public methods read, merge or
 * clear it. encounterLock guards the descriptor list and the in-progress fields, and the entity
 * map is also locked on itself. Changes are reported to RiftSessionObjectListeners, and
 * combat-status and end-of-file events are moved onto the dispatch thread before they fire.
 */
package com.elterel.rift.platform.session;

import com.elterel.application.businessobjects.BusinessObject;
import com.elterel.application.businessobjects.BusinessObjectIdentity;
import com.elterel.application.businessobjects.BusinessObjectSingleton;
import com.elterel.java.util.IterableListProxy;
import com.elterel.rift.data.RiftAction;
import com.elterel.rift.data.RiftEncounter;
import com.elterel.rift.data.RiftEntity;
import com.elterel.rift.data.RiftOutcome;
import com.elterel.rift.data.RiftProcessable;
import com.elterel.rift.parser.RiftCombatStatus;
import com.elterel.rift.parser.RiftParser;
import com.elterel.rift.parser.RiftParserStatus;
import com.elterel.rift.parser.RiftParserStatusListener;
import com.elterel.rift.platform.RiftConfig;
import com.elterel.rift.platform.settings.RiftSettingsObject;
import com.elterel.rift.platform.triggers.RiftTriggersObject;
import com.elterel.rift.util.Language;
import com.elterel.rift.util.RiftUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import javax.swing.JOptionPane;

public class RiftSessionObjectImpl extends BusinessObject implements RiftSessionObject, RiftParserStatusListener {
	/**
	 * Events are fired by calling the listener interface methods on this proxy, and listeners are
	 * added and removed through IterableListProxy.
	 */
	private final RiftSessionObjectListener listenerList = IterableListProxy.createProxy(RiftSessionObjectListener.class);
	
	/**
	 * Guards descriptorList and every inProgress* field; getCurrentEncounter takes this lock
	 * before the entity map's own lock, so keep that order when nesting them.
	 */
	private final Object encounterLock = new Object();
	private final Collection<RiftEncounterDescriptor> descriptorList = new LinkedList<RiftEncounterDescriptor>();
	private final Map<String, RiftEntity> inProgressEntityMap = new TreeMap<String, RiftEntity>();
	/**
	 * Id of the encounter being parsed; it starts at 0 and advances only when commitEncounter
	 * saves an encounter, so the id of a discarded encounter is reused by the next one.
	 */
	private long inProgressEncounterId = 0;
	/**
	 * Stays null until an incremental update supplies a name; a null name at commit makes
	 * chooseEncounterName pick one and leaves the encounter unemphasized.
	 */
	private String inProgressEncounterName = null;
	/**
	 * Start and stop are both reset to 0 after each commit, which makes the in-progress duration 0
	 * and hides the "Current" entry in getEncounters.
	 */
	private long inProgressEncounterStartTime = 0;
	private long inProgressEncounterStopTime = 0;
	private Collection<RiftAction> inProgressEncounterActions = new LinkedList<RiftAction>();
	
	private RiftParser parser;
	private RiftParserStatus parserStatus = RiftParserStatus.NOT_PARSING;
	private boolean inCombat = false;
	private RiftCombatStatus combatStatus = RiftCombatStatus.NOT_APPLICABLE;
	private boolean showOnlyBosses = false;
	private RiftTriggersObject triggersObject = null;
	
	@Override
	public void addSessionListener(RiftSessionObjectListener listener) {
		IterableListProxy.addObject(listenerList, listener);
	}
	
	@Override
	public void removeSessionListener(RiftSessionObjectListener listener) {
		IterableListProxy.removeObject(listenerList, listener);
	}

	@Override
	public void startParsing() {
		invokeOnDispatch(new Runnable() {
			@Override
			public void run() {
				// A parser is created only when none exists; parsingStatusChanged sets the field
				// back to null on NOT_PARSING, which is what allows a later restart.
				if (parser == null) {
					RiftSettingsObject settingsObject = (RiftSettingsObject) BusinessObjectSingleton.getObject(RiftSettingsObject.OBJECT_IDENTITY);
					
					File logFile = settingsObject.getLogFile();
					int updateInterval = settingsObject.getUpdateInterval();
					int combatThreshold = settingsObject.getCombatThreshold();
					boolean skipExistingEncounters = settingsObject.getSkipExistingEncounters();
					String languagePackName = settingsObject.getLanguagePack();
					// The stored pack name is upper-cased to match a Language constant; a name
					// with no such constant makes valueOf throw IllegalArgumentException.
					Language language = (languagePackName == null ? Language.ENGLISH : Language.valueOf(languagePackName.toUpperCase()));
					
					if (logFile == null) {
						logFile = settingsObject.guessLogFile();
					}
					
					if (logFile == null) {
						RiftUtilities.showMessage("Combat Log", "I was unable to find your Rift combat log, please show me!", JOptionPane.ERROR_MESSAGE);
					} else {
						// Remember the located log file
						settingsObject.setLogFile(logFile);
						
						RiftSessionObjectImpl thisReference = RiftSessionObjectImpl.this;
						// Earlier descriptors and encounter files are dropped before a new parse,
						// but the log itself is kept (false) because the new parser reads it.
						clearEncountersCache(false);
						parser = new RiftParser(new RiftEncounterHelper(thisReference, language, updateInterval, combatThreshold));
						parser.addStatusListener(thisReference);
						parser.startParsing(logFile, skipExistingEncounters);
					}
				}
			}
		});
	}

	@Override
	public void stopParsing() {
		// Only asks the parser to stop; the field itself is cleared in parsingStatusChanged once
		// NOT_PARSING arrives.
		if (parser != null) {
			parser.stopParsing();
		}
	}
	
	@Override
	public RiftParserStatus getParserStatus() {
		return parserStatus;
	}
	
	@Override
	public RiftCombatStatus getCombatStatus() {
		return combatStatus;
	}

	@Override
	public void clearEncounters() {
		invokeOnDispatch(new Runnable() {
			@Override
			public void run() {
				// Unlike the clear done by startParsing, this one also truncates the combat log
				// file.
				clearEncountersCache(true);
			}
		});
	}
	
	@Override
	public Collection<RiftEncounterDescriptor> getEncounters() {
		Collection<RiftEncounterDescriptor> copy;
		synchronized (encounterLock) {
			copy = new LinkedList<RiftEncounterDescriptor>();
			if (showOnlyBosses) {
				for (RiftEncounterDescriptor descriptor : descriptorList) {
					if (descriptor.isEmphasized()) {
						copy.add(descriptor);
					}
				}
			} else {
				copy.addAll(descriptorList);
			}
			
			// The in-progress encounter is listed only once it spans time. For example, start 1000
			// and stop 1030 give a "Current" entry of duration 30, while the 0/0 state after a
			// commit gives none.
			long duration = inProgressEncounterStopTime - inProgressEncounterStartTime;
			if (duration > 0) {
				copy.add(new RiftEncounterDescriptor(inProgressEncounterId, "Current", duration, false, false, RiftOutcome.IN_PROGRESS));
			}
		}
		return copy;
	}
	
	@Override
	public RiftEncounter getEncounter(long encounterId) {
		RiftEncounter encounter = null;
		synchronized (encounterLock) {
			// The in-progress id is built on demand from memory; any other id is loaded from the
			// stored encounter files.
			if (encounterId == inProgressEncounterId) {
				encounter = getCurrentEncounter("Current", RiftOutcome.IN_PROGRESS);
			} else {
				encounter = RiftEncounterPersistence.loadEncounter(encounterId);
			}
		}
		return encounter;
	}

	@Override
	public void mergeEncounters(final Collection<Long> encounterIds, final String mergedName) {
		// Fewer than two ids leave nothing to merge, so the call does nothing.
		if (encounterIds.size() > 1) {
			invokeOnDispatch(new Runnable() {
				@Override
				public void run() {
					boolean successful = true;
					
					synchronized (encounterLock) {
						long id = 0;
						long startTime = 0;
						long stopTime = 0;
						RiftOutcome outcome = null;
						Collection<RiftAction> actions = new LinkedList<RiftAction>();
						Map<String, RiftEntity> entityMap = new TreeMap<String, RiftEntity>();
						int index = 0;
						int lastIndex = encounterIds.size() - 1;
						
						// Ids are taken in the collection's iteration order. The first supplies
						// the merged id and start time, and the last supplies stop time and
						// outcome, so ids 4, 5, 6 give id 4 with 4's start and 6's stop. Actions
						// are concatenated in that order, and later entity maps overwrite equal
						// keys.
						for (Long encounterId : encounterIds) {
							RiftEncounter encounter = RiftEncounterPersistence.loadEncounter(encounterId);
							
							// One encounter that fails to load aborts the whole merge before any
							// descriptor or file is changed.
							if (encounter == null) {
								// something blew up!
								successful = false;
								break;
							} else {
								if (index == 0) {
									id = encounter.getId();
									startTime = encounter.getStartTime();
								} else if (index == lastIndex) {
									stopTime = encounter.getStopTime();
									outcome = encounter.getOutcome();
								}
								
								actions.addAll(encounter.getActions());
								entityMap.putAll(encounter.getEntityMap());
							}
							
							++index;
						}
						
						if (successful) {
							long duration = stopTime - startTime;
							boolean emphasized = false;
							boolean rrSupported = false;
							
							Collection<RiftEncounterDescriptor> descriptorListTemp = new LinkedList<RiftEncounterDescriptor>();
							for (RiftEncounterDescriptor descriptor : descriptorList) {
								descriptorListTemp.add(descriptor);
								if (encounterIds.contains(descriptor.getId())) {
									// Emphasis and rrSupported carry over only from merged
									// descriptors whose name equals the new name, so giving the
									// merge a different name resets both to false.
									if (descriptor.getName().equals(mergedName)) {
										emphasized = emphasized || descriptor.isEmphasized();
										rrSupported = rrSupported || descriptor.isRrSupported();
									}
								}
							}
							
							// Rebuilding in the old order puts the merged descriptor where the
							// first encounter's descriptor stood and drops the other merged
							// entries.
							descriptorList.clear();
							for (RiftEncounterDescriptor prevDescriptor : descriptorListTemp) {
								if (id == prevDescriptor.getId()) {
									descriptorList.add(new RiftEncounterDescriptor(id, mergedName, duration, emphasized, rrSupported, outcome));
								} else if (!encounterIds.contains(prevDescriptor.getId())) {
									descriptorList.add(prevDescriptor);
								}
							}
							
							// Every source file, including the first id's, is deleted before the
							// merged encounter is saved under that first id.
							for (Long encounterId : encounterIds) {
								RiftEncounterPersistence.deleteEncounterFile(encounterId);
							}
							
							RiftEncounterPersistence.saveEncounter(new RiftEncounter(id, mergedName, startTime, stopTime, outcome, actions, entityMap));
						} else {
							RiftUtilities.showMessage("Error!", "Error merging encounters!", JOptionPane.ERROR_MESSAGE);
						}
					}
					
					// Listeners are told outside the lock, and only after a successful merge.
					if (successful) {
						listenerList.encountersMerged(encounterIds);
						listenerList.encounterListUpdated(showOnlyBosses);
					}
				}
			});
		}
	}
	
	@Override
	public void parsingStatusChanged(RiftParserStatus status) {
		if (parserStatus != status) {
			parserStatus = status;
			// On stop the parser is detached and dropped so startParsing can create a fresh one,
			// and inCombat is reset so the combat status below is derived as not in combat.
			if (RiftParserStatus.NOT_PARSING.equals(status)) {
				RiftSessionObjectImpl thisReference = this;
				inCombat = false;
				parser.removeStatusListener(thisReference);
				parser.stopParsing();
				parser = null;
			}
			
			listenerList.parserStatusUpdated(status);
			
			setCombatStatus(RiftCombatStatus.getCombatStatus(status, inCombat));
		}
	}

	@Override
	public void setBossEncountersOnly(final boolean bossOnly) {
		invokeOnDispatch(new Runnable() {
			@Override
			public void run() {
				// Listeners hear only about real changes; setting the same value again is ignored.
				if (showOnlyBosses != bossOnly) {
					showOnlyBosses = bossOnly;
					listenerList.encounterListUpdated(showOnlyBosses);
				}
			}
		});
	}

	@Override
	public boolean isBossEncountersOnly() {
		return showOnlyBosses;
	}
	
	@Override
	protected void activate() {
		// The boss filter is persisted under this config key; it is read here with default false
		// and written back in deactivate.
		showOnlyBosses = RiftConfig.getBoolean("RiftSessionObject.showOnlyBosses", false);
		triggersObject = (RiftTriggersObject) BusinessObjectSingleton.getObject(RiftTriggersObject.OBJECT_IDENTITY);
	}

	@Override
	protected void deactivate() {
		stopParsing();
		triggersObject = null;
		
		RiftConfig.setProperty("RiftSessionObject.showOnlyBosses", Boolean.toString(showOnlyBosses));
	}

	@Override
	protected BusinessObjectIdentity getIdentity() {
		return OBJECT_IDENTITY;
	}

	void checkTriggers(RiftProcessable processable) {
		if (triggersObject != null) {
			// Triggers see the live in-progress entity map, not a copy.
			triggersObject.checkTriggers(processable, inProgressEntityMap);
		}
	}
	
	void notifyInCombat(boolean inCombat) {
		// Combat status is derived from both the parser status and this flag, and setCombatStatus
		// fires only if the result differs.
		this.inCombat = inCombat;
		setCombatStatus(RiftCombatStatus.getCombatStatus(parserStatus, this.inCombat));
	}
	
	void notifyEndOfFile() {
		// Listener events are raised on the dispatch thread; from any other thread the call
		// reschedules itself there via invokeLater.
		if (isDispatchThread()) {
			listenerList.reachedNewData();
		} else {
			invokeLater(new Runnable() {
				@Override
				public void run() {
					notifyEndOfFile();
				}
			});
		}
	}
	
	void submitIncrementalUpdate(String currentName, long startTime, long stopTime, Collection<RiftAction> incrementalActions) {
		long encounterId = -1;
		synchronized (encounterLock) {
			encounterId = inProgressEncounterId;
			// Each update overwrites the name and times but appends the actions, so actions
			// accumulate until commitEncounter resets them.
			inProgressEncounterName = currentName;
			inProgressEncounterStartTime = startTime;
			inProgressEncounterStopTime = stopTime;
			inProgressEncounterActions.addAll(incrementalActions);
		}
		
		// Fired outside the lock, using the id captured inside it.
		listenerList.encounterListUpdated(showOnlyBosses);
		listenerList.inProgressEncounterUpdated(encounterId);
	}
	
	RiftEntity getEntity(String entityId) {
		return inProgressEntityMap.get(entityId);
	}
	
	void submitEntity(String entityId, RiftEntity entity) {
		synchronized (inProgressEntityMap) {
			inProgressEntityMap.put(entityId, entity);
		}
	}
	
	void commitEncounter(RiftOutcome outcome, boolean rrSupported) {
		long encounterId = -1;
		synchronized (encounterLock) {
			encounterId = inProgressEncounterId;
			// Only encounters with at least one action and a duration over 15 are kept. Start 100
			// and stop 110 (duration 10) is discarded, though the reset below still happens.
			if ((inProgressEncounterActions.size() > 0) && ((inProgressEncounterStopTime - inProgressEncounterStartTime) > 15)) {
				boolean emphasized = true;
				// Encounters without a submitted name are not emphasized, which hides them under
				// the boss filter, and get a name from chooseEncounterName.
				if (inProgressEncounterName == null) {
					emphasized = false;
					inProgressEncounterName = chooseEncounterName();
				}
				
				long duration = inProgressEncounterStopTime - inProgressEncounterStartTime;
				descriptorList.add(new RiftEncounterDescriptor(inProgressEncounterId, inProgressEncounterName, duration, emphasized, rrSupported, outcome));
				
				// Pull "current" encounter BEFORE changing inProgressEncounterId so it keeps the current id
				RiftEncounter newEncounter = getCurrentEncounter(inProgressEncounterName, outcome);
				
				RiftEncounterPersistence.saveEncounter(newEncounter);
				++inProgressEncounterId;
			}
			
			// The reset runs whether or not the encounter was kept, so a discarded encounter's
			// actions and entities are dropped.
			inProgressEncounterName = null;
			inProgressEncounterStartTime = 0;
			inProgressEncounterStopTime = 0;

			inProgressEncounterActions = new LinkedList<RiftAction>();
			inProgressEntityMap.clear();
		}
		
		// The id of the encounter that just ended is reported, since inProgressEncounterId may
		// already have advanced.
		listenerList.inProgressEncounterUpdated(encounterId);
		listenerList.encounterListUpdated(showOnlyBosses);
	}

	private void setCombatStatus(final RiftCombatStatus combatStatus) {
		// Both the field and the combatStatusUpdated event change only on the dispatch thread;
		// from elsewhere the method re-posts itself with the same value.
		if (isDispatchThread()) {
			if (this.combatStatus != combatStatus) {
				this.combatStatus = combatStatus;
				listenerList.combatStatusUpdated(combatStatus);
			}
		} else {
			invokeLater(new Runnable() {
				@Override
				public void run() {
					setCombatStatus(combatStatus);
				}
			});
		}
	}
	
	private void clearEncountersCache(boolean shouldWipeCombatLog) {
		synchronized (encounterLock) {
			descriptorList.clear();
			// Stored encounter files go along with the descriptors, so earlier ids can no longer
			// be loaded, while inProgressEncounterId keeps counting.
			RiftEncounterPersistence.clearEncounterFiles();
		}
		
		if (shouldWipeCombatLog) {
			wipeCombatLog();
		}
		
		listenerList.encounterListUpdated(showOnlyBosses);
	}
	
	private void wipeCombatLog() {
		RiftSettingsObject settingsObject = (RiftSettingsObject) BusinessObjectSingleton.getObject(RiftSettingsObject.OBJECT_IDENTITY);
		File logFile = settingsObject.getLogFile();
		
		try {
			// Opening the stream without append truncates the file to zero length, and the empty
			// write adds nothing. Failures, including a null log file, are only printed.
			FileOutputStream clearStream = new FileOutputStream(logFile);
			clearStream.write(new String().getBytes());
			clearStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// used internally for handling the "current" encounter
	private RiftEncounter getCurrentEncounter(String name, RiftOutcome outcome) {
		RiftEncounter encounter;
		synchronized (encounterLock) {
			// The entity map is copied under its own lock and the actions into a new ArrayList, so
			// the returned encounter does not change when later updates arrive.
			Map<String, RiftEntity> entityMap = new TreeMap<String, RiftEntity>();
			
			synchronized (inProgressEntityMap) {
				entityMap.putAll(inProgressEntityMap);
			}
			
			encounter = new RiftEncounter(inProgressEncounterId, name, inProgressEncounterStartTime, inProgressEncounterStopTime, outcome, new ArrayList<RiftAction>(inProgressEncounterActions), entityMap);
		}
		
		return encounter;
	}
	
	private String chooseEncounterName() {
		String encounterName = null;
		Map<String, Integer> damageCountMap = new TreeMap<String, Integer>();
		
		// Sums spell values per target name over the listed action types, counting only known
		// targets that have no owner and are not party members.
		for (RiftAction riftAction : inProgressEncounterActions) {
			boolean includeAction = false;
			
			switch (riftAction.getType()) {
			case HITS:
			case SUFFERS:
			case AFFLICTED:
				includeAction = true;
				break;
				
			case MISSES:
			case DODGES:
			case PARRIES:
			case RESISTS:
			case CRITICALLY_HITS:
				includeAction = true;
				break;
				
			default:
				break;
			}
			
			if (includeAction) {
				String targetId = riftAction.getTargetId();
				RiftEntity target = getEntity(targetId);
				if ((target != null) && (target.getOwnerId() == null) && (!target.getRelationship().isPartyMember())) {
					int newValue = riftAction.getSpellValue();
					String targetName = target.getName();
					Integer sumValue = damageCountMap.get(targetName);
					
					if (sumValue != null) {
						newValue += sumValue.intValue();
					}
					
					damageCountMap.put(targetName, newValue);
				}
			}
		}
		
		if (!damageCountMap.isEmpty()) {
			String maxDamageName = null;
			int maxDamage = 0;
			// The highest strictly positive total wins, and on a tie the name earlier in the
			// TreeMap's sorted order stays. Totals Alpha 300 and Beta 500 pick Beta.
			for (Entry<String, Integer> entry : damageCountMap.entrySet()) {
				int entryDamage = entry.getValue().intValue();
				
				if (maxDamage < entryDamage) {
					maxDamage = entryDamage;
					maxDamageName = entry.getKey();
				}
			}
			
			if ((maxDamageName != null) && (!maxDamageName.isEmpty())) {
				encounterName = maxDamageName;
			}
		}
		
		// With no positive total, the start time as a decimal string becomes the name, e.g. 123456
		// gives "123456".
		if (encounterName == null) {
			encounterName = Long.toString(inProgressEncounterStartTime);
		}
		
		return encounterName;
	}
}
