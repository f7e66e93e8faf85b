package com.elterel.javax.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * A modal, undecorated dialog that shows a subclass-supplied main component above a "Status: "
 * line whose text can be replaced at any time. Subclasses supply the main component and may
 * recolor it.
 */
public abstract class StatusWindow extends JDialog
{
    /*
     * Statically shows the given StatusWindow on the Event Dispatch Thread by
     * first setting new message text and then calling setVisible(true) on the
     * window.
     *
     * @param statusWindow A StatusWindow to be shown to the user.
     * @param newStatus The new message text to be displayed on the status window.
     */
    public static void showStatusWindow(final StatusWindow statusWindow, final String newStatus)
    {
        // Swing components must be touched only on the Event Dispatch Thread; off that thread the
        // same call is queued and re-entered there, so the branch below always runs on the EDT.
        if (SwingUtilities.isEventDispatchThread())
        {
            // Centering uses the current size, which the constructor has already fixed with
            // pack(); setMessage may grow the dialog afterwards without re-centering it.
            SwingUtilitiesEx.centerWindow(statusWindow);
            statusWindow.setMessage(newStatus);
            // The dialog is modal, so on the EDT this call blocks until the window is hidden.
            // Callers on another thread return at once because the call is only queued.
            statusWindow.setVisible(true);
        }
        else
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    showStatusWindow(statusWindow, newStatus);
                }
            });
        }
    }

    /*
     * Statically updates the given StatusWindow on the Event Dispatch Thread by
     * first setting new message text on the window.
     * @param statusWindow A StatusWindow to be shown to the user.
     * @param newStatus The new message text to be displayed on the status window.
     */
    public static void updateStatusWindow(final StatusWindow statusWindow, final String newStatus)
    {
        // Updates are queued behind any pending show call from the same thread, so the text
        // changes in the order the calls were made.
        if (SwingUtilities.isEventDispatchThread())
        {
            statusWindow.setMessage(newStatus);
        }
        else
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    updateStatusWindow(statusWindow, newStatus);
                }
            });
        }
    }

    /*
     * Statically hides the given StatusWindow on the Event Dispatch Thread by
     * calling setVisible(false) on the window.
     * @param statusWindow A StatusWindow to be hidden from the user.
     */
    public static void hideStatusWindow(final StatusWindow statusWindow)
    {
        // Because showing a modal dialog blocks the EDT, the hide request must be queued from
        // another thread or from an event handled while the dialog is open.
        if (SwingUtilities.isEventDispatchThread())
        {
            statusWindow.setVisible(false);
        }
        else
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    hideStatusWindow(statusWindow);
                }
            });
        }
    }

    /**************************************************************************
     * <PRE>
     * PROTECTED FIELDS
     * </PRE>
    **************************************************************************/
    
    /*
     * The message label displayed at the bottom of the panel.
     */
    protected JLabel messageLabel;
    
    /**************************************************************************
     * <PRE>
     * PUBLIC CONSTRUCTORS
     * </PRE>
    **************************************************************************/
    
    /*
     * Create the status window with the given parent.
     * @param parent the parent frame
     */
    public StatusWindow(Frame parent)
    {
        // createContent() is called from this constructor before any subclass fields are
        // initialized, so createMainComponent() and the color getters must not depend on subclass
        // state.
        super(parent);
        getContentPane().add(createContent());

	    // setUndecorated must be called before the dialog is first made displayable, which pack()
	    // does below.
	    setUndecorated(true);
        setModal(true);

        pack();
    }
    
    /**************************************************************************
     * <PRE>
     * PROTECTED METHODS
     * </PRE>
    **************************************************************************/
    
    /*
     * Create the status window content.
     * @return the component content
     */
    protected Component createContent()
    {
    	// A vertical gap of 5 pixels separates the main component from the message line.
    	JPanel mainPanel = new JPanel(new BorderLayout(0, 5));
    	mainPanel.setBorder(createBorder());
    	mainPanel.setBackground(getCommonBackground());
        mainPanel.add(createMainComponent(), BorderLayout.CENTER);
        mainPanel.add(createMessageComponent(), BorderLayout.SOUTH);

        return mainPanel;
    }
    
    /*
     * Create a border around the panel.
     * @return the border
     */
    protected Border createBorder()
    {
    	return
    	    BorderFactory.createCompoundBorder(
    	        BorderFactory.createCompoundBorder(
    	                BorderFactory.createRaisedBevelBorder(),
    	                BorderFactory.createEtchedBorder()),
                BorderFactory.createEmptyBorder(5, 5, 5, 5));
    }

    /*
     * Create the component containing the message at the bottom of the panel.
     * @return the component
     */
    protected Component createMessageComponent()
    {
        JLabel statusLabel = new JLabel("Status: ", SwingConstants.LEFT);
        statusLabel.setForeground(getCommonForeground());

        // messageLabel is assigned here during construction; setMessage relies on this method
        // having run and will fail if an override does not set it.
        messageLabel = new JLabel();
        messageLabel.setForeground(getCommonForeground());
        messageLabel.setHorizontalAlignment(SwingConstants.LEFT);

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));

        panel.setBackground(getCommonBackground());
        panel.setForeground(getCommonForeground());

        panel.add(statusLabel);
        panel.add(messageLabel);
        
        return panel;
    }
    
    /*
     * Create the main component of the panel.
     * @return the component
     */
    protected abstract Component createMainComponent();
    
    /*
     * Return the common background of the components.
     * @return the common background
     */
    protected Color getCommonBackground()
    {
    	return getBackground();
    }
    
    /*
     * Return the common foreground of the components.
     * @return the common foreground
     */
    protected Color getCommonForeground()
    {
    	return getForeground();
    }
    
    /**************************************************************************
     * <PRE>
     * PUBLIC METHODS
     * </PRE>
    **************************************************************************/
    
    /*
     * Set the message text.
     * @param message the message
     */
    public void setMessage(String message)
    {
        messageLabel.setText(message);
        Dimension currentDim = getSize();
        Dimension prefDim = getPreferredSize();
        // The dialog only grows and never shrinks, so a short message after a long one leaves the
        // window wide. Each dimension is checked separately, but the whole preferred size is
        // applied.
        if (prefDim.width > currentDim.width || prefDim.height > currentDim.height)
        {
            setSize(prefDim);
        }
    }
}
