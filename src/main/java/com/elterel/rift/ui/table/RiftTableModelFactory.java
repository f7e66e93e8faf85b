/*
 * Builds the RiftTableModel behind each combat-log table. One entry point picks a builder by
 * RiftTableContent. Each builder then finds the table's rows with a list query over the encounter,
 * registers named SumQuery, CountQuery and PresenceQuery objects in a fresh
 * RiftEncounterStatistics, and hands its columns key patterns that name those queries. Keys are
 * '#'-joined segments from getKey: a base key, then caster, target and spell segments, usually
 * followed by sum or count. A segment holds "null" when that dimension is unconstrained,
 * "all-rows" for a query over an id collection, and "%s" where each row's id belongs. The
 * single-id overloads register per-row values, the collection overloads register the totals used
 * as percent denominators, and a non-null user filter is folded into every registered query but
 * not into the list queries that choose the rows.
 */
package com.elterel.rift.ui.table;

import com.elterel.rift.data.RiftActionList;
import com.elterel.rift.data.RiftActionType;
import com.elterel.rift.data.RiftDamageType;
import com.elterel.rift.data.RiftEntity;
import com.elterel.rift.data.filters.CompoundRiftActionFilter;
import com.elterel.rift.data.filters.RiftActionFilter;
import com.elterel.rift.data.filters.RiftActionFilterFactory;
import com.elterel.rift.data.queries.CasterListQuery;
import com.elterel.rift.data.queries.CountQuery;
import com.elterel.rift.data.queries.DamageTypeQuery;
import com.elterel.rift.data.queries.PresenceQuery;
import com.elterel.rift.data.queries.SpellListQuery;
import com.elterel.rift.data.queries.SumQuery;
import com.elterel.rift.data.queries.TargetListQuery;
import com.elterel.rift.ui.table.column.RiftAdditionColumn;
import com.elterel.rift.ui.table.column.RiftAverageColumn;
import com.elterel.rift.ui.table.column.RiftColumn;
import com.elterel.rift.ui.table.column.RiftPercentColumn;
import com.elterel.rift.ui.table.column.RiftSubtractionColumn;
import com.elterel.rift.ui.table.column.RiftValuePerSecondColumn;
import com.elterel.rift.ui.table.column.StringColumn;
import com.elterel.rift.util.Language;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;


/**
 * Holds only static builders and final string constants. Each builder creates its own
 * RiftEncounterStatistics and passes it to its columns, so two tables built by separate calls
 * never share cached values.
 */
public class RiftTableModelFactory {
    /**
     * Segment written in place of a caster, target or spell id when a query covers a whole
     * collection of ids. Percent columns reach their totals through key patterns that spell out
     * this same segment.
     */
    private static final String ALL_ROWS = "all-rows";
    
    /**
     * Final key segments that tell apart the two queries addActionQueries registers for one
     * filter: the SumQuery total and the CountQuery number of matched actions. Builders must end a
     * column key with the same segment, or the column names a key that was never registered.
     */
    private static final String SUM             = "sum";
    private static final String COUNT           = "count";

    /**
     * Base keys, each paired with one action-type set by the calls below. dam goes with
     * getDamageTypes(). sdam and sdamwc go with getSuccessfulDamageTypes(false) and (true), heal
     * and healwc with getHealingTypes(false) and (true), and slain and died with the single SLAIN
     * and DIED types. Columns see only the key, so a base key must keep the same type set in every
     * builder.
     */
    private static final String DAMAGING               = "dam";
    private static final String DAMAGING_WITHOUT_CRITS = "sdam";
    private static final String DAMAGING_WITH_CRITS    = "sdamwc";
    private static final String HEALING_WITHOUT_CRITS  = "heal";
    private static final String HEALING_WITH_CRITS     = "healwc";
    private static final String SLAIN                  = "slain";
    private static final String DIED                   = "died";
    
    /**
     * Base key for PresenceQuery entries. Presence keys carry no sum or count suffix, so they have
     * four segments, e.g. presence#42#null#null for entity 42 as caster.
     */
    private static final String PRESENCE = "presence";
    
    /**
     * Whole key under which builders store the encounter duration with setValue. Per-second and
     * %Time columns receive this bare key as their time reference, so it is not built with getKey.
     */
    private static final String DURATION = "duration";
    
    /**
     * Dispatches on tableContent to one builder. parameterId is the id a single-entity table is
     * scoped to; the group tables and the overview ignore it. mergePets and condensed are passed
     * through only to builders that take them, so the incoming group tables and the single
     * incoming-by-spell tables never merge pets.
     */
    public static RiftTableModel createTableModel(String tableName,
            RiftTableContent tableContent, RiftActionList encounter,
            RiftActionFilter userFilter, String parameterId, boolean mergePets,
            boolean condensed, Language language) {
        // A null tableContent throws NullPointerException at this switch, because Java unboxes the
        // enum to switch on it.
        switch (tableContent) {
            // Group tables list party members as rows and take no parameterId.
            case GROUP_OVERVIEW:
                return createOverview(tableName, encounter, userFilter, mergePets, condensed, language);

            case GROUP_DAMAGE_IN:
                return createIncomingDamageByTarget(tableName, encounter, userFilter, condensed, language);
            case GROUP_DAMAGE_OUT:
                return createOutgoingDamageByCaster(tableName, encounter, userFilter, mergePets, condensed, language);
            case GROUP_HEALING_IN:
                return createIncomingHealingByTarget(tableName, encounter, userFilter, condensed, language);
            case GROUP_HEALING_OUT:
                return createOutgoingHealingByCaster(tableName, encounter, userFilter, mergePets, condensed, language);

            // In the single tables parameterId is the target for incoming tables, the caster for
            // outgoing tables and the spell for spell-data tables. Each of these builders calls
            // toString() on it, so it must be non-null.
            case SINGLE_DAMAGE_IN_BY_SPELL:
                return createIncomingDamageBySpell(tableName, encounter, userFilter, parameterId, condensed, language);
            case SINGLE_DAMAGE_IN_BY_CASTER:
                return createIncomingDamageByCaster(tableName, encounter, userFilter, parameterId, mergePets, condensed, language);

            case SINGLE_HEALING_IN_BY_SPELL:
                return createIncomingHealingBySpell(tableName, encounter, userFilter, parameterId, condensed, language);
            case SINGLE_HEALING_IN_BY_CASTER:
                return createIncomingHealingByCaster(tableName, encounter, userFilter, parameterId, mergePets, condensed, language);

            case SINGLE_DAMAGE_OUT_BY_SPELL:
                return createOutgoingDamageBySpell(tableName, encounter, userFilter, parameterId, mergePets, condensed, language);
            case SINGLE_DAMAGE_OUT_BY_TARGET:
                return createOutgoingDamageByTarget(tableName, encounter, userFilter, parameterId, mergePets, condensed, language);

            case SINGLE_HEALING_OUT_BY_SPELL:
                return createOutgoingHealingBySpell(tableName, encounter, userFilter, parameterId, mergePets, condensed, language);
            case SINGLE_HEALING_OUT_BY_TARGET:
                return createOutgoingHealingByTarget(tableName, encounter, userFilter, parameterId, mergePets, condensed, language);
                
            // Spell-data builders throw IllegalStateException when condensed is true, so callers
            // must pass false for these two constants.
            case SPELL_DATA_BY_CASTER:
                return createSpellDataByCaster(tableName, encounter, userFilter, parameterId, condensed, language);
            case SPELL_DATA_BY_TARGET:
                return createSpellDataByTarget(tableName, encounter, userFilter, parameterId, condensed, language);
        }
        // Reached for any RiftTableContent constant that has no case above, which then shows the
        // overview.
        return createOverview(tableName, encounter, userFilter, mergePets, condensed, language);
    }
    
    /* OUTGOING SPELL */
    
    public static RiftTableModel createOutgoingDamageBySpell(String tableName, RiftActionList encounter,
            RiftActionFilter userFilter, String casterId, boolean mergePets,
            boolean condensed, Language language) {
        // Rows are the spells one caster used. The cache is new for this call, queries are
        // registered into it below, and the same object is handed to every value column, which
        // reads its numbers from it.
        RiftEncounterStatistics valueCache = new RiftEncounterStatistics(encounter);
        
        // Three type sets for the same caster and spell. All damage types give attempts,
        // successful damage without crits gives plain hits, and successful damage with crits gives
        // all landed hits. The first and third counts feed %Hit; the second and third feed the
        // crit columns.
        Collection<RiftActionType> damageTypes = RiftActionFilterFactory.getDamageTypes();        
        Collection<RiftActionType> withoutCrits = RiftActionFilterFactory.getSuccessfulDamageTypes(false);
        Collection<RiftActionType> withCrits = RiftActionFilterFactory.getSuccessfulDamageTypes(true);
        // A one-element collection, so the totals overload writes all-rows into the caster segment
        // and produces the key totalDamageFormatWcSum names.
        Set<String> casterIds = Collections.singleton(casterId);
        
        // Row list: spells with at least one action of the with-crits types from this caster, with
        // pets merged when mergePets is set. userFilter is not applied here, so a spell can become
        // a row and still show zero values when the user filter excludes all of its actions.
        SpellListQuery spellListQuery = new SpellListQuery(RiftActionFilterFactory.createActionTypeFilter(withCrits, casterId, null, null, encounter, mergePets));
        encounter.queryActions(spellListQuery);
        Collection<String> spellIds = spellListQuery.getSpellIds();

        // For each spell, sum and count are registered under dam, sdam and sdamwc with the caster
        // and spell segments filled. For caster 42 and spell 7 this gives keys such as
        // sdamwc#42#null#7#sum and sdam#42#null#7#count.
        for (String spellId : spellIds) {
            addActionQueries(userFilter, valueCache, DAMAGING, damageTypes, casterId, null, spellId, encounter, mergePets);
            addActionQueries(userFilter, valueCache, DAMAGING_WITHOUT_CRITS, withoutCrits, casterId, null, spellId, encounter, mergePets);
            addActionQueries(userFilter, valueCache, DAMAGING_WITH_CRITS, withCrits, casterId, null, spellId, encounter, mergePets);            
        }

        // Totals over every listed spell for this caster. casterIds and spellIds are non-null
        // collections and targetIds is null, so the keys read e.g.
        // sdamwc#all-rows#null#all-rows#sum.
        addActionQueries(userFilter, valueCache, DAMAGING, damageTypes, casterIds, null, spellIds, encounter, mergePets);
        addActionQueries(userFilter, valueCache, DAMAGING_WITHOUT_CRITS, withoutCrits, casterIds, null, spellIds, encounter, mergePets);
        addActionQueries(userFilter, valueCache, DAMAGING_WITH_CRITS, withCrits, casterIds, null, spellIds, encounter, mergePets);

        // toString() on a String returns the same string. A null casterId throws
        // NullPointerException here, after the queries are already registered in the local cache.
        String casterIdString = casterId.toString();
        
        // Row patterns fix the caster id and keep %s in the spell segment, e.g.
        // dam#42#null#%s#count. Putting a row's spell id in place of %s yields exactly a key
        // registered in the loop above.
        String castFormatCount = getKey('#', DAMAGING,               casterIdString, null,           "%s", COUNT);
        String damageFormatCount = getKey('#', DAMAGING_WITHOUT_CRITS, casterIdString, null,           "%s", COUNT);
        String damageFormatWcSum = getKey('#', DAMAGING_WITH_CRITS,    casterIdString, null,           "%s", SUM);
        String damageFormatWcCount = getKey('#', DAMAGING_WITH_CRITS,    casterIdString, null,           "%s", COUNT);
        // Denominator key for %Dmg: sdamwc#all-rows#null#all-rows#sum, the caster's landed damage
        // over all spells in the row list, as registered just above.
        String totalDamageFormatWcSum = getKey('#', DAMAGING_WITH_CRITS,    ALL_ROWS,       null,    ALL_ROWS, SUM);
        
        // Columns are kept in a LinkedList, and insertion order is the order handed to the model.
        Collection<RiftColumn> columnList = new LinkedList<RiftColumn>();
        
        columnList.add(new RiftIdColumn("Spell", false, encounter, language));   
        columnList.add(createOutgoingDamageSum(valueCache, damageFormatWcSum));
        columnList.add(createOutgoingDamagePercent(valueCache, damageFormatWcSum, totalDamageFormatWcSum));
        columnList.add(createOutgoingDamageAverage(valueCache, damageFormatWcSum, damageFormatWcCount));
        columnList.add(createOutgoingDamageHitCount(valueCache, damageFormatWcCount));
        // %Hit pairs the landed-hit count with the attempt count for the same caster and spell.
        // The helper passes the landed-hit count first.
        columnList.add(createOutgoingDamageHitPercent(valueCache, castFormatCount, damageFormatWcCount));
        // Both crit columns pair the sdam and sdamwc counts. The two queries share caster and
        // spell, so the counts differ only in the action types getSuccessfulDamageTypes(true)
        // includes beyond the false set.
        columnList.add(createOutgoingDamageCritCount(valueCache, damageFormatCount, damageFormatWcCount));
        columnList.add(createOutgoingDamageCritPercent(valueCache, damageFormatCount, damageFormatWcCount));
        // Damage-type text is looked up per spell id directly from the encounter rather than from
        // the cache.
        columnList.add(createDamageType(encounter, spellIds, RiftColumnDirection.OUT));
                
        // The model receives the same spell ids the loop registered queries for, so every row's %s
        // substitution lands on an existing key.
        return new RiftTableModel(tableName, RiftTableContent.SINGLE_DAMAGE_OUT_BY_SPELL, spellIds, columnList, encounter);
    }   
    
    /* OUTGOING TARGET */
        
    public static RiftTableModel createOutgoingDamageByTarget(String tableName, RiftActionList encounter,
            RiftActionFilter userFilter, String casterId, boolean mergePets,
            boolean condensed, Language language) {
        // Rows are the targets this caster landed successful damage on. Only the with-crits sum
        // and count are needed for its three value columns.
        RiftEncounterStatistics valueCache = new RiftEncounterStatistics(encounter);

        Collection<RiftActionType> withCrits = RiftActionFilterFactory.getSuccessfulDamageTypes(true);
        Set<String> casterIds = Collections.singleton(casterId);
        
        // The target list uses the same caster-scoped with-crits filter as the queries, but
        // without userFilter.
        TargetListQuery targetListQuery = new TargetListQuery(RiftActionFilterFactory.createActionTypeFilter(withCrits, casterId, null, null, encounter, mergePets));
        encounter.queryActions(targetListQuery);
        Collection<String> targetIds = targetListQuery.getTargetIds();

        for (String targetId : targetIds) {
            // Per-target keys fill the caster and target segments, e.g. sdamwc#42#9#null#sum for
            // caster 42 hitting target 9.
            addActionQueries(userFilter, valueCache, DAMAGING_WITH_CRITS, withCrits, casterId, targetId, null, encounter, mergePets);
        }

        // Total over the caster and all listed targets: sdamwc#all-rows#all-rows#null#sum, used as
        // the %Dmg denominator.
        addActionQueries(userFilter, valueCache, DAMAGING_WITH_CRITS, withCrits, casterIds, targetIds, null, encounter, mergePets);
        
        // This pattern puts %s in the target segment, so each row id must be a target id from
        // targetIds.
        String damageFormatWcSum = getKey('#', DAMAGING_WITH_CRITS, casterId.toString(), "%s", null, SUM);
        String damageFormatWcCount = getKey('#', DAMAGING_WITH_CRITS, casterId.toString(), "%s", null, COUNT);
        String totalDamageFormatWcSum = getKey('#', DAMAGING_WITH_CRITS, ALL_ROWS, ALL_ROWS, null, SUM);
        
        Collection<RiftColumn> columnList = new LinkedList<RiftColumn>();
        
        columnList.add(new RiftIdColumn("Target", true, encounter, language));   
        columnList.add(createOutgoingDamageSum(valueCache, damageFormatWcSum));
        // Average comes before percent here, unlike the by-spell table; columns appear in list
        // order.
        columnList.add(createOutgoingDamageAverage(valueCache, damageFormatWcSum, damageFormatWcCount));
        columnList.add(createOutgoingDamagePercent(valueCache, damageFormatWcSum, totalDamageFormatWcSum));
                
        return new RiftTableModel(tableName, RiftTableContent.SINGLE_DAMAGE_OUT_BY_TARGET, targetIds, columnList, encounter);
    }     
        
    /* OUTGOING HEALING SPELL */
    
    public static RiftTableModel createOutgoingHealingBySpell(String tableName, RiftActionList encounter,
            RiftActionFilter userFilter, String casterId, boolean mergePets,
            boolean condensed, Language language) {
        // Healing counterpart of createOutgoingDamageBySpell. It has no attempts set and registers
        // only heal and healwc keys, so it has no hit columns.
        RiftEncounterStatistics valueCache = new RiftEncounterStatistics(encounter);

        Collection<RiftActionType> withoutCrits = RiftActionFilterFactory.getHealingTypes(false);
        Collection<RiftActionType> withCrits       = RiftActionFilterFactory.getHealingTypes(true);
        Set<String> casterIds = Collections.singleton(casterId);
        
        // Spells from this caster with any with-crits healing action, found without userFilter.
        SpellListQuery spellListQuery = new SpellListQuery(RiftActionFilterFactory.createActionTypeFilter(withCrits, casterId, null, null, encounter, mergePets));
        encounter.queryActions(spellListQuery);
        Collection<String> spellIds = spellListQuery.getSpellIds();

        // For each spell, heal and healwc sums and counts are registered, e.g.
        // healwc#42#null#7#sum.
        for (String spellId : spellIds) {
            addActionQueries(userFilter, valueCache, HEALING_WITHOUT_CRITS, withoutCrits, casterId, null, spellId, encounter, mergePets);
            addActionQueries(userFilter, valueCache, HEALING_WITH_CRITS, withCrits, casterId, null, spellId, encounter, mergePets);            
        }

        // Totals land at heal#all-rows#null#all-rows#sum and healwc#all-rows#null#all-rows#sum
        // plus matching counts. The healwc sum is the %Heals denominator.
        addActionQueries(userFilter, valueCache, HEALING_WITHOUT_CRITS, withoutCrits, casterIds, null, spellIds, encounter, mergePets);
        addActionQueries(userFilter, valueCache, HEALING_WITH_CRITS, withCrits, casterIds, null, spellIds, encounter, mergePets);

        String casterIdString = casterId.toString();
        
        // The heal count and healwc count patterns feed the crit columns, with the caster fixed
        // and %s in the spell segment.
        String healingFormatCount = getKey('#', HEALING_WITHOUT_CRITS, casterIdString, null,           "%s", COUNT);
        String healingFormatWcSum   = getKey('#', HEALING_WITH_CRITS,    casterIdString, null,           "%s", SUM);
        String healingFormatWcCount   = getKey('#', HEALING_WITH_CRITS,    casterIdString, null,           "%s", COUNT);
        String totalHealingFormatWcSum = getKey('#', HEALING_WITH_CRITS,    ALL_ROWS,       null,    ALL_ROWS, SUM);
        
        valueCache.setValue(DURATION, (int)encounter.getDuration());

        Collection<RiftColumn> columnList = new LinkedList<RiftColumn>();
        
        columnList.add(new RiftIdColumn("Spell", false, encounter, language));   
        columnList.add(createOutgoingHealingSum(valueCache, healingFormatWcSum));
        columnList.add(createOutgoingHealingPercent(valueCache, healingFormatWcSum, totalHealingFormatWcSum));
        columnList.add(createOutgoingHealingAverage(valueCache, healingFormatWcSum, healingFormatWcCount));
        // Crit count and crit percent compare the heal and healwc counts for the same caster and
        // spell.
        columnList.add(createOutgoingHealingCritCount(valueCache, healingFormatCount, healingFormatWcCount));
        columnList.add(createOutgoingHealingCritPercent(valueCache, healingFormatCount, healingFormatWcCount));
                
        return new RiftTableModel(tableName, RiftTableContent.SINGLE_HEALING_OUT_BY_SPELL, spellIds, columnList, encounter);
    }
    
    /* OUTGOING HEALING TARGET */
     
    public static RiftTableModel createOutgoingHealingByTarget(String tableName, RiftActionList encounter,
            RiftActionFilter userFilter, String casterId, boolean mergePets,
            boolean condensed, Language language) {
        // Mirrors createOutgoingDamageByTarget with healwc keys: targets this caster healed become
        // rows.
        RiftEncounterStatistics valueCache = new RiftEncounterStatistics(encounter);

        Collection<RiftActionType> withCrits = RiftActionFilterFactory.getHealingTypes(true);
        Set<String> casterIds = Collections.singleton(casterId);
        
        // The row list is taken without userFilter, as in the other single tables.
        TargetListQuery targetListQuery = new TargetListQuery(RiftActionFilterFactory.createActionTypeFilter(withCrits, casterId, null, null, encounter, mergePets));
        encounter.queryActions(targetListQuery);
        Collection<String> targetIds = targetListQuery.getTargetIds();

        for (String targetId : targetIds) {
            addActionQueries(userFilter, valueCache, HEALING_WITH_CRITS, withCrits, casterId, targetId, null, encounter, mergePets);
        }

        // healwc#all-rows#all-rows#null#sum holds this caster's healing over all listed targets
        // and is the %Heals denominator.
        addActionQueries(userFilter, valueCache, HEALING_WITH_CRITS, withCrits, casterIds, targetIds, null, encounter, mergePets);
        
        // %s sits in the target segment with the caster fixed, e.g. healwc#42#%s#null#count.
        String healingFormatWcSum = getKey('#', HEALING_WITH_CRITS, casterId.toString(), "%s", null, SUM);
        String healingFormatWcCount = getKey('#', HEALING_WITH_CRITS, casterId.toString(), "%s", null, COUNT);
        String totalHealingFormatWcSum = getKey('#', HEALING_WITH_CRITS, ALL_ROWS, ALL_ROWS, null, SUM);
        
        Collection<RiftColumn> columnList = new LinkedList<RiftColumn>();
        
        columnList.add(new RiftIdColumn("Target", true, encounter, language));   
        columnList.add(createOutgoingHealingSum(valueCache, healingFormatWcSum));
        columnList.add(createOutgoingHealingAverage(valueCache, healingFormatWcSum, healingFormatWcCount));
        columnList.add(createOutgoingHealingPercent(valueCache, healingFormatWcSum, totalHealingFormatWcSum));
                
        return new RiftTableModel(tableName, RiftTableContent.SINGLE_HEALING_OUT_BY_TARGET, targetIds, columnList, encounter);
    }        
    
    /* INCOMING DAMAGE SPELL */
    
    public static RiftTableModel createIncomingDamageBySpell(String tableName, RiftActionList encounter,
            RiftActionFilter userFilter, String targetId, boolean condensed,
            Language language) {
        // Incoming view of one target. The caster segment stays null and the target id is fixed,
        // so the values cover every caster that acted on this target.
        RiftEncounterStatistics valueCache = new RiftEncounterStatistics(encounter);

        Collection<RiftActionType> damageTypes = RiftActionFilterFactory.getDamageTypes();
        Collection<RiftActionType> withoutCrits = RiftActionFilterFactory.getSuccessfulDamageTypes(false);
        Collection<RiftActionType> withCrits = RiftActionFilterFactory.getSuccessfulDamageTypes(true);
        Set<String> targetIds = Collections.singleton(targetId);

        // Pet merging is off in the incoming tables. false is passed here and in every query
        // below, since the caster side is left unconstrained.
        SpellListQuery spellListQuery = new SpellListQuery(RiftActionFilterFactory.createActionTypeFilter(withCrits, null, targetId, null, encounter, false));
        encounter.queryActions(spellListQuery);
        Collection<String> spellIds = spellListQuery.getSpellIds();

        // Per-spell keys look like sdamwc#null#9#7#sum for target 9 and spell 7, alongside the dam
        // and sdam sums and counts for the same pair.
        for (String spellId : spellIds) {
            addActionQueries(userFilter, valueCache, DAMAGING, damageTypes, null, targetId, spellId, encounter, false);
            addActionQueries(userFilter, valueCache, DAMAGING_WITHOUT_CRITS, withoutCrits, null, targetId, spellId, encounter, false);
            addActionQueries(userFilter, valueCache, DAMAGING_WITH_CRITS, withCrits, null, targetId, spellId, encounter, false);            
        }

        // casterIds is null while both other collections are set, so the totals read e.g.
        // sdamwc#null#all-rows#all-rows#sum.
        addActionQueries(userFilter, valueCache, DAMAGING, damageTypes, null, targetIds, spellIds, encounter, false);
        addActionQueries(userFilter, valueCache, DAMAGING_WITHOUT_CRITS, withoutCrits, null, targetIds, spellIds, encounter, false);
        addActionQueries(userFilter, valueCache, DAMAGING_WITH_CRITS, withCrits, null, targetIds, spellIds, encounter, false);

        String targetIdString = targetId.toString();
        
        // Row patterns keep the caster segment null and the target fixed, with %s in the spell
        // segment, matching the per-spell keys above.
        String castFormatCount = getKey('#', DAMAGING,               null, targetIdString,           "%s", COUNT);
        String damageFormatCount = getKey('#', DAMAGING_WITHOUT_CRITS, null, targetIdString,           "%s", COUNT);
        String damageFormatWcSum = getKey('#', DAMAGING_WITH_CRITS,    null, targetIdString,           "%s", SUM);
        String damageFormatWcCount = getKey('#', DAMAGING_WITH_CRITS,    null, targetIdString,           "%s", COUNT);
        // The denominator is all landed damage this target took from the listed spells.
        String totalDamageFormatWcSum = getKey('#', DAMAGING_WITH_CRITS,    null,       ALL_ROWS,    ALL_ROWS, SUM);
        
        Collection<RiftColumn> columnList = new LinkedList<RiftColumn>();
        
        columnList.add(new RiftIdColumn("Spell", false, encounter, language));   
        columnList.add(createIncomingDamageSum(valueCache, damageFormatWcSum));
        columnList.add(createIncomingDamagePercent(valueCache, damageFormatWcSum, totalDamageFormatWcSum));
        columnList.add(createIncomingDamageAverage(valueCache, damageFormatWcSum, damageFormatWcCount));
        columnList.add(createIncomingDamageHitCount(valueCache, damageFormatWcCount));
        columnList.add(createIncomingDamageHitPercent(valueCache, castFormatCount, damageFormatWcCount));
        columnList.add(createIncomingDamageCritCount(valueCache, damageFormatCount, damageFormatWcCount));
        columnList.add(createIncomingDamageCritPercent(valueCache, damageFormatCount, damageFormatWcCount));
        // The damage-type column is built with direction IN; its text still depends only on the
        // spell ids.
        columnList.add(createDamageType(encounter, spellIds, RiftColumnDirection.IN));

        return new RiftTableModel(tableName, RiftTableContent.SINGLE_DAMAGE_IN_BY_SPELL, spellIds, columnList, encounter);
    }  
        
    /* INCOMING DAMAGE CASTER */
    
    public static RiftTableModel createIncomingDamageByCaster(String tableName, RiftActionList encounter,
            RiftActionFilter userFilter, String targetId, boolean mergePets,
            boolean condensed, Language language) {
        // Rows are the casters that landed successful damage on this target.
        RiftEncounterStatistics valueCache = new RiftEncounterStatistics(encounter);

        Collection<RiftActionType> withCrits = RiftActionFilterFactory.getSuccessfulDamageTypes(true);
        Set<String> targetIds = Collections.singleton(targetId);

        // The caster list comes from the with-crits filter scoped to this target, without
        // userFilter or pet merging.
        CasterListQuery casterListQuery = new CasterListQuery(RiftActionFilterFactory.createActionTypeFilter(withCrits, null, targetId, null, encounter, false));
        encounter.queryActions(casterListQuery);
        Collection<String> casterIds = casterListQuery.getCasterIds();

        for (String casterId : casterIds) {
            // Per-caster keys fill both segments, e.g. sdamwc#42#9#null#sum for caster 42 hitting
            // target 9.
            addActionQueries(userFilter, valueCache, DAMAGING_WITH_CRITS, withCrits, casterId, targetId, null, encounter, false);
        }

        // casterIds here is the list from the query, so the total covers every row caster:
        // sdamwc#all-rows#all-rows#null#sum. The same string appears in
        // createOutgoingDamageByTarget, but each builder has its own cache, so the two never
        // collide.
        addActionQueries(userFilter, valueCache, DAMAGING_WITH_CRITS, withCrits, casterIds, targetIds, null, encounter, false);

        String targetIdString = targetId.toString();
        
        // %s goes in the caster segment with the target fixed, e.g. sdamwc#%s#9#null#sum.
        String damageFormatWcSum = getKey('#', DAMAGING_WITH_CRITS, "%s", targetIdString, null, SUM);
        String damageFormatWcCount = getKey('#', DAMAGING_WITH_CRITS, "%s", targetIdString, null, COUNT);
        String totalDamageFormatWcSum = getKey('#', DAMAGING_WITH_CRITS, ALL_ROWS, ALL_ROWS, null, SUM);
        
        Collection<RiftColumn> columnList = new LinkedList<RiftColumn>();
        
        columnList.add(new RiftIdColumn("Caster", true, encounter, language));   
        columnList.add(createIncomingDamageSum(valueCache, damageFormatWcSum));
        columnList.add(createIncomingDamageAverage(valueCache, damageFormatWcSum, damageFormatWcCount));
        columnList.add(createIncomingDamagePercent(valueCache, damageFormatWcSum, totalDamageFormatWcSum));

        return new RiftTableModel(tableName, RiftTableContent.SINGLE_DAMAGE_IN_BY_CASTER, casterIds, columnList, encounter);
    }         
    
    /* INCOMING HEALING SPELL */
    
    public static RiftTableModel createIncomingHealingBySpell(String tableName, RiftActionList encounter,
            RiftActionFilter userFilter, String targetId, boolean condensed, Language language) {
        // Only healwc queries are registered. Rows are the spells that healed this target,
        // followed by sum, percent and average columns.
        RiftEncounterStatistics valueCache = new RiftEncounterStatistics(encounter);

        Collection<RiftActionType> withCrits = RiftActionFilterFactory.getHealingTypes(true);        
        Set<String> targetIds = Collections.singleton(targetId);

        // The spell list is scoped to this target and the with-crits healing types, without
        // userFilter.
        SpellListQuery spellListQuery = new SpellListQuery(RiftActionFilterFactory.createActionTypeFilter(withCrits, null, targetId, null, encounter, false));
        encounter.queryActions(spellListQuery);
        Collection<String> spellIds = spellListQuery.getSpellIds();

        for (String spellId : spellIds) {
            // Per-spell keys read e.g. healwc#null#9#7#sum.
            addActionQueries(userFilter, valueCache, HEALING_WITH_CRITS, withCrits, null, targetId, spellId, encounter, false);
        }

        // The total is healwc#null#all-rows#all-rows#sum: all healing this target received from
        // the listed spells.
        addActionQueries(userFilter, valueCache, HEALING_WITH_CRITS, withCrits, null, targetIds, spellIds, encounter, false);

        String targetIdString = targetId.toString();
        
        // %s occupies the spell segment, with caster null and target fixed.
        String healingFormatWcSum = getKey('#', HEALING_WITH_CRITS, null, targetIdString, "%s", SUM);
        String healingFormatWcCount = getKey('#', HEALING_WITH_CRITS, null, targetIdString, "%s", COUNT);
        String totalHealingFormatWcSum = getKey('#', HEALING_WITH_CRITS, null, ALL_ROWS, ALL_ROWS, SUM);
        
        Collection<RiftColumn> columnList = new LinkedList<RiftColumn>();
        
        columnList.add(new RiftIdColumn("Spell", false, encounter, language));   
        columnList.add(createIncomingHealingSum(valueCache, healingFormatWcSum));
        columnList.add(createIncomingHealingPercent(valueCache, healingFormatWcSum, totalHealingFormatWcSum));
        columnList.add(createIncomingHealingAverage(valueCache, healingFormatWcSum, healingFormatWcCount));

        return new RiftTableModel(tableName, RiftTableContent.SINGLE_HEALING_IN_BY_SPELL, spellIds, columnList, encounter);
    }     
    
    /* INCOMING HEALING CASTER */
        
    public static RiftTableModel createIncomingHealingByCaster(String tableName, RiftActionList encounter,
            RiftActionFilter userFilter, String targetId, boolean mergePets,
            boolean condensed, Language language) {
        // Rows are the casters that healed this target; the keys mirror
        // createIncomingDamageByCaster with healwc.
        RiftEncounterStatistics valueCache = new RiftEncounterStatistics(encounter);

        Collection<RiftActionType> withCrits = RiftActionFilterFactory.getHealingTypes(true);        
        Set<String> targetIds = Collections.singleton(targetId);

        // The caster list comes from the with-crits healing filter scoped to this target.
        CasterListQuery casterListQuery = new CasterListQuery(RiftActionFilterFactory.createActionTypeFilter(withCrits, null, targetId, null, encounter, false));
        encounter.queryActions(casterListQuery);
        Collection<String> casterIds = casterListQuery.getCasterIds();

        for (String casterId : casterIds) {
            addActionQueries(userFilter, valueCache, HEALING_WITH_CRITS, withCrits, casterId, targetId, null, encounter, false);
        }

        // The total is healwc#all-rows#all-rows#null#sum, healing from every row caster to this
        // target.
        addActionQueries(userFilter, valueCache, HEALING_WITH_CRITS, withCrits, casterIds, targetIds, null, encounter, false);

        String targetIdString = targetId.toString();
        
        // %s goes in the caster segment, e.g. healwc#%s#9#null#sum.
        String healingFormatWcSum = getKey('#', HEALING_WITH_CRITS, "%s", targetIdString, null, SUM);
        String healingFormatWcCount = getKey('#', HEALING_WITH_CRITS, "%s", targetIdString, null, COUNT);
        String totalHealingFormatWcSum = getKey('#', HEALING_WITH_CRITS, ALL_ROWS, ALL_ROWS, null, SUM);
        
        Collection<RiftColumn> columnList = new LinkedList<RiftColumn>();
        
        columnList.add(new RiftIdColumn("Caster", true, encounter, language));   
        columnList.add(createIncomingHealingSum(valueCache, healingFormatWcSum));
        columnList.add(createIncomingHealingAverage(valueCache, healingFormatWcSum, healingFormatWcCount));
        columnList.add(createIncomingHealingPercent(valueCache, healingFormatWcSum, totalHealingFormatWcSum));

        return new RiftTableModel(tableName, RiftTableContent.SINGLE_HEALING_IN_BY_CASTER, casterIds, columnList, encounter);
    }          
    
    /* SPELL BY CASTER */
    
    public static RiftTableModel createSpellDataByCaster(String tableName, RiftActionList encounter,
            RiftActionFilter userFilter, String spellId, boolean condensed,
            Language language) {
        // Rows are the casters of one spell. Each row shows damage and healing done with this
        // spell beside that caster's own totals over all spells.
        RiftEncounterStatistics valueCache = new RiftEncounterStatistics(encounter);

        Collection<RiftActionType> damageTypes       = RiftActionFilterFactory.getDamageTypes();        
        Collection<RiftActionType> damageWithCrits = RiftActionFilterFactory.getSuccessfulDamageTypes(true);
        Collection<RiftActionType> healingWithCrits = RiftActionFilterFactory.getHealingTypes(true);

        // The caster list filter has no action-type collection and no caster or target, only the
        // spell, and uses no userFilter.
        CasterListQuery casterListQuery = new CasterListQuery(RiftActionFilterFactory.createActionTypeFilter(null, null, null, spellId, encounter, false));
        encounter.queryActions(casterListQuery);
        Collection<String> casterIds = casterListQuery.getCasterIds();

        // Two query groups per caster: one with the spell segment set, which holds the row values,
        // and one with the spell segment null, which holds the caster's totals over every spell.
        for (String casterId : casterIds) {
            addActionQueries(userFilter, valueCache, DAMAGING,       damageTypes,    casterId, null, spellId, encounter, false);
            addActionQueries(userFilter, valueCache, DAMAGING_WITH_CRITS, damageWithCrits,  casterId, null, spellId, encounter, false);
            addActionQueries(userFilter, valueCache, HEALING_WITH_CRITS,  healingWithCrits, casterId, null, spellId, encounter, false);

            // With the spell segment null, sdamwc#42#null#null#sum is caster 42's landed damage
            // from every spell.
            addActionQueries(userFilter, valueCache, DAMAGING,       damageTypes,    casterId, null, null, encounter, false);
            addActionQueries(userFilter, valueCache, DAMAGING_WITH_CRITS, damageWithCrits,  casterId, null, null, encounter, false);
            addActionQueries(userFilter, valueCache, HEALING_WITH_CRITS,  healingWithCrits, casterId, null, null, encounter, false);
        }

        String spellIdString = spellId.toString();
        
        // Row patterns fix the spell and put %s in the caster segment, e.g. sdamwc#%s#null#7#sum.
        String damageFormatWcSum = getKey('#', DAMAGING_WITH_CRITS, "%s", null, spellIdString, SUM);
        String damageFormatWcCount = getKey('#', DAMAGING_WITH_CRITS, "%s", null, spellIdString, COUNT);
        // The denominator keeps %s in the caster segment and a null spell. %Dmg is therefore the
        // row caster's damage with this spell against that same caster's damage from all spells,
        // which is why no all-rows totals are registered in this builder.
        String totalDamageFormatWcSum = getKey('#', DAMAGING_WITH_CRITS, "%s", null, null, SUM);
        
        String healingFormatWcSum = getKey('#', HEALING_WITH_CRITS,    "%s", null, spellIdString, SUM);
        String healingFormatWcCount = getKey('#', HEALING_WITH_CRITS,    "%s", null, spellIdString, COUNT);
        String totalHealingFormatWcSum = getKey('#', HEALING_WITH_CRITS,    "%s", null, null, SUM);

        Collection<RiftColumn> columnList = new LinkedList<RiftColumn>();
        
        columnList.add(new RiftIdColumn("Caster", true, encounter, language));   
        
        // A condensed request throws IllegalStateException before any value column is added; only
        // the full column set exists for this table.
        if (condensed) {
            throw new IllegalStateException();
        }
        else {
            // Damage and healing columns use the same three shapes: sum, share of the caster's
            // total, and average of the sum over the count.
            columnList.add(new RiftAdditionColumn(RiftColumnType.DAMAGE, RiftColumnDirection.NA, valueCache, "Dmg", damageFormatWcSum));
            columnList.add(new RiftPercentColumn(RiftColumnType.DAMAGE, RiftColumnDirection.NA, valueCache, "%Dmg", damageFormatWcSum, totalDamageFormatWcSum, false, false));
            columnList.add(new RiftAverageColumn(RiftColumnType.DAMAGE, RiftColumnDirection.NA, valueCache, "Avg Dmg", damageFormatWcSum, damageFormatWcCount));
            
            columnList.add(new RiftAdditionColumn(RiftColumnType.HEALING, RiftColumnDirection.NA, valueCache, "Heals", healingFormatWcSum));
            columnList.add(new RiftPercentColumn(RiftColumnType.HEALING, RiftColumnDirection.NA, valueCache, "%Heals", healingFormatWcSum, totalHealingFormatWcSum, false, false));
            columnList.add(new RiftAverageColumn(RiftColumnType.HEALING, RiftColumnDirection.NA, valueCache, "Avg Heal", healingFormatWcSum, healingFormatWcCount));
        }
        
        return new RiftTableModel(tableName, RiftTableContent.SPELL_DATA_BY_CASTER, casterIds, columnList, encounter);
    } 
    
    public static RiftTableModel createSpellDataByTarget(String tableName, RiftActionList encounter,
            RiftActionFilter userFilter, String spellId, boolean condensed,
            Language language) {
        // Rows are the targets of one spell. Unlike the caster version, the percent denominators
        // here are totals over all listed targets for the spell.
        RiftEncounterStatistics valueCache = new RiftEncounterStatistics(encounter);

        Collection<RiftActionType> damageTypes       = RiftActionFilterFactory.getDamageTypes();        
        Collection<RiftActionType> damageWithCrits   = RiftActionFilterFactory.getSuccessfulDamageTypes(true);
        Collection<RiftActionType> healingWithCrits  = RiftActionFilterFactory.getHealingTypes(true);
        Set<String> spellIds = Collections.singleton(spellId);

        // The target list filter is scoped to the spell only, with no action-type collection and
        // no userFilter.
        TargetListQuery targetListQuery = new TargetListQuery(RiftActionFilterFactory.createActionTypeFilter(null, null, null, spellId, encounter, false));
        encounter.queryActions(targetListQuery);
        Collection<String> targetIds = targetListQuery.getTargetIds();

        for (String targetId : targetIds) {
            // Per-target keys read e.g. sdamwc#null#9#7#sum for target 9 and spell 7.
            addActionQueries(userFilter, valueCache, DAMAGING,       damageTypes,    null, targetId, spellId, encounter, false);
            addActionQueries(userFilter, valueCache, DAMAGING_WITH_CRITS, damageWithCrits,  null, targetId, spellId, encounter, false);
            addActionQueries(userFilter, valueCache, HEALING_WITH_CRITS,  healingWithCrits, null, targetId, spellId, encounter, false);
        }

        // Totals use a null caster and collections for target and spell, giving keys such as
        // healwc#null#all-rows#all-rows#sum.
        addActionQueries(userFilter, valueCache, DAMAGING,       damageTypes,    null, targetIds, spellIds, encounter, false);
        addActionQueries(userFilter, valueCache, DAMAGING_WITH_CRITS, damageWithCrits,  null, targetIds, spellIds, encounter, false);
        addActionQueries(userFilter, valueCache, HEALING_WITH_CRITS,  healingWithCrits, null, targetIds, spellIds, encounter, false);

        String spellIdString = spellId.toString();
        
        // %s sits in the target segment with the spell fixed.
        String damageFormatWcSum = getKey('#', DAMAGING_WITH_CRITS, null, "%s", spellIdString, SUM);
        String damageFormatWcCount = getKey('#', DAMAGING_WITH_CRITS, null, "%s", spellIdString, COUNT);
        // The damage and healing denominators point at the all-rows totals registered above, so
        // each share is relative to the spell's output over all listed targets.
        String totalDamageFormatWcSum = getKey('#', DAMAGING_WITH_CRITS, null, ALL_ROWS, ALL_ROWS, SUM);
        
        String healingFormatWcSum = getKey('#', HEALING_WITH_CRITS,    null, "%s", spellIdString, SUM);
        String healingFormatWcCount = getKey('#', HEALING_WITH_CRITS,    null, "%s", spellIdString, COUNT);
        String totalHealingFormatWcSum = getKey('#', HEALING_WITH_CRITS,    null, ALL_ROWS, ALL_ROWS, SUM);
        
        Collection<RiftColumn> columnList = new LinkedList<RiftColumn>();
        
        columnList.add(new RiftIdColumn("Caster", true, encounter, language));   
        
        // As in createSpellDataByCaster, condensed requests throw IllegalStateException.
        if (condensed) {
            throw new IllegalStateException();
        }
        else {
            columnList.add(new RiftAdditionColumn(RiftColumnType.DAMAGE, RiftColumnDirection.NA, valueCache, "Dmg", damageFormatWcSum));
            columnList.add(new RiftPercentColumn(RiftColumnType.DAMAGE, RiftColumnDirection.NA, valueCache, "%Dmg", damageFormatWcSum, totalDamageFormatWcSum, false, false));
            columnList.add(new RiftAverageColumn(RiftColumnType.DAMAGE, RiftColumnDirection.NA, valueCache, "Avg Dmg", damageFormatWcSum, damageFormatWcCount));
            
            columnList.add(new RiftAdditionColumn(RiftColumnType.HEALING, RiftColumnDirection.NA, valueCache, "Heals", healingFormatWcSum));
            columnList.add(new RiftPercentColumn(RiftColumnType.HEALING, RiftColumnDirection.NA, valueCache, "%Heals", healingFormatWcSum, totalHealingFormatWcSum, false, false));
            columnList.add(new RiftAverageColumn(RiftColumnType.HEALING, RiftColumnDirection.NA, valueCache, "Avg Heal", healingFormatWcSum, healingFormatWcCount));
        }
        
        return new RiftTableModel(tableName, RiftTableContent.SPELL_DATA_BY_TARGET, targetIds, columnList, encounter);
    }
    
    
    /* OUTGOING DAMAGE */
    
    public static RiftTableModel createOutgoingDamageByCaster(String tableName, RiftActionList encounter,
            RiftActionFilter userFilter, boolean mergePets, boolean condensed,
            Language language) {
        // Group table of party members' outgoing damage. Per-entity queries, party totals, the
        // encounter duration and presence together feed the per-second, share, hit, crit and time
        // columns.
        RiftEncounterStatistics valueCache = new RiftEncounterStatistics(encounter);

        Collection<RiftActionType> damageTypes = RiftActionFilterFactory.getDamageTypes();        
        Collection<RiftActionType> withoutCrits = RiftActionFilterFactory.getSuccessfulDamageTypes(false);
        Collection<RiftActionType> withCrits = RiftActionFilterFactory.getSuccessfulDamageTypes(true);
        // The row list is filled while scanning entities. Unlike the single tables, it comes from
        // the encounter's entity list rather than from a list query.
        Collection<String> casterIds = new LinkedList<String>();
        
        Map<String, RiftEntity> entityMap = encounter.getEntityMap();
        for (String casterId : encounter.getEntityIds()) {
            RiftEntity caster = entityMap.get(casterId);
            
            // With mergePets, entities that have an owner are skipped entirely: they get no row
            // and no queries, and mergePets is passed to the remaining casters' filters instead.
            if (caster.getOwnerId() != null && mergePets) {
                continue;
            }
            
            // Only party members become rows and enter the totals. Queries are still registered
            // for every other entity reached here, but no row reads their keys.
            if (caster.getRelationship().isPartyMember()) {
                casterIds.add(casterId);
            }

            // Per-entity keys have null target and spell, e.g. sdamwc#42#null#null#sum.
            addActionQueries(userFilter, valueCache, DAMAGING, damageTypes, casterId, null, null, encounter, mergePets);
            addActionQueries(userFilter, valueCache, DAMAGING_WITHOUT_CRITS, withoutCrits, casterId, null, null, encounter, mergePets);
            addActionQueries(userFilter, valueCache, DAMAGING_WITH_CRITS, withCrits, casterId, null, null, encounter, mergePets);            
            // presence#42#null#null backs both the DPS column and %Time for this caster.
            addPresenceQuery(userFilter, valueCache, casterId, null, null, encounter, mergePets);
        }

        // The totals cover party members only, e.g. sdamwc#all-rows#null#null#sum, so %Dmg is each
        // member's share of party damage.
        addActionQueries(userFilter, valueCache, DAMAGING, damageTypes, casterIds, null, null, encounter, mergePets);
        addActionQueries(userFilter, valueCache, DAMAGING_WITHOUT_CRITS, withoutCrits, casterIds, null, null, encounter, mergePets);
        addActionQueries(userFilter, valueCache, DAMAGING_WITH_CRITS, withCrits, casterIds, null, null, encounter, mergePets);

        // The encounter duration is stored under the bare key duration, cast to int. DPS(e) takes
        // it as its time key, while DPS takes the caster's presence key.
        valueCache.setValue(DURATION, (int)encounter.getDuration());
        
        // The literal "count" equals COUNT, so these patterns still match the registered count
        // keys.
        String castFormatCount      = getKey('#', DAMAGING,               "%s", null,           null, "count");
        String damageFormatCount    = getKey('#', DAMAGING_WITHOUT_CRITS, "%s", null,           null, "count");
        String damageFormatWcSum    = getKey('#', DAMAGING_WITH_CRITS,    "%s", null,           null, SUM);
        String damageFormatWcCount  = getKey('#', DAMAGING_WITH_CRITS,    "%s", null,           null, COUNT);
        String totalDamageFormatWcSum = getKey('#', DAMAGING_WITH_CRITS,    ALL_ROWS, null,           null, SUM);
        // The presence pattern has four segments and no sum or count suffix, matching what
        // addPresenceQuery registers.
        String presenceFormat       = getKey('#', PRESENCE,               "%s", null,           null);
        Collection<RiftColumn> columnList = new LinkedList<RiftColumn>();
        
        columnList.add(new RiftIdColumn("Caster", true, encounter, language));   
        
        // Condensed output keeps only the two per-second columns. The full form starts with the
        // same two and adds the rest.
        if (condensed) {
            columnList.add(new RiftValuePerSecondColumn(RiftColumnType.DAMAGE, RiftColumnDirection.OUT, valueCache, "DPS(e)", damageFormatWcSum, DURATION));
            columnList.add(new RiftValuePerSecondColumn(RiftColumnType.DAMAGE, RiftColumnDirection.OUT, valueCache, "DPS", damageFormatWcSum, presenceFormat));
        }
        else {
            columnList.add(new RiftValuePerSecondColumn(RiftColumnType.DAMAGE, RiftColumnDirection.OUT, valueCache, "DPS(e)", damageFormatWcSum, DURATION));
            columnList.add(new RiftValuePerSecondColumn(RiftColumnType.DAMAGE, RiftColumnDirection.OUT, valueCache, "DPS", damageFormatWcSum, presenceFormat));
            
            columnList.add(createOutgoingDamageSum(valueCache, damageFormatWcSum));
            columnList.add(createOutgoingDamagePercent(valueCache, damageFormatWcSum, totalDamageFormatWcSum));
            
            columnList.add(createOutgoingDamageAverage(valueCache, damageFormatWcSum, damageFormatWcCount));
            
            columnList.add(createOutgoingDamageHitCount(valueCache, damageFormatWcCount));
            columnList.add(createOutgoingDamageHitPercent(valueCache, castFormatCount, damageFormatWcCount));
            columnList.add(createOutgoingDamageCritCount(valueCache, damageFormatCount, damageFormatWcCount));
            columnList.add(createOutgoingDamageCritPercent(valueCache, damageFormatCount, damageFormatWcCount));
            columnList.add(createPresencePercent(valueCache, presenceFormat));
        }
        
        return new RiftTableModel(tableName, RiftTableContent.GROUP_DAMAGE_OUT, casterIds, columnList, encounter);        
    }    
    
    /* INCOMING HEALING */
    
    public static RiftTableModel createIncomingHealingByTarget(
            String tableName, RiftActionList encounter,
            RiftActionFilter userFilter, boolean condensed, Language language) {
        // Group table of healing received by party members, each scanned as a target.
        RiftEncounterStatistics valueCache = new RiftEncounterStatistics(encounter);
        
        Collection<RiftActionType> withCrits = RiftActionFilterFactory.getHealingTypes(true);
        Collection<String> targetIds = new LinkedList<String>();
        
        Map<String, RiftEntity> entityMap = encounter.getEntityMap();
        // There is no pet skip here: every entity is scanned as a target, and pet merging is false
        // in all its queries.
        for (String targetId : encounter.getEntityIds()) {
            // The entity looked up is the row's target, even though the local variable is named
            // caster.
            RiftEntity caster = entityMap.get(targetId);

            if (caster.getRelationship().isPartyMember()) {
                targetIds.add(targetId);
            }

            // Per-target keys look like healwc#null#9#null#sum.
            addActionQueries(userFilter, valueCache, HEALING_WITH_CRITS, withCrits, null, targetId, null, encounter, false);
            // Presence is scoped by target, e.g. presence#null#9#null, so HPS and %Time use the
            // time the entity spent as a target.
            addPresenceQuery(userFilter, valueCache, null, targetId, null, encounter, false);
        }

        // healwc#null#all-rows#null#sum totals the healing received by party members and is the
        // %Heals denominator.
        addActionQueries(userFilter, valueCache, HEALING_WITH_CRITS, withCrits, null, targetIds, null, encounter, false);
        
        // The duration is stored for the HPS(e) and %Time columns.
        valueCache.setValue(DURATION, (int)encounter.getDuration());
        
        // %s goes in the target segment for every pattern in this table.
        String healingFormatWcSum     = getKey('#', HEALING_WITH_CRITS,    null, "%s", null, SUM);
        String healingFormatWcCount   = getKey('#', HEALING_WITH_CRITS,    null, "%s", null, COUNT);
        String totalHealingFormatWcSum = getKey('#', HEALING_WITH_CRITS,    null, ALL_ROWS, null, SUM);
        String presenceFormat         = getKey('#', PRESENCE,               null, "%s", null);
        
        Collection<RiftColumn> columnList = new LinkedList<RiftColumn>();
        
        columnList.add(new RiftIdColumn("Target", true, encounter, language));   
        
        if (condensed) {
            columnList.add(new RiftValuePerSecondColumn(RiftColumnType.HEALING, RiftColumnDirection.IN, valueCache, "HPS(e)", healingFormatWcSum, DURATION));
            columnList.add(new RiftValuePerSecondColumn(RiftColumnType.HEALING, RiftColumnDirection.IN, valueCache, "HPS", healingFormatWcSum, presenceFormat));
        }
        else {
            columnList.add(new RiftValuePerSecondColumn(RiftColumnType.HEALING, RiftColumnDirection.IN, valueCache, "HPS(e)", healingFormatWcSum, DURATION));
            columnList.add(new RiftValuePerSecondColumn(RiftColumnType.HEALING, RiftColumnDirection.IN, valueCache, "HPS", healingFormatWcSum, presenceFormat));
                    
            columnList.add(createIncomingHealingSum(valueCache, healingFormatWcSum));
            columnList.add(createIncomingHealingAverage(valueCache, healingFormatWcSum, healingFormatWcCount));
            columnList.add(createIncomingHealingPercent(valueCache, healingFormatWcSum, totalHealingFormatWcSum));

            columnList.add(createPresencePercent(valueCache, presenceFormat));
        }
        
        return new RiftTableModel(tableName, RiftTableContent.GROUP_HEALING_IN, targetIds, columnList, encounter);
    }           
    
    /* OUTGOING HEALING */
        
    public static RiftTableModel createOutgoingHealingByCaster(String tableName, RiftActionList encounter,
            RiftActionFilter userFilter, boolean mergePets, boolean condensed,
            Language language) {
        // Group table of party members' outgoing healing, with crit columns from the heal and
        // healwc counts.
        RiftEncounterStatistics valueCache = new RiftEncounterStatistics(encounter);

        Collection<RiftActionType> withoutCrits = RiftActionFilterFactory.getHealingTypes(false);
        Collection<RiftActionType> withCrits       = RiftActionFilterFactory.getHealingTypes(true);
        Collection<String> casterIds = new LinkedList<String>();
        
        Map<String, RiftEntity> entityMap = encounter.getEntityMap();
        for (String casterId : encounter.getEntityIds()) {
            RiftEntity caster = entityMap.get(casterId);
            
            // As in the damage table, owned entities are dropped when mergePets is set, leaving
            // their owners' filters to take mergePets.
            if (caster.getOwnerId() != null && mergePets) {
                continue;
            }
            
            // Only party members become rows or enter the totals; queries for other entities are
            // registered but never read.
            if (caster.getRelationship().isPartyMember()) {
                casterIds.add(casterId);
            }

            // Per-caster keys read e.g. heal#42#null#null#count and healwc#42#null#null#sum.
            addActionQueries(userFilter, valueCache, HEALING_WITHOUT_CRITS, withoutCrits, casterId, null, null, encounter, mergePets);
            addActionQueries(userFilter, valueCache, HEALING_WITH_CRITS, withCrits, casterId, null, null, encounter, mergePets);            
            // The caster-scoped presence key backs HPS and %Time.
            addPresenceQuery(userFilter, valueCache, casterId, null, null, encounter, mergePets);
        }

        // Party totals are registered under heal#all-rows#null#null and healwc#all-rows#null#null
        // with sum and count.
        addActionQueries(userFilter, valueCache, HEALING_WITHOUT_CRITS, withoutCrits, casterIds, null, null, encounter, mergePets);
        addActionQueries(userFilter, valueCache, HEALING_WITH_CRITS, withCrits, casterIds, null, null, encounter, mergePets);

        valueCache.setValue(DURATION, (int)encounter.getDuration());
        
        String healingFormatCount   = getKey('#', HEALING_WITHOUT_CRITS, "%s", null,           null, COUNT);
        String healingFormatWcSum     = getKey('#', HEALING_WITH_CRITS,    "%s", null,           null, SUM);
        String healingFormatWcCount   = getKey('#', HEALING_WITH_CRITS,    "%s", null,           null, COUNT);
        // The literal "all-rows" equals ALL_ROWS, so this matches the key the totals overload
        // registered.
        String totalHealingFormatWcSum = getKey('#', HEALING_WITH_CRITS,    "all-rows", null,           null, SUM);
        String presenceFormat         = getKey('#', PRESENCE,               "%s", null,           null);
        Collection<RiftColumn> columnList = new LinkedList<RiftColumn>();
        
        columnList.add(new RiftIdColumn("Caster", true, encounter, language));   
        
        // Condensed output keeps HPS(e) and HPS only.
        if (condensed) {
            columnList.add(new RiftValuePerSecondColumn(RiftColumnType.HEALING, RiftColumnDirection.OUT, valueCache, "HPS(e)", healingFormatWcSum, DURATION));
            columnList.add(new RiftValuePerSecondColumn(RiftColumnType.HEALING, RiftColumnDirection.OUT, valueCache, "HPS", healingFormatWcSum, presenceFormat));
        }
        else {
            columnList.add(new RiftValuePerSecondColumn(RiftColumnType.HEALING, RiftColumnDirection.OUT, valueCache, "HPS(e)", healingFormatWcSum, DURATION));
            columnList.add(new RiftValuePerSecondColumn(RiftColumnType.HEALING, RiftColumnDirection.OUT, valueCache, "HPS", healingFormatWcSum, presenceFormat));
                    
            columnList.add(createOutgoingHealingSum(valueCache, healingFormatWcSum));
            columnList.add(createOutgoingHealingPercent(valueCache, healingFormatWcSum, totalHealingFormatWcSum));
            columnList.add(createOutgoingHealingAverage(valueCache, healingFormatWcSum, healingFormatWcCount));
            columnList.add(createOutgoingHealingCritCount(valueCache, healingFormatCount, healingFormatWcCount));
            columnList.add(createOutgoingHealingCritPercent(valueCache, healingFormatCount, healingFormatWcCount));

            columnList.add(createPresencePercent(valueCache, presenceFormat));
        }
        
        return new RiftTableModel(tableName, RiftTableContent.GROUP_HEALING_OUT, casterIds, columnList, encounter);
    }     
        
    /* INCOMING DAMAGE */
    
    public static RiftTableModel createIncomingDamageByTarget(String tableName, RiftActionList encounter,
            RiftActionFilter userFilter, boolean condensed, Language language) {
        // Group table of damage taken by party members, the incoming counterpart of
        // createOutgoingDamageByCaster.
        RiftEncounterStatistics valueCache = new RiftEncounterStatistics(encounter);
        
        Collection<RiftActionType> withCrits = RiftActionFilterFactory.getSuccessfulDamageTypes(true);
        Collection<String> targetIds = new LinkedList<String>();
        
        Map<String, RiftEntity> entityMap = encounter.getEntityMap();
        // Every entity is scanned as a target, without pet skipping and with pet merging off.
        for (String targetId : encounter.getEntityIds()) {
            RiftEntity caster = entityMap.get(targetId);

            if (caster.getRelationship().isPartyMember()) {
                targetIds.add(targetId);
            }

            // Per-target keys look like sdamwc#null#9#null#sum, and presence is scoped by target.
            addActionQueries(userFilter, valueCache, DAMAGING_WITH_CRITS, withCrits, null, targetId, null, encounter, false);
            addPresenceQuery(userFilter, valueCache, null, targetId, null, encounter, false);
        }

        // The party total, sdamwc#null#all-rows#null#sum, is the %Dmg In denominator.
        addActionQueries(userFilter, valueCache, DAMAGING_WITH_CRITS, withCrits, null, targetIds, null, encounter, false);
        
        valueCache.setValue(DURATION, (int)encounter.getDuration());
        
        // All patterns put %s in the target segment.
        String damageFormatWcSum = getKey('#', DAMAGING_WITH_CRITS, null, "%s", null, SUM);
        String damageFormatWcCount = getKey('#', DAMAGING_WITH_CRITS, null, "%s", null, COUNT);
        String totalDamageFormatWcSum = getKey('#', DAMAGING_WITH_CRITS, null, ALL_ROWS, null, SUM);
        String presenceFormat = getKey('#', PRESENCE, null, "%s", null);
        
        Collection<RiftColumn> columnList = new LinkedList<RiftColumn>();
        
        columnList.add(new RiftIdColumn("Target", true, encounter, language));   
        
        if (condensed) {
            columnList.add(new RiftValuePerSecondColumn(RiftColumnType.DAMAGE, RiftColumnDirection.IN, valueCache, "DPS(e)", damageFormatWcSum, DURATION));
            columnList.add(new RiftValuePerSecondColumn(RiftColumnType.DAMAGE, RiftColumnDirection.IN, valueCache, "DPS", damageFormatWcSum, presenceFormat));
        }
        else {
            columnList.add(new RiftValuePerSecondColumn(RiftColumnType.DAMAGE, RiftColumnDirection.IN, valueCache, "DPS(e)", damageFormatWcSum, DURATION));
            columnList.add(new RiftValuePerSecondColumn(RiftColumnType.DAMAGE, RiftColumnDirection.IN, valueCache, "DPS", damageFormatWcSum, presenceFormat));
                    
            columnList.add(createIncomingDamageSum(valueCache, damageFormatWcSum));
            columnList.add(createIncomingDamageAverage(valueCache, damageFormatWcSum, damageFormatWcCount));
            columnList.add(createIncomingDamagePercent(valueCache, damageFormatWcSum, totalDamageFormatWcSum));

            columnList.add(createPresencePercent(valueCache, presenceFormat));
        }
        
        return new RiftTableModel(tableName, RiftTableContent.GROUP_DAMAGE_IN, targetIds, columnList, encounter);
    }        
    
    /* OVERVIEW */
    
    public static RiftTableModel createOverview(String tableName, RiftActionList encounter,
            RiftActionFilter userFilter, boolean mergePets, boolean condensed,
            Language language) {
        // One overview row per party member, showing damage done, healing done, damage taken,
        // deaths and presence, all read from one cache.
        RiftEncounterStatistics valueCache = new RiftEncounterStatistics(encounter);

        Collection<RiftActionType> damageTypesWithCrits = RiftActionFilterFactory.getSuccessfulDamageTypes(true);
        Collection<RiftActionType> healingTypesWithCrits = RiftActionFilterFactory.getHealingTypes(true);
        // SLAIN and DIED are each queried alone so their counts can be added into one deaths
        // figure.
        Collection<RiftActionType> slainType = Collections.singleton(RiftActionType.SLAIN);
        Collection<RiftActionType> diedType = Collections.singleton(RiftActionType.DIED);
        Collection<String> casterIds = new LinkedList<String>();

        Map<String, RiftEntity> entityMap = encounter.getEntityMap();
        // As in the outgoing group tables, owned entities are skipped when mergePets is set, and
        // only party members become rows.
        for (String casterId : encounter.getEntityIds()) {
            RiftEntity caster = entityMap.get(casterId);
            
            if (caster.getOwnerId() != null && mergePets) {
                continue;
            }
            
            if (caster.getRelationship().isPartyMember()) {
                casterIds.add(casterId);
            }

            // Damage out puts the entity in the caster segment with mergePets, while damage in
            // puts the same id in the target segment with merging off. The keys therefore differ:
            // sdamwc#42#null#null#sum versus sdamwc#null#42#null#sum.
            addActionQueries(userFilter, valueCache, DAMAGING_WITH_CRITS, damageTypesWithCrits, casterId, null, null, encounter,       mergePets);
            addActionQueries(userFilter, valueCache, DAMAGING_WITH_CRITS, damageTypesWithCrits, null, casterId, null, encounter,        false);
            addActionQueries(userFilter, valueCache, HEALING_WITH_CRITS, healingTypesWithCrits, casterId, null, null, encounter, mergePets);
            // Deaths come from two sources: SLAIN actions with the entity as target and DIED
            // actions with the entity as caster.
            addActionQueries(userFilter, valueCache, SLAIN, slainType, null, casterId, null, encounter, false);
            addActionQueries(userFilter, valueCache, DIED, diedType, casterId, null, null, encounter, false);
            addPresenceQuery(userFilter, valueCache, casterId, null, null, encounter, mergePets);
        }

        // Three party totals, one each for damage out, damage in and healing out, supply the three
        // percent columns.
        addActionQueries(userFilter, valueCache, DAMAGING_WITH_CRITS, damageTypesWithCrits, casterIds, null, null, encounter, mergePets);
        addActionQueries(userFilter, valueCache, DAMAGING_WITH_CRITS, damageTypesWithCrits, null, casterIds, null, encounter,  false);
        addActionQueries(userFilter, valueCache, HEALING_WITH_CRITS, healingTypesWithCrits, casterIds, null, null, encounter, mergePets);

        valueCache.setValue(DURATION, (int)encounter.getDuration());
        
        // Out patterns put %s in the caster segment and the in pattern puts it in the target
        // segment, matching the two per-entity registrations.
        String damageOutFormat        = getKey('#', DAMAGING_WITH_CRITS, "%s", null, null, SUM);
        String damageInFormat         = getKey('#', DAMAGING_WITH_CRITS, null, "%s", null, SUM);
        String healsOutFormat         = getKey('#', HEALING_WITH_CRITS,  "%s", null, null, SUM);
        String totalDamageOutFormat   = getKey('#', DAMAGING_WITH_CRITS, ALL_ROWS, null, null, SUM);
        String totalDamageInFormat    = getKey('#', DAMAGING_WITH_CRITS, null, ALL_ROWS, null, SUM);
        String totalHealsOutFormat    = getKey('#', HEALING_WITH_CRITS, ALL_ROWS, null, null, SUM);
        // slain keeps %s in the target segment and died keeps it in the caster segment; the
        // literal "count" equals COUNT.
        String slainFormat            = getKey('#', SLAIN, null, "%s", null, "count");
        String diedFormat             = getKey('#', DIED,  "%s", null, null, "count");
        String presenceFormat         = getKey('#', PRESENCE,               "%s", null,           null);
        
        Collection<RiftColumn> columnList = new LinkedList<RiftColumn>();
        
        columnList.add(new RiftIdColumn("Caster", true, encounter, language));   
        
        // Condensed output shows only DPS(e) and HPS(e); the presence-based columns appear only in
        // the full form.
        if (condensed) {
            columnList.add(new RiftValuePerSecondColumn(RiftColumnType.DAMAGE, RiftColumnDirection.OUT, valueCache, "DPS(e)", damageOutFormat, DURATION));
            columnList.add(new RiftValuePerSecondColumn(RiftColumnType.HEALING, RiftColumnDirection.OUT, valueCache, "HPS(e)", healsOutFormat, DURATION));
        }
        else {
            columnList.add(createOutgoingDamageSum(valueCache, damageOutFormat));
            columnList.add(createOutgoingDamagePercent(valueCache, damageOutFormat, totalDamageOutFormat));
            columnList.add(new RiftValuePerSecondColumn(RiftColumnType.DAMAGE, RiftColumnDirection.OUT, valueCache, "DPS(e)", damageOutFormat, DURATION));
            columnList.add(new RiftValuePerSecondColumn(RiftColumnType.DAMAGE, RiftColumnDirection.OUT, valueCache, "DPS", damageOutFormat, presenceFormat));
            
            columnList.add(createOutgoingHealingSum(valueCache, healsOutFormat));
            columnList.add(createOutgoingHealingPercent(valueCache, healsOutFormat, totalHealsOutFormat));
            
            columnList.add(new RiftValuePerSecondColumn(RiftColumnType.HEALING, RiftColumnDirection.OUT, valueCache, "HPS(e)", healsOutFormat, DURATION));
            columnList.add(new RiftValuePerSecondColumn(RiftColumnType.HEALING, RiftColumnDirection.OUT, valueCache, "HPS", healsOutFormat, presenceFormat));
            
            columnList.add(createIncomingDamageSum(valueCache, damageInFormat));
            columnList.add(createIncomingDamagePercent(valueCache, damageInFormat, totalDamageInFormat));
            columnList.add(createPresencePercent(valueCache, presenceFormat));

            // The Deaths column is given both the slain and the died count keys for the same row
            // id.
            columnList.add(new RiftAdditionColumn(RiftColumnType.DEATHS, RiftColumnDirection.IN, valueCache, "Deaths", slainFormat, diedFormat));
        }
        
        return new RiftTableModel(tableName, RiftTableContent.GROUP_OVERVIEW, casterIds, columnList, encounter);
    }
    
    /**
     * Registers the sum and count of one action-type set scoped to at most one caster, target and
     * spell. A null id leaves that dimension unconstrained and becomes the segment null in the
     * key. Both queries share one filter, so a row's count and sum cover the same actions.
     */
    private static void addActionQueries(
            RiftActionFilter userFilter,
            RiftEncounterStatistics valueCache,
            String baseKey,
            Collection<RiftActionType> actionTypes,
            String casterId, String targetId, String spellId,
            RiftActionList encounter,
            boolean mergeCasterPets) {
        // The filter factory receives the ids and the pet flag as given; the key below records
        // only which ids were set.
        RiftActionFilter filter = RiftActionFilterFactory.createActionTypeFilter(actionTypes, casterId, targetId, spellId, encounter, mergeCasterPets);
        
        // When userFilter is present it is wrapped with the scoped filter in a
        // CompoundRiftActionFilter; otherwise the scoped filter is used alone.
        if (userFilter != null) {
            filter = new CompoundRiftActionFilter(Arrays.asList(filter, userFilter), true);
        }
                
        // A null id becomes a null segment, which getKey writes as the text null.
        String casterIdString = casterId == null ? null : casterId.toString();
        String targetIdString = targetId == null ? null : targetId.toString();
        String spellIdString = spellId == null ? null : spellId.toString();
        // For base sdamwc, caster 42, no target and spell 7 this registers sdamwc#42#null#7#sum
        // and then sdamwc#42#null#7#count.
        valueCache.addQuery(getKey('#', baseKey, casterIdString, targetIdString, spellIdString, SUM), new SumQuery(filter));
        valueCache.addQuery(getKey('#', baseKey, casterIdString, targetIdString, spellIdString, COUNT),   new CountQuery(filter));
    }
    
    /**
     * Registers sum and count for a filter over whole id collections. The key records only which
     * positions received a collection, writing all-rows there and null elsewhere. Two calls in one
     * cache with the same base key and the same non-null positions therefore produce the same key.
     */
    private static void addActionQueries(
            RiftActionFilter userFilter,
            RiftEncounterStatistics valueCache,
            String baseKey,
            Collection<RiftActionType> actionTypes,
            Collection<String> casterIds, Collection<String> targetIds, Collection<String> spellIds,
            RiftActionList encounter, boolean mergeCasterPets) {
        RiftActionFilter filter = RiftActionFilterFactory.createActionTypeFilter(actionTypes, casterIds, targetIds, spellIds, encounter, mergeCasterPets);
        
        if (userFilter != null) {
            filter = new CompoundRiftActionFilter(Arrays.asList(filter, userFilter), true);
        }
                
        // Only null is tested, so an empty collection, such as a party with no members, still
        // yields all-rows in its segment.
        String casterKey   = casterIds == null   ? null : ALL_ROWS;
        String targetKey   = targetIds == null   ? null : ALL_ROWS;
        String spellKey = spellIds == null ? null : ALL_ROWS;
        // For casterIds set, targetIds null and spellIds set this gives e.g.
        // dam#all-rows#null#all-rows#sum and the matching count key.
        valueCache.addQuery(getKey('#', baseKey, casterKey, targetKey, spellKey, SUM), new SumQuery(filter));
        valueCache.addQuery(getKey('#', baseKey, casterKey, targetKey, spellKey, COUNT),   new CountQuery(filter));
    }
    
    /**
     * Registers a PresenceQuery over the getPresenceTypes() actions of one entity. The query also
     * receives the encounter itself, and the key has no sum or count suffix.
     */
    private static void addPresenceQuery(
            RiftActionFilter userFilter,
            RiftEncounterStatistics valueCache,
            String casterId, String targetId, String spellId,
            RiftActionList encounter,
            boolean mergeCasterPets) {
        // The same pet flag as the entity's action queries is passed, so presence matches the way
        // the caster's actions were merged.
        RiftActionFilter filter = RiftActionFilterFactory.createActionTypeFilter(RiftActionFilterFactory.getPresenceTypes(), casterId, targetId, spellId, encounter, mergeCasterPets);
        
        if (userFilter != null) {
            filter = new CompoundRiftActionFilter(Arrays.asList(filter, userFilter), true);
        }
        
        String casterIdString = casterId == null ? null : casterId.toString();
        String targetIdString = targetId == null ? null : targetId.toString();
        String spellIdString = spellId == null ? null : spellId.toString();
        // Caster 42 alone gives presence#42#null#null; target 9 alone gives presence#null#9#null.
        valueCache.addQuery(getKey('#', PRESENCE, casterIdString, targetIdString, spellIdString), new PresenceQuery(encounter, filter));
    }
    
    /**
     * Collection form of addPresenceQuery. It follows the same all-rows key rule as the collection
     * addActionQueries, e.g. presence#all-rows#null#null when only casterIds is given.
     */
    private static void addPresenceQuery(
            RiftActionFilter userFilter,
            RiftEncounterStatistics valueCache,
            Collection<String> casterIds, Collection<String> targetIds, Collection<String> spellIds,
            RiftActionList encounter,
            boolean mergeCasterPets) {
        RiftActionFilter filter = RiftActionFilterFactory.createActionTypeFilter(RiftActionFilterFactory.getPresenceTypes(), casterIds, targetIds, spellIds, encounter, mergeCasterPets);
        
        if (userFilter != null) {
            filter = new CompoundRiftActionFilter(Arrays.asList(filter, userFilter), true);
        }
        
        String casterKey   = casterIds == null   ? null : ALL_ROWS;
        String targetKey   = targetIds == null   ? null : ALL_ROWS;
        String spellKey = spellIds == null ? null : ALL_ROWS;
        valueCache.addQuery(getKey('#', PRESENCE, casterKey, targetKey, spellKey), new PresenceQuery(encounter, filter));
    }
    
    /**
     * Joins the segments with the delimiter and writes the text null for a null segment. For
     * example, ('#', "sdamwc", null, "%s", null, "sum") gives sdamwc#null#%s#null#sum. With no
     * segments the result is empty.
     */
    private static String getKey(char delimeter, String... stringList) {
        StringBuilder sb = new StringBuilder();
        
        for (int i = 0; i < stringList.length; ++i) {
            // The delimiter precedes every segment but the first, so n segments give n-1
            // delimiters.
            if (i > 0) {
                sb.append(delimeter);
            }
            
            String string = stringList[i];
            
            if (string == null) {
                sb.append("null");
            }
            else {
                sb.append(string);
            }
        }
        
        return sb.toString();
    }
    
    /**
     * These helpers fix the column type, direction and heading for each column shape, so the
     * builders pass only keys. The outgoing and incoming sets differ in direction and in some
     * headings.
     */
    private static RiftAdditionColumn createOutgoingDamageSum(RiftEncounterStatistics valueCache, String damageFormatWcSum) {
        return new RiftAdditionColumn(RiftColumnType.DAMAGE, RiftColumnDirection.OUT, valueCache, "Dmg", damageFormatWcSum);
    }

    /**
     * A share column gets the row sum key first and the total key second, with both flags false.
     */
    private static RiftPercentColumn createOutgoingDamagePercent(RiftEncounterStatistics valueCache, String damageFormatWcSum, String totalDamageFormatWcSum) {
        return new RiftPercentColumn(RiftColumnType.DAMAGE, RiftColumnDirection.OUT, valueCache, "%Dmg", damageFormatWcSum, totalDamageFormatWcSum, false, false);
    }
    
    private static RiftAverageColumn createOutgoingDamageAverage(RiftEncounterStatistics valueCache, String damageFormatWcSum, String damageFormatWcCount) {
        // An average column gets the sum key, then the count key, for the same row.
        return new RiftAverageColumn(RiftColumnType.DAMAGE, RiftColumnDirection.OUT, valueCache, "Avg", damageFormatWcSum, damageFormatWcCount);
    }

    /**
     * The Hit column shows the landed-hit count through an addition column that is given a single
     * key.
     */
    private static RiftAdditionColumn createOutgoingDamageHitCount(RiftEncounterStatistics valueCache, String damageFormatWcCount) {
        return new RiftAdditionColumn(RiftColumnType.DAMAGE, RiftColumnDirection.OUT, valueCache, "Hit", damageFormatWcCount);
    }
    
    private static RiftPercentColumn createOutgoingDamageHitPercent(RiftEncounterStatistics valueCache, String castFormatCount, String damageFormatWcCount) {
        // The argument order is swapped relative to the helper's parameters: the landed-hit count
        // goes first and the attempt count second, with only the second flag true.
        return new RiftPercentColumn(RiftColumnType.DAMAGE, RiftColumnDirection.OUT, valueCache, "%Hit", damageFormatWcCount, castFormatCount, false, true);
    }
    
    private static RiftSubtractionColumn createOutgoingDamageCritCount(RiftEncounterStatistics valueCache, String damageFormatCount, String damageFormatWcCount) {
        // The subtraction column receives the with-crits count first and the without-crits count
        // second.
        return new RiftSubtractionColumn(RiftColumnType.DAMAGE, RiftColumnDirection.OUT, valueCache, "Crits", damageFormatWcCount, damageFormatCount);
    }
    
    private static RiftPercentColumn createOutgoingDamageCritPercent(RiftEncounterStatistics valueCache, String damageFormatCount, String damageFormatWcCount) {
        // Unlike %Hit, %Crit passes the without-crits count first and sets both flags to true.
        return new RiftPercentColumn(RiftColumnType.DAMAGE, RiftColumnDirection.OUT, valueCache, "%Crit", damageFormatCount, damageFormatWcCount, true, true);
    }
    
    /**
     * The outgoing healing helpers repeat the damage shapes with type HEALING; there is no hit
     * column for healing.
     */
    private static RiftAdditionColumn createOutgoingHealingSum(RiftEncounterStatistics valueCache, String healingFormatWcSum) {
        return new RiftAdditionColumn(RiftColumnType.HEALING, RiftColumnDirection.OUT, valueCache, "Heals", healingFormatWcSum);
    }

    private static RiftPercentColumn createOutgoingHealingPercent(RiftEncounterStatistics valueCache, String healingFormatWcSum, String totalHealingFormatWcSum) {
        return new RiftPercentColumn(RiftColumnType.HEALING, RiftColumnDirection.OUT, valueCache, "%Heals", healingFormatWcSum, totalHealingFormatWcSum, false, false);
    }
    
    private static RiftAverageColumn createOutgoingHealingAverage(RiftEncounterStatistics valueCache, String healingFormatWcSum, String healingFormatWcCount) {
        return new RiftAverageColumn(RiftColumnType.HEALING, RiftColumnDirection.OUT, valueCache, "Avg", healingFormatWcSum, healingFormatWcCount);
    }

    private static RiftSubtractionColumn createOutgoingHealingCritCount(RiftEncounterStatistics valueCache, String healingFormatCount, String healingFormatWcCount) {
        // Like the damage helper, this passes the with-crits count before the without-crits count.
        return new RiftSubtractionColumn(RiftColumnType.HEALING, RiftColumnDirection.OUT, valueCache, "Crits", healingFormatWcCount, healingFormatCount);
    }
    
    private static RiftPercentColumn createOutgoingHealingCritPercent(RiftEncounterStatistics valueCache, String healingFormatCount, String healingFormatWcCount) {
        return new RiftPercentColumn(RiftColumnType.HEALING, RiftColumnDirection.OUT, valueCache, "%Crit", healingFormatCount, healingFormatWcCount, true, true);
    }
    
    /**
     * The incoming helpers match the outgoing ones except for direction IN and the Dmg In
     * headings.
     */
    private static RiftAdditionColumn createIncomingDamageSum(RiftEncounterStatistics valueCache, String damageFormatWcSum) {
        return new RiftAdditionColumn(RiftColumnType.DAMAGE, RiftColumnDirection.IN, valueCache, "Dmg In", damageFormatWcSum);
    }

    private static RiftPercentColumn createIncomingDamagePercent(RiftEncounterStatistics valueCache, String damageFormatWcSum, String totalDamageFormatWcSum) {
        return new RiftPercentColumn(RiftColumnType.DAMAGE, RiftColumnDirection.IN, valueCache, "%Dmg In", damageFormatWcSum, totalDamageFormatWcSum, false, false);
    }
    
    private static RiftAverageColumn createIncomingDamageAverage(RiftEncounterStatistics valueCache, String damageFormatWcSum, String damageFormatWcCount) {
        return new RiftAverageColumn(RiftColumnType.DAMAGE, RiftColumnDirection.IN, valueCache, "Avg", damageFormatWcSum, damageFormatWcCount);
    }

    private static RiftAdditionColumn createIncomingDamageHitCount(RiftEncounterStatistics valueCache, String damageFormatWcCount) {
        return new RiftAdditionColumn(RiftColumnType.DAMAGE, RiftColumnDirection.IN, valueCache, "Hit", damageFormatWcCount);
    }
    
    private static RiftPercentColumn createIncomingDamageHitPercent(RiftEncounterStatistics valueCache, String castFormatCount, String damageFormatWcCount) {
        // The same swapped order as the outgoing %Hit helper: landed hits first, attempts second.
        return new RiftPercentColumn(RiftColumnType.DAMAGE, RiftColumnDirection.IN, valueCache, "%Hit", damageFormatWcCount, castFormatCount, false, true);
    }
    
    private static RiftSubtractionColumn createIncomingDamageCritCount(RiftEncounterStatistics valueCache, String damageFormatCount, String damageFormatWcCount) {
        return new RiftSubtractionColumn(RiftColumnType.DAMAGE, RiftColumnDirection.IN, valueCache, "Crits", damageFormatWcCount, damageFormatCount);
    }
    
    private static RiftPercentColumn createIncomingDamageCritPercent(RiftEncounterStatistics valueCache, String damageFormatCount, String damageFormatWcCount) {
        return new RiftPercentColumn(RiftColumnType.DAMAGE, RiftColumnDirection.IN, valueCache, "%Crit", damageFormatCount, damageFormatWcCount, true, true);
    }
    
    private static RiftAdditionColumn createIncomingHealingSum(RiftEncounterStatistics valueCache, String healingFormatWcSum) {
        return new RiftAdditionColumn(RiftColumnType.HEALING, RiftColumnDirection.IN, valueCache, "Heals", healingFormatWcSum);
    }

    private static RiftPercentColumn createIncomingHealingPercent(RiftEncounterStatistics valueCache, String healingFormatWcSum, String totalHealingFormatWcSum) {
        return new RiftPercentColumn(RiftColumnType.HEALING, RiftColumnDirection.IN, valueCache, "%Heals", healingFormatWcSum, totalHealingFormatWcSum, false, false);
    }
    
    private static RiftAverageColumn createIncomingHealingAverage(RiftEncounterStatistics valueCache, String healingFormatWcSum, String healingFormatWcCount) {
        return new RiftAverageColumn(RiftColumnType.HEALING, RiftColumnDirection.IN, valueCache, "Avg", healingFormatWcSum, healingFormatWcCount);
    }

    private static RiftSubtractionColumn createIncomingHealingCritCount(RiftEncounterStatistics valueCache, String healingFormatCount, String healingFormatWcCount) {
        return new RiftSubtractionColumn(RiftColumnType.HEALING, RiftColumnDirection.IN, valueCache, "Crits", healingFormatWcCount, healingFormatCount);
    }
    
    private static RiftPercentColumn createIncomingHealingCritPercent(RiftEncounterStatistics valueCache, String healingFormatCount, String healingFormatWcCount) {
        return new RiftPercentColumn(RiftColumnType.HEALING, RiftColumnDirection.IN, valueCache, "%Crit", healingFormatCount, healingFormatWcCount, true, true);
    }
    
    private static RiftPercentColumn createPresencePercent(RiftEncounterStatistics valueCache, String presenceFormat) {
        // %Time passes the row's presence key and the bare duration key. Every builder that adds
        // this column stores duration with setValue.
        return new RiftPercentColumn(RiftColumnType.TIME, RiftColumnDirection.NA, valueCache, "%Time", presenceFormat, DURATION, false, true);
    }
    
    /**
     * Builds a text column that maps each spell id to its damage-type text, with a TreeMap keeping
     * the entries sorted by spell id. One DamageTypeQuery runs per spell through
     * createSimpleFilter, scoped by spell only, with no caster, target or userFilter. The text
     * therefore reflects every use of the spell in the encounter, not just this table's caster or
     * target.
     */
    private static RiftColumn createDamageType(RiftActionList encounter, Collection<String> spellIds, RiftColumnDirection direction) {
        Map<String, String> textMap = new TreeMap<String, String>();
        
        for (String spellId : spellIds) {
            DamageTypeQuery damageTypeQuery = new DamageTypeQuery(RiftActionFilterFactory.createSimpleFilter(null, null, null, spellId, encounter, false));
            encounter.queryActions(damageTypeQuery);
            
            String damageTypeString = getDamageTypeString(damageTypeQuery.getDamageTypes());
            
            // A spell with no damage types maps to null.
            textMap.put(spellId, damageTypeString);
        }
        
        return new StringColumn(direction, textMap);
    }
    
    /**
     * Formats a collection of damage types. None gives null and one gives its full lower-case
     * name. Several give the first three letters of each lower-case name, joined by slashes in the
     * collection's iteration order; names ALPHA and BRAVO give alp/bra.
     */
    private static String getDamageTypeString(Collection<RiftDamageType> damageTypes) {
        int count = damageTypes.size();
        
        if (count == 0) {
            return null;
        }
        
        if (count == 1) {
            // A single type keeps its whole name, so a lone name shorter than three characters is
            // also fine here.
            return damageTypes.iterator().next().name().toLowerCase();
        }
        
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        
        for (RiftDamageType riftDamageType : damageTypes) {
            if (first) {
                first = false;
            }
            else {
                // The slash goes before every name but the first, so two types give exactly one
                // separator.
                sb.append('/');
            }
            
            String lowerCase = riftDamageType.name().toLowerCase();
            // subSequence(0, 3) throws on a name shorter than three characters, so this branch
            // needs every name to have at least three.
            sb.append(lowerCase.subSequence(0, 3));
        }
        
        return sb.toString();
    }
    
    /**
     * The private constructor keeps the class from being instantiated; it is used only through its
     * static methods.
     */
    private RiftTableModelFactory() {

    }
}
