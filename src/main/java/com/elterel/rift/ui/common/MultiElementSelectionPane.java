/*
 * Shows a checkbox table of elements, filtered by the inherited text field, and returns the
 * checked ones from an OK/Cancel dialog. The constructor drops elements whose rendered text is
 * blank, wraps the rest in SelectionTableData rows sorted by rendering, and hands them to
 * SelectionTableModel. A filter change replaces the model's visible row list with a subset of the
 * full list. Both lists share the same row objects, so a box ticked while filtered stays ticked
 * when the filter is cleared, and getSelectedElements, which reads the full list, also returns
 * checked rows the filter hides.
 */
package com.elterel.rift.ui.common;

import com.elterel.java.text.DefaultStringRenderer;
import com.elterel.java.text.StringRenderer;
import com.elterel.rift.platform.RiftConstants;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

public class MultiElementSelectionPane<E> extends ElementSelectionPane<E> {

  private final JXTable table;

  /**
   * Returns the checked elements when OK is chosen, possibly an empty collection, and null when
   * the dialog is cancelled or closed.
   */
  public static <E> Collection<E> showChooserPane(String title, Collection<? extends E> elements,
                                                  Collection<? extends E> selectedElements,
                                                  StringRenderer renderer) {
    if (renderer == null) {
      renderer = new DefaultStringRenderer("");
    }
    MultiElementSelectionPane<E> selectionPane =
        new MultiElementSelectionPane<E>(elements, selectedElements, renderer);

    int option = JOptionPane.showConfirmDialog(RiftConstants.getDialogParent(), selectionPane,
                                               title, JOptionPane.OK_CANCEL_OPTION);
    if (option == JOptionPane.OK_OPTION) {
      return selectionPane.getSelectedElements();
    }

    return null;
  }

  public MultiElementSelectionPane(Collection<? extends E> elements,
                                   Collection<? extends E> selectedElements,
                                   StringRenderer renderer) {
    // Elements whose rendering is empty or only whitespace, such as "  ", are left out of the
    // table entirely.
    Collection<E> validatedElements = new LinkedList<E>();
    for (E element : elements) {
      String string = renderer.toString(element);
      if (!string.trim().isEmpty()) {
        validatedElements.add(element);
      }
    }

    table = new JXTable(
        new SelectionTableModel(createTableData(validatedElements, selectedElements, renderer)));
    table.setVisibleRowCount(20);
    table.setRowSelectionAllowed(false);
    table.setColumnSelectionAllowed(false);
    // With sorting off, view rows equal model rows, so the row index the table passes to the model
    // indexes filteredTableData directly.
    table.setSortable(false);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setFocusable(false);
    table.getTableHeader().setReorderingAllowed(false);

    setLayout(new BorderLayout(0, 5));

    add(createFilterPanel(), BorderLayout.NORTH);
    add(new JScrollPane(table), BorderLayout.CENTER);
  }

  @Override
  protected void handleFilterTextModified(String text) {
    SelectionTableModel model = (SelectionTableModel) table.getModel();

    model.setFilter(text);
  }

  private class SelectionTableModel extends DefaultTableModel {

    private final Vector<SelectionTableData> tableData;
    /**
     * Either the same vector as tableData when no filter is set, or a new vector holding a subset
     * of its row objects.
     */
    private Vector<SelectionTableData> filteredTableData;


    public SelectionTableModel(Vector<SelectionTableData> tableData) {
      this.tableData = tableData;
      filteredTableData = tableData;
    }

    @Override
    public int getRowCount() {
      // The DefaultTableModel constructor already asks for the row count, before this constructor
      // has assigned the field.
      if (filteredTableData == null) {
        return 0;
      } else {
        return filteredTableData.size();
      }
    }

    public void setFilter(String filter) {
      // Case-insensitive substring test: filter "ab" upper-cases to "AB" and keeps "Cabin" but not
      // "Bay". Null or empty text restores the full list.
      if (filter != null && !filter.isEmpty()) {
        String upperFilter = filter.toUpperCase();
        Vector<SelectionTableData> tempFilteredTableData = new Vector<SelectionTableData>();
        for (SelectionTableData data : tableData) {
          if (data.representation.toUpperCase().contains(upperFilter)) {
            tempFilteredTableData.add(data);
          }
        }
        filteredTableData = tempFilteredTableData;
      } else {
        filteredTableData = tableData;
      }

      // Makes the table re-read getRowCount and every cell value.
      fireTableDataChanged();
    }

    @Override
    public int getColumnCount() {
      return 2;
    }

    @Override
    public String getColumnName(int column) {
      return null;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
      if (column == 0) {
        return true;
      }

      return false;
    }

    @Override
    public Object getValueAt(int row, int column) {
      // row indexes the filtered list, not the full list.
      SelectionTableData selectionTableData = filteredTableData.get(row);

      if (column == 0) {
        return selectionTableData.selected;
      } else {
        return selectionTableData.representation;
      }
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
      if (column == 0) {
        SelectionTableData selectionTableData = filteredTableData.get(row);

        Boolean newValue = (Boolean) aValue;
        // A null value unchecks the row; the change lands in the shared row object, so it survives
        // later filter changes.
        selectionTableData.selected = newValue != null && newValue.booleanValue();

        fireTableCellUpdated(row, column);
      }
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
      if (columnIndex == 0) {
        return Boolean.class;
      } else {
        return String.class;
      }
    }
  }

  private Collection<E> getSelectedElements() {
    Collection<E> selectedElements = new LinkedList<E>();

    SelectionTableModel model = (SelectionTableModel) table.getModel();
    // Iterates the full list, so the result follows sorted table order and ignores the current
    // filter.
    for (SelectionTableData selectionTableData : model.tableData) {
      if (selectionTableData.selected) {
        selectedElements.add(selectionTableData.element);
      }
    }

    return selectedElements;
  }

  private Vector<SelectionTableData> createTableData(Collection<? extends E> elements,
                                                     Collection<? extends E> selectedElements,
                                                     StringRenderer renderer) {
    Vector<SelectionTableData> tableData = new Vector<SelectionTableData>(elements.size());
    for (E element : elements) {
      // A row starts checked when the selected collection's contains finds an equal element.
      boolean selected = selectedElements.contains(element);
      tableData.add(new SelectionTableData(element, renderer, selected));
    }

    Collections.sort(tableData);

    return tableData;
  }

  private class SelectionTableData
      implements Comparable<SelectionTableData> {

    private final E element;
    private final String representation;
    private boolean selected;

    public SelectionTableData(E element, StringRenderer renderer, boolean selected) {
      this.element = element;
      this.representation = renderer.toString(element);

      this.selected = selected;
    }

    @Override
    public int compareTo(SelectionTableData that) {
      // Empty representations sort after all others
      if (this.representation.isEmpty()) {
        if (that.representation.isEmpty()) {
          return 0;
        } else {
          return 1;
        }
      } else if (that.representation.isEmpty()) {
        return -1;
      }

      // Non-empty renderings compare ignoring case, so "b", "", "A" sorts to "A", "b", "".
      return this.representation.compareToIgnoreCase(that.representation);
    }
  }
}
