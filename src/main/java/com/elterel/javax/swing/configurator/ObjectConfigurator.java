package com.elterel.javax.swing.configurator;

import com.elterel.javax.swing.configurator.event.ObjectConfiguratorModelEvent;
import com.elterel.javax.swing.configurator.event.ObjectConfiguratorModelListener;
import com.elterel.javax.swing.editor.Editor;
import com.elterel.javax.swing.editor.JEditorPane;

import java.awt.Component;
import java.util.Comparator;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ListCellRenderer;

/**
 * Class used to configure the selection of objects from a list of available
 * objects. The {@link ObjectConfigurator} class shows two lists of objects:
 * the first list holds the selected objects, the second list holds the
 * non-selected objects. Both lists are read from an
 * {@link ObjectConfiguratorModel}.
 * <p>
 * The {@link ObjectConfigurator} class displays a
 * {@link JObjectConfiguratorPane} to the user and allows to commit the new
 * lists of objects into the model, or to revert them from the model. It does so
 * through an internal {@link Editor} implementation.
 * <p>
 * The {@link ObjectConfigurator} class actually displays its configuration pane
 * through the {@link JEditorPane#showEditorDialog(java.awt.Component, int, String, Editor, boolean, boolean, boolean)}
 * method. Three kinds of dialogs are then possible:
 * <ul>
 * <li>The Ok-Apply-Reset-Cancel dialog</li>
 * <li>The Ok-Reset-Cancel dialog</li>
 * <li>The Ok-Cancel dialog</li>
 * </ul>
 */
public class ObjectConfigurator {

    /**
     * The Ok-Apply-Reset-Cancel dialog type.
     */
    public static final int OK_APPLY_RESET_CANCEL = 10000;

    /**
     * The Ok-Reset-Cancel dialog type.
     */
    public static final int OK_RESET_CANCEL = 10001;

    /**
     * The Ok-Cancel dialog type.
     */
    public static final int OK_CANCEL = 10002;

    /**
     * The default string comparator.
     */
    protected static final Comparator DEFAULT_COMPARATOR = new DefaultComparator();

    /**
     * The default list cell renderer.
     */
    protected static final ListCellRenderer DEFAULT_RENDERER = new DefaultListCellRenderer();

    /**
     * The default selected objects list title.
     */
    protected static final String DEFAULT_SELECTED_TITLE = "Selected";

    /**
     * The default non-selected objects list title.
     */
    protected static final String DEFAULT_NONSELECTED_TITLE = "Not Selected";

    /**
     * The default number of rows displayed in the two lists.
     */
    protected static final int DEFAULT_VISIBLE_ROW_COUNT = 10;

    /**
     * The configuration panel instance.
     */
    protected JObjectConfiguratorPane pane;

    /**
     * The configurator editor instance.
     */
    protected OptionConfiguratorEditor editor;

    /**
     * The dialog title.
     */
    protected String title;

    /**
     * The model instance.
     */
    protected ObjectConfiguratorModel model;

    /**
     * Flag indicating if the pane is modal.
     */
    protected boolean modal;

    /**
     * Flag indicating if the dialog is always on top.
     */
    protected boolean alwaysOnTop;

    /**
     * The selected objects list title.
     */
    protected String selectedTitle;

    /**
     * The non-selected objects list title.
     */
    protected String nonSelectedTitle;

    /**
     * The objects list cell renderer.
     */
    protected ListCellRenderer listCellRenderer;

    /**
     * The objects comparator.
     */
    protected Comparator comparator;

    /**
     * The number of rows visible in the two lists.
     */
    protected int visibleRowCount;

    /**
     * <p>
     * Constructs the {@link ObjectConfigurator} instance.
     * </p>
     * 
     * @param title
     *            the dialog title.
     * @param model
     *            the configuration model.
     */
    public ObjectConfigurator(String title, ObjectConfiguratorModel model) {
        this.title = title;
        this.model = model;
        this.editor = new OptionConfiguratorEditor(this);
        // The listener is an inner instance holding this configurator, so the model keeps the
        // configurator reachable for as long as the listener stays registered; it is never removed
        // here.
        this.model.addObjectConfiguratorModelListener(new ModelListener());
        // Defaults are read through overridable getters, so a subclass can change them, but those
        // overrides run before the subclass constructor body has set its own fields.
        this.selectedTitle = getDefaultSelectedTitle();
        this.nonSelectedTitle = getDefaultNonSelectedTitle();
        this.listCellRenderer = getDefaultListCellRenderer();
        this.comparator = getDefaultComparator();
        this.visibleRowCount = getDefaultVisibleRowCount();
    }

    /**
     * <p>
     * Gets the visible row count.
     * </p>
     * 
     * @return {@code int} the visible row count.
     */
    public int getVisibleRowCount() {
        return this.visibleRowCount;
    }

    /**
     * <p>
     * Determines whether the pane is always on top.
     * </p>
     * 
     * @return {@code boolean} true if the pane is always on top, false
     *         otherwise.
     */
    public boolean isAlwaysOnTop() {
        return this.alwaysOnTop;
    }

    /**
     * <p>
     * Determines whether the pane is modal.
     * </p>
     * 
     * @return {@code boolean} true if the pane is modal, false otherwise.
     */
    public boolean isModal() {
        return this.modal;
    }

    /**
     * <p>
     * Sets the pane as always on top.
     * </p>
     * 
     * @param alwaysOnTop
     *            the flag indicating that the pane is always on top.
     */
    public void setAlwaysOnTop(boolean alwaysOnTop) {
        this.alwaysOnTop = alwaysOnTop;
    }

    /**
     * <p>
     * Sets the list cell renderer.
     * </p>
     * 
     * @param listCellRenderer
     *            the list cell renderer.
     */
    public void setListCellRenderer(ListCellRenderer listCellRenderer) {
        this.listCellRenderer = listCellRenderer;
    }

    /**
     * <p>
     * Sets the flag indicating if the pane is modal.
     * </p>
     * 
     * @param modal
     *            the flag indicating if the pane is modal.
     */
    public void setModal(boolean modal) {
        this.modal = modal;
    }

    /**
     * <p>
     * Sets the non-selected objects list title.
     * </p>
     * 
     * @param nonSelectedTitle
     *            the non-selected objects list title.
     */
    public void setNonSelectedTitle(String nonSelectedTitle) {
        this.nonSelectedTitle = nonSelectedTitle;
    }

    /**
     * <p>
     * Sets the object comparator.
     * </p>
     * 
     * @param comparator
     *            the object comparator.
     */
    public void setObjectComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    /**
     * <p>
     * Sets the selected objects list title.
     * </p>
     * 
     * @param selectedTitle
     *            the selected objects list title.
     */
    public void setSelectedTitle(String selectedTitle) {
        this.selectedTitle = selectedTitle;
    }

    /**
     * <p>
     * Defines the number of rows in the two list views.
     * </p>
     * 
     * @param visibleRowCount
     *            the number of rows displayed in the two list views.
     */
    public void setVisibleRowCount(int visibleRowCount) {
        this.visibleRowCount = visibleRowCount;
    }

    /**
     * Uses getDefaultEditorPaneType, which is OK_APPLY_RESET_CANCEL unless a subclass overrides
     * it.
     */
    public void showConfigurator(Component parent) {
        showConfigurator(parent, getDefaultEditorPaneType());
    }

    /**
     * <p>
     * Displays the configuration dialog as an editor dialog.
     * </p>
     * 
     * @param parent
     *            the parent component of the dialog.
     * @param type
     *            the type of dialog to display for this pane.
     * 
     * @see JEditorPane#showEditorDialog(Component, int, String, Editor, boolean, boolean, boolean)
     */
    public void showConfigurator(Component parent, int type) {
        // A new pane is built on each call, seeded from the model's current arrays and this
        // configurator's current settings, so setters called after showing affect only the next
        // call.
        this.pane = new JObjectConfiguratorPane(this.model.getSelectedObjects(),
                this.model.getNonSelectedObjects(), this.selectedTitle, this.nonSelectedTitle,
                this.listCellRenderer, this.comparator, this.visibleRowCount);
        // The undecorated argument is always false here; modal and alwaysOnTop come from the
        // fields as they are at this call.
        JEditorPane.showEditorDialog(parent, type, this.title, this.editor, this.modal, false,
                this.alwaysOnTop);
    }

    /**
     * <p>
     * Cleans up the configurator pane.
     * </p>
     */
    protected void closeEditor() {
        // Dropping the pane makes handleModelChanged stop pushing model updates until the next
        // showConfigurator call.
        this.pane = null;
    }

    /**
     * <p>
     * Commits the modification in the configuration pane.
     * </p>
     */
    protected void commitEditor() {
        // Expects a live pane, so this throws NullPointerException if called after closeEditor or
        // before showConfigurator.
        this.model.setObjects(this.pane.getSelectedObjects(), this.pane.getNonSelectedObjects());
    }

    /**
     * <p>
     * Gets the default object comparator to sort the objects.
     * </p>
     * 
     * @return {@link Comparator} the default object comparator.
     */
    protected Comparator getDefaultComparator() {
        return DEFAULT_COMPARATOR;
    }

    /**
     * <p>
     * Gets the type of the default pane to display.
     * </p>
     * 
     * @return {@code int} the type of the default pane to display.
     */
    protected int getDefaultEditorPaneType() {

	return ObjectConfigurator.OK_APPLY_RESET_CANCEL;
    }

    /**
     * <p>
     * Gets the default list cell renderer.
     * </p>
     * 
     * @return {@link ListCellRenderer} the default list cell renderer.
     */
    protected ListCellRenderer getDefaultListCellRenderer() {
        return DEFAULT_RENDERER;
    }

    /**
     * <p>
     * Gets the default non-selected list title.
     * </p>
     * 
     * @return {@link String} the default non-selected list title.
     */
    protected String getDefaultNonSelectedTitle() {
        return DEFAULT_NONSELECTED_TITLE;
    }

    /**
     * <p>
     * Gets the default selected list title.
     * </p>
     * 
     * @return {@link String} the default selected list title.
     */
    protected String getDefaultSelectedTitle() {
        return DEFAULT_SELECTED_TITLE;
    }

    /**
     * <p>
     * Gets the default visible row count.
     * </p>
     * 
     * @return {@code int} the default visible row count.
     */
    protected int getDefaultVisibleRowCount() {
        return DEFAULT_VISIBLE_ROW_COUNT;
    }

    /**
     * <p>
     * Gets the editor pane component to display.
     * </p>
     * 
     * @return {@link Component} the editor pane component to display.
     */
    protected Component getEditorComponent() {
        return this.pane;
    }

    /**
     * <p>
     * Updates the configuration pane, if shown, with the selected and
     * non-selected objects of the model.
     * </p>
     * 
     */
    protected void handleModelChanged() {
        // The null check skips refreshing when no dialog is shown; model events can arrive at any
        // time because the listener is registered for the configurator's whole lifetime.
        if (this.pane != null)
            this.pane.setObjects(this.model.getSelectedObjects(), this.model.getNonSelectedObjects());
    }

    /**
     * <p>
     * Prepares the configuration editor pane.
     * </p>
     */
    protected void openEditor() {

    }

    /**
     * <p>
     * Reverts the modification in the configuration pane.
     * </p>
     */
    protected void revertEditor() {
        // Unlike handleModelChanged this has no null check, so it relies on being called only
        // while a pane exists.
        this.pane.setObjects(this.model.getSelectedObjects(), this.model.getNonSelectedObjects());
    }

    /**
     * An {@link ObjectConfigurator} internal string comparator.
     */
    private static class DefaultComparator implements Comparator {

        /**
         * Constructs the {@link DefaultComparator} instance.
         */
        DefaultComparator() {
        }

        /**
         * Orders by toString text, so objects with equal text compare as 0; a null object or a
         * null toString result throws NullPointerException.
         */
        public int compare(Object o1, Object o2) {
            return o1.toString().compareTo(o2.toString());
        }
    }

    /**
     * An {@link ObjectConfigurator} internal model listener.
     */
    private class ModelListener implements ObjectConfiguratorModelListener {

        /**
         * Constructs the {@link ModelListener} instance.
         */
        ModelListener() {
        }

        /**
         * The event flags are ignored; both lists are always reloaded from the model.
         */
        public void configurationChanged(ObjectConfiguratorModelEvent event) {
            handleModelChanged();
        }
    }

    /**
     * An {@link ObjectConfigurator} internal implementation of
     * {@link Editor} used to edit the collection of objects stored in this
     * configurator.
     * 
     */
    private static class OptionConfiguratorEditor implements Editor {

        /**
         * Static nested class with an explicit back reference; every Editor callback just forwards
         * to the configurator's protected hooks so subclasses can override them.
         */
        private final ObjectConfigurator configurator;

        /**
         * <p>
         * Constructs the {@link OptionConfiguratorEditor} instance.
         * </p>
         * 
         * @param configurator
         *            the configurator instance.
         */
        public OptionConfiguratorEditor(ObjectConfigurator configurator) {
            this.configurator = configurator;
        }

        public void close() {
            this.configurator.closeEditor();
        }

        public void commit() {
            this.configurator.commitEditor();
        }

        public Component getEditorComponent() {
            return this.configurator.getEditorComponent();
        }

        public void open() {
            this.configurator.openEditor();
        }

        public void revert() {
            this.configurator.revertEditor();
        }
    }
}
