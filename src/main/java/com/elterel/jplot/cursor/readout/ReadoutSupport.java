/*
 * Keeps one shared current ReadoutProvider behind static methods and tells registered
 * PropertyChangeListeners when it is replaced. A single instance, created on first use, holds both
 * the provider and the change support. Listeners may register for every property or only for
 * CURRENT_PROVIDER_PROPERTY.
 */
package com.elterel.jplot.cursor.readout;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 This class allows access to the current {@code ReadoutProvider}
 and registration of {@code PropertyChangeListener} objects.
 
 @see ReadoutProvider
 */
public class ReadoutSupport {
  
  /** The property name */
  public static final String CURRENT_PROVIDER_PROPERTY =
    "ReadoutSupport.currentProvider";
  
  /**
   * Every static method reaches state through getInstance, which fills this field on first use.
   */
  private static ReadoutSupport instance;
  
  public static void addPropertyChangeListener(PropertyChangeListener l) {
    getInstance().changeSupport.addPropertyChangeListener(l);
  }
  
  public static void addPropertyChangeListener(String property, 
                                               PropertyChangeListener l) {
    getInstance().changeSupport.addPropertyChangeListener(property, l);
  }
  
  public static ReadoutProvider getCurrentProvider() {
    return getInstance().currentProvider;
  }
  
  public static void removePropertyChangeListener(PropertyChangeListener l) {
    getInstance().changeSupport.removePropertyChangeListener(l);
  }
  
  public static void removePropertyChangeListener(String property,
                                                  PropertyChangeListener l) {
    getInstance().changeSupport.removePropertyChangeListener(property, l);
  }
  
  /** Current provider */
  private ReadoutProvider currentProvider = null;
  
  /** Change support */
  private final PropertyChangeSupport changeSupport;
  
  public static void setCurrentProvider(final ReadoutProvider aProvider) {
    // The old value is read before the store so the event can report both old and new providers.
    Object old = getInstance().currentProvider;
    getInstance().currentProvider = aProvider;
    // Fired after the store, so a listener calling getCurrentProvider sees the new provider;
    // PropertyChangeSupport sends nothing when old and new are equal and non-null.
    getInstance().changeSupport.firePropertyChange(
      CURRENT_PROVIDER_PROPERTY, old, aProvider);
  }
  
  private static ReadoutSupport getInstance() {
    if (instance == null) {
      instance = new ReadoutSupport();
    }
    
    return instance;
  }
  
  private ReadoutSupport() {
    changeSupport = new PropertyChangeSupport(this);
  }
  
  
}
