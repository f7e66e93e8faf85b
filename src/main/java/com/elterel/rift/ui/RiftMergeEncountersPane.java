/*
 * Lets the user pick a contiguous run of finished encounters from the current session and merge
 * them into one under a chosen name. The static entry point gets the session object and keeps
 * every encounter whose outcome is not IN_PROGRESS. It shows those encounters in a list inside an
 * OK/Cancel dialog built by the private helper. The same helper serves a second dialog when the
 * selection carries more than one distinct name. The nested renderer draws each row with its
 * duration and styles it by emphasis and outcome, and only the session object's merge call changes
 * any state.
 */
package com.elterel.rift.ui;

import com.elterel.application.businessobjects.BusinessObjectSingleton;
import com.elterel.rift.data.RiftOutcome;
import com.elterel.rift.platform.session.RiftEncounterDescriptor;
import com.elterel.rift.platform.session.RiftSessionObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Collection;
import java.util.LinkedList;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

public class RiftMergeEncountersPane extends JPanel
{

    /**
     * Runs the merge flow modally: eligibility filter, selection dialog, an optional name dialog,
     * then the merge. It returns with nothing merged when no encounter is eligible, when the first
     * dialog is not confirmed, or when the name dialog is not confirmed.
     */
    public static void showMergePane (Component dialogParent)
    {

        Collection<RiftEncounterDescriptor> descriptorList = new LinkedList<>();
        RiftSessionObject sessionObject = (RiftSessionObject)BusinessObjectSingleton.getObject(RiftSessionObject.OBJECT_IDENTITY);

        for (RiftEncounterDescriptor descriptor : sessionObject.getEncounters())
        {
            // Encounters whose outcome equals IN_PROGRESS are left out, and every other encounter
            // is listed in the order the session returns them.
            if (!RiftOutcome.IN_PROGRESS.equals(descriptor.getOutcome()))
                descriptorList.add(descriptor);
        }

        if (descriptorList.isEmpty())
        {
            JOptionPane.showMessageDialog(dialogParent, "There are no eligible encounters to merge!");
            return;
        }

        JList listComponent = new JList (descriptorList.toArray());
        listComponent.setCellRenderer(new EncounterRenderer());
        // Single-interval selection limits the user to one contiguous run of rows, such as rows 2
        // to 5, never rows 2 and 5 alone.
        listComponent.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        listComponent.setVisibleRowCount(20);

        String disclaimerText = "To revert a merge, you must re-parse the session! Choose wisely!";

        // A read-only, borderless, word-wrapping text area is used as the label so the warning
        // wraps at about 40 columns instead of widening the dialog.
        JTextArea disclaimerLabel = new JTextArea(0, 40);
        disclaimerLabel.setFont(disclaimerLabel.getFont().deriveFont(Font.BOLD));
        disclaimerLabel.setBorder(null);
        disclaimerLabel.setEditable(false);
        disclaimerLabel.setHighlighter(null);
        disclaimerLabel.setLineWrap(true);
        disclaimerLabel.setWrapStyleWord(true);
        disclaimerLabel.setText(disclaimerText);


        JPanel mergePanel = new JPanel(new BorderLayout(0, 5));
        mergePanel.add(disclaimerLabel, BorderLayout.NORTH);
        mergePanel.add(new JScrollPane(listComponent), BorderLayout.CENTER);

        String title = "Merge Encounters?";

        int option = showConfirmDialog(dialogParent, mergePanel, title);

        // Any result other than OK, including closing the window, ends the flow without a message.
        if (option == JOptionPane.OK_OPTION)
        {
            Object[] selectedValues = listComponent.getSelectedValues();

            if ((selectedValues != null) && (selectedValues.length > 0))
            {
                Collection<Long> selectedEncounterIds = new LinkedList<>();
                // A sorted set keeps each distinct name once, so its size shows whether the whole
                // selection already shares a single name.
                Collection<String> bossNameList = new TreeSet<>();
                String defaultBossName = null;
                boolean first = true;

                for (Object object : selectedValues)
                {
                    RiftEncounterDescriptor descriptor = (RiftEncounterDescriptor)object;
                    bossNameList.add (descriptor.getName());
                    selectedEncounterIds.add(descriptor.getId());

                    // The default name starts as the first selected encounter's name and is
                    // replaced by each later emphasized one, so the last emphasized encounter
                    // wins. For A, B (emphasized), C the default is B; for A, B, C with none
                    // emphasized it is A.
                    if (first || descriptor.isEmphasized())
                    {
                        first = false;
                        defaultBossName = descriptor.getName();
                    }
                }

                // With only one distinct name there is nothing to choose, so the merge happens at
                // once without a second dialog.
                if (bossNameList.size() == 1)
                {
                    //Safe assumption
                    sessionObject.mergeEncounters(selectedEncounterIds, defaultBossName);
                    return;
                }

                // The choices are the distinct names in alphabetical order, with the default
                // computed above preselected.
                JComboBox comboBox = new JComboBox(bossNameList.toArray());
                comboBox.setSelectedItem (defaultBossName);

                option = showConfirmDialog(dialogParent, comboBox, title);

                if (option == JOptionPane.OK_OPTION)
                {
                    String encounterName = (String)comboBox.getSelectedItem();
                    sessionObject.mergeEncounters(selectedEncounterIds, encounterName);
                }
            }
            else
            {
                JOptionPane.showMessageDialog(dialogParent, "No encounters were selected. Aborting.");
            }
        }
    }

    /**
     * Wraps the content in a panel with a 5-pixel empty margin and shows a modal OK/Cancel dialog,
     * returning JOptionPane's option code.
     */
    private static int showConfirmDialog (Component dialogParent, Component c, String title)
    {
        JPanel panel = new JPanel(new BorderLayout(0, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel.add(c, BorderLayout.CENTER);

        return JOptionPane.showConfirmDialog(dialogParent, panel, title, JOptionPane.OK_CANCEL_OPTION);
    }

    /**
     * Renders each encounter as its name plus an mm:ss duration. Emphasized rows are bold and
     * colored by outcome, and all other rows are italic dark gray.
     */
    private static class EncounterRenderer extends DefaultListCellRenderer
    {

        @Override
        public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            RiftEncounterDescriptor encounter = (RiftEncounterDescriptor)value;
            String name = encounter.getName();
            long duration = encounter.getDuration();
            // The duration is split as whole seconds: 125 gives 02:05. Above 99 minutes the
            // minutes field simply grows, so 6000 gives 100:00.
            long minutes = duration / 60;
            long seconds = duration % 60;

            // An encounter with a negative id shows its bare name with no duration.
            if (encounter.getId() < 0)
            {
                value = name;
            }
            else
            {
                value = String.format("%s (%02d:%02d)", name, minutes, seconds);
            }

            // The formatted text goes through the default renderer, so the selection background
            // and focus border still apply, while font and foreground are overridden afterward.
            Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            boolean emphasized = encounter.isEmphasized();

            if (emphasized)
            {
                component.setFont(list.getFont().deriveFont(Font.BOLD));
                component.setForeground(Color.black);

                RiftOutcome outcome = encounter.getOutcome();

                // Success is drawn dark green, failure dark red, and any other outcome black.
                if (RiftOutcome.SUCCESS.equals(outcome))
                {
                    component.setForeground(Color.green.darker().darker());
                }
                else if (RiftOutcome.FAILURE.equals(outcome))
                {
                    component.setForeground(Color.red.darker());
                }
                else
                {
                    component.setForeground(Color.black);
                }
            }
            else
            {
                component.setFont(list.getFont().deriveFont(Font.ITALIC));
                component.setForeground(Color.darkGray);
            }

            return component;

        }
    }

    /**
     * The private constructor prevents instances, so the class is used only through its static
     * method.
     */
    private RiftMergeEncountersPane(){}


}
