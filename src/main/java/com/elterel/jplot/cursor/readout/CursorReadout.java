package com.elterel.jplot.cursor.readout;

import com.elterel.jplot.cursor.readout.event.ReadoutProviderEvent;
import com.elterel.jplot.cursor.readout.event.ReadoutProviderListener;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;

/**
 A {@code CursorReadout} instance tracks the currently selected 
 {@code ReadoutProvider} and paints its fields in a wrapping grid.
 
 @see ReadoutProvider
 */
public class CursorReadout extends JComponent {

  /** The default column count */
  public static final int DEFAULT_COLS = 0;
  
  /** The default row count */
  public static final int DEFAULT_ROWS = 1;
  
  /** The default horizontal padding */
  public static final int DEFAULT_X_PAD = 2;
  
  /** The default vertical paddig */
  public static final int DEFAULT_Y_PAD = 2;
  
  /**
   * Column widths are measured in widths of this character, so a field of 10 columns in a font
   * where 'm' is 8 pixels wide is 80 pixels.
   */
  private static final char CHARACTER = 'm';
  
  /** The current viewport clip */
  private Rectangle clip = new Rectangle();
  
  /** The width of a column */
  private int columnWidth;
  
  /** The layout info */
  private final Map layoutInfo;
  
  /** The current {@code ReadoutProvider} */
  private ReadoutProvider provider;
  
  /** A listener for the {@code ReadoutProvider} */
  private final ReadoutProviderListener providerListener;
  
  /** The horizontal pad */
  private final int xPad;
  
  /** The vertical pad */
  private final int yPad;
  
  /**
   Creates a new {@code CursorReadout}.
   */
  public CursorReadout() {
    this(DEFAULT_X_PAD, DEFAULT_Y_PAD);
  }
  
  /**
   Creates a new {@code CursorReadout}.
   
   @param aXPad the horizontal pad size
   @param aYPad the vertical pad size
   */
  public CursorReadout(final int aXPad, final int aYPad) {
    xPad = aXPad;
    yPad = aYPad;
    
    layoutInfo = new HashMap();
    providerListener = new ProviderListener();
    
    // The listener is never removed, so ReadoutSupport keeps this component reachable for as long
    // as it holds the registration.
    ReadoutSupport.addPropertyChangeListener(
      ReadoutSupport.CURRENT_PROVIDER_PROPERTY,
      new ProviderPropertyChangeListener()
    );
    
    // Get the current provider
    setReadoutProvider(ReadoutSupport.getCurrentProvider());
  }
  
  /**
   Returns the horizontal pad size between fields.
   
   @return the horizontal pad size between fields
   */
  public int getXPad() {
    return xPad;
  }
  
  /**
   Returns the vertical pad size between rows.
   
   @return the vertical pad size between rows
   */
  public int getYPad() {
    return yPad;
  }
  
  public void setBounds(int x, int y, int w, int h) {
    // Layout depends on the width, so every bounds change recomputes the field rectangles before
    // the next paint.
    super.setBounds(x, y, w, h);
    layoutFields();
  }
  
  protected void paintChildren(Graphics g) {
    // Overriding and preventing children (fields)
    // from being painted
  }
  
  protected void paintComponent(Graphics g) {
    // Reuses the same Rectangle on each paint to avoid allocating one per call.
    clip = g.getClipBounds(clip);
    
    FontMetrics m = g.getFontMetrics();
    
    // Paint each field
    Iterator keyIter = layoutInfo.keySet().iterator();
    while (keyIter.hasNext()) {
      ReadoutField field = (ReadoutField) keyIter.next();
      Rectangle bounds = (Rectangle) layoutInfo.get(field);
      
      // Only paint the field if it intersects
      // the clip
      if (bounds.intersects(clip)) {
        paintField(g, m, field, bounds);
      }
    }
  }
  
  /**
   Returns width given column count.
   
   @param aCols the column count
   
   @return a width value
   */
  private int getColumnWidth(final int aCols) {
    // The width is measured once and cached; later font changes do not update it.
    if (columnWidth == 0) {
      final FontMetrics m = getFontMetrics(getFont());
      columnWidth = m.charWidth(CHARACTER);
    }
    
    return aCols * columnWidth;
  }
  
  /**
   Lays out the fields.
   */
  private void layoutFields() {
    layoutInfo.clear();
    
    if (provider != null && getFont() != null) {
      // Get the fields and their bounds
      final ReadoutField[] fields = provider.getReadoutFields(null);
      final FontMetrics m = getFontMetrics(getFont());
      
      final int readoutHeight = m.getHeight();
      final int width = getWidth();
      int x = xPad;
      int y = yPad;
      for (ReadoutField field: fields) {
        final int readoutWidth = getColumnWidth(field.getLabelColumns()) +
                                   getColumnWidth(field.getValueColumns());
        
        // Move to the next row when the
        // current row is full
        if (x > xPad && x + readoutWidth > width) {
          x = xPad;
          // For example, with a 14 pixel font height and yPad 2, rows start at y = 2, 18, 34.
          y += readoutHeight + yPad;
        }
        
        // Construct a layout for the field
        final Rectangle fieldBounds = 
          new Rectangle(x, y, readoutWidth, readoutHeight);
        
        // Add the layout to the internal map
        layoutInfo.put(field, fieldBounds);
        
        // Move to the next column
        x += readoutWidth + xPad;
      }
    }
  }
  
  /**
   Paints a field into the component.
   
   @param g the graphics context
   @param m the font metrics
   @param aField the field to be painted
   */
  private void paintField(final Graphics g, 
                          final FontMetrics m,
                          final ReadoutField aField,
                          final Rectangle aBounds) {
    // Paint the label
    final int labelWidth = getColumnWidth(aField.getLabelColumns());
    // Text sits on the baseline, which is the descent above the bottom of the field rectangle.
    g.drawString(aField.getLabel(),
                 aBounds.x,
                 aBounds.y + aBounds.height - m.getDescent());
    
    // Paint the value
    g.drawString(aField.getValue(),
                 aBounds.x + labelWidth,
                 aBounds.y + aBounds.height - m.getDescent());
  }
  
  /**
   Sets the current {@code ReadoutProvider}.
   
   @param aProvider the provider
   */
  private void setReadoutProvider(final ReadoutProvider aProvider) {
    // Setting the same provider again does nothing, which avoids adding its listener twice.
    if (provider != aProvider) {
      if (provider != null) {
        // The old provider is detached first so its later events cannot trigger layout of fields
        // this component no longer shows.
        provider.removeReadoutProviderListener(providerListener);
      }
      
      provider = aProvider;
      
      if (provider != null) {
        provider.addReadoutProviderListener(providerListener);
      }
      
      // Layout runs after the provider is swapped so the map holds only the new provider's fields.
      layoutFields();
      repaint();
    }
  }
  
  private class ProviderListener implements ReadoutProviderListener {
    public void fieldAdded(ReadoutProviderEvent e) {
      layoutFields();
      repaint();
    }
    
    public void fieldRemoved(ReadoutProviderEvent e) {
      layoutFields();
      repaint();
    }
    
    public void fieldUpdated(ReadoutProviderEvent e) {
      final Rectangle fieldBounds = 
        (Rectangle) layoutInfo.get(e.getField());
      // An update only changes text, so the existing layout stays valid and only that field's
      // rectangle is repainted; a field missing from the layout gives a null rectangle here.
      repaint(fieldBounds);
    }
  }
  
  private class ProviderPropertyChangeListener
  implements PropertyChangeListener {
    public void propertyChange(PropertyChangeEvent evt) {
      // The new value can be null, which clears the readout.
      setReadoutProvider((ReadoutProvider) evt.getNewValue());
    }
  }
  
}
