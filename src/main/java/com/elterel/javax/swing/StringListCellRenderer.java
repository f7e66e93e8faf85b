/*
 * Renders each JList cell as the text that the given StringRenderer makes from the cell value,
 * while DefaultListCellRenderer still supplies the label, its colors and the selection and focus
 * painting.
 */
package com.elterel.javax.swing;

import com.elterel.java.text.StringRenderer;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class StringListCellRenderer extends DefaultListCellRenderer
{
    /**************************************************************************
     * <PRE>
     * PRIVATE FIELDS
     * </PRE>
    **************************************************************************/

    private final StringRenderer stringRenderer;

    /**************************************************************************
     * <PRE>
     * PUBLIC CONSTRUCTORS
     * </PRE>
    **************************************************************************/

    public StringListCellRenderer(StringRenderer stringRenderer)
    {
        super();

        // Rejecting null here lets getListCellRendererComponent call the renderer for every cell
        // without a check of its own.
        if (stringRenderer == null)
        {
            throw new IllegalArgumentException("stringRenderer cannot be null");
        }
        this.stringRenderer = stringRenderer;
    }

    /**************************************************************************
     * <PRE>
     * PUBLIC METHODS
     * </PRE>
    **************************************************************************/

    public final Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus)
    {
        // Only the value is replaced before delegating, and the final modifier keeps subclasses
        // from skipping this conversion.
        return super.getListCellRendererComponent(
            list,
            stringRenderer.toString(value), 
            index,
            isSelected,
            cellHasFocus);
    }
}
