package com.elterel.jplot.cursor.readout.event;

/**
 Listens for events in a {@code ReadoutProvider}.
 
 @see ReadoutProvider
 */
public interface ReadoutProviderListener {
  
  /**
   Fired when a ReadoutField is added to the {@code ReadoutProvider}.
   
   @param e the field added event
   */
  public void fieldAdded(ReadoutProviderEvent e);
  
  /**
   Fired when a ReadoutField is removed from this {@code ReadoutProvider}.
   
   @param e the field removed event
   */
  public void fieldRemoved(ReadoutProviderEvent e);
  
  /**
   Fired when a ReadoutField is updated within this {@code ReadoutProvider}.
   
   @param e the field updated event
   */
  public void fieldUpdated(ReadoutProviderEvent e);
  
}
