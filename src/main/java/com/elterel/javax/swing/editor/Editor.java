package com.elterel.javax.swing.editor;

import java.awt.Component;

/**
 * Implemented by whatever a JEditorPane dialog edits; the pane calls open, close, commit and
 * revert from its buttons and window events.
 */
public interface Editor {
	
	/**
	 * Close the editor!
	 */
	public void close();

	/**
	 * Commit from the gui to the data/component being edited
	 */
	public void commit();
	
	/**
	 * Get the editor component
	 * @return the component to edit
	 */
	public Component getEditorComponent();
	
	/**
	 * Open the editor
	 */
	public void open();
	
	/**
	 * Revert the gui to the data/component
	 */
	public void revert();
	
}
