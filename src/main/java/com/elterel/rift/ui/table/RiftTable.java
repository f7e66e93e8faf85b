/*
 * Shows encounter statistics as a sortable Swing table whose model row 0 is a totals row, with
 * coloured meter bars drawn behind the data rows. The constructor installs an empty RiftTableModel
 * and the renderers. Each later setModel call registers comparators for numeric columns and sizes
 * the columns. It restores the previous sort keys when the column names match, and otherwise sorts
 * column 1 descending. RowComparator ranks the totals row above every value, and both renderers
 * bold it.
 */
package com.elterel.rift.ui.table;

import com.elterel.rift.ui.table.column.RiftColumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter.SortKey;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;

public class RiftTable extends JXTable
{
  // Set when this table is being displayed in the overlay.
  private final boolean overlay;
  
  public RiftTable(final boolean overlay)
  {
    // Calls the superclass setModel directly, so the override below, which reads overlay and the
    // row sorter, does not run before overlay is assigned. The empty lists give a model with only
    // the totals row and no columns.
    super.setModel(new RiftTableModel(null, RiftTableContent.GROUP_OVERVIEW, Collections.<String>emptyList(), Collections.<RiftColumn>emptyList(), null));
    
    this.overlay = overlay;
    
    setRowSelectionAllowed(true);
    setFocusable(false);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    
    getTableHeader().setReorderingAllowed(false);
    
    setShowHorizontalLines(true);
    setShowVerticalLines(false);
    
    // Sorting cycles only to descending, so a header click puts the largest values, and thus the
    // longest meter, at the top.
    setSortOrderCycle(SortOrder.DESCENDING);
    setSortsOnUpdates(true);
    
    if (overlay)
    {
      setBackground(Color.black);
      setForeground(Color.lightGray);
    }
    
    // Object and String cells share the left-aligned renderer that adds row icons. Numbers are
    // centred, integers with no decimals and doubles with one, so 12.345 shows as 12.3.
    setDefaultRenderer(Object.class, new StringRenderer());
    setDefaultRenderer(String.class, new StringRenderer());
    
    setDefaultRenderer(Integer.class, new Renderer(new DecimalFormat("0")));
    setDefaultRenderer(Double.class, new Renderer(new DecimalFormat("0.0")));
    
    // paint fills the background itself and then draws the meters beneath the cells.
    setOpaque(false);
  }
  
  /**
   * The index goes to the model unconverted, so it is a model row; 0, the totals row, yields null.
   */
  public String getRowId(final int row)
  {
    final RiftTableModel model = (RiftTableModel)getModel();
    return model.getRowId(row);
  }
  
  public void setModel(final TableModel tableModel)
  {
    // Keep the current sort keys when the new model has the same columns as the old one.
    boolean sameTables = false;
    final int columnCount = tableModel.getColumnCount();
    
    TableModel oldModel = getModel();
    
    // Names are compared position by position only when the old model is a RiftTableModel with the
    // same column count; any mismatch drops the old sort keys.
    if (oldModel != null && oldModel.getColumnCount() == columnCount && oldModel instanceof RiftTableModel)
    {
      final RiftTableModel prevModel = (RiftTableModel)oldModel;
      sameTables = true;
      
      for (int i = 0; sameTables && i < columnCount; ++i)
      {
        final String prevColumnName = prevModel.getColumnName(i);
        
        sameTables = prevColumnName.equals(tableModel.getColumnName(i));
      }
    }
    else
    {
      sameTables = false;
    }
    
    List<SortKey> sortKeys = null;
    
    if (sameTables)
    {
      // Copied because resetSortOrder runs next and clears the sorter's keys.
      sortKeys = new ArrayList<SortKey>(getRowSorter().getSortKeys());
    }
    
    resetSortOrder();
    
    super.setModel(tableModel);
    
    if (columnCount > 0)
    {
      // Only Number columns get a comparator and are marked sortable, so the String name column
      // cannot become the sort column.
      if (hasSortController())
      {
        for (int i = 0; i < columnCount; ++i)
        {
          final boolean sortable = isColumnSortable(i, tableModel);
          
          getSortController().setSortable(i, sortable);
          if (sortable)
          {
            getSortController().setComparator(i, new RowComparator(tableModel, i));
          }
        }
      }
      
      final TableColumnModel columnModel = getColumnModel();
      final TableColumn nameColumn = columnModel.getColumn(0);
      
      // The name column gets a fixed minimum width, 75 pixels in the overlay and 125 otherwise. In
      // the overlay each other column prefers 55, so a four-column overlay table wants 75 + 3 × 55
      // = 240 pixels.
      final int width = overlay ? 75 : 125;
      
      nameColumn.setPreferredWidth(width);
      nameColumn.setMinWidth(width);
      nameColumn.setWidth(width);
      
      if (overlay)
      {
        final int overlayWidth = 55;
        
        for (int i = 1; i < columnModel.getColumnCount(); ++i)
        {
          final TableColumn column = columnModel.getColumn(i);
          column.setPreferredWidth(overlayWidth);
        }
      }
      
      if (sortKeys != null && !sortKeys.isEmpty())
      {
        getRowSorter().setSortKeys(sortKeys);
      }
      else
      {
        // With no carried-over keys, the table sorts by column 1, the first column after the name
        // column, largest first.
        setSortOrder(1, SortOrder.DESCENDING);
      }
    }
  }
  
  private boolean isColumnSortable(final int i, final TableModel tableModel)
  {
    final Class<?> columnClass = tableModel.getColumnClass(i);
    return (Number.class.isAssignableFrom(columnClass));
  }
  
  /**
   * The order matters: background fill, then meter bars, then the cells from super.paint, so the
   * bars lie behind the text rather than over it.
   */
  public void paint(final Graphics g)
  {
    g.setColor(getBackground());
    g.fillRect(0, 0, getWidth(), getHeight());
    
    paintMeters(g);
    
    super.paint(g);
  }
  
  /**
   * Meters are drawn only when the primary sort column is numeric. Rows are view rows, so row 1
   * spans the full width and each later row is scaled against its value. For example, with 400
   * pixels between the insets, a row 1 value of 200 and a row value of 50 give 50 / 200 = 0.25 and
   * a 100-pixel bar. Colours cycle through the vector by row, so row 1 takes colour 0.
   */
  private void paintMeters(final Graphics g)
  {
    final List<? extends SortKey> sortKeys = getRowSorter().getSortKeys();
    if (sortKeys != null && !sortKeys.isEmpty())
    {
      final int column = sortKeys.iterator().next().getColumn();
      final Class<?> columnClass = getColumnClass(column);
      
      if (Number.class.isAssignableFrom(columnClass))
      {
        float maxValue = 0.0f;
        final Insets insets = getInsets();
        
        // A copy of the Graphics is used and then disposed, so these colour changes do not carry
        // into super.paint.
        final Graphics2D g2 = (Graphics2D)g.create();
        final int rowCount = getRowCount();
        final Vector<Color> colorVector = RiftTableUtilities.createColorVector(this, overlay);
        
        // Skip the first row, which is always the totals row.
        for (int row = 1; row < rowCount; ++row)
        {
          final Number value = (Number)getValueAt(row, column);
          // Column -1 is used only for the row's y and height; x and width are set below to span
          // the table's inner width.
          final Rectangle result = getCellRect(row, -1, true);
          
          result.x = insets.left;
          
          final int rowWidth = getWidth() - (insets.left + insets.right);
          
          if (row == 0)
          {
            result.width = rowWidth;
          }
          else if (row == 1)
          {
            maxValue = value.floatValue();
            result.width = rowWidth;
          }
          else
          {
            final float percent = value.floatValue() / maxValue;
            result.width = Math.round(rowWidth * percent);
          }
          
          // A scaled width of zero or less draws nothing.
          if (result.width > 0)
          {
            g2.setColor(colorVector.get((row - 1) % colorVector.size()));
            g2.fillRect(result.x, result.y, result.width, result.height);
          }
        }
        
        g2.dispose();
      }
    }
  }
  
  /**
   * Orders numeric cells by their double values, with nulls lowest. The totals cell is recognised
   * by identity with the model's row 0 value, which works because the model caches each cell. It
   * ranks above every other value, so under the table's descending sort it stays at the top.
   */
  private final class RowComparator implements Comparator<Object>
  {
    private final TableModel tableModel;
    private final int column;
    
    public RowComparator(final TableModel tableModel, final int column)
    {
      this.tableModel = tableModel;
      this.column = column;
    }
    
    public int compare(final Object o1, final Object o2)
    {
      int retVal;
      
      if (o1 == o2)
      {
        retVal = 0;
      }
      else if (o1 == null)
      {
        retVal = -1;
      }
      else if (o2 == null)
      {
        retVal = 1;
      }
      else
      {
        final Object totalValue = tableModel.getValueAt(0, column);
        
        if (totalValue == o1)
        {
          // Totals row always first (in table sorting).
          retVal = 1;
        }
        else if (totalValue == o2)
        {
          retVal = -1;
        }
        else
        {
          final Number a = (Number)o1;
          final Number b = (Number)o2;
          
          // Both values are compared as doubles, so Integer and Double cells compare by magnitude.
          retVal = com.elterel.java.lang.Math2.compare(a.doubleValue(), b.doubleValue());
        }
      }
      
      return retVal;
    }
  }
  
  /**
   * One JLabel is reused for every numeric cell, so each call resets text, font and colour;
   * otherwise the label would keep whatever the previous cell set.
   */
  private static class Renderer implements TableCellRenderer
  {
    private final JLabel label;
    private final Format format;
    
    public Renderer(final Format format)
    {
      this.format = format;
      
      label = new JLabel();
      label.setHorizontalAlignment(SwingConstants.CENTER);
      label.setOpaque(false);
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
      if (value == null)
      {
        label.setText(null);
      }
      else
      {
        label.setText(format.format(value));
      }
      
      boolean enhance = false;
      
      // This is a view row; the comparator keeps the totals row at view row 0.
      if (row == 0)
      {
        // Bold the totals line.
        enhance = true;
      }
      else
      {
        // The cast needs a JXTable with a row sorter, which RiftTable is; the first sort key names
        // the primary sort column.
        final JXTable jxTable = (JXTable) table;
        final List<? extends SortKey> sortKeys = jxTable.getRowSorter().getSortKeys();
        
        if (sortKeys != null && !sortKeys.isEmpty())
        {
          // Bold the column used for sorting.
          enhance = (column == sortKeys.iterator().next().getColumn());
        }
      }
      
      label.setForeground(table.getForeground());
      
      if (enhance)
      {
        label.setFont(table.getFont().deriveFont(Font.BOLD));
      }
      else
      {
        label.setFont(table.getFont());
      }
      
      return label;
    }
  }
  
  /**
   * Left-aligned text renderer that adds the model's row icon to data rows in column 0. Like
   * Renderer it reuses one label, so the icon is cleared for every other cell.
   */
  private class StringRenderer implements TableCellRenderer
  {
    private final JLabel label;
    
    public StringRenderer()
    {
      label = new JLabel();
      label.setHorizontalAlignment(SwingConstants.LEFT);
      label.setOpaque(false);
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
      if (value == null)
      {
        label.setText(null);
      }
      else
      {
        label.setText(value.toString());
      }
      
      final RiftTable riftTable = (RiftTable) table;
      final TableModel model = riftTable.getModel();
      
      // Skip the totals line.  It never has an icon.
      if (row > 0 && column == 0 && model instanceof RiftTableModel)
      {
        final RiftTableModel riftTableModel = (RiftTableModel) model;
        // The view row is converted because sorting reorders rows, and icons are keyed by the ID
        // of the model row.
        final int modelRow = riftTable.convertRowIndexToModel(row);
        final RowMetadata rowMetadata = riftTableModel.getRowMetadata();
        final String rowId = riftTableModel.getRowId(modelRow);
        final Icon icon = rowMetadata.getRowIcon(rowId);
        
        label.setIcon(icon);
      }
      else
      {
        label.setIcon(null);
      }
      
      label.setForeground(table.getForeground());
      
      // Bolds view row 0, which the comparator keeps as the totals row.
      if (row == 0)
      {
        label.setFont(table.getFont().deriveFont(Font.BOLD));
      }
      else
      {
        label.setFont(table.getFont());
      }
      
      return label;
    }
  }
}
