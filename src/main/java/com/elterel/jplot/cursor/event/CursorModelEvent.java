package com.elterel.jplot.cursor.event;

import com.elterel.jplot.cursor.CursorModel;

import java.util.EventObject;

/**
 This class represents an event from a {@code CursorModel}.
 
 @see CursorModel##getValueIsAdjusting
 */
public class CursorModelEvent extends EventObject {
  
  /** The event keys */
  private final int eventKeys;
  
  /** The adjusting state */
  private final boolean valueIsAdjusting;
  
  /**
   Creates a new {@code CursorModelEvent}.
   
   @param aSource the source
   @param aEventMask the bit mask
   @param aValueIsAdjusting the adjusting state
   */
  public CursorModelEvent(final CursorModel aSource,
                          final int aEventMask,
                          final boolean aValueIsAdjusting) {
    super(aSource);
    // The mask is stored as given; no bits are checked or cleared here.
    eventKeys = aEventMask;
    valueIsAdjusting = aValueIsAdjusting;
  }
  
  /**
   Returns a bit mask, representing which values changed in the model.
   
   @return a bitmask
   
   @see com.elterel.jplot.cursor.CursorModel
   */
  public int getEventKeys() {
    return eventKeys;
  }
  
  /**
   Returns the source of this event.
   
   @return the source
   */
  public CursorModel getModel() {
    // The constructor only accepts a CursorModel, so this cast cannot fail for events built
    // through it.
    return (CursorModel) getSource();
  }
  
  /**
   Indicates whether this is one in a series of multiple
   modification events.
   
   @return whether this is one in a series of modification events
   */
  public boolean getValueIsAdjusting() {
    // Listeners can skip expensive work while this is true and act on the final event of a series.
    return valueIsAdjusting;
  }
}
