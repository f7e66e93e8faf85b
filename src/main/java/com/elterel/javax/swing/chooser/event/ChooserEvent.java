/*
 * Carries one selection change of a Chooser: the source chooser, the item selected before and
 * after, and a type code. The constructor accepts only the user or code selection constants.
 */
package com.elterel.javax.swing.chooser.event;

import com.elterel.javax.swing.chooser.Chooser;

import java.util.EventObject;

public class ChooserEvent extends EventObject {

    /**
     * Indicates that the chooser selection has changed due to a user-initiated
     * action.
     */
    public static final int USER_SELECTION_EVENT = 100;

    /**
     * Indicates that the chooser selection has changed due to a programmatic
     * action.
     */
    public static final int CODE_SELECTION_EVENT = 101;

    private final Object newItem;
    private final Object oldItem;
    private final int type;

    public ChooserEvent(Chooser source, int type, Object oldItem, Object newItem) {
        super(source);
        // The check runs before any field is set, so a code such as 102 throws
        // IllegalArgumentException and no event is built.
        ensureType(type);
        this.type = type;
        this.oldItem = oldItem;
        this.newItem = newItem;
    }

    public Chooser getChooser() {
        // The cast holds because the constructor only accepts a Chooser as source.
        return (Chooser) getSource();
    }

    public Object getNewItem() {
        return newItem;
    }

    public Object getOldItem() {
        return oldItem;
    }

    public int getType() {
        return type;
    }

    private void ensureType(int type) {
        switch (type) {
            case USER_SELECTION_EVENT:
            case CODE_SELECTION_EVENT:
                return;
            default:
                throw new IllegalArgumentException("type must be one of USER_SELECTION_EVENT or CODE_SELECTION_EVENT");
        }
    }
}
