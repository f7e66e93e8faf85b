package com.elterel.rift.ui.table;

/**
 *  Direction of the values shown in a column: incoming, outgoing or not applicable.
 */
public enum RiftColumnDirection
{
  IN,
  OUT,
  NA
}
