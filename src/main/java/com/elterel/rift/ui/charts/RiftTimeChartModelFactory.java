/*
 * Builds time charts of damage and healing rates for an encounter. createChartModel picks a
 * builder from the table content. Each builder turns party membership, or a single caster or
 * target id, into damage and healing filters and wraps them in a DamageHealingListQuery. That
 * query goes to createChartModelFromQuery along with event markers from getEvents. There the query
 * runs over the encounter, filling its two action lists, and each list becomes a series of
 * ten-step moving averages on shared axes. The factory holds no state and cannot be instantiated.
 */
package com.elterel.rift.ui.charts;

import com.elterel.commons.modeling.axis.LinearAxisModel;
import com.elterel.commons.modeling.axis.NumericAxisModel;
import com.elterel.java.util.Arrays2;
import com.elterel.jplot.xy.DomainRangePoint;
import com.elterel.jplot.xy.series.Series;
import com.elterel.rift.data.RiftAction;
import com.elterel.rift.data.RiftActionList;
import com.elterel.rift.data.RiftActionType;
import com.elterel.rift.data.RiftEntity;
import com.elterel.rift.data.filters.CompoundRiftActionFilter;
import com.elterel.rift.data.filters.RiftActionFilter;
import com.elterel.rift.data.filters.RiftActionFilterFactory;
import com.elterel.rift.data.queries.RiftActionQuery;
import com.elterel.rift.ui.table.RiftTableContent;
import com.elterel.rift.util.Language;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RiftTimeChartModelFactory {

	/**
	 * Names given to the damage and healing series added to the chart model.
	 */
	public static final String DAMAGE = "DPS(r)";
	public static final String HEALING = "HPS(r)";

	/**
	 * Gathers the event markers shown on the chart: a null id selects the group query, and any
	 * other id selects the query for that single entity. The events are read from the query only
	 * after queryActions has run it over the encounter.
	 */
	public static RiftTimeChartEvents getEvents(String targetId,
			RiftActionList encounter) {
		TimeChartEventsQuery query = (targetId == null) ? new GroupTimeChartEventsQuery(
				encounter)
				: new IndividualTimeChartEventsQuery(encounter,
						targetId);
		encounter.queryActions(query);
		return query.getTimeChartEvents();
	}

	/**
	 * Creates a model for the specified content within the specified encounter,
	 * using the indicated filter. The parameter ID can refer to either a caster
	 * or a target depending on the content.
	 * 
	 * @param tableContent
	 *            Content to be tracked.
	 * @param encounter
	 *            Encounter to read data from.
	 * @param actionFilter
	 *            Overall filter that should be applied to actions used for this
	 *            chart
	 * @param parameterId
	 *            Parameter identifier
	 * @param mergePets
	 *            If true, minion damage will count towards owner total and minion
	 *            actions will not be tracked.
	 * @param language
	 *            The language to use for this model.
	 * @return Model that can be rendered.
	 */
	public static RiftTimeChartModel createChartModel(
			RiftTableContent tableContent, RiftActionList encounter,
			RiftActionFilter actionFilter, String parameterId, boolean mergePets,
			Language language) {

		// Outgoing single-entity contents pass parameterId as the caster and build only the
		// matching series. Incoming ones pass it as the target and build both damage and healing
		// series, whichever of the two the content names. In every single-entity case parameterId
		// also goes to getEvents, so events come from the individual query rather than the group
		// one.
		switch (tableContent) {
		case GROUP_DAMAGE_IN:
		case GROUP_HEALING_IN:
			return createGroupIncoming(encounter, actionFilter, mergePets,
					language);
		case GROUP_DAMAGE_OUT:
			return createGroupOutgoingDamage(encounter, actionFilter,
					mergePets, language);
		case GROUP_HEALING_OUT:
			return createGroupOutgoingHeals(encounter, actionFilter,
					mergePets, language);
		case SINGLE_DAMAGE_OUT_BY_SPELL:
		case SINGLE_DAMAGE_OUT_BY_TARGET: {
			RiftTimeChartEvents events = getEvents(parameterId, encounter);
			return createSingleChartModel(encounter, actionFilter,
					parameterId, null, mergePets, true, false, events,
					language);
		}
		case SINGLE_HEALING_OUT_BY_SPELL:
		case SINGLE_HEALING_OUT_BY_TARGET: {
			RiftTimeChartEvents events = getEvents(parameterId, encounter);
			return createSingleChartModel(encounter, actionFilter,
					parameterId, null, mergePets, false, true, events,
					language);
		}
		case SINGLE_DAMAGE_IN_BY_SPELL:
		case SINGLE_DAMAGE_IN_BY_CASTER:
		case SINGLE_HEALING_IN_BY_SPELL:
		case SINGLE_HEALING_IN_BY_CASTER: {
			RiftTimeChartEvents events = getEvents(parameterId, encounter);
			return createSingleChartModel(encounter, actionFilter, null,
					parameterId, mergePets, true, true, events, language);
		}
		// Spell data contents have no time chart, so callers receive null here and must handle it.
		case SPELL_DATA_BY_CASTER:
		case SPELL_DATA_BY_TARGET:
			return null;
		// Every content not listed above falls back to the group overview chart.
		default:
			return createGroupOverview(encounter, actionFilter, mergePets,
					language);
		}
	}

	/**
	 * The ids are passed through generateQuery, where a null id reaches the filter factory as a
	 * null collection rather than as a singleton.
	 */
	public static RiftTimeChartModel createSingleChartModel(
			RiftActionList encounter, RiftActionFilter actionFilter,
			String casterId, String targetId, boolean mergePets,
			boolean includeDamage, boolean includeHealing,
			RiftTimeChartEvents events, Language language) {
		DamageHealingListQuery query = generateQuery(casterId,
				targetId, includeDamage, includeHealing, encounter,
				actionFilter, mergePets);
		return createChartModelFromQuery(encounter, query, events, language);
	}

	public static RiftTimeChartModel createGroupOutgoingDamage(
			RiftActionList encounter,
			RiftActionFilter actionFilter, boolean mergePets,
			Language language) {
		// Only casters are restricted by id; targetIds stays null when handed to the filter
		// factory.
		Collection<String> casterIds = new LinkedList<String>();
		Collection<String> targetIds = null;

		Map<String, RiftEntity> entityMap = encounter.getEntityMap();
		for (String casterId : encounter.getEntityIds()) {
			RiftEntity caster = entityMap.get(casterId);
			// Keeps party members only. When mergePets is true, an entity with an owner is
			// skipped: for an owner and its minion that are both party members, mergePets false
			// lists both ids and mergePets true lists only the owner.
			if (((caster.getOwnerId() == null) || !mergePets)
					&& caster.getRelationship().isPartyMember()) {
				casterIds.add(casterId);
			}
		}

		// Post filter
		Collection<RiftActionType> damageTypes = RiftActionFilterFactory
				.getSuccessfulDamageTypes(true);
		RiftActionFilter damageFilter = RiftActionFilterFactory
				.createActionTypeFilter(damageTypes, casterIds,
						targetIds, null, encounter, mergePets);
		// With no healing filter the query keeps no healing list, and the chart carries only the
		// damage series.
		RiftActionFilter healingFilter = null;

		// The caller's filter is combined with the type filter rather than replacing it.
		if (actionFilter != null) {
			damageFilter = new CompoundRiftActionFilter(Arrays.asList(
					damageFilter,
					actionFilter), true);
		}

		RiftTimeChartEvents events = getEvents(null,
				encounter);
		return createChartModelFromQuery(encounter, new DamageHealingListQuery(
				damageFilter, healingFilter), events, language);
	}

	public static RiftTimeChartModel createGroupOutgoingHeals(
			RiftActionList encounter,
			RiftActionFilter actionFilter, boolean mergePets,
			Language language) {
		Collection<String> casterIds = new LinkedList<String>();
		Collection<String> targetIds = null;

		Map<String, RiftEntity> entityMap = encounter.getEntityMap();
		for (String casterId : encounter.getEntityIds()) {
			RiftEntity caster = entityMap.get(casterId);
			// Same party and pet selection as for outgoing damage.
			if (((caster.getOwnerId() == null) || !mergePets)
					&& caster.getRelationship().isPartyMember()) {
				casterIds.add(casterId);
			}
		}

		// Post filter
		RiftActionFilter damageFilter = null;
		Collection<RiftActionType> healingTypes = RiftActionFilterFactory
				.getHealingTypes(true);
		RiftActionFilter healingFilter = RiftActionFilterFactory
				.createActionTypeFilter(healingTypes, casterIds,
						targetIds, null, encounter, mergePets);

		if (actionFilter != null) {
			healingFilter = new CompoundRiftActionFilter(Arrays.asList(
					healingFilter,
					actionFilter), true);
		}

		RiftTimeChartEvents events = getEvents(null,
				encounter);
		return createChartModelFromQuery(encounter, new DamageHealingListQuery(
				damageFilter, healingFilter), events, language);
	}

	/**
	 * Party members, under the same pet rule, become the targets while casters stay null. Both
	 * damage and healing filters use them, so the chart shows both series for what the party
	 * received.
	 */
	public static RiftTimeChartModel createGroupIncoming(RiftActionList encounter,
			RiftActionFilter actionFilter, boolean mergePets,
			Language language) {
		Collection<String> casterIds = null;
		Collection<String> targetIds = new LinkedList<String>();

		Map<String, RiftEntity> entityMap = encounter.getEntityMap();
		for (String targetId : encounter.getEntityIds()) {
			RiftEntity target = entityMap.get(targetId);
			if (((target.getOwnerId() == null) || !mergePets)
					&& target.getRelationship().isPartyMember()) {
				targetIds.add(targetId);
			}
		}

		// Post filter
		Collection<RiftActionType> damageTypes = RiftActionFilterFactory
				.getSuccessfulDamageTypes(true);
		RiftActionFilter damageFilter = RiftActionFilterFactory
				.createActionTypeFilter(damageTypes, casterIds,
						targetIds, null, encounter, mergePets);

		Collection<RiftActionType> healingTypes = RiftActionFilterFactory
				.getHealingTypes(true);
		RiftActionFilter healingFilter = RiftActionFilterFactory
				.createActionTypeFilter(healingTypes, casterIds,
						targetIds, null, encounter, mergePets);

		if (actionFilter != null) {
			damageFilter = new CompoundRiftActionFilter(Arrays.asList(
					damageFilter,
					actionFilter), true);
			healingFilter = new CompoundRiftActionFilter(Arrays.asList(
					healingFilter,
					actionFilter), true);
		}

		RiftTimeChartEvents events = getEvents(null, encounter);
		return createChartModelFromQuery(encounter, new DamageHealingListQuery(
				damageFilter, healingFilter), events, language);
	}
	
	/**
	 * Selects party casters as for outgoing damage but builds both filters, so damage dealt and
	 * healing done share one chart.
	 */
	public static RiftTimeChartModel createGroupOverview(RiftActionList encounter,
			RiftActionFilter actionFilter, boolean mergePets,
			Language language) {
		Collection<String> casterIds = new LinkedList<String>();
		Collection<String> targetIds = null;
		
		Map<String, RiftEntity> entityMap = encounter.getEntityMap();
		for (String casterId : encounter.getEntityIds()) {
			RiftEntity caster = entityMap.get(casterId);
			if (((caster.getOwnerId() == null) || !mergePets)
					&& caster.getRelationship().isPartyMember()) {
				casterIds.add(casterId);
			}
		}

		// Post filter
		Collection<RiftActionType> damageTypes = RiftActionFilterFactory
				.getSuccessfulDamageTypes(true);
		RiftActionFilter damageFilter = RiftActionFilterFactory
				.createActionTypeFilter(damageTypes, casterIds,
						targetIds, null, encounter, mergePets);

		Collection<RiftActionType> healingTypes = RiftActionFilterFactory
				.getHealingTypes(true);
		RiftActionFilter healingFilter = RiftActionFilterFactory
				.createActionTypeFilter(healingTypes, casterIds,
						targetIds, null, encounter, mergePets);

		if (actionFilter != null) {
			damageFilter = new CompoundRiftActionFilter(Arrays.asList(
					damageFilter,
					actionFilter), true);
			healingFilter = new CompoundRiftActionFilter(Arrays.asList(
					healingFilter,
					actionFilter), true);
		}

		RiftTimeChartEvents events = getEvents(null,
				encounter);
		return createChartModelFromQuery(encounter, new DamageHealingListQuery(
				damageFilter, healingFilter), events, language);
	}

	public static RiftTimeChartModel createChartModelFromQuery(
			RiftActionList encounter,
			DamageHealingListQuery query, RiftTimeChartEvents events,
			Language language) {
		// Has to run first, because the query's lists stay empty until the encounter has visited
		// its actions.
		encounter.queryActions(query);

		// Width of the moving-average window, in timestamp steps.
		int secondsToTrack = 10;

		long startTime = encounter.getStartTime();
		long stopTime = encounter.getStopTime();

		// Floor for the range axis, so it never tops out below 1000. It grows to the largest
		// average of either series, so both series fit on the one shared axis.
		double rawMax = 1000.0;

		Series damageSeries = null;
		// A null filter means this series was not requested, and an empty list means nothing
		// matched. Either case leaves the series null so it is not added. The size check also
		// guards the first iter.next(), which would throw on an empty list.
		if (query.damageFilter != null) {

			Collection<RiftAction> actions = query.getDamageList();
			if (actions.size() > 0) {
				List<DomainRangePoint> seriesPoints = new LinkedList<DomainRangePoint>();

				int secondsTracked = 0;
				int[] values = new int[secondsToTrack];
				Arrays.fill(values, 0);

				// Start up the counter
				Iterator<RiftAction> iter = actions.iterator();
				// Primes a cursor holding the next unconsumed action and its timestamp. The sweep
				// advances it in list order, so it relies on the actions having been visited in
				// ascending timestamp order.
				RiftAction action = iter.next();
				long timestamp = action.getTimestamp();

				// Produces one point per timestamp step, from startTime up to but not including
				// stopTime. If stopTime is not after startTime, the series is still created but
				// with no points.
				for (long t = startTime; t < stopTime; t++) {

					int sum = 0;
					// Drains every action stamped at or before t into this step. Actions before
					// startTime therefore all land in the first step, and those at or after
					// stopTime are never counted.
					while ((action != null) && (timestamp <= t)) {
						sum += action.getSpellValue();

						if (iter.hasNext()) {
							action = iter.next();
							timestamp = action.getTimestamp();
						} else {
							action = null;
						}
					}

					// Shift all values down
					for (int i = values.length - 1; i > 0; i--) {
						values[i] = values[i - 1];
					}

					// Update the newest value.
					values[0] = sum;
					// The divisor ramps from 1 up to 10, so early points average only the steps
					// seen so far instead of being diluted by empty slots.
					secondsTracked = Math.min(secondsToTrack,
							secondsTracked + 1);

					// Add average sum to series
					double rangeValue = Arrays2.sum(values)
							/ ((double) secondsTracked);

					seriesPoints.add(new DomainRangePoint.Double(t, rangeValue));
					rawMax = Math.max(rawMax, rangeValue);
				}
				damageSeries = new Series(DAMAGE,
						seriesPoints);
			}
		}

		Series healingSeries = null;
		if (query.healingFilter != null) {

			// Same sweep as for damage, run separately over the healing list with its own window
			// and cursor.
			Collection<RiftAction> actions = query.getHealingList();
			if (actions.size() > 0) {
				List<DomainRangePoint> seriesPoints = new LinkedList<DomainRangePoint>();

				int secondsTracked = 0;
				int[] values = new int[secondsToTrack];
				Arrays.fill(values, 0);

				// Start up the counter
				Iterator<RiftAction> iter = actions.iterator();
				RiftAction action = iter.next();
				long timestamp = action.getTimestamp();

				for (long t = startTime; t < stopTime; t++) {

					int sum = 0;
					while ((action != null) && (timestamp <= t)) {
						sum += action.getSpellValue();

						if (iter.hasNext()) {
							action = iter.next();
							timestamp = action.getTimestamp();
						} else {
							action = null;
						}
					}

					// Shift all values down
					for (int i = values.length - 1; i > 0; i--) {
						values[i] = values[i - 1];
					}

					// Update the newest value.
					values[0] = sum;
					secondsTracked = Math.min(secondsToTrack,
							secondsTracked + 1);

					// Add average sum to series
					double rangeValue = Arrays2.sum(values)
							/ ((double) secondsTracked);
					seriesPoints.add(new DomainRangePoint.Double(t, rangeValue));
					rawMax = Math.max(rawMax, rangeValue);
				}

				healingSeries = new Series(HEALING,
						seriesPoints);
			}
		}

		// The domain spans the whole encounter range even when a series is missing.
		NumericAxisModel domainAxis = new LinearAxisModel(startTime,
				stopTime);
		NumericAxisModel rangeAxis = new LinearAxisModel(0.0, rawMax);

		// Series are added damage first, then healing. Either may be absent, which leaves a chart
		// with axes and events only.
		RiftTimeChartModel timeChartModel = new RiftTimeChartModel(
				domainAxis, rangeAxis, encounter, events, language);

		if (damageSeries != null) {
			timeChartModel.addSeries(damageSeries);
		}

		if (healingSeries != null) {
			timeChartModel.addSeries(healingSeries);
		}

		return timeChartModel;
	}

	/**
	 * Adapts single ids to the collection form, with null staying null rather than becoming an
	 * empty set.
	 */
	private static DamageHealingListQuery generateQuery(
			String casterId, String targetId, boolean includeDamage,
			boolean includeHealing, RiftActionList encounter,
			RiftActionFilter actionFilter, boolean mergePets) {

		Collection<String> casterIds = (casterId == null) ? null : Collections
				.singleton(casterId);
		Collection<String> targetIds = (targetId == null) ? null : Collections
				.singleton(targetId);

		return generateQuery(casterIds, targetIds, includeDamage, includeHealing,
				encounter, actionFilter, mergePets);

	}

	/**
	 * Each flag decides whether its filter exists. A flag left false keeps that filter null, which
	 * makes visitAction skip it and createChartModelFromQuery omit its series. When a caller
	 * filter is given, it is combined with each built filter.
	 */
	private static DamageHealingListQuery generateQuery(
			Collection<String> casterIds, Collection<String> targetIds,
			boolean includeDamage, boolean includeHealing,
			RiftActionList encounter, RiftActionFilter actionFilter,
			boolean mergePets) {
		RiftActionFilter damageFilter = null;
		if (includeDamage) {
			// Post filter
			Collection<RiftActionType> damageTypes = RiftActionFilterFactory
					.getSuccessfulDamageTypes(true);
			damageFilter = RiftActionFilterFactory
					.createActionTypeFilter(damageTypes, casterIds,
							targetIds, null, encounter, mergePets);

			if (actionFilter != null) {
				damageFilter = new CompoundRiftActionFilter(Arrays.asList(
						damageFilter,
						actionFilter), true);
			}
		}

		RiftActionFilter healingFilter = null;
		if (includeHealing) {
			Collection<RiftActionType> healingTypes = RiftActionFilterFactory
					.getHealingTypes(true);
			healingFilter = RiftActionFilterFactory
					.createActionTypeFilter(healingTypes, casterIds,
							targetIds, null, encounter, mergePets);
			if (actionFilter != null) {
				healingFilter = new CompoundRiftActionFilter(Arrays.asList(
						healingFilter,
						actionFilter), true);
			}
		}
		return new DamageHealingListQuery(damageFilter,
				healingFilter);
	}

	/**
	 * Private so the factory is used only through its static methods.
	 */
	private RiftTimeChartModelFactory() {
	}

	/**
	 * Visitor that sorts the encounter's actions into two lists in visiting order. The lists start
	 * empty and are only appended to, so running one instance through several queryActions calls
	 * accumulates actions from each. createChartModelFromQuery reads the filter fields directly to
	 * learn which series were requested.
	 */
	public static class DamageHealingListQuery implements
			RiftActionQuery {

		private final RiftActionFilter damageFilter;
		private final RiftActionFilter healingFilter;

		private final Collection<RiftAction> damageList;
		private final Collection<RiftAction> healingList;

		public DamageHealingListQuery(RiftActionFilter damageFilter,
				RiftActionFilter healingFilter) {
			this.damageFilter = damageFilter;
			this.healingFilter = healingFilter;

			damageList = new LinkedList<RiftAction>();
			healingList = new LinkedList<RiftAction>();
		}

		public Collection<RiftAction> getDamageList() {
			return damageList;
		}

		public Collection<RiftAction> getHealingList() {
			return healingList;
		}

		/**
		 * The two checks are independent, so an action accepted by both filters lands in both
		 * lists. encounterId is not used.
		 */
		@Override
		public void visitAction(long encounterId, RiftAction action) {
			if ((damageFilter != null) && damageFilter.acceptsAction(action)) {
				damageList.add(action);
			}
			if ((healingFilter != null) && healingFilter.acceptsAction(action)) {
				healingList.add(action);
			}
		}
	}
}
