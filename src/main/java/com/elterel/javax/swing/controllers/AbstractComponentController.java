package com.elterel.javax.swing.controllers;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JComponent;

/**
 * <P>
 * The {@link AbstractComponentController} class is the root base class for all
 * controllers that need to install information onto a
 * {@link JComponent JComponent} and uninstall afterwards.
 * </P>
 * <P>
 * The {@link AbstractComponentController} class defines template methods to
 * handle the controller attaching and detaching to the component, depending on
 * whether the component is showing in the containment hierarchy or not. At this
 * point, the {@link AbstractComponentController} doesn't define the way in
 * which the controller interact with the component, that's to the logic of the
 * derived class.
 * </P>
 * 
 * @param <C>
 *            the necessary component type required to run the controller.
 * 
 */
public abstract class AbstractComponentController<C extends JComponent> {

    /**
     * The client property key in the component map referencing the controller
     * instance that runs on it.
     */
    private final static String CLIENT_PROPERTY_KEY = "AbstractComponentController.clientKey";

    /**
     * The controlled component.
     */
    private C component;

    /**
     * The flag indicating that the controller is active on the component.
     */
    private boolean active;

    /**
     * The internal component listener needed to switch on and off the
     * controller.
     */
    private final InternalHandler internalHandler = new InternalHandler(this);

    /**
     * <p>
     * Constructs the {@link AbstractComponentController} instance.
     * </p>
     */
    public AbstractComponentController() {
        this.active = false;
    }

    /**
     * <p>
     * Sets the controlled component to the given value. Please note that when
     * the component is set, it attaches the controller and deattach it from the
     * previously controlled component.
     * </p>
     * 
     * @param component
     *            the component to control.
     */
    public void setComponent(C component) {

        // Comparison is by reference; setting the same component again does nothing, so listeners
        // are not added twice.
        if (this.component != component) {

            if (this.component != null) {
                // Detach must run while this.component is still the old one, since InternalHandler
                // reads the component from the controller field.
                this.internalHandler.detach();
                // Clearing the client property stops the old component from referencing this
                // controller.
                this.component.putClientProperty(CLIENT_PROPERTY_KEY, null);
            }

            // The field is assigned before attach because attach reads it and may call activate,
            // which installs on this.component.
            this.component = component;

            if (this.component != null) {
                // Attach may activate right away if the component is already showing, so
                // installComponent can run before the client property is set.
                this.internalHandler.attach();
                component.putClientProperty(CLIENT_PROPERTY_KEY, this);
            }
        }
    }

    /**
     * <p>
     * Gets the controlled component.
     * </p>
     * 
     * @return {@code C} the controlled component.
     */
    public C getComponent() {
        return this.component;
    }

    /**
     * <p>
     * Tells the controller that it must apply its changes to its target component.
     * </p>
     * 
     */
    protected void activate() {
        // The flag is set before installComponent, so isActive is already true while installing.
        this.active = true;
        this.installComponent(this.component);
    }

    /**
     * <p>
     * Tells the controller to remove its changes from the target component.
     * </p>
     * 
     */
    protected void deactivate() {
        // Uninstall runs before the flag is cleared, so isActive is still true inside
        // uninstallComponent.
        this.uninstallComponent(this.component);
        this.active = false;
    }

    /**
     * Tells if the controller is actually installed on the component.
     * 
     * @return true if the controller is installed, false otherwise.
     */
    protected boolean isActive() {
        return this.active;
    }

    /**
     * <p>
     * This method is responsible for installing some information to the
     * component that this class has just listened to. This method is executed
     * once the {@link AbstractComponentController} detects that the component
     * is showing on the screen.
     * </p>
     * 
     * @param component
     *            the component to control.
     */
    protected abstract void installComponent(C component);

    /**
     * <p>
     * This method is responsible for uninstalling the controller from the
     * managed component.
     * </p>
     * 
     * @param component
     *            the component to control.
     */
    protected abstract void uninstallComponent(C component);

    /**
     * <p>
     * Finalizes the controller by detaching it from the former controlled
     * component.
     * </p>
     * 
     */
    @Override
    protected void finalize() throws Throwable {
        // Detaches from the component when collected, but the component's listeners hold the
        // handler, which holds this controller, so this runs only once the component is
        // unreachable as well.
        this.setComponent(null);
        super.finalize();
    }

    /**
     * In order to track when the component associated with an
     * {@link AbstractComponentController} is shown on the screen, the
     * {@link AbstractComponentController} uses an inner class that automatically
     * gets notified on component hierarchy events.
     * <p>
     * The {@link InternalHandler} is an aggregation of
     * {@link HierarchyListener} and {@link ComponentListener} interfaces
     * implementations that tells when the component that the
     * {@link AbstractComponentController} is relying on is either active or
     * inactive.
     */
    private static class InternalHandler implements HierarchyListener, ComponentListener {
        /**
         * The controller instance.
         */
        private final AbstractComponentController controller;

        /**
         * The flag indicating if the controller is active.
         */
        private boolean active;

        /**
         * Constructs the {@link InternalHandler} instance.
         * 
         * @param controller
         *            the controller instance.
         */
        public InternalHandler(AbstractComponentController controller) {
            this.controller = controller;
            this.active = false;
        }

        /**
         * Attaches the internal listener to its target component.
         */
        public void attach() {
            Component component = this.controller.component;
            component.addHierarchyListener(this);
            component.addComponentListener(this);
            // Starts in step with the current showing state; a component that is not yet showing
            // stays inactive until a hierarchy or shown event arrives.
            this.setActive(component.isShowing());
        }

        /**
         * Detaches the listener from the component.
         */
        public void detach() {
            Component component = this.controller.component;
            component.removeHierarchyListener(this);
            component.removeComponentListener(this);
            // Always deactivates on detach, calling uninstallComponent when the controller was
            // active.
            this.setActive(false);
        }

        /**
         * Callback invoked after a component hierarchy has been updated.
         * 
         * @param e
         *            the event that described the hierarchy change.
         */
        public void hierarchyChanged(HierarchyEvent e) {
            // Only SHOWING_CHANGED events matter; parent or displayability changes without a
            // showing change are ignored.
            long showingFlag = e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED;
            if (showingFlag == HierarchyEvent.SHOWING_CHANGED)
                this.setActive(this.controller.component.isShowing());
        }

        /**
         * Indicates that the controlled component was hidden.
         * 
         * @param e
         *            the hide event.
         */
        public void componentHidden(ComponentEvent e) {
            this.setActive(false);
        }

        /**
         * Indicates that the controlled component was moved.
         * 
         * @param e
         *            the move event.
         */
        public void componentMoved(ComponentEvent e) {
        }

        /**
         * Indicates that the controlled component was resized.
         * 
         * @param e
         *            the resize event.
         */
        public void componentResized(ComponentEvent e) {
        }

        /**
         * Indicates that the controlled component was shown.
         * 
         * @param e
         *            the show event.
         */
        public void componentShown(ComponentEvent e) {
            // Activates on shown even if an ancestor is hidden, since isShowing is not checked
            // here.
            this.setActive(true);
        }

        /**
         * Updates the controller state according to the given flag.
         * 
         * @param activate
         *            set to true if the controller must be active, set to false
         *            otherwise.
         */
        private void setActive(boolean activate) {
            // Keeps its own flag, separate from the controller's, so repeated events never install
            // or uninstall twice in a row.
            if (this.active != activate) {
                if (activate)
                    this.controller.activate();
                else
                    this.controller.deactivate();
                // The flag is updated only after activate or deactivate returns, so if one throws,
                // the next event retries.
                this.active = activate;
            }
        }
    }
}
