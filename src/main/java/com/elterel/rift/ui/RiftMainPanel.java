/*
 * Builds the main statistics panel: an encounter list with its controls beside a navigable table
 * with a pie chart, a time chart and buttons. The constructor creates its own
 * RiftMainPanelController and registers itself as that controller's component. From then on, user
 * input such as list selection, checkbox toggles, buttons and table clicks is forwarded to the
 * controller. The controller pushes data back through the setters here (encounter list, selection,
 * table model, chart model, status icon, checkbox states). Table clicks are resolved to a model
 * row id and the table's content descriptor before reaching the controller.
 */
package com.elterel.rift.ui;

import com.elterel.java.awt.event.MouseEventThrottle;
import com.elterel.javax.swing.icons.IconUtilities;
import com.elterel.javax.swing.layout.BoxLayout;
import com.elterel.javax.swing.layout.CompactGridLayout;
import com.elterel.rift.data.RiftOutcome;
import com.elterel.rift.platform.session.RiftEncounterDescriptor;
import com.elterel.rift.ui.charts.RiftPieChart;
import com.elterel.rift.ui.charts.RiftTimeChart;
import com.elterel.rift.ui.charts.RiftTimeChartModel;
import com.elterel.rift.ui.table.RiftTable;
import com.elterel.rift.ui.table.RiftTableContent;
import com.elterel.rift.ui.table.RiftTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public class RiftMainPanel extends AbstractRiftTablePanel {

    // fields
    // ----------------------------------------------------------------------
    private final RiftMainPanelController controller;
    /**
     * Holds RiftEncounterDescriptor values; the selection listener and the renderer both cast its
     * entries to that type.
     */
    private final JList encounterList;
    private final RiftTable table;
    private final RiftTimeChart riftTimeChart;
    private final JCheckBox mergePetsButton;
    private final JCheckBox bossOnlyButton;
    private final JLabel iconLabel;
    private final JLabel tableLabel;

    // constructors
    // ----------------------------------------------------------------------
    public RiftMainPanel() {
        // The controller is created and bound to this panel before any listener is added, since
        // the listeners below call it.
        super();
        this.controller = new RiftMainPanelController();
        this.controller.setComponent(this);

        // text
        final String savedSessionsLabelText = "Encounter List";
        final String clearEncounterButtonText = "Clear Encounters";
        final String mergeEncounterButtonText = "Merge Encounters";
        final String clipboardButtonText = "Copy to Clipboard";
        final String bossOnlyButtonText = "Bosses Only";
        final String mergePetButtonText = "Merge Pets";
        final String gameOverlayButtonText = "Toggle Game Overlay";
        final String configureFiltersButtonText = "Spell Filters...";

        final String resetButtonText = "Reset";
        final String backButtonText = "Back";
        final String jumpButtonText = "Jump";

        // create components
        this.encounterList = new JList();
        // A fixed cell width of 250 pixels with 10 visible rows sizes the list regardless of
        // encounter name length.
        this.encounterList.setFixedCellWidth(250);
        this.encounterList.setVisibleRowCount(10);
        this.encounterList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // add listeners to components
        this.encounterList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // An empty selection is reported to the controller as id -1, the same value
                // setSelectedEncounter treats as "clear the selection".
                RiftEncounterDescriptor encounter =
                        (RiftEncounterDescriptor) encounterList.getSelectedValue();
                if (encounter == null) {
                    controller.encounterChangeRequested(-1L);
                }
                else {
                    controller.encounterChangeRequested(encounter.getId());
                }
            }
        });
        this.encounterList.setCellRenderer(new EncounterRenderer());
        this.encounterList.setForeground(Color.black);
        this.table = new RiftTable(false);
        // Clicks on the table reach TableClickListener only through the MouseEventThrottle
        // wrapper.
        this.table.addMouseListener(new MouseEventThrottle(new TableClickListener()));
        // The time chart starts with no model; configureChart supplies one later.
        this.riftTimeChart = new RiftTimeChart(null);
        JPanel chartPanel = new JPanel(new BorderLayout(5, 0));
        chartPanel.add(new RiftPieChart(this.table), BorderLayout.WEST);
        chartPanel.add(this.riftTimeChart, BorderLayout.CENTER);

        JPanel tablePanel = new JPanel(new BorderLayout(0, 5));
        tablePanel.add(new JScrollPane(this.table), BorderLayout.CENTER);
        tablePanel.add(chartPanel, BorderLayout.SOUTH);

        Action copyToClipboardAction = new AbstractAction(clipboardButtonText) {
            @Override
            public void actionPerformed(ActionEvent e) {
                controller.copyTableToClipboard(table);
            }
        };
        JButton copyToClipboardButton = new JButton(copyToClipboardAction);

        // boss-only
        this.bossOnlyButton = new JCheckBox(bossOnlyButtonText);
        // ItemListeners also fire when setSelected changes the state in code, so
        // setBossOnly(boolean) on this panel calls controller.setBossOnly again whenever the box
        // actually flips.
        this.bossOnlyButton.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                controller.setBossOnly(e.getStateChange() == ItemEvent.SELECTED);
            }
        });

        // pets
        this.mergePetsButton = new JCheckBox(mergePetButtonText);
        // As with the boss-only box, setMergePetsToggled triggers this listener and calls
        // controller.setPetsMerged when the state changes.
        this.mergePetsButton.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                controller.setPetsMerged(e.getStateChange() == ItemEvent.SELECTED);
            }
        });

        // labels
        JLabel encounterListLabel = new JLabel(savedSessionsLabelText);
        this.iconLabel = new JLabel();
        this.tableLabel = new JLabel();

        // navigation
        Action resetTableNavigationAction = new NavigationAction(resetButtonText, "com/elterel/java/awt/icons/north.gif") {
            @Override
            public void actionPerformed(ActionEvent e) {
                controller.resetTableNavigationRequested();
            }
        };
        JButton tableResetButton = new JButton(resetTableNavigationAction);
        Action backTableNavigationAction = new NavigationAction(backButtonText, "com/elterel/java/awt/icons/west.gif") {
            @Override
            public void actionPerformed(ActionEvent e) {
                controller.backUpTableNavigation();
            }
        };
        JButton tableBackButton = new JButton(backTableNavigationAction);
        Action jumpTableNavigationAction = new NavigationAction(jumpButtonText, "com/elterel/java/awt/icons/east.gif") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // get popup link location from component
                Component source = (Component) e.getSource();
                // The button's bottom-left corner (0, height) is converted into this panel's
                // coordinates, so the controller gets the point just below the Jump button.
                Point location = SwingUtilities.convertPoint(source, 0, source.getHeight(), RiftMainPanel.this);
                controller.jumpNavigation(location.x, location.y);
            }
        };
        JButton tableJumpButton = new JButton(jumpTableNavigationAction);

        // misc buttons
        Action showGameOverlayAction = new AbstractAction(gameOverlayButtonText) {
            @Override
            public void actionPerformed(ActionEvent e) {
                controller.showGameOverlay();
            }
        };
        JButton showGameOverlayButton = new JButton(showGameOverlayAction);

        Action showConfigureFiltersAction = new AbstractAction(configureFiltersButtonText) {
            @Override
            public void actionPerformed(ActionEvent e) {
                controller.showConfigureFilters();
            }
        };
        JButton showConfigureFiltersButton = new JButton(showConfigureFiltersAction);

        // style
        Font font = encounterListLabel.getFont();
        // The cast to float selects the size overload of deriveFont; an int argument would select
        // the style overload instead. A 12-point label font becomes 16 points here, then bold.
        font = font.deriveFont((float) (font.getSize() + 4));
        font = font.deriveFont(Font.BOLD);
        encounterListLabel.setFont(font);
        this.tableLabel.setFont(font);

        // control panel
        JPanel listControlPanel1 = new JPanel(new BoxLayout(BoxLayout.HORIZONTAL, 5));
        listControlPanel1.add(this.bossOnlyButton);

        JPanel listControlPanel2 = new JPanel(new BoxLayout(BoxLayout.HORIZONTAL, 5));
        Action clearEncountersAction = new AbstractAction(clearEncounterButtonText) {
            @Override
            public void actionPerformed(ActionEvent e) {
                controller.clearEncountersRequested();
            }
        };
        JButton clearEncountersButton = new JButton(clearEncountersAction);
        listControlPanel2.add(clearEncountersButton);

        Action mergeEncountersAction = new AbstractAction(mergeEncounterButtonText) {
            @Override
            public void actionPerformed(ActionEvent e) {
                controller.mergeEncountersRequested();
            }
        };
        JButton mergeEncountersButton = new JButton(mergeEncountersAction);
        listControlPanel2.add(mergeEncountersButton);

        JPanel listControlPanel = new JPanel(new BoxLayout(BoxLayout.VERTICAL, 5));
        listControlPanel.add(listControlPanel1);
        listControlPanel.add(listControlPanel2);

        // control panel
        JPanel tableControlPanel = new JPanel(new BoxLayout(BoxLayout.HORIZONTAL, 5));
        tableControlPanel.add(showGameOverlayButton);
        tableControlPanel.add(showConfigureFiltersButton);
        tableControlPanel.add(copyToClipboardButton);
        tableControlPanel.add(this.mergePetsButton);

        // navigation panel
        JPanel navigationPanel = new JPanel(new GridLayout(1, 0, 5, 5));
        navigationPanel.add(tableResetButton);
        navigationPanel.add(tableBackButton);
        navigationPanel.add(tableJumpButton);

        // Navigation buttons, table name and status icon share one header row above the table.
        JPanel tableHeaderPanel = new JPanel(new BoxLayout(BoxLayout.HORIZONTAL, BoxLayout.ANCHOR_START, BoxLayout.FILL_ALL, 5));
        tableHeaderPanel.add(navigationPanel);
        tableHeaderPanel.add(this.tableLabel);
        tableHeaderPanel.add(this.iconLabel);

        // this panel
        setLayout(new CompactGridLayout(0, 2, 10, 5, 1, 1));
        // Children are added in a fixed order: list label, table header, list, table, list
        // controls and table controls, so the layout receives them in that sequence.
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(encounterListLabel);
        add(tableHeaderPanel);
        add(new JScrollPane(this.encounterList));
        add(tablePanel);
        add(listControlPanel);
        add(tableControlPanel);
    }

    // ----------------------------------------------------------------------
    // overriden interface methods
    // ----------------------------------------------------------------------
    @Override
    public void setEncounterList(Collection<RiftEncounterDescriptor> encounterList) {
        // A fresh model replaces the old one on every call. JList clears its selection when the
        // model is replaced, which can reach the controller as a -1 request through the selection
        // listener.
        DefaultListModel model = new DefaultListModel();
        for (RiftEncounterDescriptor riftEncounter : encounterList) {
            model.addElement(riftEncounter);
        }
        this.encounterList.setModel(model);
    }

    /**
     * A non-negative id selects and scrolls to the first entry with that id. The resulting
     * selection event calls controller.encounterChangeRequested with the same id. An id with no
     * matching entry leaves the current selection unchanged.
     */
    public void setSelectedEncounter(long id) {
        if (id >= 0) {
            ListModel model = this.encounterList.getModel();
            int size = model.getSize();
            for (int i = 0; i < size; i++) {
                RiftEncounterDescriptor encounter =
                        (RiftEncounterDescriptor) model.getElementAt(i);
                if (id == encounter.getId()) {
                    this.encounterList.setSelectedIndex(i);
                    this.encounterList.ensureIndexIsVisible(i);
                    return;
                }
            }
        }
        else {
            // Negative ids, such as the -1 sent for an empty selection, clear the selection
            // instead of searching.
            this.encounterList.clearSelection();
        }
    }

    @Override
    public void configure(String tableName, RiftTableModel tableModel) {
        // The table name is shown in the enlarged bold header label beside the navigation buttons.
        this.tableLabel.setText(tableName);
        this.table.setModel(tableModel);
    }

    public void configureChart(RiftTimeChartModel chartModel) {
        this.riftTimeChart.setTimeChartModel(chartModel);
    }

    @Override
    public void setStatusIcon(Icon icon) {
        this.iconLabel.setIcon(icon);
    }

    @Override
    public void setMergePetsToggled(boolean merged) {
        this.mergePetsButton.setSelected(merged);
    }

    @Override
    public void setBossOnly(boolean onlyBosses) {
        this.bossOnlyButton.setSelected(onlyBosses);
    }

    // ----------------------------------------------------------------------
    // methods
    // ----------------------------------------------------------------------
    private void processDrillDownRequest(int x, int y) {
        // preprocess: get table model
        Point point = new Point(x, y);
        // rowAtPoint returns -1 for a point below the last row, so such clicks are ignored.
        int row = this.table.rowAtPoint(point);
        if (row >= 0) {
            // The view row is mapped to the model row because the table may be sorted; getRowId is
            // indexed by model row.
            row = this.table.convertRowIndexToModel(row);
            TableModel model = this.table.getModel();
            // Only a RiftTableModel can supply row ids and table content; other models make the
            // click do nothing.
            if (model instanceof RiftTableModel) {
                RiftTableModel riftTableModel = (RiftTableModel) model;

                // determine row id from clicked row
                String rowId = riftTableModel.getRowId(row);

                // get table descriptor
                RiftTableContent tableContent = riftTableModel.getTableContent();

                // inform controller
                controller.processTableRowDrilled(this.table, rowId, tableContent);
            }
        }
    }

    /**
     * Resolves the clicked row like processDrillDownRequest, but passes the click coordinates on
     * so the controller can place a popup there.
     */
    private void processTablePopupRequest(int x, int y) {
        Point point = new Point(x, y);
        int row = this.table.rowAtPoint(point);
        if (row >= 0) {
            row = this.table.convertRowIndexToModel(row);
            TableModel model = this.table.getModel();
            if (model instanceof RiftTableModel) {
                RiftTableModel riftTableModel = (RiftTableModel) model;

                // determine row id from clicked row
                String rowId = riftTableModel.getRowId(row);

                // get table descriptor
                RiftTableContent tableContent = riftTableModel.getTableContent();

                // inform controller
                controller.showTablePopupRequested(this.table, x, y, rowId, tableContent);
            }
        }
    }

    // inner classes
    // ----------------------------------------------------------------------
    private abstract class NavigationAction extends AbstractAction {
        /**
         * The icon is loaded through the system class loader from the given resource path; any
         * exception is swallowed, leaving the action without an icon.
         */
        private NavigationAction(String name, String urlPath) {
            try {
                Icon icon = IconUtilities.createImageIcon(
                        ClassLoader.getSystemResource(urlPath));
                putValue(SMALL_ICON, icon);
            }
            catch (Exception e) {
                // intentionally left blank
            }
            // The name is set after the try block, so the button always has its text even when the
            // icon could not be loaded.
            putValue(NAME, name);
        }
    }

    /**
     * Formats each encounter entry and colours it by emphasis and outcome.
     */
    private static class EncounterRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(
                JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

            RiftEncounterDescriptor encounter = (RiftEncounterDescriptor) value;
            String name = encounter.getName();
            // Entries with a negative id show only their name; the others get a minutes:seconds
            // suffix.
            if (encounter.getId() < 0) {
                value = name;
            }
            else {
                long duration = encounter.getDuration();
                // Duration is split by 60 into minutes and seconds: 125 gives "(02:05)", and 6000
                // gives "(100:00)" because %02d only pads to at least two digits.
                long minutes = duration / 60;
                long seconds = duration % 60;
                value = String.format("%s (%02d:%02d)", name, minutes, seconds);
            }

            // The formatted text goes to the default renderer, which handles selection colours,
            // before font and colour are overridden below.
            Component component = super.getListCellRendererComponent(
                    list, value, index, isSelected, cellHasFocus);

            // colour-code
            boolean emphasized = encounter.isEmphasized();
            // Emphasized entries are bold and coloured by outcome: dark green for success, dark
            // red for failure, black for any other outcome. Other entries are italic and dark
            // gray.
            if (emphasized) {
                component.setFont(list.getFont().deriveFont(Font.BOLD));
                component.setForeground(Color.black);
                RiftOutcome outcome = encounter.getOutcome();
                if (RiftOutcome.SUCCESS.equals(outcome)) {
                    component.setForeground(Color.green.darker().darker());
                }
                else if (RiftOutcome.FAILURE.equals(outcome)) {
                    component.setForeground(Color.red.darker());
                }
                else {
                    component.setForeground(Color.black);
                }
            }
            else {
                component.setFont(list.getFont().deriveFont(Font.ITALIC));
                component.setForeground(Color.darkGray);
            }
            return component;
        }
    }

    private class TableClickListener extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e) {
            // A left double-click drills into the row. Otherwise a popup-trigger click opens the
            // row popup, and any other click is ignored.
            if (SwingUtilities.isLeftMouseButton(e) && (e.getClickCount() == 2)) {
                processDrillDownRequest(e.getX(), e.getY());
            }
            else if (e.isPopupTrigger()) {
                processTablePopupRequest(e.getX(), e.getY());
            }
        }
    }
}
