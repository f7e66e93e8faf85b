/*
 * Lists the table views the interface can show, each with the kind of ID in its first column and a
 * display label. The static block sorts the constants into three fixed groupings: five group
 * tables, eight single-character tables and two spell tables. Together these cover all fifteen
 * constants.
 */
package com.elterel.rift.ui.table;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 *  Types of tables available in the user interface.
 */
public enum RiftTableContent
{
    // Group-based tables:
    GROUP_OVERVIEW(       RiftTableRowType.CHARACTER, "Group Overview"),
    GROUP_DAMAGE_IN(      RiftTableRowType.CHARACTER, "Group Damage Taken"),
    GROUP_DAMAGE_OUT(     RiftTableRowType.CHARACTER, "Group Damage Done"),
    GROUP_HEALING_IN(     RiftTableRowType.CHARACTER, "Group Healing Taken"),
    GROUP_HEALING_OUT(    RiftTableRowType.CHARACTER, "Group Healing Done"),
    
    // One person's damage, healing, etc.
    SINGLE_DAMAGE_OUT_BY_SPELL( RiftTableRowType.SPELL, "Damage Done by Spell"),
    SINGLE_DAMAGE_OUT_BY_TARGET(RiftTableRowType.CHARACTER, "Damage Done by Target"),
    SINGLE_HEALING_OUT_BY_SPELL( RiftTableRowType.SPELL, "Healing Done by Spell"),
    SINGLE_HEALING_OUT_BY_TARGET(RiftTableRowType.CHARACTER, "Healing Done by Target"),
    SINGLE_DAMAGE_IN_BY_SPELL( RiftTableRowType.SPELL, "Damage Taken by Spell"),
    SINGLE_DAMAGE_IN_BY_CASTER(RiftTableRowType.CHARACTER, "Damage Taken by Caster"),
    SINGLE_HEALING_IN_BY_SPELL( RiftTableRowType.SPELL, "Healing Taken by Spell"),
    SINGLE_HEALING_IN_BY_CASTER(RiftTableRowType.CHARACTER, "Healing Taken by Caster"),
    
    // Spell-centered views.
    SPELL_DATA_BY_CASTER(  RiftTableRowType.CHARACTER, "Spell Data by Caster"),
    SPELL_DATA_BY_TARGET(  RiftTableRowType.CHARACTER, "Spell Data by Target"),
    ;
  
  // Table contents grouped by kind: group, single and spell tables.
  private static Collection<RiftTableContent> groupTables;
  private static Collection<RiftTableContent> singleTables;
  private static Collection<RiftTableContent> spellTables;
  
  /**
   * Each getter returns a read-only view, so the grouping cannot be changed through it.
   */
  public static Collection<RiftTableContent> getGroupTables()
  {
    return Collections.unmodifiableCollection(groupTables);
  }
  
  public static Collection<RiftTableContent> getSingleTables()
  {
    return Collections.unmodifiableCollection(singleTables);
  }
  
  public static Collection<RiftTableContent> getSpellTables()
  {
    return Collections.unmodifiableCollection(spellTables);
  }
  
  /**
   * Runs after every constant is constructed, because enum constants are initialised first, so the
   * arrays hold real values. The group list puts damage and healing done before taken, unlike the
   * declaration order, and callers iterating it see that order.
   */
  static
  {
    RiftTableContent[] contents;
    
    contents = new RiftTableContent[]
    {
        GROUP_OVERVIEW,
        GROUP_DAMAGE_OUT,
        GROUP_HEALING_OUT,
        GROUP_DAMAGE_IN,
        GROUP_HEALING_IN,
      };
    
    groupTables = Arrays.asList(contents);
    
    contents = new RiftTableContent[]
    {
        SINGLE_DAMAGE_OUT_BY_SPELL,
        SINGLE_DAMAGE_OUT_BY_TARGET,
        SINGLE_HEALING_OUT_BY_SPELL,
        SINGLE_HEALING_OUT_BY_TARGET,
        SINGLE_DAMAGE_IN_BY_SPELL,
        SINGLE_DAMAGE_IN_BY_CASTER,
        SINGLE_HEALING_IN_BY_SPELL,
        SINGLE_HEALING_IN_BY_CASTER,
      };
    
    singleTables = Arrays.asList(contents);
    
    contents = new RiftTableContent[]
    {
        SPELL_DATA_BY_CASTER,
        SPELL_DATA_BY_TARGET,
      };
    
    spellTables = Arrays.asList(contents);
  }
  
  private final RiftTableRowType rowType;
  private final String label;
  
  private RiftTableContent(final RiftTableRowType rowType, final String label)
  {
    this.rowType = rowType;
    this.label = label;
  }
  
  public RiftTableRowType getRowType()
  {
    return rowType;
  }
  
  public String getLabel()
  {
    return label;
  }
}
