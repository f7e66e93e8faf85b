package com.elterel.jplot.cursor.readout.event;

import com.elterel.jplot.cursor.readout.ReadoutField;
import com.elterel.jplot.cursor.readout.ReadoutProvider;

import java.util.EventObject;

/**
 A {@code ReadoutProviderEvent} represents an change of some kind in a
 {@code ReadoutProvider} instance.
 
 @see ReadoutProvider
 */
public class ReadoutProviderEvent extends EventObject {
  
  /** The field */
  private final ReadoutField field;
  
  /**
   Creates a new {@code ReadoutProviderEvent}.
   */
  public ReadoutProviderEvent(final ReadoutProvider aProvider,
                              final ReadoutField aField) {
    // EventObject rejects a null source with an IllegalArgumentException, so every event has a
    // provider.
    super(aProvider);
    field = aField;
  }
  
  /**
   The field provided to the event.
   
   @return the field
   */
  public ReadoutField getField() {
    return field;
  }
  
  /**
   The event source which must be a valid {@code ReadoutProvider}.
   
   @return the provider that fired the event
   */
  public ReadoutProvider getReadoutProvider() {
    // The constructor only accepts a ReadoutProvider, so this cast cannot fail.
    return (ReadoutProvider) getSource();
  }
  
}
