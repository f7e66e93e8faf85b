/*
 * Holds a fixed snapshot of rows and columns for one table: model row 0 is a totals row, and rows
 * 1 onward map to the row IDs in the order given. Cell values are computed lazily by the column
 * objects and cached. Per-row icons and calling colours are worked out once in the constructor and
 * handed to the renderers through RowMetadata.
 */
package com.elterel.rift.ui.table;

import com.elterel.rift.data.RiftActionList;
import com.elterel.rift.data.RiftCalling;
import com.elterel.rift.ui.table.column.RiftColumn;
import com.elterel.rift.util.RiftCallingUtilities;
import com.elterel.rift.util.RiftIconUtilities;

import java.awt.Color;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.table.DefaultTableModel;

public class RiftTableModel extends DefaultTableModel
{
  private final String tableName;
  private final RiftTableContent tableContent;
  private final Vector<String> rowIds;
  private final Vector<RiftColumn> columns;
  private final RowMetadata rowMetadata;
  private Object[][] values;
  
  /**
   * encounter is used only to find callings for colours, so null works when rowIds is empty, as in
   * RiftTable's initial model. The cache has one extra row for totals: 3 IDs and 4 columns give a
   * 4 by 4 array.
   */
  public RiftTableModel(final String tableName, final RiftTableContent tableContent, final Collection<String> rowIds, final Collection<RiftColumn> columns, final RiftActionList encounter)
  {
    this.tableName = tableName;
    this.tableContent = tableContent;
    this.rowIds = new Vector<String>(rowIds);
    this.columns = new Vector<RiftColumn>(columns);
    values = new Object[rowIds.size() + 1][columns.size()];
    
    final Map<String, Icon> iconMap = new TreeMap<String, Icon>();
    final Map<String, Color> colorMap = new TreeMap<String, Color>();
    
    for (final String rowId : rowIds)
    {
      iconMap.put(rowId, getIdIcon(rowId));
      colorMap.put(rowId, getIdColor(rowId, encounter));
    }
    
    this.rowMetadata = new RowMetadata(iconMap, colorMap);
  }
  
  public String getTableName()
  {
    return tableName;
  }
  
  /**
   * Model row n maps to rowIds element n - 1; row 0 returns null because the totals row has no ID.
   */
  public String getRowId(final int row)
  {
    if (row == 0)
    {
      // Totals row
      
      return null;
    }
    else
    {
      return rowIds.get(row - 1);
    }
  }
  
  public RiftTableContent getTableContent()
  {
    return tableContent;
  }
  
  public RiftColumn getColumn(final int column)
  {
    return columns.get(column);
  }
  
  /**
   * rowIds is final and set to a fresh copy, so it can be null only while the superclass
   * constructor runs; the guard makes any call from there return 0.
   */
  public int getRowCount()
  {
    if (rowIds == null)
    {
      return 0;
    }
    else
    {
      // Additional row for Totals.
      
      return rowIds.size() + 1;
    }
  }
  
  public int getColumnCount()
  {
    if (columns == null)
    {
      return 0;
    }
    else
    {
      return columns.size();
    }
  }
  
  public String getColumnName(final int column)
  {
    final RiftColumn riftColumn = columns.get(column);
    return riftColumn.getColumnName();
  }
  
  public Class<?> getColumnClass(final int columnIndex)
  {
    final RiftColumn riftColumn = columns.get(columnIndex);
    return riftColumn.getColumnClass();
  }

  public boolean isCellEditable(int row, int column)
  {
    return false;
  }
  
  /**
   * Totals come from the column's getColumnTotal over all row IDs, and data cells from
   * getColumnValue for the row's ID. A null result is not cached and is recomputed on each read.
   */
  public Object getValueAt(final int row, final int column)
  {
    Object value = values[row][column];
    
    if (value == null)
    {
      final RiftColumn riftColumn = columns.get(column);
      
      if (row == 0)
      {
        value = riftColumn.getColumnTotal(rowIds);
      }
      else
      {
        final String rowId = rowIds.get(row - 1);
        value = riftColumn.getColumnValue(rowId);
      }
      
      values[row][column] = value;
    }
    
    return value;
  }
  
  public RowMetadata getRowMetadata()
  {
    return rowMetadata;
  }
  
  /**
   * Only the four by-spell tables get icons, looked up by the row's spell ID; every other table
   * gets null.
   */
  private Icon getIdIcon(final String rowId)
  {
    Icon icon = null;
    
    switch (tableContent)
    {
      // Icons for spell names:
      case SINGLE_DAMAGE_OUT_BY_SPELL:
      case SINGLE_HEALING_OUT_BY_SPELL:
      case SINGLE_DAMAGE_IN_BY_SPELL:
      case SINGLE_HEALING_IN_BY_SPELL:
        icon = RiftIconUtilities.getIcon(rowId);
        break;
      default:
        break;
    }
    
    return icon;
  }
  
  /**
   * Colours are given for exactly the tables whose rows are characters, taken from the character's
   * calling; an unknown calling leaves the colour null.
   */
  private Color getIdColor(final String rowId, final RiftActionList encounter)
  {
    Color color = null;
    
    switch (tableContent)
    {
      // Colors for groups of characters (by calling).
      case GROUP_OVERVIEW:
      case GROUP_DAMAGE_IN:
      case GROUP_DAMAGE_OUT:
      case GROUP_HEALING_IN:
      case GROUP_HEALING_OUT:
      case SINGLE_DAMAGE_OUT_BY_TARGET:
      case SINGLE_HEALING_OUT_BY_TARGET:
      case SINGLE_DAMAGE_IN_BY_CASTER:
      case SINGLE_HEALING_IN_BY_CASTER:
      case SPELL_DATA_BY_CASTER:
      case SPELL_DATA_BY_TARGET:
        final RiftCalling calling = RiftCallingUtilities.getCalling(rowId, encounter);
        
        if (calling != null)
        {
          color = RiftCallingUtilities.getCallingColor(calling);
        }
        
        break;
      default:
        break;
    }
    
    return color;
  }
}
