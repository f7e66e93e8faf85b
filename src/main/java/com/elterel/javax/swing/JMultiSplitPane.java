/*
 * Lays children in a row or column separated by movable splits, stored in splitPositions as
 * cumulative fractions from 0 to 1 of the pane's width or height. With n children there are n - 1
 * splits; split i marks the end of child i, and the last child runs to 1.0. add rescales the
 * existing positions so the new child gets 1/n while the others keep their relative sizes, and
 * remove spreads the removed child's share over the rest and then checks the count rule.
 * setSplitPosition clamps through validateSplitPosition, and the UI delegate comes from
 * MultiSplitPaneUI in updateUI.
 */
package com.elterel.javax.swing;

import com.elterel.javax.swing.ui.MultiSplitPaneUI;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public class JMultiSplitPane extends JComponent
{
    public static final int VERTICAL = 100;

    public static final int HORIZONTAL = 101;

    public static final int DRAG_CONTINUOUS = 300;

    public static final int DRAG_PREVIEW = 301;

    public static final int DRAG_DISABLED = 302;

    public static final int RESIZE_ADJACENT = 200;

    public static final int RESIZE_SUBSEQUENT = 201;

    public static final int RESIZE_PREVIOUS = 202;

    protected int orientation;

    /**
     * Raw list of Float, ascending, always one shorter than the component count while the pane has
     * children.
     */
    protected List splitPositions;

    /**
     * Lower bound for getMinimumSize, and, divided by 100, the smallest fractional gap
     * validateSplitPosition keeps between neighbouring splits.
     */
    protected Dimension safteyMinSize;

    private int dragPolicy;

    private int resizePolicy;

    public JMultiSplitPane()
    {
        this(HORIZONTAL, DRAG_PREVIEW, RESIZE_ADJACENT);
    }

    public JMultiSplitPane(int orientation)
    {
        this(orientation, DRAG_PREVIEW, RESIZE_ADJACENT);
    }

    public JMultiSplitPane(int orientation, int dragPolicy)
    {
        this(orientation, dragPolicy, RESIZE_ADJACENT);
    }

    protected JMultiSplitPane(int orientation, int dragPolicy, int resizePolicy)
    {
        this.orientation = orientation;
        this.dragPolicy = dragPolicy;
        this.resizePolicy = resizePolicy;
        splitPositions = new ArrayList();
        safteyMinSize = new Dimension(5, 5);

        setOpaque(true);
        // Called after the fields are set, so the delegate is installed on a fully initialised
        // pane.
        updateUI();
    }

    /**
     * Adds the component, a split size relative to the number of components.
     */
    public Component add(Component comp)
    {
        return add(comp, getComponentCount());
    }

    /**
     * Adds the component, a split size relative to the number of components.
     */
    public Component add(Component comp, int index)
    {
        // The new child gets 1/(n+1) of the space and every existing child is scaled by the
        // remaining share.
        float weight = 1.0f / (getComponentCount() + 1);
        float remainingWeight = 1.0f - weight;

        List newSplitPositions = new ArrayList();

        // loop over each component, adding the remaining weight, leaving room
        // for new component
        float currentPosition = 0;
        float lastOldPosition = 0;
        for(int i = 0; i < getComponentCount(); i++)
        {
            float currentOldPosition;
            if(i < splitPositions.size())
            {
                // Positions past the stored list stand for the implicit end at 1.0, so the last
                // old child's weight is 1.0 minus the last split.
                currentOldPosition = ((Float)splitPositions.get(i)).floatValue();
            }
            else
            {
                currentOldPosition = 1.0f;
            }
            float oldWeight = currentOldPosition - lastOldPosition;

            // Trace with splits [0.5] and inserting at index 0: weight 1/3, so 0.333 is added,
            // then the first old child adds 0.5 * 2/3 to reach 0.667; the second old child would
            // reach 1.0 and is dropped, giving [0.333, 0.667]. Appending at the end never matches
            // here, so the new child takes the tail.
            if(i == index)
            {
                currentPosition += weight;
                newSplitPositions.add(new Float(currentPosition));
            }
            currentPosition += (oldWeight * remainingWeight);

            // Positions stop at the old component count, so after super.add the split count
            // is again the component count minus one; a split that would land at 1.0 is dropped.
            if(newSplitPositions.size() < getComponentCount())
            {
                newSplitPositions.add(new Float(currentPosition));
            }

            lastOldPosition = currentOldPosition;
        }
        
        splitPositions = newSplitPositions;

        // call super, will add to Container hierarchy
        return super.add(comp, index);
    }

    public void add(Component comp, Object constraints)
    {
        // Only the index-based add forms keep splitPositions in step, so constraint forms are
        // refused.
        throw new UnsupportedOperationException();
    }

    public void add(Component comp, Object constraints, int index)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Compares by identity and returns -1 when absent, which makes remove(Component) fail the
     * range check.
     */
    public int getComponentIndex(Component c)
    {
        for(int i = 0; i < getComponentCount(); i++)
        {
            if(getComponent(i) == c)
            {
                return i;
            }
        }

        return -1;
    }

    public int getDragPolicy()
    {
        return dragPolicy;
    }

    public Dimension getMinimumSize()
    {
        Dimension layoutMin = getLayout().minimumLayoutSize(this);
        Dimension min = new Dimension();
        min.width = Math.max(layoutMin.width, safteyMinSize.width);
        min.height = Math.max(layoutMin.height, safteyMinSize.height);

        return min;
    }

    public int getOrientation()
    {
        return orientation;
    }

    public Dimension getPreferredSize()
    {
        return getLayout().preferredLayoutSize(this);
    }

    public int getResizePolicy()
    {
        return resizePolicy;
    }

    public int getSplitCount()
    {
        return splitPositions.size();
    }

    /**
     * Returns the split position for the split at the given index. Split i lies at the
     * end of component i, so component i lies between split i - 1 and split i.
     * 
     * @return the position of the split divider, from 0.0 to 1.0, relative the width or the height.
     */
    public float getSplitPosition(int index)
    {
        return ((Float)splitPositions.get(index)).floatValue();
    }

    public boolean isMoveable()
    {
        // DRAG_DISABLED makes setSplitPosition ignore calls.
        if(dragPolicy != DRAG_DISABLED)
        {
            return true;
        }

        return false;
    }

    /**
     * Returns true.
     */
    public boolean isOptimizedDrawingEnabled()
    {
        return true;
    }

    public boolean isValidateRoot()
    {
        // Swing's revalidate stops its layout pass at this pane instead of climbing to the parent.
        return true;
    }

    public void remove(Component c)
    {
        remove(getComponentIndex(c));
    }

    public void remove(int index)
    {
        if(index < 0 || index >= getComponentCount())
        {
            throw new ArrayIndexOutOfBoundsException("Index: " + index + ", Size: " + getComponentCount());            
        }
        
        // we have more than one component remaining after removal, recompute splits
        if(getComponentCount() - 1 > 1)
        {
            // extract the weight of the removed component
            float removedWeight = 1;
            // The removed child's share: the first child ends at split 0, the last starts at the
            // final split, a middle one lies between splits index - 1 and index.
            if(index == 0)
            {
                removedWeight = ((Float)splitPositions.get(0)).floatValue();
            }
            else if(index == splitPositions.size())
            {
                removedWeight = 1 - ((Float)splitPositions.get(index - 1)).floatValue();
            }
            else
            {
                float first = ((Float)splitPositions.get(index - 1)).floatValue();
                float second = ((Float)splitPositions.get(index)).floatValue();
                removedWeight = second - first;
            }

            float remainingWeight = 1.0f - removedWeight;
            List newSplitPositions = new ArrayList();

            // loop over each component, subtract deleted weight
            float currentPosition = 0;
            float lastOldPosition = 0;
            for(int i = 0; i < splitPositions.size(); i++)
            {
                float currentOldPosition = ((Float)splitPositions.get(i)).floatValue();
                float currentOldWeight = currentOldPosition - lastOldPosition;

                // Trace with [0.25, 0.5, 0.75] and index 0: removed weight 0.25, remaining 0.75;
                // the next children add 0.25 / 0.75 each, giving [0.333, 0.667], and the size
                // limit drops the third, which would reach 1.0.
                if(i != index && newSplitPositions.size() < splitPositions.size() - 1)
                {
                    currentPosition += (currentOldWeight / remainingWeight);
                    newSplitPositions.add(new Float(currentPosition));
                }

                lastOldPosition = currentOldPosition;
            }

            splitPositions = newSplitPositions;
        }
        else
        {
            // Two or fewer children before removal leave at most one child, which needs no split.
            splitPositions.clear();
        }

        super.remove(index);
        
        int componentCount = getComponentCount();
        // After removal the split count must be one less than the component count.
        if(componentCount > 0 && componentCount == splitPositions.size())
        {
            throw new IllegalStateException("Split count and component count do not line up!");            
        }
    }

    public void removeAll()
    {
        // Cleared before removing the children so no split refers to a removed component.
        splitPositions.clear();
        super.removeAll();
    }

    public void replaceComponent(Component toReplace, Component replaceWith)
    {
        replaceComponent(getComponentIndex(toReplace), replaceWith);
    }

    public void replaceComponent(int idx, Component replaceWith)
    {
        // Uses the superclass add and remove directly, so split positions stay as they are and the
        // new component takes over the old one's space.
        super.remove(idx);
        super.add(replaceWith, idx);

        revalidate();
        repaint();
    }

    public void setDragPolicy(int dragPolicy)
    {
        this.dragPolicy = dragPolicy;
    }

    public void setOrientation(int orientation)
    {
        this.orientation = orientation;

        revalidate();
        repaint();
    }

    public void setResizePolicy(int resizePolicy)
    {
        this.resizePolicy = resizePolicy;
    }

    public void setSplitPosition(int index, float splitPos)
    {
        if(isMoveable())
        {
            // Clamped against the current neighbours before storing, so positions stay ascending.
            splitPos = validateSplitPosition(index, splitPos);
            splitPositions.set(index, new Float(splitPos));

            revalidate();
            repaint();
        }
    }

    public void updateUI()
    {
        setUI(MultiSplitPaneUI.createUI(this));
    }
    
    public float validateSplitPosition(int index, float splitPos)
    {
        // this splits position in a "split-centric" representation, starting after
        // the beginning of the first component
        float prevSplitPos;
        if(index == 0)
        {
            prevSplitPos = 0;
        }
        else
        {
            prevSplitPos = ((Float)splitPositions.get(index - 1)).floatValue();
        }
        if(orientation == HORIZONTAL)
        {
            // The pixel safety size divided by 100 serves as a fraction: the default 5 gives a gap
            // of 0.05.
            prevSplitPos += ((float)safteyMinSize.width / 100);
        }
        else
        {
            prevSplitPos += ((float)safteyMinSize.height / 100);
        }

        // this splits position in a "split-centric" representation, starting at the end of the last
        // component
        float nextSplitPos;
        if(index == splitPositions.size() - 1)
        {
            nextSplitPos = 1;
        }
        else
        {
            nextSplitPos = ((Float)splitPositions.get(index + 1)).floatValue();
        }
        if(orientation == HORIZONTAL)
        {
            nextSplitPos -= ((float)safteyMinSize.width / 100);
        }
        else
        {
            nextSplitPos -= ((float)safteyMinSize.height / 100);
        }

        // clamp between the neighbouring splits
        return Math.max(prevSplitPos, Math.min(nextSplitPos, splitPos));
    }
}
