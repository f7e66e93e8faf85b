/*
 * Listener for chooser model changes, with separate callbacks for enablement, selection and
 * structure, each taking a ChooserModelEvent.
 */
package com.elterel.javax.swing.chooser.event;

import java.util.EventListener;

public interface ChooserModelListener extends EventListener {

    void enablementChanged(ChooserModelEvent e);

    void selectionChanged(ChooserModelEvent e);

    void structureChanged(ChooserModelEvent e);
}
