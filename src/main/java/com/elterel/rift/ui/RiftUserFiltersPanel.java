/*
 * Edits the user's spell filter list as a two-column table of filter names and active checkboxes.
 * Every change is buffered in the table model's own row list until commit is called. The
 * constructor reads the current filters and the active subset from the filters object and builds
 * the table. It also wires an Add field and a Remove Selected button to that row list. Nothing
 * reaches the filters object before commit, which writes each remaining row's active flag and
 * removes the names the user deleted.
 */
package com.elterel.rift.ui;

import com.elterel.javax.swing.layout.BoxLayout;
import com.elterel.rift.data.RiftActionList;
import com.elterel.rift.platform.filters.RiftUserFiltersObject;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;

public class RiftUserFiltersPanel extends JPanel
{

    private final RiftUserFiltersObject userFiltersObject;
    /**
     * Holds the collection of filter names read at construction. Commit removes from it every name
     * still in the table, leaving only the deleted names.
     */
    private final Collection<String> originalSpellFilters;
    private final RiftActionList encounter;
    private final InternalTableModel tableModel;
    private final JXTable table;

    public RiftUserFiltersPanel (final RiftUserFiltersObject userFiltersObject, RiftActionList encounter)
    {
        this.userFiltersObject = userFiltersObject;
        this.encounter = encounter;

        originalSpellFilters = userFiltersObject.getSpellFilters();
        Collection<String> activeFilters = userFiltersObject.getActiveSpellFilters();

        // Rows start sorted case-insensitively, and a row is checked when its name appears among
        // the active filters.
        tableModel = new InternalTableModel(originalSpellFilters, activeFilters);
        table = new JXTable(tableModel);
        table.setFocusable(false);
        table.setRowSelectionAllowed(true);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Sorting is off, so view row indices match model indices, and removal relies on that.
        table.setSortable(false);
        table.getTableHeader().setReorderingAllowed(false);

        final int nameWidth = 200;
        TableColumn nameColumn = table.getColumnModel().getColumn(0);
        nameColumn.setMinWidth(nameWidth);

        // Setting the minimum, maximum and preferred widths to 25 pixels pins the checkbox column,
        // while the name column takes the remaining space and never drops below 200.
        final int booleanWidth = 25;
        TableColumn booleanColumn = table.getColumnModel().getColumn(1);
        booleanColumn.setPreferredWidth(booleanWidth);
        booleanColumn.setMaxWidth(booleanWidth);
        booleanColumn.setMinWidth(booleanWidth);
        booleanColumn.setWidth(booleanWidth);

        final JTextField spellNameField = new JTextField(20);
        final JButton spellNameAddButton = new JButton(new AbstractAction("Add")
        {
            @Override public void actionPerformed (ActionEvent e)
            {
                final String text = spellNameField.getText();
                processAddSpellFilter(text);
            }
        });

        final JButton spellNameRemoveButton = new JButton(new AbstractAction("Remove Selected")
        {
            @Override public void actionPerformed (ActionEvent e)
            {
                processRemoveSpellFilters();
            }
        });

        JPanel inputPanel = new JPanel(new BorderLayout(5, 0));
        inputPanel.add(new JLabel("Spell Name:"), BorderLayout.WEST);
        inputPanel.add(spellNameField, BorderLayout.CENTER);
        inputPanel.add(spellNameAddButton, BorderLayout.EAST);

        JPanel controlPanel = new JPanel(new BoxLayout(BoxLayout.HORIZONTAL, 5));
        controlPanel.add(spellNameRemoveButton);

        this.setLayout(new BorderLayout(0, 10));
        this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.add(inputPanel, BorderLayout.NORTH);
        this.add(new JScrollPane(table), BorderLayout.CENTER);
        this.add(controlPanel, BorderLayout.SOUTH);

    }

    /**
     * Null or blank input is ignored; otherwise the trimmed text becomes a new active row. A name
     * that is already present is added again as a separate row.
     */
    private void processAddSpellFilter (String text)
    {
        if (text != null)
        {
            text = text.trim();

            if (!text.isEmpty())
                tableModel.addFilter(text);
        }
    }

    /**
     * Removes the selected rows from the buffered list only; the filters object is untouched until
     * commit.
     */
    private void processRemoveSpellFilters ()
    {
        final int[] selectedRows = table.getSelectedRows();

        if ((selectedRows == null) || (selectedRows.length == 0))
            return;

        // Sorting ascending and then deleting from the highest index down keeps the remaining
        // indices valid. For selected rows 1 and 3, row 3 goes first, so row 1 is still at index 1
        // when it is removed.
        Arrays.sort(selectedRows);

        for (int i = selectedRows.length - 1; i >= 0; i--)
        {
            tableModel.tableDataList.remove(selectedRows[i]);
        }

        tableModel.fireTableDataChanged();
    }


    /**
     * Pushes the edited list to the filters object in two passes, and their order matters. First
     * each table row updates its filter with the checkbox state and is struck from the original
     * names. Then each original name still left, meaning it was deleted in the table, is removed.
     * For originals A and B with table rows A and C, A and C are updated and then B is removed.
     */
    public void commit ()
    {
        for (TableData tableData : tableModel.tableDataList)
        {
            originalSpellFilters.remove(tableData.element);
            userFiltersObject.updateSpellFilter(tableData.element, tableData.selected);
        }

        for (String oldSpellFilter : originalSpellFilters)
        {
            userFiltersObject.removeSpellFilter(oldSpellFilter);
        }
    }

    /**
     * A table model backed by its own vector of rows instead of DefaultTableModel's data vector.
     * Column 0 holds the name and column 1 the active flag.
     */
    private class InternalTableModel extends DefaultTableModel
    {
        private final Vector<TableData> tableDataList = new Vector<>();

        public InternalTableModel(Collection<String> filters, Collection<String> activeFilters)
        {
            for (String filter : filters)
            {
                boolean selected = false;

                for (String activeFilter : activeFilters)
                {
                    if (filter.equals(activeFilter))
                    {
                        selected = true;
                        break;
                    }
                }

                tableDataList.add (new TableData(filter, selected));
            }

            Collections.sort(tableDataList);
        }

        @Override
        public int getRowCount()
        {
            // Covers the time during the superclass constructor, when this class's field
            // initializer has not yet run and the vector would still be null.
            if (tableDataList == null)
                return 0;

            return tableDataList.size();
        }

        /**
         * New filters start active, and the list is resorted so the new row lands in its
         * alphabetical position.
         */
        public void addFilter(String filter)
        {
            tableDataList.add(new TableData(filter, true));
            Collections.sort(tableDataList);
            this.fireTableDataChanged();
        }

        @Override
        public int getColumnCount ()
        {
            return 2;
        }

        @Override
        public String getColumnName (int column)
        {
            // Returning null leaves both header cells blank.
            return null;
        }

        @Override
        public boolean isCellEditable (int row, int column)
        {
            // Only the checkbox column is editable, so names cannot be changed in place.
            if (column == 1)
                return true;

            return false;
        }

        @Override
        public Object getValueAt (int row, int column)
        {
            final TableData selectionTableData = tableDataList.get(row);

            if (column == 0)
                return selectionTableData.element;

            return selectionTableData.selected;
        }

        @Override
        public void setValueAt (Object aValue, int row, int column)
        {
            // A null value is stored as false, and writes to column 0 are ignored.
            if (column == 1)
            {
                TableData selectionTableData = tableDataList.get(row);
                Boolean newValue = (Boolean)aValue;
                selectionTableData.selected = (newValue != null) && newValue;
                this.fireTableCellUpdated(row, column);
            }
        }

        @Override
        public Class<?> getColumnClass (int columnIndex)
        {
            if (columnIndex == 0)
                return String.class;

            // Returning Boolean.class makes the table render and edit column 1 as a checkbox.
            return Boolean.class;
        }

    }
    /**
     * One buffered row: a fixed filter name and a mutable active flag, ordered by name ignoring
     * case, so "apple" sorts before "Banana".
     */
    private class TableData implements Comparable<TableData>
    {
        private final String element;
        private boolean selected;

        public TableData(String element, boolean isSelected)
        {
            this.element = element;
            this.selected = isSelected;
        }

        @Override
        public int compareTo (TableData that)
        {
            return element.compareToIgnoreCase(that.element);
        }

    }
}
