package com.elterel.javax.swing.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A GlueLayout arranges components in a single row or column.
 * Components are divided into three logical groups.  Components in
 * the first group are arranged along the top of the columns or left
 * side of rows.  Components in the second group are arranged in the
 * center.  Components in the third group are arranges along the
 * bottom of columns or right side of rows.
 * <p>
 * You can specify the location of components in the layout using a
 * constraint object as shown below.
 * <pre>
 * i.e
 *    JPanel panel = new JPanel(new GlueLayout(GlueLayout.VERTICAL));
 *    panel.add(new JButton("First"), GlueLayout.START);
 *    panel.add(new JButton("Second"), GlueLayout.START);
 *    panel.add(new JButton("Third"), GlueLayout.CENTER);
 *    panel.add(new JButton("Fourth"), GlueLayout.CENTER);
 *    panel.add(new JButton("Fifth"), GlueLayout.END);
 *    panel.add(new JButton("Sixth"), GlueLayout.END);
 * </pre>
 * This would produce two components in each location (a vertical
 * GlueLayout is used in this example).
 * <pre>
 *       First
 *       Second
 *       Third
 *       Fourth
 *       Fifth
 *       Sixth 
 * </pre>
 */
public class GlueLayout implements LayoutManager2, Serializable {

  /** Constant for center component placement. */
  public static final Integer CENTER = new Integer(1001);
  /** Constant for start component placement. */
  public static final Integer START = new Integer(1002);
  /** Constant for end component placement. */
  public static final Integer END = new Integer(1003);

  /** Constant for horizontal layout orientation */
  public static final int HORIZONTAL = 0;
  /** Constant for vertical layout orientation */
  public static final int VERTICAL = 1;

  /** The orientation of this layout */
  private final int orientation;
  /** The spacing between elements */
  private final int spacing;
  /** The alignment of the components along the x and y axis. */
  private final Integer alignment;
  /** List of components located at the top of a column, or left of a row */
  private final List startComponents;
  /** List of components located in the center of a row or column. */
  private final List centerComponents;
  /** List of components located at the bottom of a column, or right of a row */
  private final List endComponents;

  /**
   * Create a glue layout in center alignment with a separation of 5
   * pixels.
   * @param orientation Should be HORIZONTAL or VERTICAL.
   */
  public GlueLayout(int orientation) {
    // The default spacing is 5 pixels.
    this(orientation, 5);
  }

  /**
   * Create a glue layout in center alignment.
   * @param orientation Should be HORIZONTAL or VERTICAL.
   * @param spacing The number of pixels between components.
   */
  public GlueLayout(int orientation, int spacing) {
    // Alignment defaults to CENTER, placing each component in the middle across the layout
    // direction.
    this(orientation, spacing, CENTER);
  }

  /**
   * Create a glue layout.
   * @param orientation Should be HORIZONTAL or VERTICAL.
   * @param spacing The number of pixels between components.
   * @param alignment One of CENTER, START or END.
   */
  public GlueLayout(int orientation, int spacing, Integer alignment) {
    this.orientation = orientation;
    this.spacing = spacing;
    // Alignment is not checked; any value other than CENTER or END leaves components at the start
    // edge, and null would fail during layout.
    this.alignment = alignment;
    startComponents = new LinkedList();
    centerComponents = new LinkedList();
    endComponents = new LinkedList();
  }


  /**
   * Adds the specified component to the layout, using the specified
   * <code>constraint</code> object.  <code>constraint</code> should
   * be START, CENTER or END, any other constraint is invalid. If a null
   * constraint is specified the START constraint will be applied.
   *
   * @param comp the component to be added
   * @param constraint the constraint to be applied
   */
  public void addLayoutComponent(Component comp, Object constraint) {
    // A null constraint places the component in the start group.
    if(constraint == null)
      constraint = START;
    // Integer.equals compares values, so any Integer with the same value as a constant works, not
    // just the constant itself.
    if(START.equals(constraint))
      startComponents.add(comp);
    else if(END.equals(constraint))
      endComponents.add(comp);
    else if(CENTER.equals(constraint))
      centerComponents.add(comp);
    else throw new IllegalArgumentException(
                    "Invalid layout constraint: " + constraint);
  }

  /**
   * This method is not supported.
   * @throws UnsupportedOperationException
   */
  public void addLayoutComponent(String s, Component comp) {
    // Named adds are refused, so a container's add(String, Component) fails with this layout.
    throw new UnsupportedOperationException(
      "Adding a layout component by name not supported in GlueLayout.");
  }

  /**
   * Return the alignment along the X axis.
   *
   * @param target the Container in question
   * @return the alignment
   */
  public float getLayoutAlignmentX(Container target) {
    return 0.5f;
  }
  /**
   * Return the alignment along the Y axis.
   *
   * @param target the Container in question
   * @return the alignment
   */
  public float getLayoutAlignmentY(Container target) {
    return 0.5f;
          }

  /**
   * Does nothing; this layout keeps no cached state.
   * @param target The component being laid out.
   */
  public void invalidateLayout(Container target){
  }

  /**
   * Lays out a container's child components.
   * @param parent The component being laid out.
   */
  public void layoutContainer(Container parent) {
    synchronized(parent.getTreeLock()) {
      // Each group is measured at its preferred size; groups may overlap when the container is
      // smaller than the preferred size.
      Dimension startDim = preferredLayoutSize(startComponents);
      Dimension centerDim = preferredLayoutSize(centerComponents);
      Dimension endDim = preferredLayoutSize(endComponents);
      Insets insets = parent.getInsets();
      int leftX = insets.left;
      int rightX = parent.getWidth() - insets.right;
      int topY = insets.top;
      int bottomY = parent.getHeight() - insets.bottom;
     
      /** First the start components **/  
      int startLeftX = leftX;
      int startTopY = topY;
      // Along the layout direction a group takes its measured length; across it spans the whole
      // inner area.
      int startRightX = (orientation == HORIZONTAL) ? 
        startLeftX + startDim.width : rightX;
      int startBottomY = (orientation == HORIZONTAL) ? 
        bottomY : startTopY + startDim.height;
      layoutComponents(startComponents, startLeftX, startTopY, 
          startRightX, startBottomY);
      
      /** Then the center components **/
      int centerLeftX = (orientation == HORIZONTAL) ? 
        leftX + ((rightX - leftX - centerDim.width) / 2) :
        leftX; 
      int centerTopY = (orientation == HORIZONTAL) ? 
        topY : topY + ((bottomY - topY - centerDim.height) / 2);
      int centerRightX = (orientation == HORIZONTAL) ?
        centerLeftX + centerDim.width : rightX;
      int centerBottomY = (orientation == HORIZONTAL) ?
        bottomY : centerTopY + centerDim.height;
      layoutComponents(centerComponents, centerLeftX, centerTopY,
          centerRightX, centerBottomY);

     /** Then the end components **/
      int endRightX = rightX;
      int endBottomY = bottomY;
      // The end group is anchored to the far edge and grows backwards by its measured length.
      int endLeftX = (orientation == HORIZONTAL) ? 
        endRightX - endDim.width : leftX;
      int endTopY = (orientation == HORIZONTAL) ? 
        topY : endBottomY - endDim.height;
      layoutComponents(endComponents, endLeftX, endTopY,
          endRightX, endBottomY);

    }
  }

  /**
   * Returns the maximum dimensions for this layout given the components
   * in the specified target container.
   * @param target the container which needs to be laid out 
   * @see Container
   * @see #minimumLayoutSize
   * @see #preferredLayoutSize
   */
  public Dimension maximumLayoutSize(Container target) {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }


  /**
   * Determines the minimum size of the container specified by parent.
   * @param parent The component being laid out.
   * @return The minimum size.
   */
  public Dimension minimumLayoutSize(Container parent) {
    Dimension dim = new Dimension(0, 0);
    Dimension startDim = minimumLayoutSize(startComponents);
    Dimension centerDim = minimumLayoutSize(centerComponents);
    Dimension endDim = minimumLayoutSize(endComponents);

    boolean hasStart = startComponents.size() > 0;
    boolean hasCenter = centerComponents.size() > 0;
    boolean hasEnd = endComponents.size() > 0;
    // One spacing goes between start and whatever follows it, and one between center and end;
    // empty groups add no gap.
    int supplementalGapA = (!hasStart || !(hasCenter || hasEnd)) ? 
                           0 : spacing;
    int supplementalGapB = (!hasCenter || !hasEnd) ? 0 : spacing;

    if(orientation == HORIZONTAL) { //Components are laid out side to side
      dim.width = startDim.width + centerDim.width + endDim.width +
        supplementalGapA + supplementalGapB;
      dim.height = Math.max(startDim.height, 
                            Math.max(centerDim.height, endDim.height));
    } else {                        //Components are laid out top to bottom
      dim.width = Math.max(startDim.width, 
                           Math.max(centerDim.width, endDim.width));
      dim.height = startDim.height + centerDim.height + endDim.height +
         supplementalGapA + supplementalGapB;
    }

    Insets insets = parent.getInsets();
    dim.width += insets.left + insets.right;
    dim.height += insets.top + insets.bottom;

    return dim;
  }



  /**
   * Determines the preferred size of the container argument using the 
   * dimensions function.
   * @param parent The component being laid out.
   * @return The preferred size.
   */
  public Dimension preferredLayoutSize(Container parent) {
    Dimension dim = new Dimension(0, 0);
    Dimension startDim = preferredLayoutSize(startComponents);
    Dimension centerDim = preferredLayoutSize(centerComponents);
    Dimension endDim = preferredLayoutSize(endComponents);

    boolean hasStart = startComponents.size() > 0;
    boolean hasCenter = centerComponents.size() > 0;
    boolean hasEnd = endComponents.size() > 0;
    // Same gap rule as minimumLayoutSize; keep the two in step.
    int supplementalGap = ((hasStart && (hasCenter || hasEnd)) ? 
                             spacing : 0) + 
                          (hasCenter && hasEnd ? spacing : 0);

    if(orientation == HORIZONTAL) { //Components are laid out side to side
      dim.width = startDim.width + centerDim.width + endDim.width +
        supplementalGap;
      dim.height = Math.max(startDim.height, 
                            Math.max(centerDim.height, endDim.height));
    } else {                        //Components are laid out top to bottom
      dim.width = Math.max(startDim.width, 
                           Math.max(centerDim.width, endDim.width));
      dim.height = startDim.height + centerDim.height + endDim.height +
        supplementalGap;
    }

    Insets insets = parent.getInsets();
    dim.width += insets.left + insets.right;
    dim.height += insets.top + insets.bottom;

    return dim;
  }


  /**
   * Remove a component.
   */
  public void removeLayoutComponent(Component comp) {
    // Groups are searched start, end, then center, and the first match stops the search, so only
    // one occurrence is removed.
    if(!startComponents.remove(comp)) {
      if(!endComponents.remove(comp))
        centerComponents.remove(comp);
    }
  }

  /**
   * Position and layout a list of components given the bounds of
   * their enclosing area.
   * @param components A list of components to be layed out.
   * @param leftX The left-most x coordinate of the enclosing area.
   * @param topY The top-most y coordinate of the enclosing area.
   * @param rightX The right-most x coordinate of the enclosing area.
   * @param bottomY The bottom-most y coordinate of the enclosing area.
   */
  private void layoutComponents(List components, int leftX, int topY,
      int rightX, int bottomY) {
    Iterator iter = components.iterator();
    while(iter.hasNext()) {
      Component c = (Component) iter.next();
      Dimension dim = c.getPreferredSize();
      int x = leftX;
      int y = topY;
      if(orientation == HORIZONTAL) {
        /** Align the y value of the component first **/
        if(alignment.equals(CENTER))
          y = topY + (bottomY - topY >> 1) - (dim.height >> 1);
        else if(alignment.equals(END))
          y = bottomY - dim.height;
        /** Increment the leftX value by the preferred width of this item
          * plus the supplied spacing.
          */
        leftX += dim.width + spacing;
      } else {
        /** Align the x value of the component first **/
        if(alignment.equals(CENTER))
          x = leftX + (rightX - leftX >> 1) - (dim.width >> 1);
        else if(alignment.equals(END))
          x = rightX - dim.width;  
        topY += dim.height + spacing;
      }
      // Every component gets its preferred size, whatever the area given.
      c.setBounds(x, y, dim.width, dim.height);
    }
  }

  /**
   * The minimum dimensions of the components contained in 
   * the supplied collection.
   */
  private Dimension minimumLayoutSize(List components) {
    Dimension dim = new Dimension();
    Iterator iter = components.iterator();
    while(iter.hasNext()) {
      Component c = (Component) iter.next();
      Dimension cDim = c.getMinimumSize();
      if(orientation == HORIZONTAL) {
        dim.width += cDim.width;
        dim.height = Math.max(dim.height, cDim.height);
      } else {
        dim.width = Math.max(dim.width, cDim.width);
        dim.height += cDim.height;
      }
    }
    // n components have n-1 gaps; Math.max keeps an empty group at zero instead of a negative
    // spacing.
    if(orientation == HORIZONTAL)
      dim.width += spacing * Math.max(0,components.size() - 1);
    else 
      dim.height += spacing * Math.max(0, components.size() - 1);
    return dim;
  }

  /**
   * The preferred dimensions of the components contained in 
   * the supplied collection.
   */
  private Dimension preferredLayoutSize(List components) {
    Dimension dim = new Dimension();
    Iterator iter = components.iterator();
    while(iter.hasNext()) {
      Component c = (Component) iter.next();
      Dimension cDim = c.getPreferredSize();
      if(orientation == HORIZONTAL) {
        dim.width += cDim.width;
        dim.height = Math.max(dim.height, cDim.height);
      } else {
        dim.width = Math.max(dim.width, cDim.width);
        dim.height += cDim.height;
      }
    }
    if(orientation == HORIZONTAL)
      dim.width += spacing * Math.max(0,components.size() - 1);
    else 
      dim.height += spacing * Math.max(0, components.size() - 1);
    return dim;
  }

}
