package com.elterel.rift.ui.table;

/**
 *  Denotes the type of this column.
 */
public enum RiftColumnType
{
  ID,
  DAMAGE,
  HEALING,
  TIME,
  DEATHS,
  TYPE
}
