/*
 * Builds a panel that moves objects between a selected list and a non-selected list. Arrow buttons
 * move the highlighted items or all items across, and move highlighted items up or down within the
 * selected list. Each list is backed by a ConfiguratorListModel: the non-selected one stays sorted
 * by the supplied comparator, while the selected one keeps insertion order so it can be reordered.
 * Button listeners call the handle methods, which change the models and then re-highlight the
 * moved values at their new rows. A shared listener clears one list's highlight whenever the
 * other's changes.
 */
package com.elterel.javax.swing.configurator;

import com.elterel.javax.swing.JArrowButton;
import com.elterel.javax.swing.layout.BoxLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JObjectConfiguratorPane extends JPanel {

  protected String selectedTitle;
  protected String nonSelectedTitle;
  protected ListCellRenderer listCellRenderer;
  /**
   * Applied to both lists so they show the same number of rows.
   */
  private final int visibleRowCount;

  private ConfiguratorListModel selectedListModel;
  private ConfiguratorListModel nonSelectedListModel;

  public JObjectConfiguratorPane(
          Object[] selectedObjects,
          Object[] nonSelectedObjects,
          String selectedTitle,
          String nonSelectedTitle,
          ListCellRenderer listCellRenderer,
          Comparator comparator,
          int visibleRowCount) {
    this.selectedTitle = selectedTitle;
    this.nonSelectedTitle = nonSelectedTitle;
    this.listCellRenderer = listCellRenderer;
    this.visibleRowCount = visibleRowCount;
    // Order matters: initContent builds the JLists over the model fields, so the models must exist
    // first.
    this.initModels(selectedObjects, nonSelectedObjects, comparator);
    this.initContent();
  }

  public Object[] getNonSelectedObjects() {
    // Returns a fresh array from the model's Vector, so editing it does not change the list.
    return nonSelectedListModel.getElements();
  }

  public Object[] getSelectedObjects() {
    return selectedListModel.getElements();
  }

  public void setNonSelectedObjects(Object[] nonSelectedObjects) {
    // When a comparator was given, the model sorts the passed array itself in place before copying
    // it.
    nonSelectedListModel.setElements(nonSelectedObjects);
  }

  public void setObjects(Object[] selectedObjects, Object[] nonSelectedObjects) {
    setSelectedObjects(selectedObjects);
    setNonSelectedObjects(nonSelectedObjects);
  }

  public void setSelectedObjects(Object[] selectedObjects) {
    selectedListModel.setElements(selectedObjects);
  }

  protected void handleDemote(JList selectedList) {
    // JList reports highlighted values in ascending row order; after the move they are highlighted
    // again at their new rows, so repeated clicks keep moving the same items.
    Object[] values = selectedList.getSelectedValues();
    selectedListModel.demote(values);
    selectObjects(values, selectedList, selectedListModel);
  }

  protected void handleDeselect(JList selectedList, JList nonSelectedList) {
    Object[] values = selectedList.getSelectedValues();
    // Values go into the non-selected model by sorted insertion; the selected list's highlight is
    // dropped since its rows are gone, then the values are highlighted in their new list.
    selectedListModel.removeElements(values);
    nonSelectedListModel.addElements(values);
    selectedList.clearSelection();
    selectObjects(values, nonSelectedList, nonSelectedListModel);
  }

  protected void handleDeselectAll(JList selectedList, JList nonSelectedList) {
    // Works on a copy of every element, so removing them does not disturb the array being read;
    // nothing stays highlighted.
    Object[] values = selectedListModel.getElements();
    selectedListModel.removeElements(values);
    nonSelectedListModel.addElements(values);
    selectedList.clearSelection();
    nonSelectedList.clearSelection();
  }

  protected void handlePromote(JList selectedList) {
    Object[] values = selectedList.getSelectedValues();
    selectedListModel.promote(values);
    selectObjects(values, selectedList, selectedListModel);
  }

  protected void handleSelect(JList selectedList, JList nonSelectedList) {
    // The selected model has no comparator, so moved values are appended to its end in the order
    // the non-selected list reports them.
    Object[] values = nonSelectedList.getSelectedValues();
    nonSelectedListModel.removeElements(values);
    selectedListModel.addElements(values);
    nonSelectedList.clearSelection();
    selectObjects(values, selectedList, selectedListModel);
  }

  protected void handleSelectAll(JList selectedList, JList nonSelectedList) {
    Object[] values = nonSelectedListModel.getElements();
    nonSelectedListModel.removeElements(values);
    selectedListModel.addElements(values);
    selectedList.clearSelection();
    nonSelectedList.clearSelection();
  }

  protected void initContent() {

    final JList selectedList = new JList(selectedListModel);
    selectedList.setCellRenderer(listCellRenderer);
    selectedList.setVisibleRowCount(visibleRowCount);
    selectedList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    final JList nonSelectedList = new JList(nonSelectedListModel);
    nonSelectedList.setCellRenderer(listCellRenderer);
    nonSelectedList.setVisibleRowCount(visibleRowCount);
    nonSelectedList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    // One listener instance watches both selection models, so highlighting rows in either list
    // clears the other.
    MutualExclusionSelectionListener selectionListener = new MutualExclusionSelectionListener(selectedList,
                                                                                              nonSelectedList);
    selectedList.getSelectionModel().addListSelectionListener(selectionListener);
    nonSelectedList.getSelectionModel().addListSelectionListener(selectionListener);

    // The first pair moves highlighted rows between lists, the second pair moves every row;
    // promote and demote act only on the selected list.
    final JArrowButton selectButton = new JArrowButton(1007);
    selectButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        handleSelect(selectedList, nonSelectedList);
      }
    });
    final JArrowButton deselectButton = new JArrowButton(1008);
    deselectButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        handleDeselect(selectedList, nonSelectedList);
      }
    });
    final JArrowButton selectAllButton = new JArrowButton(1001);
    selectAllButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        handleSelectAll(selectedList, nonSelectedList);
      }
    });
    final JArrowButton deselectAllButton = new JArrowButton(1002);
    deselectAllButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        handleDeselectAll(selectedList, nonSelectedList);
      }
    });

    final JArrowButton promoteButton = new JArrowButton(1009);
    promoteButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        handlePromote(selectedList);
      }
    });
    final JArrowButton demoteButton = new JArrowButton(1006);
    demoteButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        handleDemote(selectedList);
      }
    });

    JPanel selectedOrderingPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
    selectedOrderingPanel.add(promoteButton);
    selectedOrderingPanel.add(demoteButton);

    JPanel selectedPanel = new JPanel(new BorderLayout());
    selectedPanel.add(new JLabel(selectedTitle, SwingConstants.CENTER), BorderLayout.NORTH);
    selectedPanel.add(new JScrollPane(selectedList), BorderLayout.CENTER);
    selectedPanel.add(selectedOrderingPanel, BorderLayout.SOUTH);

    JPanel changeSelectionCenterPanel = new JPanel(new BoxLayout(BoxLayout.VERTICAL, BoxLayout.ANCHOR_CENTER, BoxLayout.ANCHOR_CENTER, 5));
    changeSelectionCenterPanel.add(selectButton);
    changeSelectionCenterPanel.add(deselectButton);
    changeSelectionCenterPanel.add(Box.createVerticalStrut(selectAllButton.getPreferredSize().height));
    changeSelectionCenterPanel.add(selectAllButton);
    changeSelectionCenterPanel.add(deselectAllButton);
    JPanel changeSelectionPanel = new JPanel(new BorderLayout());
    // The blank label fills the title row so the buttons start level with the tops of the lists.
    changeSelectionPanel.add(new JLabel(" "), BorderLayout.NORTH);
    changeSelectionPanel.add(changeSelectionCenterPanel, BorderLayout.CENTER);
    // The strut matches the promote and demote row under the selected list, so the middle and
    // right columns end at the same height as the left one.
    changeSelectionPanel.add(Box.createVerticalStrut(selectedOrderingPanel.getPreferredSize().height),
                             BorderLayout.SOUTH);

    JPanel nonSelectedPanel = new JPanel(new BorderLayout());
    nonSelectedPanel.add(new JLabel(nonSelectedTitle, SwingConstants.CENTER), BorderLayout.NORTH);
    nonSelectedPanel.add(new JScrollPane(nonSelectedList), BorderLayout.CENTER);
    nonSelectedPanel.add(Box.createVerticalStrut(selectedOrderingPanel.getPreferredSize().height),
                         BorderLayout.SOUTH);

    // Both side panels get the larger preferred size in each direction; for example 200x300 and
    // 150x320 both become 200x320, so the two lists look equal.
    Dimension selectedPrefDim = selectedPanel.getPreferredSize();
    Dimension nonSelectedPrefDim = nonSelectedPanel.getPreferredSize();
    int width = Math.max(selectedPrefDim.width,
                         nonSelectedPrefDim.width);
    int height = Math.max(selectedPrefDim.height,
                          nonSelectedPrefDim.height);
    Dimension maxPrefDim = new Dimension(width, height);
    selectedPanel.setPreferredSize(maxPrefDim);
    nonSelectedPanel.setPreferredSize(maxPrefDim);

    // Three columns in one row: the side panels share spare width at 0.5 each, while the button
    // column, at weight 0, keeps its preferred width.
    this.setLayout(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridy = 0;
    constraints.gridx = 0;
    constraints.gridheight = 1;
    constraints.gridwidth = 1;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.anchor = GridBagConstraints.FIRST_LINE_START;
    constraints.weightx = 0.5;
    constraints.weighty = 1.0;
    constraints.insets.right = 5;
    this.add(selectedPanel, constraints);
    constraints.gridx = 1;
    constraints.weightx = 0;
    this.add(changeSelectionPanel, constraints);
    constraints.gridx = 2;
    constraints.weightx = 0.5;
    constraints.insets.right = 0;
    this.add(nonSelectedPanel, constraints);
  }

  protected void initModels(Object[] selectedObjects, Object[] nonSelectedObjects, Comparator comparator) {
    // Only the non-selected model is sorted; the selected model keeps insertion order so promote
    // and demote can reorder it.
    selectedListModel = new ConfiguratorListModel(selectedObjects, null);
    nonSelectedListModel = new ConfiguratorListModel(nonSelectedObjects, comparator);
  }

  protected void selectObjects(Object[] values, JList list, ConfiguratorListModel listModel) {
    // Each value is looked up with equals, which finds its first occurrence; with duplicates,
    // several entries map to the same row.
    int[] indices = new int[values.length];
    for (int i = 0; i < indices.length; i++) {
      indices[i] = listModel.getElementIndex(values[i]);
    }
    list.setSelectedIndices(indices);
  }

  protected static class ConfiguratorListModel extends AbstractListModel {

    protected Vector listData;
    protected Comparator comparator;
    // Orders elements by their current position in this model.
    protected final Comparator promoteComparator = new Comparator() {
      @Override
      public int compare(Object o1, Object o2) {
        // Used to sort argument arrays in place so promote and demote process elements in list
        // order; a value not in the model has index -1 and sorts first.
        return getElementIndex(o1) - getElementIndex(o2);
      }
    };

    public ConfiguratorListModel(Object[] listDataArray, Comparator comparator) {
      // Capacity starts at the initial array length; setElements then fills the Vector and may
      // sort the passed array in place.
      listData = new Vector(listDataArray.length);
      this.comparator = comparator;
      setElements(listDataArray);
    }

    public void addElement(Object element) {
      int index = -1;
      // With no comparator the element is appended; otherwise binarySearch returns an equal
      // element's index or -(insertion point)-1, so -3 becomes 2, and inserting there keeps the
      // order.
      if (comparator == null) {
        listData.add(element);
        index = listData.indexOf(element);
      } else {
        index = Collections.binarySearch(listData, element, comparator);
        if (index < 0) {
          index = -index - 1;
        }
        listData.add(index, element);
      }
      this.fireIntervalAdded(this, index, index);
    }

    public void addElementAt(Object element, int index) {
      listData.add(index, element);
      this.fireIntervalAdded(this, index, index);
    }

    public void addElements(Object[] elements) {
      if (comparator == null) {
        // Appended elements occupy startIndex to stopIndex, so size 4 plus 3 elements gives 4 to
        // 6; an empty array fires nothing.
        int startIndex = listData.size();
        for (int i = 0; i < elements.length; i++) {
          listData.add(elements[i]);
        }
        int stopIndex = listData.size() - 1;
        if (elements.length > 0) {
          this.fireIntervalAdded(this, startIndex, stopIndex);
        }
      } else {
        // Each element goes to its binary-search position so the Vector stays sorted; one contents
        // event then covers the whole list, even when nothing was added.
        for (int i = 0; i < elements.length; i++) {
          int index = Collections.binarySearch(listData, elements[i], comparator);
          if (index < 0) {
            index = -index - 1;
          }
          listData.add(index, elements[i]);
        }
        this.fireContentsChanged(this, 0, listData.size());
      }
    }

    /**
     * The elements are inserted as one block in argument order; index 2 with three elements fills
     * rows 2 to 4.
     */
    public void addElementsAt(Object[] elements, int index) {
      int startIndex = index;
      for (int i = 0; i < elements.length; i++) {
        listData.add(index + i, elements[i]);
      }
      int stopIndex = index + elements.length - 1;
      this.fireIntervalAdded(this, startIndex, stopIndex);
    }

    /**
     * Moves each given element down one row, walking from the bottom. An element stays on the last
     * row, or when the element just below it was also given and stayed, so a block at the bottom
     * keeps its order. For example, [A,B,C,D] demoting {B,D} keeps D and gives [A,C,B,D].
     */
    public void demote(Object[] elements) {
      if (elements.length > 0) {
        // Sorts the caller's array in place by current row, which lets the loop walk it from the
        // last element up.
        Arrays.sort(elements, promoteComparator);
        int lastCheckedIndex = -1;
        boolean lastIndexMoved = false;
        int index;
        int startIndex = 0;
        int stopIndex = 0;
        for (int i = elements.length - 1; i >= 0; i--) {
          index = getElementIndex(elements[i]);
          if (((lastCheckedIndex >= 0)
               && ((lastCheckedIndex != index + 1)
                   || lastIndexMoved))
              || ((lastCheckedIndex < 0)
                  && (index < listData.size() - 1))) {
            listData.remove(index);
            if (index + 1 == listData.size()) {
              listData.add(elements[i]);
            } else {
              listData.add(index + 1, elements[i]);
            }
            lastIndexMoved = true;
          } else {
            lastIndexMoved = false;
          }
          lastCheckedIndex = index;
          // The event range uses the original rows of the first and last sorted elements.
          if (i == 0) {
            startIndex = index;
          } else if (i == elements.length - 1) {
            stopIndex = index;
          }
        }
        this.fireContentsChanged(this, startIndex, stopIndex);
      }
    }

    @Override
    public Object getElementAt(int index) {
      return listData.get(index);
    }

    public int getElementIndex(Object element) {
      return listData.indexOf(element);
    }

    public Object[] getElements() {
      return listData.toArray();
    }

    @Override
    public int getSize() {
      return listData.size();
    }

    /**
     * Mirror of demote: walks from the top and moves each element up one row, unless it is on row
     * 0 or sits just under a given element that stayed. For example, [A,B,C,D] promoting {A,C}
     * gives [A,C,B,D].
     */
    public void promote(Object[] elements) {
      if (elements.length > 0) {
        Arrays.sort(elements, promoteComparator);
        int lastCheckedIndex = -1;
        boolean lastIndexMoved = false;
        int index;
        int startIndex = 0;
        int stopIndex = 0;
        for (int i = 0; i < elements.length; i++) {
          index = getElementIndex(elements[i]);
          // If the given element above moved, it left a gap that this one can move into.
          if (((lastCheckedIndex >= 0)
               && ((lastCheckedIndex != index - 1)
                   || lastIndexMoved))
              || ((lastCheckedIndex < 0)
                  && (index > 0))) {
            listData.remove(index);
            listData.add(index - 1, elements[i]);
            lastIndexMoved = true;
          } else {
            lastIndexMoved = false;
          }
          lastCheckedIndex = index;
          if (i == 0) {
            startIndex = index;
          } else if (i == elements.length - 1) {
            stopIndex = index;
          }
        }
        this.fireContentsChanged(this, startIndex, stopIndex);
      }
    }

    public void removeElement(Object element) {
      int index = getElementIndex(element);
      // An element not in the model gives index -1, for which Vector.remove throws
      // ArrayIndexOutOfBoundsException.
      listData.remove(index);
      this.fireIntervalRemoved(this, index, index);
    }

    public Object removeElementAt(int index) {
      Object removed = listData.remove(index);
      this.fireIntervalRemoved(this, index, index);
      return removed;
    }

    public void removeElements(Object[] elements) {
      for (int i = 0; i < elements.length; i++) {
        // Removes the first equal occurrence of each value; values not present are skipped.
        listData.remove(elements[i]);
      }
      // Reported as a contents change over the remaining range, not as removed intervals.
      this.fireContentsChanged(this, 0, listData.size());
    }

    public Object[] removeElementsAt(int startIndex, int stopIndex) {
      // The range is inclusive: 2 to 4 removes three elements.
      Object[] objects = new Object[stopIndex - startIndex + 1];
      for (int i = 0; i < objects.length; i++) {
        // each removal shifts the following elements down to startIndex
        objects[i] = listData.remove(startIndex);
      }
      this.fireIntervalRemoved(this, startIndex, stopIndex);
      return objects;
    }

    public void setElements(Object[] listDataArray) {
      if (comparator != null) {
        Arrays.sort(listDataArray, comparator);
      }
      listData.clear();
      for (int i = 0; i < listDataArray.length; i++) {
        listData.add(listDataArray[i]);
      }
      // For an empty array the range is 0 to -1.
      this.fireContentsChanged(this, 0, listData.size() - 1);
    }
  }

  /**
   * Clears the other list's highlight whenever one list's selection changes.
   */
  private static class MutualExclusionSelectionListener implements ListSelectionListener {

    private final JList list1;
    private final JList list2;
    /**
     * clearSelection on the other list fires valueChanged back into this same listener; the flag
     * makes that nested call do nothing, so it cannot clear the list that started the change.
     */
    private boolean clearing;

    public MutualExclusionSelectionListener(JList list1, JList list2) {
      this.list1 = list1;
      this.list2 = list2;
      this.clearing = false;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
      if (!clearing) {
        clearing = true;
        // Any event not from list1's selection model is taken as coming from list2.
        if (e.getSource() == list1.getSelectionModel()) {
          list2.clearSelection();
        } else {
          list1.clearSelection();
        }
        clearing = false;
      }
    }
  }
}
