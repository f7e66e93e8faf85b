package com.elterel.javax.swing;

import com.elterel.java.util.event.DefaultListenerList;
import com.elterel.java.util.event.ListenerList;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <code>JComboBoxPane</code> is a Swing component that allows the selection of pre-defined components
 * by means of a combo box.  Note that each component in a <code>JComboBoxPane</code> can have its own
 * info component associated with it, which is shown next to the combo box while that component
 * is selected.
 * <p>
 * For example, say you have a GUI for exploring data.  There can be two ways to look at the data:
 * a line chart and a table.  The user can choose to view the data using a line chart or table, and
 * each view can bring its own options component.  When the user decides to switch to a different
 * view, the <code>JComboBoxPane</code> will swap out the visible view and its info component for
 * the newly chosen ones.
 * <p>
 * The combo box can be placed at <code>JComboBoxPane.TOP</code> (default),
 * <code>JComboBoxPane.BOTTOM</code>, <code>JComboBoxPane.LEFT</code> or
 * <code>JComboBoxPane.RIGHT</code>, either through the constructor or with the
 * <code>setComboBoxPlacement</code> method.
 * <p>
 * Each card has a title and an optional icon, which are displayed in the combo box.  You can get
 * the currently chosen index using the <code>getSelectedIndex()</code> method (which is backed by
 * the combo box's <code>getSelectedIndex()</code> method).
 * <p>
 * The component uses a default of 10 viewable rows without the need of scroll bars for the combo box.
 * </p>
 */
@SuppressWarnings("serial")
public class JComboBoxPane extends JComponent {

  /**
   * The combo box pane is located on the top.
   */
  public static final int TOP = 1;

  /**
   * The combo box pane is located on the left.
   */
  public static final int LEFT = 2;

  /**
   * The combo box pane is located on the bottom.
   */
  public static final int BOTTOM = 3;

  /**
   * The combo box pane is located on the right.
   */
  public static final int RIGHT = 4;

  /**
   * The default number of rows visible in the list.
   */
  private static final int DEFAULT_ROW_COUNT = 10;

  private final JComboBox chooser;
  private final DefaultComboBoxModel chooserModel;

  private int comboBoxPlacement;

  private Card selectedCard;

  private final ListenerList changeListeners; // Supports the ChangeListener.

  /**
   * Creates a <code>JComboBoxPane</code> with the combo box placed at the top and horizontal/vertical
   * spacing both at 5px.
   */
  public JComboBoxPane()
  {
    this(TOP);
  }

  /**
   * Creates a <code>JComboBoxPane</code> with the given <code>comboBoxPlacement</code>.
   * <p>
   * The parameter <code>comboBoxPlacement</code> can be one of:
   * <ul>
   *   <li><b><code>TOP</code></b>: The combo box is on the top.</li>
   *   <li><b><code>LEFT</code></b>: The combo box is on the left.</li>
   *   <li><b><code>BOTTOM</code></b>: The combo box is on the bottom.</li>
   *   <li><b><code>RIGHT</code></b>: The combo box is on the right.</li>
   * </ul>
   * @param comboBoxPlacement What edge to place the combo box on.
   */
  public JComboBoxPane(int comboBoxPlacement)
  {
    this(comboBoxPlacement, 5, 5);
  }

  /**
   * Creates a <code>JComboBoxPane</code> with the given <code>comboBoxPlacement</code>,
   * <code>hGap</code>, and <code>vGap</code>.
   * <p>
   * The parameter <code>comboBoxPlacement</code> can be one of:
   * <ul>
   *   <li><b><code>TOP</code></b>: The combo box is on the top.</li>
   *   <li><b><code>LEFT</code></b>: The combo box is on the left.</li>
   *   <li><b><code>BOTTOM</code></b>: The combo box is on the bottom.</li>
   *   <li><b><code>RIGHT</code></b>: The combo box is on the right.</li>
   * </ul>
   * @param comboBoxPlacement What edge to place the combo box on.
   * @param hGap The horizontal gap between the combo box and the components.
   * @param vGap The vertical gap between the combo box and the components.
   */
  public JComboBoxPane(int comboBoxPlacement, int hGap, int vGap)
  {
    // The layout is installed before anything is added. Its add and remove hooks ignore components
    // and work everything out from the cards in the model on each pass.
    setLayout(new ComboBoxPaneLayout(this, hGap, vGap));
    this.comboBoxPlacement = comboBoxPlacement;

    changeListeners = new DefaultListenerList<ChangeListener>();

    chooserModel = new DefaultComboBoxModel();
    chooser = new JComboBox(chooserModel);
    // Every user pick and every programmatic selection reaches setSelectedCard through this
    // listener. This is the only path that changes which card is visible.
    chooser.addItemListener(new CardListener());
    chooser.setMaximumRowCount(DEFAULT_ROW_COUNT);
    chooser.setRenderer(new CardRenderer());
    // This calls the inherited add directly. The overridden add methods here would turn the combo
    // box into a card of its own.
    super.add(chooser);
  }

  /**
   * Appends the specified <code>component</code> to the end of the pane's list of elements.  The method
   * <code>component.getName()</code> is used as the title of the card.
   * <p>
   * This method is overridden to simplify the process of adding components to the list.
   * </p>
   * @param component The component to add to the list.
   * @return The reference to <code>component</code> that has been appended to the list.
   */
  @Override
  public Component add(Component component)
  {
    addCard(component.getName(), component);
    return component;
  }

  /**
   * Inserts the specified <code>component</code> at the <code>index</code> position of the pane's
   * list of elements.  The method <code>component.getName()</code> is used as the title of the card.
   * An <code>index</code> of -1 appends the component to the end of the list.
   * <p>
   * This method is overridden to simplify the process of adding components to the list.
   * </p>
   * @param component The component to add to the list.
   * @param index The index to insert the card.
   * @return The reference to <code>component</code> that has been added to the list.
   */
  @Override
  public Component add(Component component, int index)
  {
    // An index of -1 is translated to the current count, so the card is appended. Any other value
    // goes through as the insert position.
    insertCard(component.getName(), component, index == -1 ? getCardCount() : index);
    return component;
  }

  /**
   * Appends the specified <code>component</code> to the end of the pane's list of elements.  A
   * <code>String</code> constraint is used as the title of the card and an <code>Icon</code>
   * constraint as its icon; otherwise <code>component.getName()</code> is used as the title.
   * <p>
   * This method is overridden to simplify the process of adding components to the list.
   * </p>
   * @param component The component to add to the list.
   * @param constraints The title or icon of the card.
   */
  @Override
  public void add(Component component, Object constraints)
  {
    // A String constraint becomes the title and an Icon becomes the icon with a null title.
    // Anything else, including null, falls back to the component's name as the title.
    if (constraints instanceof String)
      addCard((String)constraints, component);
    else if (constraints instanceof Icon)
      addCard(null, (Icon)constraints, component);
    else
      add(component);
  }

  /**
   * Inserts the specified <code>component</code> at the position <code>index</code> of the pane's list of elements.  A
   * <code>String</code> constraint is used as the title of the card and an <code>Icon</code>
   * constraint as its icon; otherwise <code>component.getName()</code> is used as the title.
   * <p>
   * This method is overridden to simplify the process of adding components to the list.
   * </p>
   * @param component The component to add to the list.
   * @param constraints The title or icon of the card.
   * @param index The index to place the component.
   */
  @Override
  public void add(Component component, Object constraints, int index)
  {
    // This uses the same constraint rules as the appending form, but the index here is not
    // translated from -1. Only the fallback path maps -1 to append.
    if (constraints instanceof String)
      insertCard((String)constraints, component, index);
    else if (constraints instanceof Icon)
      insertCard(null, (Icon)constraints, component, index);
    else
      add(component, index);
  }

  /**
   * Appends <code>component</code> as a card with the given <code>title</code>
   * by calling <code>addCard</code>.
   * @param title The title of the combo box item.
   * @param component The component in the component list.
   * @return The reference to <code>component</code> that has been appended to the list.
   */
  @Override
  public Component add(String title, Component component)
  {
    addCard(title, component);
    return component;
  }

  /**
   * Appends a <code>cardName</code> and <code>card</code> to
   * the end of the <code>JComboBoxPane</code>'s list of contents.
   * @param cardName The title of the card.  Can be anything.
   * @param card The card of the card combo box item.
   * @throws IllegalArgumentException If the card is null.
   */
  public void addCard(String cardName, Component card)
  {
    insertCard(cardName, null, card, null, getCardCount());
  }

  /**
   * Appends a <code>cardName</code>, <code>card</code>, and <code>cardInfo</code> to
   * the end of the <code>JComboBoxPane</code>'s list of contents.
   * @param cardName The title of the card.  Can be anything.
   * @param card The card of the card combo box item.
   * @param cardInfo The component info of the combo box item.
   * @throws IllegalArgumentException If the card is null.
   */
  public void addCard(String cardName, Component card, Component cardInfo)
  {
    insertCard(cardName, null, card, cardInfo, getCardCount());
  }

  /**
   * Appends a <code>cardName</code>, <code>icon</code> and <code>card</code> to
   * the end of the <code>JComboBoxPane</code>'s list of contents.
   * @param cardName The title of the card.  Can be anything.
   * @param icon The icon of the card combo box item.
   * @param card The card of the card combo box item.
   * @throws IllegalArgumentException If the card is null.
   */
  public void addCard(String cardName, Icon icon, Component card)
  {
    insertCard(cardName, icon, card, null, getCardCount());
  }

  /**
   * Appends a <code>cardName</code>, <code>icon</code>, <code>card</code>,
   * and <code>cardInfo</code> to
   * the end of the <code>JComboBoxPane</code>'s list of contents.
   * @param cardName The title of the card.  Can be anything.
   * @param icon The icon of the card combo box item.
   * @param card The card of the card combo box item.
   * @param cardInfo The component info of the combo box item.
   * @throws IllegalArgumentException If the card is null.
   */
  public void addCard(String cardName, Icon icon, Component card, Component cardInfo)
  {
    insertCard(cardName, icon, card, cardInfo, getCardCount());
  }

  /**
   * Adds a change listener that is notified when the selected card changes.
   * @param listener The change listener to register.
   */
  public void addChangeListener(ChangeListener listener)
  {
    changeListeners.add(listener);
  }

  /**
   * Returns the number of cards in this <code>JComboBoxPane</code>.
   * @return The number of cards in this <code>JComboBoxPane</code>.
   */
  public int getCardCount()
  {
    return chooserModel.getSize();
  }

  /**
   * Returns the placement of the combo box.  The values can be:
   * <ul>
   *   <li><b><code>TOP</code></b>: The combo box is on the top (default).</li>
   *   <li><b><code>LEFT</code></b>: The combo box is on the left.</li>
   *   <li><b><code>BOTTOM</code></b>: The combo box is on the bottom.</li>
   *   <li><b><code>RIGHT</code></b>: The combo box is on the right.</li>
   * </ul>
   */
  public int getComboBoxPlacement()
  {
    return comboBoxPlacement;
  }

  /**
   * Returns the maximum rows that are available for the combo box.
   */
  public int getMaximumRowCount()
  {
    return chooser.getMaximumRowCount();
  }

  /**
   * Returns the index of the selected combo box element.
   */
  public int getSelectedIndex(){return chooser.getSelectedIndex();}

  /**
   * Gets the title of the card at <code>index</code>.
   */
  public String getTitleAt(int index)
  {
    return getCardAt(index).getTitle();
  }

  /**
   * Searches for the first instance of <code>card</code> in this <code>JComboBoxPane</code>.
   * @param card The component.
   * @return The position of <code>card</code> in this <code>JComboBoxPane</code> or -1 if not found.
   */
  public int indexOfCard(Component card)
  {
    for (int i = 0; i < getCardCount(); i++)
      if (getCardAt(i).card == card)
        return i;
    return -1;
  }

  /**
   * Searches for the first instance of <code>name</code> in this <code>JComboBoxPane</code>.
   * @param name The name of the component.  <code>""</code> is used in <code>null</code> usage.
   * @return The position of <code>name</code> in this <code>JComboBoxPane</code> or -1 if not found.
   */
  public int indexOfCard(String name)
  {
    for (int i = 0; i < getCardCount(); i++) {
      String title = getTitleAt(i);
      // A null title and a null or empty name are treated as equal. For example, a card with a
      // null title matches indexOfCard("") and indexOfCard((String) null).
      if ((title == null ? "" : title).equals(name == null ? "" : name))
        return i;
    }
    return -1;
  }

  /**
   * Inserts the specified <code>name</code> and <code>card</code> with info
   * <code>cardInfo</code> at
   * the position <code>position</code>.  <code>position</code>
   * should not be greater than <code>getCardCount()</code>.
   * @param cardName The title of the card.  Can be anything.
   * @param card The card of the card combo box item.
   * @param cardInfo The info component shown next to the combo box
   *        while the card is selected.
   * @param position The position to insert the card.
   * @throws IllegalArgumentException If the card is null.
   */
  public void insertCard(String cardName, Component card, Component cardInfo, int position)
  {
    insertCard(cardName, null, card, cardInfo, position);
  }

  /**
   * Inserts the specified <code>name</code> and <code>card</code> at
   * the position <code>position</code>.  <code>position</code>
   * should not be greater than <code>getCardCount()</code>.
   * @param cardName The title of the card.  Can be anything.
   * @param card The card of the card combo box item.
   * @param position The position to insert the card.
   * @throws IllegalArgumentException If the card is null.
   */
  public void insertCard(String cardName, Component card, int position)
  {
    insertCard(cardName, null, card, null, position);
  }

  /**
   * Inserts the specified <code>name</code>, <code>icon</code>,
   * <code>card</code>, and with info
   * <code>cardInfo</code> at
   * the position <code>position</code>.  <code>position</code>
   * should not be greater than <code>getCardCount()</code>.
   * @param cardName The title of the card.  Can be anything.
   * @param icon The icon of the card combo box item.
   * @param card The card of the card combo box item.
   * @param cardInfo The info component shown next to the combo box
   *        while the card is selected.
   * @param position The position to insert the card.
   * @throws IllegalArgumentException If the card is null.
   */
  public void insertCard(String cardName, Icon icon, Component card, Component cardInfo, int position)
  {
    if (card != null) {
      // The card and its info are added as children before the model entry exists. The layout only
      // places children it finds through the model, so both steps are needed for the card to
      // appear.
      super.add(card);
      if (cardInfo != null) {
        super.add(cardInfo);
      }

      Card c = new Card(cardName, icon, card, cardInfo);
      // Every new card starts hidden. Only the selected card is made visible, through
      // setSelectedCard, because all cards are given the same bounds and would otherwise overlap.
      c.setVisible(false);
      // The position is passed straight to the model. A value below 0 or above getCardCount() is
      // not checked here and fails inside the model.
      chooserModel.insertElementAt(c, position);

      // Select the first item by default:
      if (getSelectedIndex() < 0) {
        setSelectedIndex(0);
      }
    }
    else
    {
      // A null card is rejected before anything is added, so no partial child or model entry is
      // left behind.
      throw new IllegalArgumentException("card cannot be null");
    }
  }

  /**
   * Inserts the specified <code>name</code>, <code>icon</code>,
   * and <code>card</code> at
   * the position <code>position</code>.  <code>position</code>
   * should not be greater than <code>getCardCount()</code>.
   * @param cardName The title of the card.  Can be anything.
   * @param icon The icon of the card combo box item.
   * @param card The card of the card combo box item.
   * @param position The position to insert the card.
   * @throws IllegalArgumentException If the card is null.
   */
  public void insertCard(String cardName, Icon icon, Component card, int position)
  {
    insertCard(cardName, icon, card, null, position);
  }

  /**
   * Removes all of the cards in this <code>JComboBoxPane</code> in a single call.
   * The combo box itself is kept.
   */
  @Override
  public void removeAll()
  {
    // The combo selection is cleared before cards are removed. Otherwise removing the selected
    // element from the model could move the selection to a neighbour on each pass and fire a
    // SELECTED event per card.
    chooser.setSelectedIndex(-1);
    int cardCount = getCardCount();
    // Cards are removed from the end, so the indices still to be visited are not shifted by each
    // removal.
    while (cardCount-- > 0) {
      Card card = getCardAt(cardCount);
      // Both the card and its info component are removed as children, so the pane keeps no
      // components whose entry has left the model.
      super.remove(card.getCard());
      if (card.getCardInfo() != null)
        super.remove(card.getCardInfo());
      chooserModel.removeElementAt(cardCount);
    }
    revalidate();
    repaint();
  }

  /**
   * Removes the item at <code>index</code> and revalidates/repaints the <code>JComboBoxPane</code>.
   * @param index The index to remove.
   */
  public void removeCardAt(int index)
  {
    checkIndex(index);
    Card card = getCardAt(index);
    super.remove(card.getCard());
    if (card.getCardInfo() != null)
      super.remove(card.getCardInfo());
    chooserModel.removeElementAt(index);
    revalidate();
    repaint();
  }

  /**
   * Removes a change listener.
   * @param listener The change listener to remove.
   */
  public void removeChangeListener(ChangeListener listener)
  {
    changeListeners.remove(listener);
  }

  /**
   * Sets the placement of the combo box. If the new value is not
   * different from the old value nothing occurs. Otherwise, the
   * pane is revalidated and repainted.  The values can be:
   * <ul>
   *   <li><b><code>TOP</code></b>: The combo box is on the top (default).</li>
   *   <li><b><code>LEFT</code></b>: The combo box is on the left.</li>
   *   <li><b><code>BOTTOM</code></b>: The combo box is on the bottom.</li>
   *   <li><b><code>RIGHT</code></b>: The combo box is on the right.</li>
   * </ul>
   * @param comboBoxPlacement The combo box pane placement.
   * @throws IllegalArgumentException If the value is not one of the above.
   */
  public void setComboBoxPlacement(int comboBoxPlacement)
  {
    // The placement is validated only when it changes. A value passed to the constructor is stored
    // without this check.
    if (this.comboBoxPlacement != comboBoxPlacement) {
      ensureComboBoxPlacement(comboBoxPlacement);
      this.comboBoxPlacement = comboBoxPlacement;
      revalidate();
      repaint();
    }
  }

  /**
   * This method disables/enables the <code>JComboBoxPane</code> after
   * checking to make sure that the enabled/disabled state is changing.
   */
  @Override
  public void setEnabled(boolean enabled)
  {
    // The combo box is switched together with the pane. This happens only on a real change, so
    // repeated calls with the same value do nothing.
    if (isEnabled() != enabled) {
      super.setEnabled(enabled);
      chooser.setEnabled(enabled);
    }
  }

  /**
   * Sets the maximum number of rows to display in the combo box.
   * This method is passed into the <code>JComboBox.setMaximumRowCount(..)</code>
   * method to set maximum row count of the combo box.
   * Defaults to 10.
   * @param maximumRowCount The maximum row count for the combo box.
   */
  public void setMaximumRowCount(int maximumRowCount)
  {
    chooser.setMaximumRowCount(maximumRowCount);
  }

  /**
   * Selects or deselects a specific combo box item.
   */
  public void setSelectedIndex(int index)
  {
    chooser.setSelectedIndex(index);
  }


  /**
   * Checks an index to determine if it is valid and throws <code>IndexOutOfBoundsException</code>
   * if it isn't valid.
   * @param index The index to check.
   */
  private void checkIndex(int index)
  {
    // The valid range is 0 to getCardCount() - 1. An empty pane therefore rejects every index.
    if (index < 0 || index >= getCardCount())
      throw new IndexOutOfBoundsException
        ("Index: " + index + ", Card count: " + getCardCount());
  }

  /**
   * Ensure that the <code>comboBoxPlacement</code> is one of:
   * <ul>
   *   <li><b><code>TOP</code></b>: The combo box is on the top (default).</li>
   *   <li><b><code>LEFT</code></b>: The combo box is on the left.</li>
   *   <li><b><code>BOTTOM</code></b>: The combo box is on the bottom.</li>
   *   <li><b><code>RIGHT</code></b>: The combo box is on the right.</li>
   * </ul>
   * throwing an unchecked <code>IllegalArgumentException</code> if it isn't.
   * @param comboBoxPlacement The combo box pane placement.
   */
  private void ensureComboBoxPlacement(int comboBoxPlacement) {
    switch (comboBoxPlacement) {
    case TOP:
    case LEFT:
    case BOTTOM:
    case RIGHT: break;
    default: throw new IllegalArgumentException
      ("comboBoxPlacement must be one of JComboBoxPane.TOP, JComboBoxPane.BOTTOM, JComboBoxPane.LEFT,"
       + " or JComboBoxPane.RIGHT");
    }
  }

  /**
   * Calls the <code>stateChanged</code> method for every change listener.
   */
  private void fireStateChanged() {
    // No event object is created when nobody is listening. Every listener receives the same event
    // instance.
    if (changeListeners.size() > 0) {
      ChangeEvent event = new ChangeEvent(this);
      Enumeration e = changeListeners.enumerate();
      while (e.hasMoreElements()) {
        ChangeListener listener = (ChangeListener)e.nextElement();
        listener.stateChanged(event);
      }
    }
  }

  /**
   * Returns the card at the index <code>index</code>, or <code>null</code> if
   * <code>index</code> is out of range.
   * @param index The index value to get the card in the combo box pane list.
   * @return The card value at <code>index</code>.
   */
  private Card getCardAt(int index)
  {
    // The model only ever holds Card instances, because insertCard is the only place that inserts
    // elements.
    return (Card)chooserModel.getElementAt(index);
  }

  /**
   * Listens for user selections on the combo box.
   * @param e The item event.
   */
  private void processItemStateChanged(ItemEvent e)
  {
    if (e.getStateChange() == ItemEvent.SELECTED) {
      // The item is always a Card, since the model holds nothing else. DESELECTED events are
      // ignored, so deselection alone never changes the visible card.
      Card card = (Card)e.getItem();
      setSelectedCard(card);
    }
  }

  /**
   * Selects the card <code>card</code>.  If <code>card</code>
   * is <code>null</code> then there is no current card selected.
   * Only when the card has changed are changes dispatched to the change listeners.
   * @param card The card that is selected.  <code>null</code> is ok.
   */
  private void setSelectedCard(Card card)
  {
    // Cards are compared by identity. Selecting the card that is already shown fires no event and
    // changes no visibility.
    if (selectedCard != card) {
      // The old card is hidden before the new one is shown. This keeps at most one card and one
      // info component visible at a time.
      if (selectedCard != null)
        selectedCard.setVisible(false);
      selectedCard = card;
      if (selectedCard != null)
        selectedCard.setVisible(true);
      fireStateChanged();
    }
  }

  /**
   * The cards that can be added to the <code>JComboBoxPane</code>.
   */
  private static class Card {
    private final Component card;
    private final Component cardInfo;
    private final Icon icon;                // The icon for the entire combo box item -- may be null
    private final String title;

    public Card(String title, Icon icon, Component card, Component cardInfo)
    {
      this.title = title;
      this.icon = icon;
      this.card = card;
      this.cardInfo = cardInfo;
    }

    /**
     * Returns the component of this card.
     */
    public Component getCard() {return card;}

    /**
     * Returns the info component of this card, null if there is none.
     */
    public Component getCardInfo() {return cardInfo;}

    /**
     * Returns the icon that goes with this combo box item, null if there is no icon.
     */
    public Icon getIcon() {return icon;}
    
    /**
     * Returns the title of this card.
     */
    public String getTitle() {return title;}

    /**
     * This toggles the card and its info component together, so the info is shown exactly while
     * its card is selected.
     */
    public void setVisible(boolean visible)
    {
      card.setVisible(visible);
      if (cardInfo != null)
        cardInfo.setVisible(visible);
    }
    
    /**
     * Returns the title of this card.
     */
    @Override
    public String toString()
    {
      // The default renderer uses this text for the combo box item. A null title gives an item
      // with no text.
      return getTitle();
    }
  }

  /**
   * This listener listens for changes on the chooser combo box and
   * selects the chosen <code>Card</code>.
   */
  private class CardListener implements ItemListener {
    public void itemStateChanged(ItemEvent e)
    {
      processItemStateChanged(e);
    }
  }

  /**
   * Renders the combo box items with the card title and icon.
   */
  private static class CardRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus)
    {
      // The superclass sets the text from toString() and applies the selection colours. Only the
      // icon is added here.
      super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      // The value is null when the combo box shows no selection. In that case the icon set by the
      // superclass is left as it is.
      if (value != null)
        setIcon(((Card)value).getIcon());
      return this;
    }
  }

  /**
   * The <code>LayoutManager2</code> that lays out the combo box and the
   * components.
   */
  private static class ComboBoxPaneLayout implements LayoutManager2 {

    private final int hGap;
    private final JComboBoxPane pane;
    private final int vGap;

    public ComboBoxPaneLayout(JComboBoxPane pane, int hGap, int vGap)
    {
      this.pane = pane;
      this.hGap = hGap;
      this.vGap = vGap;
    }

    /**
     * Does nothing; the layout is computed from the pane's cards.
     *
     * @param comp the component to be added
     * @param constraints  where/how the component is added to the layout.
     */
    public void addLayoutComponent(Component comp, Object constraints)
    {
    }

    /**
     * Does nothing; the layout is computed from the pane's cards.
     */
    public void addLayoutComponent(String name, Component comp)
    {
    }

    /**
     * Returns the alignment along the x-axis.  This specifies how
     * the component would like to be aligned relative to other components.
     * @return The value CENTER_ALIGNMENT.
     */
    public float getLayoutAlignmentX(Container target)
    {
      return 0.5f;
    }

    /**
     * Returns the alignment along the y-axis.  This specifies how
     * the component would like to be aligned relative to other components.
     * @return The value CENTER_ALIGNMENT.
     */
    public float getLayoutAlignmentY(Container target)
    {
      return 0.5f;
    }

    public void invalidateLayout(Container target) {}

    /**
     * This corresponds to LayoutManager.layoutContainer.
     *
     * @param parent the component which needs to be laid out
     */
    public void layoutContainer(Container parent)
    {
      // An unknown placement value matches no case, so no layout is done at all.
      switch(pane.getComboBoxPlacement()) {
      case TOP:
        layoutContainerTop(pane, hGap, vGap);
        break;
      case LEFT:
        layoutContainerLeft(pane, hGap, vGap);
        break;
      case BOTTOM:
        layoutContainerBottom(pane, hGap, vGap);
        break;
      case RIGHT:
        layoutContainerRight(pane, hGap, vGap);
        break;
     }
    }

    /**
     * Returns the maximum layout size.  For this layout manager,
     * the maximum size doesn't put a restriction on sizes.
     * @return The maximum layout size: X = Integer.MAX_VALUE, Y =
     *         Integer.MAX_VALUE
     */
    public Dimension maximumLayoutSize(Container target)
    {
      return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * This corresponds to LayoutManager.minimumLayoutSize.
     *
     * @param parent the component which needs to be laid out
     * @see #preferredLayoutSize
     */
    public Dimension minimumLayoutSize(Container parent)
    {
      switch(pane.getComboBoxPlacement()) {
      case LEFT:
      case RIGHT: return minimumLayoutSizeLeftRight(pane, hGap, vGap);
      case TOP:
      case BOTTOM: return minimumLayoutSizeTopBottom(pane, hGap, vGap);
      }
      // This is reached only for a placement outside the four constants.
      return null;
    }

    /**
     * This corresponds to LayoutManager.preferredLayoutSize.
     *
     * @param parent the component which needs to be laid out
     * @see #minimumLayoutSize
     */
    public Dimension preferredLayoutSize(Container parent)
    {
      switch(pane.getComboBoxPlacement()) {
      case LEFT:
      case RIGHT: return preferredLayoutSizeLeftRight(pane, hGap, vGap);
      case TOP:
      case BOTTOM: return preferredLayoutSizeTopBottom(pane, hGap, vGap);
      }
      return null;
    }

    /**
     * Removes the component from the layout.
     *
     * @param comp  the component to be removed
     */
    public void removeLayoutComponent(Component comp)
    {
    }

    /**
     * Lays out the specified <code>pane</code>.  The combo box is at the bottom.
     * @param pane The <code>JComboBoxPane</code> to perform layout on.
     * @param hGap The horizontal padding amount.
     * @param vGap The vertical padding amount.
     */
    protected void layoutContainerBottom(JComboBoxPane pane, int hGap, int vGap)
    {
      // Bounds are set while holding the AWT tree lock, as layout managers do, so the child list
      // cannot change mid-layout.
      synchronized (pane.getTreeLock()) {
        // Pane outer dimensions
        Insets insets = pane.getInsets();
        int numCards = pane.getCardCount();
        // Insets can exceed the pane size, so the available space is clamped at 0 to keep later
        // sizes from going negative.
        int availWidth = Math.max(0, pane.getWidth() - (insets.left + insets.right));
        int availHeight = Math.max(0, pane.getHeight() - (insets.top + insets.bottom));

        // Preferred sizes
        Dimension prefChooserSize = pane.chooser.getPreferredSize();
        Dimension prefCardInfoSize = preferredCardInfoSize(pane);

        // The chooser keeps its preferred size but never exceeds the space available.
        int chooserWidth = Math.min(availWidth, prefChooserSize.width);
        int chooserHeight = Math.min(availHeight, prefChooserSize.height);
        // The info component takes the rest of the row beside the chooser, clamped at 0. For
        // example, a width of 300, a chooser width of 120 and hGap 5 give an info width of 175.
        int infoWidth = Math.max(0, availWidth - hGap - chooserWidth);
        int infoHeight = Math.min(prefCardInfoSize.height, availHeight);
        // The bottom strip is as tall as the taller of the chooser and the tallest info component.
        // For example, a chooser of 25 and info of 30 give a strip of 30.
        int bottomHeight = Math.max(chooserHeight, infoHeight);
        int x = insets.left;
        // The strip is anchored to the bottom inset, so spare height goes to the cards above it.
        int y = pane.getHeight() - insets.bottom - bottomHeight;

        pane.chooser.setBounds(x, y, chooserWidth, chooserHeight);
        // The cards get what is left above the strip and the gap. For example, a height of 400, a
        // strip of 30 and vGap 5 give cards a height of 365.
        availHeight = Math.max(0, availHeight - bottomHeight - vGap);
        for(int i = 0; i < numCards; i++) {
          Card c = pane.getCardAt(i);
          Component card = c.getCard();
          Component cardInfo = c.getCardInfo();
          // Every card gets the same bounds. Only the selected one is visible, so they never show
          // at once.
          card.setBounds(x, insets.top, availWidth, availHeight);
          if (cardInfo != null) {
            // Every info component is stretched to the full strip height, whatever its own
            // preferred height is.
            cardInfo.setBounds(x + chooserWidth + hGap, y, infoWidth, bottomHeight);
          }
        }
      }
    }

    /**
     * Lays out the specified <code>pane</code>.  The combo box is on the left.
     * @param pane The <code>JComboBoxPane</code> to lay out.
     * @param hGap The horizontal padding amount.
     * @param vGap The vertical padding amount.
     */
    protected void layoutContainerLeft(JComboBoxPane pane, int hGap, int vGap)
    {
      synchronized (pane.getTreeLock()) {
        // Pane outer dimensions
        Insets insets = pane.getInsets();
        int numCards = pane.getCardCount();
        int availWidth = Math.max(0, pane.getWidth() - (insets.left + insets.right));
        int availHeight = Math.max(0, pane.getHeight() - (insets.top + insets.bottom));
        int x = insets.left;
        int y = insets.top;

        // Preferred sizes
        Dimension prefChooserSize = pane.chooser.getPreferredSize();
        Dimension prefCardInfoSize = preferredCardInfoSize(pane);

        // Left-right width
        int chooserWidth = Math.min(availWidth, prefChooserSize.width);
        int chooserHeight = Math.min(availHeight, prefChooserSize.height);
        // The info column width is capped by the widest preferred info width and by the space
        // available.
        int infoWidth = Math.min(prefCardInfoSize.width, availWidth);
        int infoHeight = Math.max(0, availHeight - vGap - chooserHeight);
        // The left column is as wide as the wider of the chooser and the widest info. The chooser
        // is stretched to that width.
        int leftWidth = Math.max(chooserWidth, infoWidth);

        pane.chooser.setBounds(x, y, leftWidth, chooserHeight);
        // Cards get the width right of the column and gap. For example, a width of 400, a column
        // of 120 and hGap 5 leave 275.
        availWidth = Math.max(0, availWidth - leftWidth - hGap);
        for(int i = 0; i < numCards; i++) {
          Card c = pane.getCardAt(i);           
          Component card = c.getCard();
          Component cardInfo = c.getCardInfo();
          card.setBounds(x + leftWidth + hGap, y, availWidth, availHeight);
          if (cardInfo != null) {
            // The info sits below the chooser's preferred height plus vGap, in the column, and
            // fills the rest of the height.
            cardInfo.setBounds(x, y + prefChooserSize.height + vGap, leftWidth, infoHeight);
          }
        }
      }
    }

    /**
     * Lays out the specified <code>pane</code>.  The combo box is on the right.
     * @param pane The <code>JComboBoxPane</code> to lay out.
     * @param hGap The horizontal padding amount.
     * @param vGap The vertical padding amount.
     */
    protected void layoutContainerRight(JComboBoxPane pane, int hGap, int vGap)
    {
      synchronized (pane.getTreeLock()) {
        // Pane outer dimensions
        Insets insets = pane.getInsets();
        int numCards = pane.getCardCount();
        int availWidth = Math.max(0, pane.getWidth() - (insets.left + insets.right));
        int availHeight = Math.max(0, pane.getHeight() - (insets.top + insets.bottom));

        // Preferred sizes
        Dimension prefChooserSize = pane.chooser.getPreferredSize();
        Dimension prefCardInfoSize = preferredCardInfoSize(pane);

        // Left-right width
        int chooserWidth = Math.min(availWidth, prefChooserSize.width);
        int chooserHeight = Math.min(availHeight, prefChooserSize.height);
        int infoWidth = Math.min(prefCardInfoSize.width, availWidth);
        int infoHeight = Math.max(0, availHeight - vGap - chooserHeight);
        int rightWidth = Math.max(chooserWidth, infoWidth);

        // The column is anchored to the right inset. For example, a width of 400 with a right
        // inset of 0 and a column of 120 gives x = 280.
        int x =  pane.getWidth() - insets.right - rightWidth;
        int y = insets.top;
        pane.chooser.setBounds(x, y, rightWidth, chooserHeight);
        availWidth = Math.max(0, availWidth - rightWidth - hGap);
        for(int i = 0; i < numCards; i++) {
          Card c = pane.getCardAt(i);
          Component card = c.getCard();
          Component cardInfo = c.getCardInfo();
          // Cards start at the left inset and fill the width left of the column and gap.
          card.setBounds(insets.left, y, availWidth, availHeight);
          if (cardInfo != null) {
            cardInfo.setBounds(x, y + prefChooserSize.height + vGap, rightWidth, infoHeight);
          }
        }
      }
    }

    /**
     * Lays out the specified <code>pane</code>.  The combo box is at the top.
     * @param pane The <code>JComboBoxPane</code> to perform layout on.
     * @param hGap The horizontal padding amount.
     * @param vGap The vertical padding amount.
     */
    protected void layoutContainerTop(JComboBoxPane pane, int hGap, int vGap)
    {
      synchronized (pane.getTreeLock()) {
        // Pane outer dimensions
        Insets insets = pane.getInsets();
        int numCards = pane.getCardCount();
        int availWidth = Math.max(0, pane.getWidth() - (insets.left + insets.right));
        int availHeight = Math.max(0, pane.getHeight() - (insets.top + insets.bottom));
        int x = insets.left;
        int y = insets.top;

        // Preferred sizes
        Dimension prefChooserSize = pane.chooser.getPreferredSize();
        Dimension prefCardInfoSize = preferredCardInfoSize(pane);

        int chooserWidth = Math.min(availWidth, prefChooserSize.width);
        int chooserHeight = Math.min(availHeight, prefChooserSize.height);
        // The info component fills the row to the right of the chooser and gap, clamped at 0.
        int infoWidth = Math.max(0, availWidth - hGap - chooserWidth);
        int infoHeight = Math.min(prefCardInfoSize.height, availHeight);
        // The top strip height is the taller of the chooser and the tallest info. Cards start
        // below it plus vGap.
        int topHeight = Math.max(chooserHeight, infoHeight);
        pane.chooser.setBounds(x, y, chooserWidth, chooserHeight);
        availHeight = Math.max(0, availHeight - topHeight - vGap);
        for(int i = 0; i < numCards; i++) {
          Card c = pane.getCardAt(i);
          Component card = c.getCard();
          Component cardInfo = c.getCardInfo();
          // For example, a strip of 30 and vGap 5 put the cards at insets.top + 35, with the
          // remaining height.
          card.setBounds(x, y + topHeight + vGap, availWidth, availHeight);
          if (cardInfo != null) {
            cardInfo.setBounds(x + chooserWidth + hGap, y, infoWidth, topHeight);
          }
        }
      }
    }


    /**
     * Gets the largest minimum size of all card info components.
     * @param pane The <code>JComboBoxPane</code> to gather a minimum cardInfo size.
     * @return The largest minimum size amount of the <code>cardInfo</code> components.
     */
    protected Dimension minimumCardInfoSize(JComboBoxPane pane) {
      int minCardInfoWidth = 0;
      int minCardInfoHeight = 0;
      for (int i = 0; i < pane.getCardCount(); i++) {
        Component cardInfo = pane.getCardAt(i).getCardInfo();
        if (cardInfo != null) {
          // The largest value is taken per axis across all info components, so the result may
          // combine the width of one and the height of another.
          Dimension minInfoSize = cardInfo.getMinimumSize();
          if (minInfoSize != null) {
            minCardInfoWidth = Math.max(minCardInfoWidth, minInfoSize.width);
            minCardInfoHeight = Math.max(minCardInfoHeight, minInfoSize.height);
          }
        }
      }
      // With no cards or no info components this is 0 by 0, so the info contributes nothing to the
      // layout size.
      return new Dimension(minCardInfoWidth, minCardInfoHeight);
    }

    /**
     * Gets the largest minimum size of the cards.
     * @param pane The <code>JComboBoxPane</code> to gather a minimum card size.
     * @return The largest minimum size of the cards.
     */
    protected Dimension minimumCardSize(JComboBoxPane pane) {
      int minCardWidth = 0;
      int minCardHeight = 0;
      for (int i = 0; i < pane.getCardCount(); i++) {
        Component card = pane.getCardAt(i).getCard();
        // Each card's minimum is merged per axis, because any card can become the visible one in
        // the same space.
        Dimension minCardSize = card.getMinimumSize();
        if (minCardSize != null) {
          minCardWidth = Math.max(minCardWidth, minCardSize.width);
          minCardHeight = Math.max(minCardHeight, minCardSize.height);
        }
      }
      return new Dimension(minCardWidth, minCardHeight);
    }

    /**
     * Calculates the minimum layout size when the combo box is on the left or right side.
     * @param pane The <code>JComboBoxPane</code> to calculate the minimum layout size.
     * @param hGap The horizontal padding amount.
     * @param vGap The vertical padding amount.
     * @return The minimum size to create a layout of card/cardInfo for left/right combo box location.
     */
    protected Dimension minimumLayoutSizeLeftRight(JComboBoxPane pane, int hGap, int vGap)
    {
      Dimension minChooserSize = pane.chooser.getMinimumSize();
      // A null minimum size is treated as 0 by 0, so the sums below do not fail.
      if (minChooserSize == null) {
        minChooserSize = new Dimension(0,0);
      }
      Dimension minCardSize = minimumCardSize(pane);
      Dimension minCardInfoSize = minimumCardInfoSize(pane);
      // Width is the card, plus the gap, plus the column, which is the wider of info and chooser.
      // For example, 200 + 5 + max(80, 120) = 325.
      int minWidth = minCardSize.width + hGap + Math.max(minCardInfoSize.width, minChooserSize.width);
      // Height is the taller of the column stack (info + chooser + vGap) and the card. For
      // example, max(40 + 25 + 5, 150) = 150.
      int minHeight = Math.max(minCardInfoSize.height + minChooserSize.height + vGap, minCardSize.height);
      return new Dimension(minWidth, minHeight);
    }

    /**
     * Calculates the minimum layout size when the combo box is on the top or bottom side.
     * @param pane The <code>JComboBoxPane</code> to calculate the minimum layout size.
     * @param hGap The horizontal padding amount.
     * @param vGap The vertical padding amount.
     * @return The minimum size to create a layout of card/cardInfo for top/bottom combo box location.
     */
    protected Dimension minimumLayoutSizeTopBottom(JComboBoxPane pane, int hGap, int vGap) {
      Dimension minChooserSize = pane.chooser.getMinimumSize();
      if (minChooserSize == null) {
        minChooserSize = new Dimension(0, 0);
      }
      Dimension minCardSize = minimumCardSize(pane);
      Dimension minCardInfoSize = minimumCardInfoSize(pane);
      // Width is the wider of the strip (info + chooser + hGap) and the card. For example, max(100
      // + 120 + 5, 200) = 225.
      int minWidth = Math.max(minCardInfoSize.width + minChooserSize.width + hGap, minCardSize.width);
      // Height is the card, plus vGap, plus the taller of info and chooser. For example, 150 + 5 +
      // max(30, 25) = 185.
      int minHeight = minCardSize.height + vGap +  Math.max(minCardInfoSize.height,
                                                            minChooserSize.height);
      return new Dimension(minWidth, minHeight);
    }

    /**
     * Gets the largest preferred size of all card info components.  If there is no card info or the
     * preferred size of all card info components is null, the zero dimension is returned.
     * @param pane The <code>JComboBoxPane</code> to gather a preferred cardInfo size.
     * @return The largest preferred size of the <code>cardInfo</code> components.
     */
    protected Dimension preferredCardInfoSize(JComboBoxPane pane) {
      int prefCardInfoWidth = 0;
      int prefCardInfoHeight = 0;
      for (int i = 0; i < pane.getCardCount(); i++) {
        Component cardInfo = pane.getCardAt(i).getCardInfo();
        if (cardInfo != null) {
          // A null preferred size is skipped, so it counts as zero in both directions.
          Dimension prefInfoSize = cardInfo.getPreferredSize();
          if (prefInfoSize != null) {
            prefCardInfoWidth = Math.max(prefCardInfoWidth, prefInfoSize.width);
            prefCardInfoHeight = Math.max(prefCardInfoHeight, prefInfoSize.height);
          }
        }
      }
      return new Dimension(prefCardInfoWidth, prefCardInfoHeight);
    }

    /**
     * Gets the largest preferred size of the cards.  If there is no card or the
     * preferred size of all cards is null, the zero dimension is returned.
     * @param pane The <code>JComboBoxPane</code> to gather a preferred card size.
     * @return The largest preferred size of the cards.
     */
    protected Dimension preferredCardSize(JComboBoxPane pane) {
      int prefCardWidth = 0;
      int prefCardHeight = 0;
      for(int i = 0; i < pane.getCardCount(); i++) {
        Component card = pane.getCardAt(i).getCard();
        // Taking the largest card per axis keeps the pane from resizing when the selection
        // changes.
        Dimension prefCardSize = card.getPreferredSize();
        if (prefCardSize != null) {
          prefCardWidth = Math.max(prefCardWidth, prefCardSize.width);
          prefCardHeight = Math.max(prefCardHeight, prefCardSize.height);
        }
      }
      return new Dimension(prefCardWidth, prefCardHeight);
    }

    /**
     * Calculates a preferred size that can fit all of the components.
     * @param pane Calculates the size for the left and right <code>JComboBoxPane</code> layout.
     * @param hGap The horizontal padding amount.
     * @param vGap The vertical padding amount.
     */
    protected Dimension preferredLayoutSizeLeftRight(JComboBoxPane pane, int hGap, int vGap)
    {
      // A null size here falls back to 0 by 0, so the width and height sums below still compute.
      Dimension prefChooserSize = pane.chooser.getMinimumSize();
      if (prefChooserSize == null) {
        prefChooserSize = new Dimension(0,0);
      }
      Dimension prefCardSize = preferredCardSize(pane);
      Dimension prefCardInfoSize = preferredCardInfoSize(pane);
      // This uses the same shape as the minimum width for the left and right placements. For
      // example, 300 + 5 + max(90, 120) = 425.
      int prefWidth = prefCardSize.width + hGap + Math.max(prefCardInfoSize.width, prefChooserSize.width);
      // For example, max(60 + 25 + 5, 250) = 250.
      int prefHeight = Math.max(prefCardInfoSize.height + prefChooserSize.height + vGap, prefCardSize.height);
      return new Dimension(prefWidth, prefHeight);
    }

    /**
     * Calculates a preferred size that can fit all of the components.
     * @param pane Calculates the size for the top and bottom <code>JComboBoxPane</code> layout.
     * @param hGap The horizontal padding amount.
     * @param vGap The vertical padding amount.
     */
    protected Dimension preferredLayoutSizeTopBottom(JComboBoxPane pane, int hGap, int vGap)
    {
      // A null preferred size is treated as 0 by 0, as in the other size methods.
      Dimension prefChooserSize = pane.chooser.getPreferredSize();
      if (prefChooserSize == null) {
        prefChooserSize = new Dimension(0,0);
      }
      Dimension prefCardSize = preferredCardSize(pane);
      Dimension prefCardInfoSize = preferredCardInfoSize(pane);
      // For example, max(150 + 120 + 5, 300) = 300.
      int prefWidth = Math.max(prefCardInfoSize.width + prefChooserSize.width + hGap, prefCardSize.width);
      // For example, 250 + 5 + max(30, 25) = 285.
      int prefHeight = prefCardSize.height + vGap + Math.max(prefCardInfoSize.height,
                                                             prefChooserSize.height);
      return new Dimension(prefWidth, prefHeight);
    }
  }
}
