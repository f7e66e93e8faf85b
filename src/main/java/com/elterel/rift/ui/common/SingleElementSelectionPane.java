/*
 * Shows a filterable single-choice list of elements and returns the selected one from an OK/Cancel
 * dialog. Typing in the filter rebuilds the list model from the elements given to the constructor,
 * keeping the current selection. When the user picks an element, the filter is reset so that the
 * full list shows again with that element still selected. handleSelectionEvents separates user
 * selections from selections the code makes itself, so that model swaps and the initial selection
 * do not loop back into processUserSelection.
 */
package com.elterel.rift.ui.common;

import com.elterel.java.text.StringRenderer;
import com.elterel.rift.platform.RiftConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SingleElementSelectionPane<E> extends ElementSelectionPane<E> {

  private final JList elementList;
  private final Collection<? extends E> elements;
  private final StringRenderer renderer;
  private boolean handleSelectionEvents;

  /**
   * Returns the selected element on OK, which is null if nothing is selected, and null on cancel.
   */
  public static <E> E showChooserPane(String title, Collection<? extends E> elements,
                                      E selectedElement, StringRenderer renderer) {
    SingleElementSelectionPane<E> selectionPane =
        new SingleElementSelectionPane<E>(elements, selectedElement, renderer);

    int option = JOptionPane.showConfirmDialog(RiftConstants.getDialogParent(), selectionPane,
                                               title, JOptionPane.OK_CANCEL_OPTION);
    if (option == JOptionPane.OK_OPTION) {
      return selectionPane.getSelectedElement();
    }

    return null;
  }

  public SingleElementSelectionPane(Collection<? extends E> elements,
                                    E selectedElement, StringRenderer renderer) {
    this.elements = elements;
    this.renderer = renderer;

    // Elements rendered as empty or whitespace-only text are left out of the initial list.
    Collection<E> validatedElements = new LinkedList<E>();
    for (E element : elements) {
      String string = renderer.toString(element);
      if (!string.trim().isEmpty()) {
        validatedElements.add(element);
      }
    }

    elementList = new JList(validatedElements.toArray());
    elementList.setVisibleRowCount(20);
    elementList.setFixedCellHeight(18);
    elementList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    elementList.setCellRenderer(new DefaultListCellRenderer() {
      @Override
      public Component getListCellRendererComponent(JList list, Object value, int index,
                                                    boolean isSelected, boolean cellHasFocus) {
        // The list holds the elements themselves; only the displayed text comes from the renderer.
        value = renderer.toString(value);
        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      }
    });
    elementList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        if (handleSelectionEvents && !e.getValueIsAdjusting()) {
          processUserSelection();
        }
      }
    });

    setLayout(new BorderLayout(0, 5));

    add(createFilterPanel(), BorderLayout.NORTH);
    add(new JScrollPane(elementList), BorderLayout.SOUTH);
    // Runs while handleSelectionEvents is still false, so the preset selection does not reset the
    // filter; an element not in the list leaves nothing selected.
    elementList.setSelectedValue(selectedElement, true);

    handleSelectionEvents = true;
  }

  @Override
  protected void handleFilterTextModified(String text) {
    DefaultListModel model = new DefaultListModel();
    // Case-insensitive substring match: text "ab" keeps an element rendered "Cabin"; null or empty
    // text lists every element.
    if (text != null && !text.isEmpty()) {
      String upperText = text.toUpperCase();

      for (E element : elements) {
        String representation = renderer.toString(element);
        if (representation.toUpperCase().contains(upperText)) {
          model.addElement(element);
        }
      }
    } else {
      for (E element : elements) {
        model.addElement(element);
      }
    }

    // Keep the current selection across the model swap without triggering user selection handling
    Object selectedValue = elementList.getSelectedValue();
    handleSelectionEvents = false;
    elementList.setModel(model);
    // If the previous selection has been filtered out, the list is left with no selection.
    elementList.setSelectedValue(selectedValue, true);
    handleSelectionEvents = true;
  }

  private void processUserSelection() {
    if (elementList.getSelectedIndex() >= 0) {
      // The order matters: the model is rebuilt first, which keeps the chosen element selected,
      // and only then is the field cleared without events, so no second filter pass runs.
      handleFilterTextModified(null);
      setFilterText(null);
    }
  }

  private E getSelectedElement() {
    return (E) elementList.getSelectedValue();
  }
}
