/*
 * Checks that DefaultGridModel tells each listener which rectangle of cells a write changed, as
 * x,y and width by height, and that a removed listener hears nothing more.
 */
package com.elterel.jplot.xy.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.elterel.jplot.xy.model.event.GridDataEvent;
import com.elterel.jplot.xy.model.event.GridDataListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DefaultGridModelTest {

    @Test
    public void changesFireTheChangedRectangle() {
        final DefaultGridModel model = new DefaultGridModel(4, 3);
        final List<String> events = new ArrayList<String>();
        GridDataListener listener = new GridDataListener() {
            public void gridDataChanged(GridDataEvent e) {
                assertSame(model, e.getGridModel());
                // Records each event as a string so that the whole sequence can be compared at
                // once.
                events.add(e.getX() + "," + e.getY() + " " + e.getWidth() + "x" + e.getHeight());
            }
        };
        model.addGridDataListener(listener);

        // Twelve bytes fill the whole 4 by 3 grid, so the event covers 0,0 4x3.
        model.setGridData(new byte[12]);
        model.setGridData(1, 2, (byte) 5);
        model.setGridData(2, 0, 2, 2, new byte[] {1, 2, 3, 4});
        assertEquals(5, model.getGridData(1, 2));

        model.removeGridDataListener(listener);
        model.setGridData(0, 0, (byte) 1);

        // The write made after removeGridDataListener adds no fourth entry.
        assertEquals("[0,0 4x3, 1,2 1x1, 2,0 2x2]", events.toString());
    }
}
