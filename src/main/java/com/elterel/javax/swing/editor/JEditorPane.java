/*
 * Shows an Editor's component in a dialog above a row of buttons and keeps one dialog for each
 * Editor in a static map, so a repeat request for the same editor reuses the dialog it already
 * has. showEditorDialog builds the pane and the dialog, registers the pair, then makes the dialog
 * visible. The buttons turn into editor.commit(), editor.revert() and disposing the dialog. The
 * pane's window listener calls editor.open() when the dialog first opens, and calls editor.close()
 * and drops the map entry when the dialog is closed. Because the dialog uses DISPOSE_ON_CLOSE,
 * closing it from the title bar also reaches that close path.
 */
package com.elterel.javax.swing.editor;

import com.elterel.javax.swing.SwingUtilitiesEx;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.WindowConstants;

/**
 * Instances are created only by showEditorDialog, through the private constructor, and each one is
 * bound to exactly one Editor and at most one dialog at a time.
 */
public class JEditorPane extends JPanel {
	/**
	 * Constant that indicates the OK, Apply, Reset and Cancel dialog mode
	 */
	public static final int OK_APPLY_RESET_CANCEL = 10000;
	
	/**
	 * Constant that indicates the OK, Reset and Cancel dialog mode
	 */
	public static final int OK_RESET_CANCEL = 10001;
	
	/**
	 * Constant that indicates the OK and Cancel dialog mode
	 */
	public static final int OK_CANCEL = 10002;
	
	/**
	 * Constant that indicates the Close dialog mode 
	 */
	public static final int CLOSE = 10003;
	
	/**
	 * Maps each Editor to its dialog, with keys compared by the editor's equals and hashCode. An
	 * entry is added when the dialog is built, put again on windowOpened, and removed on
	 * windowClosed.
	 */
	private static final Map registeredDialogs = new HashMap();
	
    /**
     * Helper method to open an editor in a dialog
     */
    public final static void showEditorDialog(Component invoker, int type, String title, Editor editor) {
        // The owner may be null or any Window; the overload it delegates to works out which
        // JDialog constructor fits it.
        Window owner = SwingUtilitiesEx.getWindowForComponent(invoker);
        
        showEditorDialog(owner, type, title, editor);
    }
	
    /**
     * Helper method to open an editor in a dialog
     */
    public final static void showEditorDialog(
    		Component invoker, 
    		int type, 
    		String title, 
    		Editor editor, 
    		boolean modal, 
    		boolean resizeable, 
    		boolean alwaysOnTop) {
        Window owner = SwingUtilitiesEx.getWindowForComponent(invoker);
        
        showEditorDialog(owner, type, title, editor, modal, resizeable, alwaysOnTop);
    }

	/**
     * Helper method to open an editor in a dialog
	 */
	public final static void showEditorDialog(
			Window owner, 
			int type, 
			String title, 
			Editor editor) {
		// Defaults to a non-modal dialog of fixed size that is not kept on top.
		showEditorDialog(owner, type, title, editor, false, false, false);
	}
	
	/**
     * Helper method to open an editor in a dialog
	 */
	public final static void showEditorDialog(
			Window owner, 
			int type, 
			String title, 
			Editor editor, 
			boolean modal, 
			boolean resizeable, 
			boolean alwaysOnTop) {
        // Lookup, build and registration run under the map's lock, so two threads asking for the
        // same editor cannot both find no dialog and each build one.
        synchronized (registeredDialogs) {
        	JDialog dialog = getEditorDialog(editor);
            
            // The dialog is registered as soon as it is built, so a repeat call before windowOpened
            // fires reuses it instead of building another dialog.
            if (dialog == null) {
                JEditorPane editorPane = new JEditorPane(type, editor);
                
                // The owner's type picks the JDialog constructor so the dialog is owned by that
                // frame or dialog; a null owner or any other Window gets a dialog with no owner.
                if (owner instanceof Frame) {
                	dialog = new JDialog((Frame) owner);
                } else if (owner instanceof Dialog) {
                	dialog = new JDialog((Dialog) owner);
                } else {
                    dialog = new JDialog();
                }
                
                dialog.setTitle(title);
                dialog.setModal(modal);
                
                // The window listener must be attached before setVisible, or windowOpened would
                // fire without calling editor.open().
                editorPane.setDialog(dialog);
                
                dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                dialog.getContentPane().add(editorPane);
                dialog.setResizable(resizeable);
                dialog.setAlwaysOnTop(alwaysOnTop);
                
                // pack sizes the dialog to the editor component plus the button row, whose buttons
                // have already been made the same size.
                dialog.pack();
                
                // With no owner the dialog stays at its default location.
                if (owner != null) {
                	dialog.setLocationRelativeTo(owner);
                }
                
                registerEditor(editor, dialog);
            }

            // For an existing dialog this only shows it again; for a modal dialog the call blocks
            // until the dialog is hidden or disposed.
            dialog.setVisible(true);
        }
	}
	
	private static void deregisterEditor(Editor editor) {
		registeredDialogs.remove(editor);
	}
	
	private static JDialog getEditorDialog(Editor editor) {
		return (JDialog) registeredDialogs.get(editor);
	}
	
	private static void registerEditor(Editor editor, JDialog dialog) {
		registeredDialogs.put(editor, dialog);
	}
    
    /**
     * Stays null until setDialog runs; disposeWindow does nothing while it is null.
     */
    private JDialog dialog;

    private final Editor editor;

    
    /**
     * Set only in the OK_APPLY_RESET_CANCEL and OK_CANCEL modes; processHierarchyEvent later
     * installs it on the root pane.
     */
    private JButton defaultButton;
    /**
     * Created once and reused, so the listener setDialog removes is the same object it added
     * earlier.
     */
    private WindowListener windowListener;
    
    
    
    /**
     * createControls runs before this.editor is assigned, which is harmless because the editor is
     * read only later, when button and window listeners fire.
     */
    private JEditorPane(int type, Editor editor) {
        super(new BorderLayout(0, 5));
        
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        
        add(editor.getEditorComponent(), BorderLayout.CENTER);
        add(createControls(type), BorderLayout.SOUTH);
        
        this.editor = editor;
        
        // Hierarchy events reach processHierarchyEvent only if enabled here, since no
        // HierarchyListener is registered.
        enableEvents(AWTEvent.HIERARCHY_EVENT_MASK);
    }

    /**
     * Installs the default button on the root pane once this pane gets a new parent.
     */
    protected void processHierarchyEvent(HierarchyEvent evt) {
        super.processHierarchyEvent(evt);

        // PARENT_CHANGED is set when the pane is added to the dialog's content pane; the root pane
        // only becomes reachable after that.
        if ((evt.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) > 0) {
            if (defaultButton != null) {
                JRootPane rootPane = getRootPane();
                if (rootPane != null) {
                    defaultButton.setDefaultCapable(true);
                    rootPane.setDefaultButton(defaultButton);
                    // Focus goes to the default button, so pressing Enter at once triggers it.
                    defaultButton.requestFocusInWindow();
                }
            }
        }
    }
    
    private JButton createApplyButton() {
        JButton applyButton = new JButton("Apply");
        applyButton.addActionListener(new ApplyListener());
        return applyButton;
    }
    
    private JButton createCancelButton() {
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new CancelListener());
        return cancelButton;
    }
    
    private JButton createCloseButton() {
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new CloseListener());
        return closeButton;
    }
    
    /**
     * Builds the buttons for the given mode; an unrecognised type gives an empty panel.
     */
    private JPanel createControls(int type) {
        JPanel controls = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        JButton okButton = null;
        
        switch (type) {
            case OK_APPLY_RESET_CANCEL: {
                okButton = createOkButton();
                defaultButton = okButton;
                
                controls.add(okButton);
                controls.add(createApplyButton());
                controls.add(createResetButton());
                controls.add(createCancelButton());
                break;
            }
            case OK_RESET_CANCEL: {
                controls.add(createOkButton());
                controls.add(createResetButton());
                controls.add(createCancelButton());
                break;
            }
            case OK_CANCEL: {
                okButton = createOkButton();
                defaultButton = okButton;
                controls.add(okButton);
                controls.add(createCancelButton());
                break;
            }
            case CLOSE: {
                controls.add(createCloseButton());
                break;
            }
        }
        
        // Gives every button the largest preferred width and height found. For example, OK at
        // 50x25 and Cancel at 70x25 both become 70x25.
        Component[] comps = controls.getComponents();
        
        int maxW = 0;
        int maxH = 0;
        
        for (int i = 0; i < comps.length; i++) {
            Dimension prefSize = comps[i].getPreferredSize();
            
            maxW = Math.max(prefSize.width, maxW);
            maxH = Math.max(prefSize.height, maxH);
        }
        
        Dimension prefSize = new Dimension(maxW, maxH);
        
        for (int i = 0; i < comps.length; i++) {
            comps[i].setPreferredSize(prefSize);
        }
        
        return controls;
    }
    
    private JButton createOkButton() {
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new OkListener());
        return okButton;
    }
    
    private JButton createResetButton() {
        JButton resetButton = new JButton("Reset"); 
        resetButton.addActionListener(new ResetListener());
        return resetButton;
    }
    
    /**
     * Disposing fires windowClosed, which in turn calls editor.close() and deregisters the editor.
     */
    private void disposeWindow() {
        if (dialog != null) {
            dialog.dispose();
        }
    }
    
    private WindowListener getWindowListener() {
    	if (windowListener == null) {
    		windowListener = new PrivateWindowListener();
    	}
    	
    	return windowListener;
    }
    
    private void processApply() {
        editor.commit();
    }
    
    /**
     * Reverts before disposing, so the editor's data is restored before close() is called on it.
     */
    private void processCancel() {
        editor.revert();
        disposeWindow();
    }
    
    private void processClose() {
        disposeWindow();
    }

    /**
     * Commits first; the dialog is disposed even though commit() returns no result.
     */
    private void processOk() {
        editor.commit();
        disposeWindow();
    }

    private void processReset() {
        editor.revert();
    }
    
    /**
     * Removing the entry makes the next showEditorDialog for this editor build a new dialog rather
     * than reuse the disposed one.
     */
    private void processWindowClosed() {
    	editor.close();
    	deregisterEditor(editor);
    }
    
    /**
     * Puts the same pair that was registered at build time, then lets the editor prepare itself
     * once the window is showing.
     */
    private void processWindowOpened() {
    	registerEditor(editor, dialog);
    	editor.open();
    }
    
    /**
     * Detaches the listener from any previous dialog before attaching it to the new one, so only
     * the current dialog's window events drive this pane.
     */
    private void setDialog(JDialog dialog) {
    	if (this.dialog != null) {
    		this.dialog.removeWindowListener(getWindowListener());
    	}
    	
    	this.dialog = dialog;
    	
    	if (this.dialog != null) {
        	this.dialog.addWindowListener(getWindowListener());
    	}
    }
    
    private class ApplyListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            processApply();
        }
    
    }
    
    private class CancelListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            processCancel();
        }
    
    } 
    
    private class CloseListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            processClose();
        }
    
    }

    private class OkListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            processOk();
        }
    
    }
    
    /**
     * Connects the dialog's open and close events to the pane's register, open, close and
     * deregister steps.
     */
    private class PrivateWindowListener extends WindowAdapter {
    	/* @see java.awt.event.WindowAdapter#windowClosed(java.awt.event.WindowEvent)
		 */
		public void windowClosed(WindowEvent e) {
			 processWindowClosed();
		}

		/**
		 * @see java.awt.event.WindowAdapter#windowOpened(java.awt.event.WindowEvent)
		 */
		public void windowOpened(WindowEvent e) {
			processWindowOpened();
		}
    }
    
    private class ResetListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            processReset();
        }
    
    }
}
