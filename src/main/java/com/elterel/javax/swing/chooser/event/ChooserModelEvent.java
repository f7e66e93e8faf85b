/*
 * Event with a ChooserModel source and an array of items; the array is stored and returned as
 * given, not copied.
 */
package com.elterel.javax.swing.chooser.event;

import com.elterel.javax.swing.chooser.ChooserModel;

import java.util.EventObject;

public class ChooserModelEvent extends EventObject {

    private final Object[] items;

    public ChooserModelEvent(ChooserModel source, Object[] items) {
        super(source);
        this.items = items;
    }

    public Object[] getItems() {
        return items;
    }
}
