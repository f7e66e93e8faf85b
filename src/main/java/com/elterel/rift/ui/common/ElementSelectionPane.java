/*
 * Provides a panel whose filter text field reports each change of its text to the subclass through
 * handleFilterTextModified. Typing, deleting and pressing Enter all go through commitText, which
 * forwards the field's current text only while handleEvents is true. setFilterText lets subclasses
 * change the text without being called back. createFilterPanel builds the label, field and Clear
 * button that subclasses place in their own layout.
 */
package com.elterel.rift.ui.common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class ElementSelectionPane<E> extends JPanel {

  private final JTextField filterField = new JTextField(20);
  /**
   * Gates commitText; it is false until the constructor finishes and while setFilterText runs
   * without fireEvent.
   */
  private boolean handleEvents;

  public ElementSelectionPane() {
    filterField.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void removeUpdate(DocumentEvent e) {
        commitText();
      }

      @Override
      public void insertUpdate(DocumentEvent e) {
        commitText();
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
        commitText();
      }
    });
    filterField.addKeyListener(new KeyListener() {
      @Override
      public void keyTyped(KeyEvent e) {

      }

      @Override
      public void keyReleased(KeyEvent e) {

      }

      @Override
      public void keyPressed(KeyEvent e) {
        // Enter re-sends the current text even though document events already reported it, so a
        // subclass can see the same text twice.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
          commitText();
        }
      }
    });

    handleEvents = true;
  }

  protected final Component createFilterPanel() {
    JPanel filterPanel = new JPanel(new BorderLayout(5, 0));
    filterPanel.add(new JLabel("Filter:"), BorderLayout.WEST);
    filterPanel.add(filterField, BorderLayout.CENTER);
    filterPanel.add(new JButton(new AbstractAction("Clear") {
      @Override
      public void actionPerformed(ActionEvent e) {
        // The field is cleared without events, and the subclass is then told exactly once, with
        // null.
        setFilterText(null);
        handleFilterTextModified(null);
      }
    }), BorderLayout.EAST);

    return filterPanel;
  }

  protected abstract void handleFilterTextModified(String text);

  protected final void setFilterText(String text) {
    setFilterText(text, false);
  }

  protected final void setFilterText(String text, boolean fireEvent) {
    // Document events only reach handleFilterTextModified when fireEvent is set
    handleEvents = fireEvent;
    filterField.setText(text);
    // Restored right after setText so that later typing is reported again.
    handleEvents = true;
  }

  protected final String getFilterText() {
    return filterField.getText();
  }

  private void commitText() {
    if (handleEvents) {
      handleFilterTextModified(filterField.getText());
    }
  }
}
