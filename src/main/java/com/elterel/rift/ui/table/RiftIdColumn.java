/*
 * Supplies the text of a table's name column by turning row IDs into display names. Characters are
 * looked up in the encounter, and spells in the spell registry for the given language; the totals
 * cell is the fixed word "Total".
 */
package com.elterel.rift.ui.table;

import com.elterel.rift.data.RiftActionList;
import com.elterel.rift.data.RiftEntity;
import com.elterel.rift.data.RiftSpellRegistry;
import com.elterel.rift.ui.table.column.RiftColumn;
import com.elterel.rift.util.Language;

import java.util.Collection;

/**
 *  Represents the IDs of spells or characters.  This class bridges the gap
 *  between unique IDs and name strings.
 */
public class RiftIdColumn implements RiftColumn
{
  private final String columnName;
  private final boolean characterIds;

  private final RiftActionList encounter;
  private final Language language;

  public RiftIdColumn(final String columnName, final boolean characterIds,
    final RiftActionList encounter, final Language language)
  {
    this.columnName = columnName;
    this.characterIds = characterIds;

    this.encounter = encounter;
    this.language = language;
  }

  public String getColumnName()
  {
    return columnName;
  }

  public Class<?> getColumnClass()
  {
    return String.class;
  }

  /**
   * Falls back to the raw ID when the entity or spell is unknown. Players show their bare name.
   * Other entities get an NPC tag, or a pet tag when their owner ID resolves to an entity in the
   * same encounter: a non-player "Wolf" whose owner is "Mage" shows as "Wolf (Mage's pet)".
   */
  public Object getColumnValue(final String rowId)
  {
    String retVal = rowId;

    if (characterIds)
    {
      final RiftEntity entity = encounter.getEntity(rowId);

      if (entity != null)
      {
        if (entity.isPlayer())
        {
          retVal = entity.getName();
        }
        else
        {
          final String ownerId = entity.getOwnerId();
          final RiftEntity owner = ownerId == null ? null : encounter.getEntity(ownerId);

          if (owner == null)
          {
            retVal = String.format("%s (NPC)", entity.getName());
          }
          else
          {
            retVal = String.format("%s (%s's pet)", entity.getName(), owner.getName());
          }
        }
      }
    }
    else
    {
      final String spellName = RiftSpellRegistry.getSpellName(rowId, language);

      if (spellName != null)
      {
        retVal = spellName;
      }
    }

    return retVal;
  }

  /**
   * The row IDs are ignored, because the name column has no sum to show.
   */
  public Object getColumnTotal(final Collection<String> rowIds)
  {
    return "Total";
  }

  public RiftColumnType getColumnType()
  {
    return RiftColumnType.ID;
  }

  public RiftColumnDirection getColumnDirection()
  {
    return RiftColumnDirection.NA;
  }
}
