/*
 * Holds up to a fixed number of plot elements in indexed slots, with the count and the layout
 * manager both taken from a PlotContainerFormat. Each element's component is added to the panel
 * with its slot index as the layout constraint. Handlers, decorators, the cursor and the popup
 * menu are forwarded to every element currently in a slot. Viewport size is the panel size minus
 * insets reported by the layout manager. Changing the format clears all slots before the new
 * layout and slot array are installed.
 */
package com.elterel.jplot.container;

import com.elterel.java.util.Arrays2;
import com.elterel.jplot.InputHandler;
import com.elterel.jplot.PlotElement;
import com.elterel.jplot.container.format.PlotContainerFormat;
import com.elterel.jplot.cursor.JCursor;
import com.elterel.jplot.decorator.JDecorator;
import com.elterel.jplot.layout.InsettableLayoutManager;

import java.awt.Component;
import java.awt.Insets;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class JPlotContainer extends JPanel implements PlotElementContainer {
    /**
     * Reused by getViewportWidth and getViewportHeight so that each query refills one Insets
     * object instead of allocating a new one.
     */
    private Insets insetsCache;
    /**
     * Slot array whose length is the format's capacity; null marks a free slot, and a slot's index
     * doubles as its component's layout constraint.
     */
    private PlotElement[] elements;
    private PlotContainerFormat format;
    private JPopupMenu popupMenu;

    public JPlotContainer(final PlotContainerFormat format) {
        this.setFormat(format);
    }

    @Override
    public void addElement(PlotElement element) {
        this.addElement(element, nextIndex());
    }

    @Override
    public void addElement(PlotElement element, int index) {
        // Reference comparison, so putting the same element back into its own slot does nothing. A
        // null element clears the slot, as removeElement does, and an index outside 0 to
        // capacity-1 throws ArrayIndexOutOfBoundsException.
        if(this.elements[index] != element) {
            if(this.elements[index] != null) {
                this.remove(this.elements[index].getComponent());
            }

            this.elements[index] = element;

            if(this.elements[index] != null) {
                // Integer.valueOf(index) is handed to the layout manager as the constraint, so
                // slot 2 is laid out under constraint 2.
                this.add(this.elements[index].getComponent(), Integer.valueOf(index));
            }
        }
    }

    @Override
    public void addInputHandler(InputHandler handler) {
        // Only elements present in a slot at this moment receive the handler; this class does not
        // pass it to an element added later.
        for (PlotElement e : elements) {
            if (e != null) {
                e.addInputHandler(handler);
            }
        }
    }

    @Override
    public void addOverlay(JDecorator overlay) {
        for (PlotElement e : elements) {
            if (e != null) {
                e.addOverlay(overlay);
            }
        }
    }

    @Override
    public void addUnderlay(JDecorator underlay) {
        for (PlotElement e : elements) {
            if (e != null) {
                e.addUnderlay(underlay);
            }
        }
    }

    @Override
    public Component getComponent() {
        return this;
    }

    @Override
    public PlotElement getElement(int index) {
        return this.elements[index];
    }

    @Override
    public int getElementCapacity() {
        return this.elements.length;
    }

    public PlotContainerFormat getFormat() {
        return this.format;
    }

    @Override
    public int getMaximumViewportHeight() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getMaximumViewportWidth() {
        return Integer.MAX_VALUE;
    }

    @Override
    public JPopupMenu getPopupMenu() {
        return this.popupMenu;
    }

    @Override
    public int getViewportHeight() {
        // For example, a height of 300 with top inset 20 and bottom inset 40 gives 240; the result
        // is negative when the insets exceed the height.
        this.insetsCache = this.getViewportInsets(this.insetsCache);
        return this.getHeight() - this.insetsCache.top - this.insetsCache.bottom;
    }

    @Override
    public Insets getViewportInsets() {
        return this.getViewportInsets(null);
    }

    @Override
    public Insets getViewportInsets(Insets receiver) {
        if(receiver == null) {
            receiver = new Insets(0, 0, 0, 0);
        } else {
            receiver.set(0, 0, 0, 0);
        }

        // Any non-null layout must be an InsettableLayoutManager or this cast throws
        // ClassCastException; setFormat installs the format's manager.
        final InsettableLayoutManager manager = (InsettableLayoutManager) this.getLayout();

        if(manager == null) {
            receiver.set(0, 0, 0, 0);
        } else {
            // The manager may return a different object than it was given, so callers must use the
            // return value rather than assume their receiver was filled.
            receiver = manager.getViewportInsets(this, receiver);
        }

        return receiver;
    }

    @Override
    public int getViewportWidth() {
        this.insetsCache = this.getViewportInsets(this.insetsCache);
        return this.getWidth() - this.insetsCache.left - this.insetsCache.right;
    }

    @Override
    public void removeAllElements() {
        // removeAll drops every child component of the panel, not only element components. The
        // null check covers the first call from setFormat during construction, before the array
        // exists.
        this.removeAll();

        if(this.elements != null) {
            Arrays.fill(this.elements, null);
        }
    }

    @Override
    public void removeElement(int index) {
        if(elements[index] != null) {
            this.remove(elements[index].getComponent());
        }

        this.elements[index] = null;
    }

    @Override
    public void removeElement(PlotElement element) {
        this.removeElement(this.getIndex(element));
    }

    @Override
    public void removeInputHandler(InputHandler handler) {
        for (PlotElement e : elements) {
            if (e != null) {
                e.removeInputHandler(handler);
            }
        }
    }

    @Override
    public void removeOverlay(JDecorator overlay) {
        for (PlotElement e : elements) {
            if (e != null) {
                e.removeOverlay(overlay);
            }
        }
    }

    @Override
    public void removeUnderlay(JDecorator underlay) {
        for (PlotElement e : elements) {
            if (e != null) {
                e.removeUnderlay(underlay);
            }
        }
    }

    public void setFormat(final PlotContainerFormat format) {
        // The elements null test makes the constructor's call always build the array, even for a
        // null format; any later change of format discards every element.
        if(this.format != format || this.elements == null) {
            this.removeAllElements();

            if(format == null) {
                this.setLayout(null);
                // With no format there is no layout and zero capacity, so addElement(element)
                // throws IllegalArgumentException and an indexed add throws
                // ArrayIndexOutOfBoundsException.
                this.elements = new PlotElement[0];
            } else {
                this.setLayout(format.getLayoutManager(this));
                this.elements = new PlotElement[format.getElementCapacity()];
            }

            this.format = format;
        }
    }

    @Override
    public void setPlotCursor(JCursor cursor) {
        for (PlotElement e : elements) {
            if (e != null) {
                e.setPlotCursor(cursor);
            }
        }
    }

    @Override
    public void setPopupMenu(JPopupMenu m) {
        if(this.popupMenu != m) {
            for (PlotElement e : elements) {
                if (e != null) {
                    e.setPopupMenu(m);
                }
            }

            this.popupMenu = m;
        }
    }

    private int getIndex(PlotElement element) {
        final int index = Arrays2.linearSearch(this.elements, element);

        if(index < 0) {
            throw new IllegalArgumentException("element not found");
        }

        return index;
    }

    private int nextIndex() {
        // A negative search result means no slot is null, which is reported as a full container.
        final int index = Arrays2.linearSearch(this.elements, null);

        if(index < 0) {
            throw new IllegalArgumentException("Plot Container is full");
        }

        return index;
    }
}
