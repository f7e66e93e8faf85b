/*
 * Renders list items by showing, for each value, the string that was at the same index in the
 * constructor's arrays, looking it up in a HashMap on every render.
 */
package com.elterel.javax.swing;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class MappedListCellRenderer extends DefaultListCellRenderer {

  private final Map labelMap = new HashMap();

  public MappedListCellRenderer(Object[] values, String[] strings) {
    // strings must be at least as long as values, or this throws ArrayIndexOutOfBoundsException; a
    // repeated value keeps the last string paired with it.
    for (int i = 0; i < values.length; i++ ) {
      labelMap.put(values[i], strings[i]);
    }
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    String string = null;

    // An unmapped value yields null, which the superclass shows as empty text.
    string = (String) labelMap.get(value);

    return super.getListCellRendererComponent(list, string, index, isSelected, cellHasFocus);
  }

}
