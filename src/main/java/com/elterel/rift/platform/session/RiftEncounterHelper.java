package com.elterel.rift.platform.session;

import com.elterel.java.util.concurrent.ReliableTimer;
import com.elterel.rift.data.RiftAction;
import com.elterel.rift.data.RiftActionType;
import com.elterel.rift.data.RiftEntity;
import com.elterel.rift.data.RiftOutcome;
import com.elterel.rift.data.RiftProcessable;
import com.elterel.rift.parser.RiftParserDataConsumer;
import com.elterel.rift.util.Language;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

/**
 * This class provides helper functionality for the Rift sniffer. Given a
 * number of input events in tandem with a session object that provides read
 * access to the current session state, this class abstracts the encounter
 * combat state.
 */
class RiftEncounterHelper implements RiftParserDataConsumer {
	/**
	 * The session object that represents the current sniffer state.
	 */
	private final RiftSessionObjectImpl session;
	/**
	 * Timer for sending out new events out of main parser loop.
	 */
	private final ReliableTimer timer;
	/**
	 * The monitored threshold for the intra-combat sequence.
	 */
	private final long combatThreshold;

	// information about the party as we currently know it

	/**
	 * A map from entity id to unique entity name. When an encounter is
	 * committed, this map will be cleared.
	 */
	private final Map<String, UniqueEntity> entityIdToNameMap;
	/**
	 * A reverse map from unique entity name back to entity id.
	 */
	private final Map<UniqueEntity, String> entityNameToIdMap;
	/**
	 * The collection of party members that are currently reported as
	 * alive.
	 */
	private final Collection<String> alliesAlive;
	/**
	 * The collection of non-party entities that are currently reported as
	 * alive.
	 */
	private final Collection<String> notAlliesAlive;
	/**
	 * This class encapsulates functionality to track boss encounters.
	 */
	private final BossArchive bossArchive;

	// current timeline temporaries

	/**
	 * The processables that share the current timestamp and may have come
	 * in out-of-order, most temporary of them all.
	 */
	private final Collection<RiftProcessable> queuedActions;
	/**
	 * The timestamp of the temporary processables stored in queuedActions.
	 */
	private long queuedActionsTimestamp;

	// encounter information

	/**
	 * This collection contains temporary actions that are reported during
	 * a possible intra-combat sequence. It is flushed to incrementalActions
	 * once it looks like a combat is properly following.
	 */
	private final Collection<RiftAction> pendingActions;
	/**
	 * The boss encounter currently being tracked, if any.
	 */
	private BossEncounter bossEncounter;
	/**
	 * This collection is the current incremental actions that are queued up
	 * for sending out for statistics calculation.
	 */
	private Collection<RiftAction> incrementalActions;

	/**
	 * Flag for whether or not we currently think we're in combat.
	 */
	private boolean inCombat;
	/**
	 * Flag for whether or not the player's character is in combat.
	 */
	private boolean playerInCombat;
	/**
	 * This member tracks the timestamp of the first combat ability for the
	 * current encounter, if any.
	 */
	private long firstCombatAbility;
	/**
	 * This member tracks the timestamp of the last combat ability for the
	 * current encounter, if any.
	 */
	private long lastCombatAbility;
	/**
	 * This member tracks the timestamp of the last spell/ability, combat or
	 * not, for the current encounter, if any.
	 */
	private long lastAction;
	/**
	 * This member tracks the timestamp of the last ability for the current
	 * encounter, based on local machine clock, for an actively parsing
	 * sniffer.
	 */
	private long lastActionLive;

	/**
	 * Flag to be set when parsing live data.
	 */
	private boolean parsingNewData;

	/**
	 * Creates a new encounter helper based on the given information.
	 * 
	 * @param session
	 *            the current session object that this object will be
	 *            updating
	 * @param language
	 *            the current language.
	 * @param updateInterval
	 *            how often we should send out live combat updates
	 * @param combatThreshold
	 *            the minimum time between two non-combat abilities to be in
	 *            different combats
	 */
	public RiftEncounterHelper(RiftSessionObjectImpl session, Language language, int updateInterval, int combatThreshold) {
		this.session = session;

		this.combatThreshold = combatThreshold;

		this.queuedActions = new LinkedList<RiftProcessable>();
		this.queuedActionsTimestamp = 0;

		this.inCombat = false;
		this.bossEncounter = null;
		this.firstCombatAbility = 0;
		this.lastCombatAbility = 0;
		this.lastAction = 0;
		this.lastActionLive = 0;

		this.parsingNewData = false;

		this.timer = new ReliableTimer(new Runnable() {
			@Override
			public void run() {
				processTimer();
			}
		}, updateInterval * 1000L);
		this.timer.start();

		this.entityIdToNameMap = new TreeMap<String, UniqueEntity>();
		this.entityNameToIdMap = new TreeMap<UniqueEntity, String>();

		this.alliesAlive = new TreeSet<String>();
		this.notAlliesAlive = new TreeSet<String>();

		this.pendingActions = new LinkedList<RiftAction>();
		this.incrementalActions = new LinkedList<RiftAction>();

		this.bossArchive = new BossArchive(language);
	}

	/**
	 * This function is called when the local client (player) enters combat.
	 * 
	 * @see com.elterel.rift.parser.RiftParserDataConsumer#selfCombatStarted(long)
	 */
	@Override
	public void selfCombatStarted(long timestamp) {
		submitProcessable(new RiftProcessable(timestamp, RiftActionType.COMBAT_BEGIN));
	}

	/**
	 * This function is called when the local client (player) stops combat.
	 * 
	 * @see com.elterel.rift.parser.RiftParserDataConsumer#selfCombatStopped(long)
	 */
	@Override
	public void selfCombatStopped(long timestamp) {
		submitProcessable(new RiftProcessable(timestamp, RiftActionType.COMBAT_END));
	}

	/**
	 * This function is called when we encounter a new entity in the file.
	 * 
	 * @see com.elterel.rift.parser.RiftParserDataConsumer#encounteredEntity(long,
	 *      String, com.elterel.rift.data.RiftEntity)
	 */
	@Override
	public synchronized void encounteredEntity(long timestamp, String id, RiftEntity entity) {
		String entityName = entity.getName();
		if (entityName == null || entityName.isEmpty()) {
			// we cannot reliably uniquify nameless entities
			// and if we can't uniquify we cannot handle them
			return;
		}

		boolean cleanseNeeded = false;

		// Entities that share player flag, name and owner id are treated as one entity, even when
		// the log assigns them different ids.
		UniqueEntity uEntity = new UniqueEntity(entityName, entity.isPlayer(), entity.getOwnerId());
		this.entityIdToNameMap.put(id, uEntity);

		// The first id seen for this unique entity becomes the master id, and later ids are
		// rewritten to it. The put on the line above still records the new id, so actions carrying
		// it get cleansed later.
		String masterId = getMasterId(id, uEntity);
		if (masterId != null && !masterId.equals(id)) {
			id = masterId;
			cleanseNeeded = true;
		}

		String ownerId = entity.getOwnerId();
		if (ownerId != null) {
			// map the owner to its master id as well
			String masterOwnerId = getMasterId(ownerId);
			// getMasterId(String) returns its argument for an owner never seen, so the comparison
			// only differs for a known owner whose id has been remapped.
			if (!masterOwnerId.equals(ownerId)) {
				ownerId = masterOwnerId;
				cleanseNeeded = true;
			}
		}

		if (cleanseNeeded) {
			// A fresh entity is built because the id and owner were rewritten. The session is
			// keyed by master id only.
			this.session.submitEntity(id, new RiftEntity(id, ownerId, entityName, entity.isPlayer(), entity.getRelationship()));
		} else {
			this.session.submitEntity(id, entity);
		}

	}

	/**
	 * This function is called when we parse a new parsed action from the
	 * file.
	 * 
	 * @see com.elterel.rift.parser.RiftParserDataConsumer#parsedAction(com.elterel.rift.data.RiftAction)
	 */
	@Override
	public void parsedAction(RiftAction action) {
		// A null result is skipped, although the cleanse shown here always returns an action.
		RiftAction cleansedAction = cleanseAction(action);
		if (cleansedAction != null) {
			submitProcessable(cleansedAction);
		}
	}

	/**
	 * Returns whether or not we are ready to parse data.
	 * 
	 * @see com.elterel.rift.parser.RiftParserDataConsumer#isReady()
	 */
	@Override
	public boolean isReady() {
		// certainly if this helper isn't here, something is wrong
		return true;
	}

	/**
	 * Notify the parser we've reached the end of file and are in live mode.
	 * 
	 * @see com.elterel.rift.parser.RiftParserDataConsumer#reachedEndOfFile()
	 */
	@Override
	public void reachedEndOfFile() {
		if (!parsingNewData) {
			this.parsingNewData = true;
			this.session.notifyEndOfFile();
		}
	}

	/**
	 * Called whenever we're wrapping up.
	 * 
	 * @see java.lang.Object#finalize()
	 */
	@Override
	protected void finalize() throws Throwable {
		this.timer.stop();

		super.finalize();
	}

	/**
	 * Processes the current timer timeout.
	 */
	private synchronized void processTimer() {
		// Each tick either flushes pending statistics or checks for a stall. A tick that flushes
		// never times out the encounter.
		if (!this.incrementalActions.isEmpty()) {
			String bossName = this.bossEncounter == null ? null : this.bossEncounter.getBossName();
			this.session.submitIncrementalUpdate(bossName, this.firstCombatAbility, this.lastCombatAbility, this.incrementalActions);
			this.incrementalActions = new LinkedList<RiftAction>();
		} else if (this.lastActionLive > 0L) {
			// Live idle time is measured in whole seconds, and combatThreshold is compared in the
			// same unit. For example, 95000 ms of idle time gives 95, which times out a threshold
			// of 90.
			long delta = (System.currentTimeMillis() - this.lastActionLive) / 1000L;
			if (delta > this.combatThreshold) {
				encounterTimedOut();
			}
		}
	}

	/**
	 * Submits a new processable for processing. This routine is to be called
	 * whenever the incoming RiftProcessable is not guaranteed to be
	 * in-order.
	 * 
	 * @param processable
	 *            the processable to submit
	 */
	private void submitProcessable(RiftProcessable processable) {
		// Triggers and the live clock only run after end of file. During replay of old data,
		// wall-clock time has no link to the log timestamps.
		if (this.parsingNewData) {
			this.lastActionLive = System.currentTimeMillis();
			this.session.checkTriggers(processable);
		}

		long timestamp = processable.getTimestamp();
		// Processables are buffered per timestamp. The first processable with a new timestamp
		// flushes the previous batch, so a batch is only processed once a later timestamp arrives
		// and the newest batch always stays queued.
		if (timestamp != this.queuedActionsTimestamp) {
			// The timestamp is updated even when the new processable gets filtered out, so an
			// uninteresting event still closes the previous batch.
			this.queuedActionsTimestamp = timestamp;

			if (this.queuedActions.size() > 0) {
				processActions(this.queuedActions);
				this.queuedActions.clear();
			}
		}

		// COMBAT_BEGIN and COMBAT_END are not RiftActions, so they are always queued.
		if (isInterestingProcessable(processable)) {
			this.queuedActions.add(processable);
		}
	}

	/**
	 * Returns whether or not the given processable is worth queueing for the
	 * buffer. Actions are only queued when both entities are known and at
	 * least one of them is a party member; other processables are always
	 * queued.
	 * 
	 * @param processable
	 *            the processable to check
	 * @return true if we should queue the action, false otherwise
	 */
	private boolean isInterestingProcessable(RiftProcessable processable) {
		if (processable instanceof RiftAction) {
			RiftAction action = (RiftAction) processable;

			String casterId = action.getCasterId();
			String targetId = action.getTargetId();
			// Actions without both ends, or with an entity not yet reported through
			// encounteredEntity, are dropped. This means the encounteredEntity call for an id has
			// to come before that id's actions if they are to count.
			if (casterId == null || targetId == null) {
				return false;
			}

			RiftEntity casterEntity = this.session.getEntity(casterId);
			RiftEntity targetEntity = this.session.getEntity(targetId);
			if (casterEntity == null || targetEntity == null) {
				return false;
			}

			// we only queue for party members.
			if (!casterEntity.getRelationship().isPartyMember() && !targetEntity.getRelationship().isPartyMember()) {
				return false;
			}

			return true;
		}

		return true;
	}

	/**
	 * This function takes the given buffer and processes it according to the
	 * logic that is within the class. Namely, the ordering is made
	 * consistent, and combats are cohesively bundled.
	 * 
	 * @param processableList
	 *            the list of processables to process
	 */
	private synchronized void processActions(Collection<RiftProcessable> processableList) {
		Vector<RiftProcessableWrapper> wrapperList = new Vector<RiftProcessableWrapper>();
		for (RiftProcessable processable : processableList) {
			// The index is taken before add, so the sequence ids run 0, 1, 2 and so on in arrival
			// order.
			wrapperList.add(new RiftProcessableWrapper(processable, wrapperList.size()));
		}

		Collections.sort(wrapperList);
		for (RiftProcessableWrapper wrapper : wrapperList) {
			processAction(wrapper.getProcessable());
		}
	}

	/**
	 * Returns the given action with caster and target cleansed to their
	 * master ids.
	 * 
	 * @param action
	 *            the action to cleanse
	 * @return a cleansed copy of the given action, or the action itself if
	 *         no cleansing was needed
	 */
	private synchronized RiftAction cleanseAction(RiftAction action) {
		boolean cleanseNeeded = false;

		String casterId = action.getCasterId();
		if (casterId != null) {
			String masterCasterId = getMasterId(casterId);
			if (!masterCasterId.equals(casterId)) {
				casterId = masterCasterId;
				cleanseNeeded = true;
			}
		}

		String targetId = action.getTargetId();
		if (targetId != null) {
			String masterTargetId = getMasterId(targetId);
			if (!masterTargetId.equals(targetId)) {
				targetId = masterTargetId;
				cleanseNeeded = true;
			}
		}

		// we can either reuse the same object or create a new one
		if (cleanseNeeded) {
			return new RiftAction(
				action.getTimestamp(),
				action.getType(),
				casterId,
				targetId,
				action.getSpellId(),
				action.getSpellValue(),
				action.getOverheal(),
				action.getIntercepted(),
				action.getBlocked(),
				action.getAbsorbed(),
				action.getOverkill(),
				action.getDamageType());
		} else {
			return action;
		}
	}

	/**
	 * Returns the master id of the id and name combination, if any.
	 * 
	 * @param id
	 *            the current id of the entity
	 * @return the master id of the given id
	 */
	private String getMasterId(String id) {
		if (id == null) {
			throw new IllegalArgumentException();
		}

		// null case is if the entity is not yet seen
		UniqueEntity uEntity = this.entityIdToNameMap.get(id);
		if (uEntity == null) {
			return id;
		}

		return getMasterId(id, uEntity);
	}

	/**
	 * Returns the master id of the given entity. The first id seen for a
	 * unique entity becomes its master id.
	 * 
	 * @param id
	 *            the current id of the entity
	 * @param uEntity
	 *            the unique entity the id belongs to
	 * @return the master id of the given entity
	 */
	private String getMasterId(String id, UniqueEntity uEntity) {
		String storedId = this.entityNameToIdMap.get(uEntity);
		if (storedId == null) {
			this.entityNameToIdMap.put(uEntity, id);
		} else {
			id = storedId;
		}

		return id;
	}

	/**
	 * Processes the given processable.
	 * 
	 * @param processable
	 *            the processable to process
	 */
	private void processAction(RiftProcessable processable) {
		RiftActionType actionType = processable.getType();
		// Combat begin and end only toggle the player flag. They never reach the timeout,
		// lastAction or the cast to RiftAction below.
		if (RiftActionType.COMBAT_BEGIN.equals(actionType)) {
			this.playerInCombat = true;
			return;
		} else if (RiftActionType.COMBAT_END.equals(actionType)) {
			this.playerInCombat = false;
			return;
		}

		long timestamp = processable.getTimestamp();

		// for timeouts, we have to let the initial event be registered
		// before we are ready to report data correctly
		if (this.lastAction > 0 && timestamp - this.lastAction > this.combatThreshold) {
			encounterTimedOut();
		}

		// This is set after the timeout check. The action that caused a timeout then starts the
		// next encounter, because commitEncounter has just zeroed lastAction.
		this.lastAction = timestamp;

		RiftAction action = (RiftAction) processable;
		boolean combatAction = updateFlags(action);
		if (combatAction) {
			// we have combat!
			// if we are not in combat, we don't have a valid
			// firstCombatAbility stored

			this.lastCombatAbility = timestamp;
			if (!this.inCombat) {
				// firstCombatAbility is only set when entering combat, so it stays at the first
				// hit of the encounter until commit.
				this.firstCombatAbility = this.lastCombatAbility;
				this.session.notifyInCombat(true);
			}

			this.inCombat = true;

			// Pending non-combat actions become part of the encounter once combat carries on, and
			// they keep their original order ahead of this action.
			this.incrementalActions.addAll(this.pendingActions);
			this.incrementalActions.add(action);
			this.pendingActions.clear();
		} else {
			// we may be out of combat, or not.
			// only proceed if we are in combat.
			if (this.inCombat) {
				// since we may be in combat, push the action into
				// pending
				this.pendingActions.add(action);

				RiftOutcome outcome = RiftOutcome.IN_PROGRESS;
				// either the boss alive check or the party alive
				// check would let us know if things failed
				// if things failed, check if the player is still
				// in combat
				if (this.alliesAlive.isEmpty()) {
					// we assume the combat was unsuccessful
					// if all party members are dead
					outcome = RiftOutcome.FAILURE;
				} else if (this.notAlliesAlive.isEmpty() && !this.playerInCombat) {
					// we assume the combat was successful
					// if all non-party entities are dead,
					// as long as the player is not in combat
					outcome = RiftOutcome.SUCCESS;
				} else if (timestamp - this.lastCombatAbility > this.combatThreshold) {
					// the non-combat timer alone is not enough
					if (this.bossEncounter == null) {
						// without a known boss the encounter
						// gets no success/failure outcome
						outcome = RiftOutcome.NOT_APPLICABLE;
					} else if (!this.playerInCombat) {
						if (this.bossEncounter.isEncounterOver()) {
							// all bosses involved in
							// the encounter are dead
							outcome = RiftOutcome.SUCCESS;
						} else if (timestamp - this.lastCombatAbility > 30L) {
							// long enough has passed
							// without a combat ability,
							// have to say we failed
							outcome = RiftOutcome.FAILURE;
						}
					}
				}

				if (!RiftOutcome.IN_PROGRESS.equals(outcome)) {
					// we have an outcome, commit the
					// encounter
					commitEncounter(outcome);
				}
			}
		}
	}

	/**
	 * This method is used for updating the encounter state whenever too much
	 * time has elapsed between actions.
	 */
	private void encounterTimedOut() {
		// Without a recognised boss, a timeout has no success or failure. With a boss, the outcome
		// depends only on whether all tracked bosses have died.
		RiftOutcome outcome = RiftOutcome.NOT_APPLICABLE;
		if (this.bossEncounter != null) {
			if (this.bossEncounter.isEncounterOver()) {
				outcome = RiftOutcome.SUCCESS;
			} else {
				outcome = RiftOutcome.FAILURE;
			}
		}

		commitEncounter(outcome);
	}

	/**
	 * Commits the current encounter to the session and resets the encounter
	 * state.
	 * 
	 * @param outcome
	 *            the encounter outcome
	 */
	private void commitEncounter(RiftOutcome outcome) {
		// push out the final incremental update first
		if (!this.incrementalActions.isEmpty()) {
			String bossName = this.bossEncounter == null ? null : this.bossEncounter.getBossName();
			this.session.submitIncrementalUpdate(bossName, this.firstCombatAbility, this.lastCombatAbility, this.incrementalActions);
			this.incrementalActions = new LinkedList<RiftAction>();
		}

		// The raid-boss flag has to be read before bossEncounter is cleared below.
		boolean rrSupported = this.bossEncounter != null && this.bossEncounter.isRaidBoss();
		this.session.commitEncounter(outcome, rrSupported);
		this.session.notifyInCombat(false);

		// then clear the encounters, maps, flags
		this.entityIdToNameMap.clear();
		this.entityNameToIdMap.clear();

		this.alliesAlive.clear();
		this.notAlliesAlive.clear();
		this.pendingActions.clear();

		// the current encounter flag
		this.inCombat = false;
		this.bossEncounter = null;
		this.firstCombatAbility = 0;
		this.lastCombatAbility = 0;
		this.lastAction = 0;
		this.lastActionLive = 0;
	}

	/**
	 * This function updates the internal state of the encounter based on the
	 * given action, currently within the encounter timeline.
	 * 
	 * @param action
	 *            the current action.
	 * @return true if we believe this action is a combat action, false
	 *         otherwise
	 */
	private boolean updateFlags(RiftAction action) {
		boolean combatAction = false;

		String casterId = action.getCasterId();
		RiftEntity caster = this.session.getEntity(casterId);
		boolean casterValid = caster != null;
		boolean casterAlly = casterValid ? caster.getRelationship().isPartyMember() : false;
		String casterName = casterValid ? caster.getName() : null;
		// When an entity is unknown, it is not an ally and its list is the non-ally list. Its name
		// is null, but nothing is added for it because the matching alive flag stays false.
		Collection<String> casterAliveList = casterAlly ? this.alliesAlive : this.notAlliesAlive;

		String targetId = action.getTargetId();
		RiftEntity target = this.session.getEntity(targetId);
		boolean targetValid = target != null;
		boolean targetAlly = targetValid ? target.getRelationship().isPartyMember() : false;
		String targetName = targetValid ? target.getName() : null;
		Collection<String> targetAliveList = targetAlly ? this.alliesAlive : this.notAlliesAlive;

		RiftActionType actionType = action.getType();

		// handle death logic
		if (RiftActionType.SLAIN.equals(actionType)) {
			if (targetValid) {
				// Deaths are tracked by name, so two living entities with the same name share a
				// single entry in the alive list.
				targetAliveList.remove(targetName);
				if (this.bossEncounter != null) {
					this.bossEncounter.entityDied(targetName);
				}
			}
		} else if (RiftActionType.DIED.equals(actionType)) {
			if (casterValid) {
				casterAliveList.remove(casterName);
				if (this.bossEncounter != null) {
					this.bossEncounter.entityDied(casterName);
				}
			}
		} else {
			// keep track of whether or not the action is a
			// combat action and whether caster and target
			// should be marked as alive
			boolean casterAlive = false;
			boolean targetAlive = false;

			switch (actionType) {
			case BEGINS_CASTING:
				casterAlive = casterValid;
				break;
			case HITS:
				// Overkill is taken off the damage. For example, a hit of 500 with 500 overkill
				// gives 0: it is neither a combat action nor proof that the target is alive.
				int modifiedSpellValue = action.getSpellValue() - action.getOverkill();
				casterAlive = casterValid;
				targetAlive = targetValid && modifiedSpellValue > 0;
				// Only HITS with effective damage, or avoided and resisted attacks, count as
				// combat. Heals, buffs and casts only keep track of who is alive.
				combatAction = modifiedSpellValue > 0;
				break;
			case SUFFERS:
			case CRITICALLY_HITS:
				modifiedSpellValue = action.getSpellValue() - action.getOverkill();
				targetAlive = targetValid && modifiedSpellValue > 0;
				break;
			case HEALS:
			case CRITICALLY_HEALS:
				targetAlive = targetValid;
				break;
			case GAINS:
				casterAlive = casterValid;
				targetAlive = targetValid;
				break;
			case AFFLICTED:
				casterAlive = casterValid;
				break;
			case MISSES:
			case DODGES:
			case PARRIES:
			case RESISTS:
				casterAlive = casterValid;
				targetAlive = targetValid;
				combatAction = true;
				break;
			case IMMUNE:
				casterAlive = casterValid;
				targetAlive = targetValid;
				combatAction = true;
				break;
			default:
				break;
			}

			if (casterAlive) {
				casterAliveList.add(casterName);
				// Only non-allies can pick or update the boss encounter.
				if (!casterAlly) {
					maybeUpdateEncounterName(casterName);
				}
			}

			if (targetAlive) {
				targetAliveList.add(targetName);
				if (!targetAlly) {
					maybeUpdateEncounterName(targetName);
				}
			}
		}

		return combatAction;
	}

	/**
	 * Given the valid non-allied entity name, update internal tracking of
	 * the encounter name if necessary.
	 * 
	 * @param entityName
	 *            the name of the entity
	 */
	private void maybeUpdateEncounterName(String entityName) {
		if (this.bossEncounter == null) {
			// The first recognised boss name fixes the encounter for its whole length. Names that
			// do not match a boss leave it null until a later one does.
			this.bossEncounter = this.bossArchive.getBossEncounter(entityName);
			if (this.bossEncounter != null) {
				this.bossEncounter.entityAlive(entityName);
			}
		} else {
			this.bossEncounter.entityAlive(entityName);
		}
	}

	/**
	 * This class simply helps maintain consistent ordering of
	 * RiftProcessable instances within RiftEncounterHelper.
	 */
	private static class RiftProcessableWrapper implements Comparable<RiftProcessableWrapper> {
		/**
		 * The real content of this class - the actual processable.
		 */
		private final RiftProcessable processable;
		/**
		 * Keeps an assumed sequential ordering of elements among
		 * instances, in order to provide a second dimension of
		 * sorting.
		 */
		private final int sequenceId;

		/**
		 * Creates a new RiftProcessableWrapper for the given processable
		 * and sequence id.
		 * 
		 * @param action
		 *            the action this wrapper will contain
		 * @param sequenceId
		 *            the index of this wrapper
		 */
		public RiftProcessableWrapper(RiftProcessable action, int sequenceId) {
			this.processable = action;
			this.sequenceId = sequenceId;
		}

		/**
		 * Returns the encapsulated processable.
		 * 
		 * @return the encapsulated processable
		 */
		public RiftProcessable getProcessable() {
			return this.processable;
		}

		/**
		 * Returns the sequence id of this object.
		 * 
		 * @return the sequence id of this object
		 */
		public int getSequenceId() {
			return this.sequenceId;
		}

		/**
		 * Compares this object to the given object.
		 * 
		 * @param that
		 *            the object to compare
		 * @return 0 if both objects are equal, a positive number if this
		 *         object should be sorted after that object, a negative
		 *         number otherwise
		 */
		@Override
		public int compareTo(RiftProcessableWrapper that) {
			RiftProcessable first = this.getProcessable();
			RiftProcessable second = that.getProcessable();

			// Subtracting the timestamps and narrowing the long to an int can overflow when
			// timestamps differ by more than the int range, which would flip the sign. Within one
			// batch every timestamp is equal, so the difference is 0 and the tie-breakers decide
			// the order.
			int compare = (int) (first.getTimestamp() - second.getTimestamp());
			if (compare == 0) {
				compare = compareTypes(first.getType(), second.getType());
				if (compare == 0) {
					// The sequence id is the position at which the item arrived in the batch, so
					// items of equal type keep their arrival order. This makes the sort behave as
					// a stable sort.
					compare = this.getSequenceId() - that.getSequenceId();
				}
			}

			return compare;
		}

		/**
		 * Compares two action types to assign a priority ordering.
		 * 
		 * @param firstType
		 *            the type associated with this wrapper
		 * @param secondType
		 *            the type associated with that wrapper
		 * @return 0 if both objects are equal, a positive number if this
		 *         object should be sorted after that object, a negative
		 *         number otherwise
		 */
		private int compareTypes(RiftActionType firstType, RiftActionType secondType) {
			int firstValue = getTypeValue(firstType);
			int secondValue = getTypeValue(secondType);

			return firstValue - secondValue;
		}

		/**
		 * Maps the given action type to an integer that represents the
		 * priority of that action type. The highest integer is the lowest
		 * priority - actions with higher integer values will always come
		 * after those with lower integer values.
		 * 
		 * @param type
		 *            the action type to map
		 * @return the action type's integer value
		 */
		private int getTypeValue(RiftActionType type) {
			int value;

			switch (type) {
			case COMBAT_BEGIN:
				// COMBAT_BEGIN sorts first, so the player is flagged in combat before the other
				// actions of the same timestamp are processed.
				value = 0;
				break;
			case SLAIN:
			case DIED:
				// Deaths come after every ordinary action of the same timestamp, so a hit and a
				// kill arriving together never mark the dead entity alive again after its removal.
				value = 1001;
				break;
			case COMBAT_END:
				// COMBAT_END sorts last, so the outcome checks in processAction still see
				// playerInCombat as true for the rest of that timestamp.
				value = 1002;
				break;
			case BEGINS_CASTING:
				value = 100;
				break;
			case HITS:
				value = 100;
				break;
			case SUFFERS:
				value = 100;
				break;
			case CRITICALLY_HITS:
				value = 100;
				break;
			case HEALS:
				value = 100;
				break;
			case CRITICALLY_HEALS:
				value = 100;
				break;
			case GAINS:
				value = 100;
				break;
			case AFFLICTED:
				value = 100;
				break;
			case MISSES:
				value = 100;
				break;
			case DODGES:
				value = 100;
				break;
			case PARRIES:
				value = 100;
				break;
			case RESISTS:
				value = 100;
				break;
			case IMMUNE:
				value = 100;
				break;
			default:
				value = 100;
				break;
			}

			return value;
		}
	}

	/**
	 * This entity is a wrapper for the necessary uniquifying information
	 * that must exist for us to be able to store entities in maps.
	 */
	private static class UniqueEntity implements Comparable<UniqueEntity> {
		/**
		 * The name of the given entity.
		 */
		private final String name;
		/**
		 * Set to true if the entity is a player.
		 */
		private final boolean player;
		/**
		 * The entity's owner id.
		 */
		private final String owner;

		/**
		 * Creates a new unique entity with the given information.
		 * 
		 * @param name
		 *            the entity name
		 * @param player
		 *            set to true if the entity is a player
		 * @param owner
		 *            the entity's owner id
		 */
		public UniqueEntity(String name, boolean player, String owner) {
			this.name = name;
			this.player = player;
			this.owner = owner;
		}

		/**
		 * Compares this object to the given object.
		 * 
		 * @param that
		 *            the object to compare
		 * @return 0 if both objects are equal, a positive number if this
		 *         object should be sorted after that object, a negative
		 *         number otherwise
		 */
		@Override
		public int compareTo(UniqueEntity that) {
			int compare = compareBoolean(this.player, that.player);
			if (compare == 0) {
				compare = compareString(this.name, that.name);
				if (compare == 0) {
					compare = compareString(this.owner, that.owner);
				}
			}

			return compare;
		}

		/**
		 * Compares two names.
		 * 
		 * @param first
		 *            the first name to compare
		 * @param second
		 *            the second name to compare
		 * @return 0 if strings are both equivalent in value, a positive
		 *         number if the first object should be sorted after the
		 *         second object, a negative number otherwise
		 */
		private int compareString(String first, String second) {
			// This reference check also covers both values being null, which is the usual case for
			// entities with no owner.
			if (first == second) {
				return 0;
			} else if (first == null) {
				// and we know second != null
				return -1;
			} else if (second == null) {
				// and we know first != null
				return 1;
			} else {
				// and we know first != second
				return first.compareTo(second);
			}
		}

		/**
		 * Compares two booleans. True has a lower value than false.
		 * 
		 * @param first
		 *            the first boolean to compare
		 * @param second
		 *            the second boolean to compare
		 * @return 0 if booleans are both equivalent in value, a positive
		 *         number if the first object should be sorted after the
		 *         second object, a negative number otherwise
		 */
		private int compareBoolean(boolean first, boolean second) {
			if (first == second) {
				return 0;
			} else if (first == true) {
				return -1;
			} else {
				return 1;
			}
		}
	}
}
