/*
 * Callback interface through which listeners receive a ChooserEvent when a chooser's selection
 * changes.
 */
package com.elterel.javax.swing.chooser.event;

import java.util.EventListener;

public interface ChooserListener extends EventListener {

    void itemSelectionChanged(ChooserEvent e);
}
