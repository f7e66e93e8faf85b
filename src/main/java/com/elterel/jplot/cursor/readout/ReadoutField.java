package com.elterel.jplot.cursor.readout;

/**
 A {@code ReadoutField} instance represents an atomic component of a
 {@code ReadoutProvider}.  Each field contains a label, a value and
 corresponding column counts.
 
 <p>All fields are painted into the {@code CursorReadout} in a wrapping grid
 similar to a table layout.
 
 @see CursorReadout
 @see ReadoutProvider
 */
public class ReadoutField {
  
  /** The null value string */
  public static final String NULL_VALUE = "--";
  
  /** The field label */
  private final String label;
  
  /** The number of columns in the label */
  private final int labelColumns;
  
  /** The field value */
  private String value;
  
  /** The number of columns in the value */
  private final int valueColumns;
  
  /**
   Creates a new {@code ReadoutField}.
   
   @param aLabel the field label
   @param aLabelCols the number of columns in the label
   @param aValueCols the number of columns for the value
   */
  public ReadoutField(final String aLabel,
                      final int aLabelCols,
                      final int aValueCols) {
    // A field created without a value shows NULL_VALUE until one is set.
    this(aLabel, NULL_VALUE, aLabelCols, aValueCols);
  }
  
  /**
   Creates a new {@code ReadoutField}.
   
   @param aLabel the field label
   @param aValue the field value
   @param aLabelCols the number of columns in the label
   @param aValueCols the number of columns for the value
   */
  public ReadoutField(final String aLabel,
                      final String aValue,
                      final int aLabelCols,
                      final int aValueCols) {
    label = aLabel;
    // Unlike setValue, this constructor stores a null value as given.
    value = aValue;
    labelColumns = aLabelCols;
    valueColumns = aValueCols;
  }
  
  /**
   Returns the label.
   
   @return the label
   */
  public String getLabel() {
    return label;
  }
  
  /**
   Returns the number of columns in the label.
   
   @return the number of columns in the label
   */
  public int getLabelColumns() {
    return labelColumns;
  }
  
  /**
   Returns the value.
   
   @return the value
   */
  public String getValue() {
    return value;
  }
  
  /**
   Returns the number of columns in the value.
   
   @return the number of columns in the value
   */
  public int getValueColumns() {
    return valueColumns;
  }
  
  /**
   Sets the current value.
   
   @param aValue the new value
   */
  public void setValue(final String aValue) {
    // A null value is replaced with NULL_VALUE, so getValue never returns null after a setValue
    // call.
    value = (aValue != null) ? aValue : NULL_VALUE;
  }
  
}
