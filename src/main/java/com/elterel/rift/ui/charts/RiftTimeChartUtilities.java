/*
 * Builds and shows the chart configuration dialog: a panel of two death checkboxes plus sorted,
 * scrollable checkbox lists of buff and debuff spells, each labelled with its total active time.
 * configureTable reads the current settings from the chart and its model, and createListComponent
 * builds each spell list. The spell checkboxes add or remove spell ids directly in the chart's
 * shown-spell collection as they are toggled. When the dialog closes with OK, that same collection
 * and the two death flags go back to the chart through configure.
 */
package com.elterel.rift.ui.charts;

import com.elterel.java.util.NumberRange;
import com.elterel.javax.swing.layout.BoxLayout;
import com.elterel.rift.data.RiftActionList;
import com.elterel.rift.data.RiftSpellRegistry;
import com.elterel.rift.util.Language;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

@SuppressWarnings("javadoc")
public class RiftTimeChartUtilities {

    /**
     * Orders spell entries by their localized display name, ignoring case, and breaks ties by raw
     * spell id. Two different ids that share a name therefore still sort in a fixed order.
     */
    private static class SpellComparator implements Comparator<Entry<String, Collection<NumberRange>>> {

        private final Language language;

        public SpellComparator(Language language) {
            this.language = language;
        }

        @Override
        public int compare(Entry<String, Collection<NumberRange>> a, Entry<String, Collection<NumberRange>> b) {
            String aId = a.getKey();
            String bId = b.getKey();

            String aName = RiftSpellRegistry.getSpellName(aId, language);
            String bName = RiftSpellRegistry.getSpellName(bId, language);

            int compare = aName.compareToIgnoreCase(bName);
            if (compare == 0) {
                compare = aId.compareTo(bId);
            }

            return compare;
        }

    }

    /**
     * Does nothing when the chart has no model. Otherwise it opens a modal OK/Cancel dialog over
     * the chart, and only OK applies the death checkbox states through configure.
     */
    public static void configureTable(RiftTimeChart timeChart) {
        RiftTimeChartModel timeChartModel = timeChart.getTimeChartModel();
        if (timeChartModel != null) {
            RiftActionList encounter = timeChartModel.getEncounter();
            RiftTimeChartEvents events = timeChartModel.getEvents();
            Language language = timeChartModel.getLanguage();

            boolean friendlyDeathsShown = timeChart.getFriendlyDeathsShown();
            boolean hostileDeathsShown = timeChart.getHostileDeathsShown();
            // This collection is handed to every spell checkbox listener and is changed in place
            // as boxes are toggled. Afterwards it is passed back unchanged as a reference to
            // configure.
            Collection<String> shownSpells = timeChart.getShownSpells();

            JCheckBox friendlyDeathsBox = new JCheckBox("Friendly Deaths", friendlyDeathsShown);
            JCheckBox hostileDeathsBox = new JCheckBox("Hostile Deaths", hostileDeathsShown);
            JPanel deathsPanel = new JPanel(new BoxLayout(BoxLayout.VERTICAL, BoxLayout.ANCHOR_START, BoxLayout.ANCHOR_START, 5));
            deathsPanel.setBorder(BorderFactory.createLineBorder(deathsPanel.getForeground()));
            deathsPanel.add(friendlyDeathsBox);
            deathsPanel.add(hostileDeathsBox);

            // Either list may be null when its map is empty. The null checks below then leave that
            // side of the border layout empty, so only the deaths panel may appear.
            Component buffComponent = createListComponent("Buffs", events.getBuffs(), language, shownSpells, encounter);
            Component debuffComponent = createListComponent("Debuffs", events.getDebuffs(), language, shownSpells,
                    encounter);

            JPanel mainPanel = new JPanel(new BorderLayout(10, 10));
            mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            mainPanel.add(deathsPanel, BorderLayout.SOUTH);
            if (buffComponent != null) {
                mainPanel.add(buffComponent, BorderLayout.WEST);
            }
            if (debuffComponent != null) {
                mainPanel.add(debuffComponent, BorderLayout.EAST);
            }

            int option = JOptionPane.showConfirmDialog(timeChart, mainPanel, "Configure Chart",
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);

            if (option == JOptionPane.OK_OPTION) {
                friendlyDeathsShown = friendlyDeathsBox.isSelected();
                hostileDeathsShown = hostileDeathsBox.isSelected();

                timeChart.configure(friendlyDeathsShown, hostileDeathsShown, shownSpells);
            }
        }
    }

    private static Component createListComponent(String title, Map<String, Collection<NumberRange>> map,
            Language language, Collection<String> shownSpells, RiftActionList encounter) {
        if (map.isEmpty()) {
            return null;
        }

        // The entries are copied into a list so they can be re-sorted by display name. The map's
        // own order is by spell id.
        Vector<Entry<String, Collection<NumberRange>>> auraList = new Vector<Entry<String, Collection<NumberRange>>>(
                map.entrySet());
        Collections.sort(auraList, new SpellComparator(language));

        JPanel listPanel = new JPanel(new BoxLayout(BoxLayout.VERTICAL, BoxLayout.ANCHOR_START, BoxLayout.ANCHOR_START, 5));
        for (Entry<String, Collection<NumberRange>> entry : auraList) {
            final String spellId = entry.getKey();
            // Each box starts checked only if its spell id is already in the shown set.
            boolean selected = shownSpells.contains(spellId);

            String spellName = RiftSpellRegistry.getSpellName(spellId, language);
            // The label reads like "Name (mm:ss)", using the summed active time of that spell's
            // ranges.
            String durationString = calculateDuration(encounter, entry.getValue());

            String text = String.format("%s (%s)", spellName, durationString);
            JCheckBox checkBox = new JCheckBox(text, selected);
            checkBox.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        shownSpells.add(spellId);
                    } else {
                        shownSpells.remove(spellId);
                    }
                }
            });
            listPanel.add(checkBox);
        }

        JLabel label = new JLabel(title, JLabel.CENTER);
        label.setFont(label.getFont().deriveFont(Font.BOLD));

        // Caps the preferred height at 300 pixels so long spell lists scroll instead of growing
        // the dialog. Shorter lists keep their natural height.
        JScrollPane scrollPane = new JScrollPane(listPanel) {
            @Override
            public Dimension getPreferredSize() {
                Dimension preferredSize = super.getPreferredSize();
                preferredSize.height = Math.min(300, preferredSize.height);

                return preferredSize;
            }

        };
        // The vertical bar is always shown so its width is reserved whether or not the list
        // overflows. Horizontal scrolling is disabled, so the box labels set the width.
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        JPanel panel = new JPanel(new BorderLayout(0, 5));
        panel.add(label, BorderLayout.NORTH);
        panel.add(scrollPane, BorderLayout.CENTER);

        return panel;
    }

    /**
     * Sums the length of every range in the same time units as the encounter times. A range with
     * no start is measured from the encounter start, and one with no end runs to the encounter
     * stop. For example, with start time 0, ranges [10,40] and [null,20] add 30 + 20 = 50, which
     * formats as "00:50".
     */
    private static String calculateDuration(RiftActionList encounter, Collection<NumberRange> value) {
        long totalDuration = 0L;

        for (NumberRange numberRange : value) {
            Number first = numberRange.getFirst();
            Number last = numberRange.getLast();

            if (first == null) {
                long duration = last.longValue() - encounter.getStartTime();
                totalDuration += duration;
            } else if (last == null) {
                long duration = encounter.getStopTime() - first.longValue();
                totalDuration += duration;
            } else {
                long duration = last.longValue() - first.longValue();
                totalDuration += duration;
            }
        }

        // Overlapping ranges can add up to more than the encounter itself, so the total is capped
        // at the encounter duration.
        totalDuration = Math.min(totalDuration, encounter.getDuration());

        // The total is treated as seconds: 125 becomes 2 minutes and 5 seconds, shown as "02:05".
        long minutes = totalDuration / 60L;
        long seconds = totalDuration % 60L;

        return String.format("%02d:%02d", minutes, seconds);
    }

    private RiftTimeChartUtilities() {
        // Prevent Instantiation
    }

}
