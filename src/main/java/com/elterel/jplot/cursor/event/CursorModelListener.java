package com.elterel.jplot.cursor.event;

import java.util.EventListener;

/**
 A {@code CursorModelListener} instance, representing a event listener
 for {@code CursorModelEvent} objects from a {@ CursorModel}.
 
 @see CursorModelEvent
 @see CursorModel
 */
public interface CursorModelListener extends EventListener {
  
  /**
   This method is called whenever the cursor's position changes.
   
   @param e the event
   */
  public void cursorModelChanged(CursorModelEvent e);
  
}
