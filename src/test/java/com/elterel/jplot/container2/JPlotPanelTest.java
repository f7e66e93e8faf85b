package com.elterel.jplot.container2;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

import org.junit.Test;

public class JPlotPanelTest {

    @Test
    public void preferredSizeCountsTheBorderOnce() {
        JPlotPanel panel = new JPlotPanel(1, 1);
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        JLabel title = new JLabel();
        title.setPreferredSize(new Dimension(100, 20));
        panel.add(title, PlotPanelLayout.NORTH_CONTROL);
        // The empty grid has no size: the north control's 20 px and 5 px on each side.
        assertEquals(new Dimension(10, 30), panel.getPreferredSize());
    }
}
