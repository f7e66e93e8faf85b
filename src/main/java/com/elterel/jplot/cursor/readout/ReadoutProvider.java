package com.elterel.jplot.cursor.readout;

import com.elterel.jplot.cursor.readout.event.ReadoutProviderListener;

/**
 Any implementer of this interface may be selected as the
 ReadoutProvider and update the status readout.
 
 @see ReadoutSupport
 @see ReadoutField
 @see CursorReadout
 */
public interface ReadoutProvider {
  
  /**
   Adds a listener for changes to this {@code ReadoutProvider}.
   
   @param aListener the listener
   */
  public void addReadoutProviderListener(ReadoutProviderListener aListener);
  
  /**
   Returns the total number of data fields in this 
   {@code ReadoutProvider}.
   
   @return the total number of data fields
   */
  public int getReadoutFieldCount();
  
  /**
   Returns the total set of ReadoutFields.
   
   <p>Calls to this method should be efficient.
   
   <p>This method shouldn't return null.
   
   @param aFields an array to hold the fields
   
   @return an array of fields
   */
  public ReadoutField[] getReadoutFields(ReadoutField[] aFields);
  
  /**
   Removes a listener.
   
   <p>Once a listener is removed, no more events should be fired.
   
   @param aListener the listener
   */
  public void removeReadoutProviderListener(ReadoutProviderListener aListener);
}
