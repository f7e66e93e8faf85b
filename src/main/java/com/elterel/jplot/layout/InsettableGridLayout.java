/*
 * Arranges up to rows × cols components in a fixed grid, storing them row-major so that cell (row,
 * col) sits at index row * cols + col. Each column is widened by the largest left and right inset
 * of its cells, and each row by the largest top and bottom inset of its cells. This keeps every
 * cell's viewport the same size and lined up across the grid. layoutContainer, getViewportInsets
 * and the size queries read cached insets and sizes, which stay as they are until invalidateLayout
 * clears them, so that call must follow any change to the components.
 */
package com.elterel.jplot.layout;

import com.elterel.java.util.Arrays2;
import com.elterel.jplot.Insettable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

public class InsettableGridLayout implements LayoutManager2, InsettableLayoutManager
{
	/**
	 * Shared size reported for null or invisible cells, so entries in the size arrays must not be
	 * mutated by callers.
	 */
	private static final Dimension ZERO = new Dimension(0, 0);
	
    
    /**
     * Row-major lookup: index 7 with cols 3 gives column 7 % 3 = 1.
     */
    public static int getColumn(int index, int rows, int cols)
    {
        return index % cols;
    }
    
    
    /**
     * Rejects out-of-range coordinates instead of returning an index in another row; row 2, col 1
     * with cols 3 gives 7.
     */
    public static int getIndex(int row, int col, int rows, int cols)
    {
        if (row < 0 || row >= rows)
            throw new IllegalArgumentException("row (" + row + ") is out of bounds (rows="
                    + rows + ")");
        if (col < 0 || col >= cols)
            throw new IllegalArgumentException("col (" + col + ") is out of bounds (cols="
                    + cols + ")");
        
        return row * cols + col;
    }
    
    
    /**
     * Index 7 with cols 3 gives row 7 / 3 = 2.
     */
    public static int getRow(int index, int rows, int cols)
    {
        return index / cols;
    }
	
	
	private final int cols;
	private final int hgap;
	// may contain null
	
	private final Component[] components;
	/**
	 * Per-cell insets cached by getComponentInsets and cleared by invalidateLayout.
	 */
	private Insets[] componentInsets;
	
	private final int rows;
	
	private final int vgap;
	/**
	 * Last computed by layoutContainer, zero until the first layout.
	 */
	private int viewportHeight;
	private int viewportWidth;
	
	/**
	 * Per-cell size caches, rebuilt lazily after invalidateLayout.
	 */
	private Dimension[] minimumSizes;
	private Dimension[] preferredSizes;
	
	
	public InsettableGridLayout(int rows, int cols)
	{
	    this(rows, cols, 0, 0);
	}
	
	
	public InsettableGridLayout(int rows, int cols, int hgap, int vgap)
	{
		// The slot array is sized once, so the grid cannot grow after construction.
		int numCenterComponents = rows * cols;
		
		this.rows = rows;
		this.cols = cols;
		this.hgap = hgap;
		this.vgap = vgap;
		
		components = new Component[numCenterComponents];
	}
	
	
	public void addLayoutComponent(Component comp, Object constraints)
	{
	    // Without a constraint, the component takes the first empty slot.
	    if (constraints == null)
	        constraints = new Integer(getNextComponentPosition());
	    
	    if (constraints instanceof Integer)
	    {
	        int centerIndex = ((Integer)constraints).intValue();
	        
	        // Out-of-range indices, including a negative result when no slot is empty, are
	        // silently ignored, as are non-Integer constraints.
	        if (centerIndex >= 0 && centerIndex < components.length)
	            components[centerIndex] = comp;
	    }
	}
	
	
	public void addLayoutComponent(String name, Component comp)
	{
		// does nothing; components are registered with an index constraint
	}
	
	
	public int getColumns()
	{
	    return cols;
	}
	
	
	public Component getComponent(int index)
	{
		return components[index];
	}
	
	
    public int getHorizontalGap()
    {
        return hgap;
    }


    public float getLayoutAlignmentX(Container target)
    {
        return 0.5f;
    }


    public float getLayoutAlignmentY(Container target)
    {
        return 0.5f;
    }


    public int getRows()
    {
        return rows;
    }


    public int getVerticalGap()
    {
        return vgap;
    }


    public int getViewportHeight()
    {
        return viewportHeight;
    }


    /**
     * Accumulates into and returns the given Insets: the parent border plus the largest outer
     * inset of the first and last column and row, which is where the grid's outermost viewports
     * begin.
     */
    public Insets getViewportInsets(Container parent, Insets insets)
    {
        Insets[] componentInsets = getComponentInsets();

        if (insets == null)
            insets = new Insets(0, 0, 0, 0);

        Insets borderInsets = parent.getInsets();
        
        insets.left += borderInsets.left;
        insets.right += borderInsets.right;
        insets.top += borderInsets.top;
        insets.bottom += borderInsets.bottom;

        insets.left += getMaxLeftInset(componentInsets, 0);
        insets.right += getMaxRightInset(componentInsets, cols - 1);
        insets.top += getMaxTopInset(componentInsets, 0);
        insets.bottom += getMaxBottomInset(componentInsets, rows - 1);

        return insets;
    }


    public int getViewportWidth()
    {
        return viewportWidth;
    }


    public void invalidateLayout(Container target)
    {
        minimumSizes = null;
        preferredSizes = null;
        componentInsets = null;
    }


    public void layoutContainer(Container parent)
	{
		// Empty and non-Insettable slots have zero insets here, so they never widen a row or
		// column.
		Insets[] componentInsets = getComponentInsets();
		
		int leftX = 0;
		int rightX = 0;
		int topY = 0;
		int bottomY = 0;
		int totalWidth = parent.getWidth();
		int totalHeight = parent.getHeight();
		Insets borderInsets = parent.getInsets();
		
		leftX = borderInsets.left;
		topY = borderInsets.top;
		leftX = borderInsets.left;
		rightX = totalWidth - borderInsets.right;
		topY = borderInsets.top;
		bottomY = totalHeight - borderInsets.bottom;

		int plotAreaWidth = rightX - leftX;
		int plotAreaHeight = bottomY - topY;

        int sumInsetsHeight = 0;

        for (int row = 0; row < rows; row++)
        {
            sumInsetsHeight += getMaxTopInset(componentInsets, row);
            sumInsetsHeight += getMaxBottomInset(componentInsets, row);
        }
        
        int sumInsetsWidth = 0;

        for (int col = 0; col < cols; col++)
        {
            sumInsetsWidth += getMaxLeftInset(componentInsets, col);
            sumInsetsWidth += getMaxRightInset(componentInsets, col);
        }
        
		// Every cell shares one viewport size; integer division drops any remainder, e.g. width
		// 400, insets 40, two columns, hgap 10 gives (400 - 40 - 10) / 2 = 175, and negative space
		// clamps to 0.
		viewportWidth = Math.max(0, (plotAreaWidth - sumInsetsWidth - (cols - 1) * hgap) / cols);
		viewportHeight = Math.max(0, (plotAreaHeight - sumInsetsHeight - (rows - 1) * vgap) / rows);

		// Gaps added after each cell when it is placed, matching the hgap and vgap subtracted when
		// viewport sizes are computed.
		int[] hgaps = new int[cols];
		int[] vgaps = new int[rows];
		
		int[] leftInsets = new int[cols];
		int[] rightInsets = new int[cols];
		int[] topInsets = new int[rows];
		int[] bottomInsets = new int[rows];
		
		for (int row = 0; row < rows; row++)
		{
            topInsets[row] = getMaxTopInset(componentInsets, row);
            bottomInsets[row] = getMaxBottomInset(componentInsets, row);
            vgaps[row] = vgap;
		}

        for (int col = 0; col < cols; col++)
        {
            leftInsets[col] = getMaxLeftInset(componentInsets, col);
            rightInsets[col] = getMaxRightInset(componentInsets, col);
            hgaps[col] = hgap;
        }

		int plotX = leftX;
		int plotY = topY;
		int index = 0;
		
		for (int row = 0; row < rows; row++)
		{
			plotX = leftX;
			
			for (int col = 0; col < cols; col++)
			{
				Component component = components[index];
				if (component != null)
				{
				    // Shifts the component so that its own viewport starts at the column's aligned
				    // viewport edge: with a column max left inset of 30 and this component's 10,
				    // it starts at 20.
				    int x = leftInsets[col] - componentInsets[index].left;
                    int y = topInsets[row] - componentInsets[index].top;
                    int w;
                    int h;
                    
                    if (component instanceof Insettable)
                    {
                        int actualViewportWidth = viewportWidth;
                        int actualViewportHeight = viewportHeight;
                        Insettable insettableComponent = (Insettable)component;
                        
                        // An Insettable may ask for a smaller viewport than the shared one but
                        // never a larger one; the bounds still add back its own insets.
                        if (isMaximumViewportWidthEnabled(insettableComponent))
                            actualViewportWidth = Math.min(viewportWidth, insettableComponent.getMaximumViewportWidth());
                                
                        if (isMaximumViewportHeightEnabled(insettableComponent))
                            actualViewportHeight = Math.min(viewportHeight, insettableComponent.getMaximumViewportHeight());
                        
                        w = actualViewportWidth + componentInsets[index].left + componentInsets[index].right;
                        h = actualViewportHeight + componentInsets[index].top + componentInsets[index].bottom;
                    }
                    else
                    {
                        w = viewportWidth + componentInsets[index].left + componentInsets[index].right;
                        h = viewportHeight + componentInsets[index].top + componentInsets[index].bottom;
                    }
                    
					component.setBounds(plotX + x, plotY + y, w, h);
				}
				// Advances by the full column width even for empty cells, so gaps in the grid keep
				// their space.
				plotX += viewportWidth + leftInsets[col] + rightInsets[col] + hgaps[col];
				index++;
			}
			
			plotY += viewportHeight + topInsets[row] + bottomInsets[row] + vgaps[row];
		}
	}
	

	public Dimension maximumLayoutSize(Container target)
	{
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}
	
	
	public Dimension minimumLayoutSize(Container parent)
	{
		Dimension[] minimumSizes = getMinimumSizes();
		
		return layoutSize(parent, minimumSizes);
	}


	public Dimension preferredLayoutSize(Container parent)
	{
		Dimension[] preferredSizes = getPreferredSizes();
		
		return layoutSize(parent, preferredSizes);
	}
	
	
	public void removeLayoutComponent(Component comp)
	{
	    // Clearing the slot frees it for the next unconstrained add.
	    int index = Arrays2.linearSearch(components, comp);
	    
	    if (index >= 0)
	        components[index] = null;
	}
	
	
	/**
	 * Sums each row's tallest cell, scanning row-major, plus the gaps between rows.
	 */
	protected int getCenterHeight(Dimension[] sizes)
    {
        int[] maxRowHeights = new int[rows];
        int index = 0;

        for (int row = 0; row < rows; row++)
        for (int col = 0; col < cols; col++)
            maxRowHeights[row] = Math.max(sizes[index++].height, maxRowHeights[row]);

        int centerH = Arrays2.sum(maxRowHeights);
        if (rows > 1)
            centerH += vgap * (rows - 1);

        return centerH;
    }


    protected int getCenterWidth(Dimension[] sizes)
    {
        int[] maxColumnWidths = new int[cols];
        int index = 0;

        // Walks down each column: index starts at col and steps by cols, so with rows 2 and cols 3
        // column 1 visits indices 1 and 4.
        for (int col = 0; col < cols; col++, index = col)
        for (int row = 0; row < rows; row++)
        {
            maxColumnWidths[col] = Math.max(sizes[index].width, maxColumnWidths[col]);
            index += cols;
        }

        int centerW = Arrays2.sum(maxColumnWidths);
        if (cols > 1)
            centerW += hgap * (cols - 1);

        return centerW;
    }


    /**
     * Built once per invalidation by asking each Insettable to fill a fresh zero Insets; other
     * slots keep zeros.
     */
    protected Insets[] getComponentInsets()
    {
        if (componentInsets == null)
        {
            componentInsets = new Insets[components.length];

            for (int i = 0; i < componentInsets.length; i++)
            {
                componentInsets[i] = new Insets(0, 0, 0, 0);

                if (components[i] instanceof Insettable)
                {
                    Insettable insettable = (Insettable)components[i];

                    componentInsets[i] = insettable.getViewportInsets(componentInsets[i]);
                }
            }
        }

        return componentInsets;
    }


    /**
     * Scans the cells of one row, starting at index row * cols.
     */
    protected int getMaxBottomInset(Insets[] insets, int row)
    {
        int maxBottom = 0;

        for (int col = 0, index = row * cols; col < cols; col++, index++)
            maxBottom = Math.max(maxBottom, insets[index].bottom);

        return maxBottom;
    }


    /**
     * Scans one column, stepping by cols from index col.
     */
    protected int getMaxLeftInset(Insets[] insets, int col)
    {
        int maxLeft = 0;

        for (int row = 0, index = col; row < rows; row++, index += cols)
            maxLeft = Math.max(maxLeft, insets[index].left);

        return maxLeft;
    }


    protected int getMaxRightInset(Insets[] insets, int col)
    {
        int maxRight = 0;

        for (int row = 0, index = col; row < rows; row++, index += cols)
            maxRight = Math.max(maxRight, insets[index].right);

        return maxRight;
    }


    protected int getMaxTopInset(Insets[] insets, int row)
    {
        int maxTop = 0;

        for (int col = 0, index = row * cols; col < cols; col++, index++)
            maxTop = Math.max(maxTop, insets[index].top);

        return maxTop;
    }
	
	
	protected Dimension[] getMinimumSizes()
	{
		if (minimumSizes == null)
		{
			minimumSizes = new Dimension[components.length];
			
			for (int i = 0; i < minimumSizes.length; i++)
			{
				// Null or invisible slots count as zero size, so they do not enlarge their row or
				// column.
				if (components[i] != null && components[i].isVisible())
				{
					Dimension size = components[i].getMinimumSize();
					
					if (size == null)
						size = ZERO;
					
					minimumSizes[i] = size;
				}
				else
				{
					minimumSizes[i] = ZERO;
				}
			}
		}
		
		return minimumSizes;
	}
	
	
	protected int getNextComponentPosition()
    {
        return Arrays2.linearSearch(components, null);
    }
	
	
	protected Dimension[] getPreferredSizes()
	{
	    if (preferredSizes == null)
	    {
	        preferredSizes = new Dimension[components.length];
	    
	        for (int i = 0; i < preferredSizes.length; i++)
	        {
	            if (components[i] != null && components[i].isVisible())
	            {
	                Dimension size = components[i].getPreferredSize();

	                if (size == null)
	                    size = ZERO;

	                preferredSizes[i] = size;
	            }
	            else
	            {
	                preferredSizes[i] = ZERO;
	            }
	        }
	    }

	    return preferredSizes;
	}
	
	
	/**
	 * Hooks that subclasses can override to return false, letting an Insettable fill the full
	 * shared viewport whatever maximum it reports.
	 */
	protected boolean isMaximumViewportHeightEnabled(Insettable component)
	{
	    return true;
	}
	
	
	protected boolean isMaximumViewportWidthEnabled(Insettable component)
	{
	    return true;
	}
	
	
	/**
	 * Per-column and per-row maxima plus gaps, plus the parent's border; component insets are not
	 * added separately here.
	 */
	protected Dimension layoutSize(Container parent, Dimension[] componentSizes)
	{
		int centerW = getCenterWidth(componentSizes);
		int centerH = getCenterHeight(componentSizes);
		
		Insets insets = parent.getInsets();
		
		centerW += insets.left + insets.right;
		centerH += insets.top + insets.bottom;
		
		return new Dimension(centerW, centerH);
	}
}
