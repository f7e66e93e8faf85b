package com.elterel.rift.ui.table;

/**
 *  Indicates if a table is displaying characters or spells in the left-most column.
 */
public enum RiftTableRowType
{
  CHARACTER,
  SPELL
}
