/*
 * Draws a pie chart of the first sorted column of a RiftTable and rebuilds it whenever the table's
 * model, row sorter or sort order changes. calculateShapes turns each row after the first whose
 * value in that column is above zero into an Arc2D slice sized by its share of the column total.
 * Each slice is colored from RiftTableUtilities' color vector and, for the listed table contents,
 * grouped by color. paint draws the slices, then draws the slice under the mouse shifted four
 * pixels with a shadow. The mouse listener chooses that slice and shows its label as a tooltip, so
 * the slice list and popped slice are shared by the listeners and painting.
 */
package com.elterel.rift.ui.charts;

import com.elterel.java.lang.Math2;
import com.elterel.rift.ui.table.RiftTable;
import com.elterel.rift.ui.table.RiftTableModel;
import com.elterel.rift.ui.table.RiftTableUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Arc2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.RowSorter;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.table.TableModel;

public class RiftPieChart extends JPanel {

    // CONSTANTS ----------------------------------------------------------------------------------

    private static final int DIMENSION = 200;
    private static final int INSET = 5;
    /**
     * 200 - 2*5 = 190, which leaves a 5-pixel margin on every side of the 200x200 preferred size.
     */
    private static final int DIAMETER = DIMENSION - INSET*2;
    private static final String MODEL_PROPERTY = "model";
    private static final String ROW_SORTER_PROPERTY = "rowSorter";

    // VARIABLES ----------------------------------------------------------------------------------

    private final RiftTable table;
    /**
     * Slices in drawing and hit-test order, rebuilt by calculateShapes and read by paint and
     * showMouseover.
     */
    private final Collection<PieShape> shapeList;
    private final UpdateListener updateListener;
    private final MouseoverListener mouseoverListener;

    /**
     * Slice under the mouse, or null; it is matched by identity so paintChart can skip it in the
     * first pass and draw it last.
     */
    private PieShape poppedShape;

    // CONSTRUCTORS -------------------------------------------------------------------------------

    public RiftPieChart(final RiftTable table) {
        this.table = table;

        shapeList = new LinkedList<PieShape>();
        updateListener = new UpdateListener();
        mouseoverListener = new MouseoverListener();

        table.addPropertyChangeListener(MODEL_PROPERTY, updateListener);
        table.addPropertyChangeListener(ROW_SORTER_PROPERTY, updateListener);
        // Listens to the current sorter directly; UpdateListener.propertyChange moves this
        // registration when the sorter is replaced.
        table.getRowSorter().addRowSorterListener(updateListener);
        addMouseListener(mouseoverListener);
        addMouseMotionListener(mouseoverListener);

        setPreferredSize(new Dimension(DIMENSION, DIMENSION));

        // Builds slices for the table's current sort so the first paint already shows a chart.
        calculateShapes();

        poppedShape = null;
    }

    // METHODS ------------------------------------------------------------------------------------

    @Override
    public void paint(final Graphics g) {
        // The panel background is painted first so the chart lies on top of it.
        super.paint(g);
        paintChart(g);
    }

    private void paintChart(final Graphics g) {
        // A copy is used so the antialiasing hint and the translations below do not change the
        // caller's Graphics.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        int index = 0;

        // First, draw all the pie chart slices
        for (PieShape pieShape : shapeList) {

            // The popped slice is skipped here and painted afterwards so it overlaps its
            // neighbours.
            if (pieShape != poppedShape) {
                // Draw the current slice
                g2.setColor(pieShape.color);
                g2.fill(pieShape.shape);

                g2.setColor(Color.darkGray);
                g2.draw(pieShape.shape);
            }
            index++;
        }

        // Second, draw the popped-out slice
        if (poppedShape != null) {
            // Four outlines, each one pixel further down and right, in dark gray then gray, form a
            // shadow; the filled slice at offset (4,4) then looks lifted out of the pie.
            g2.setColor(Color.darkGray);
            g2.draw(poppedShape.shape);
            g2.translate(1, 1);
            g2.setColor(Color.darkGray);
            g2.draw(poppedShape.shape);
            g2.translate(1, 1);
            g2.setColor(Color.gray);
            g2.draw(poppedShape.shape);
            g2.translate(1, 1);
            g2.setColor(Color.gray);
            g2.draw(poppedShape.shape);
            g2.translate(1, 1);
            g2.setColor(poppedShape.color);
            g2.fill(poppedShape.shape);
            g2.setColor(Color.darkGray);
            g2.draw(poppedShape.shape);
            // Undoes the four one-pixel translations.
            g2.translate(-4, -4);
        }
    }

    private void calculateShapes() {
        // Cleared first so every early return below leaves an empty chart.
        shapeList.clear();

        // Check if anything is sorted
        final List<? extends RowSorter.SortKey> sortKeys = table.getRowSorter().getSortKeys();
        if (sortKeys == null || sortKeys.isEmpty()) {
            return;
        }

        // Check if first sorted column is a number
        final RowSorter.SortKey sortKey = sortKeys.iterator().next();
        final int column = sortKey.getColumn();
        final Class<?> columnClass = table.getColumnClass(column);
        // A non-numeric column leaves the chart empty, and this check is what the Number cast
        // below relies on.
        if (!Number.class.isAssignableFrom(columnClass)) {
            return;
        }

        // Sum up all the values
        float totalValue = 0;
        final int rowCount = table.getRowCount();
        final Vector<Color> colorVector = RiftTableUtilities.createColorVector(table, false);
        final Vector<RowData> rowDataList = new Vector<RowData>(rowCount);
        String rowLabel;
        Number value;
        Color color;
        // Row 0 is left out, so the color vector is read at row-1: row 1 takes color 0. Column 0
        // supplies the slice label.
        for (int row = 1; row < rowCount; row++) { // Skipping first row
            rowLabel = (String) table.getValueAt(row, 0);
            value = (Number) table.getValueAt(row, column);
            color = colorVector.get(row-1);

            totalValue += value.floatValue();

            // Populate row data list
            rowDataList.add(new RowData(value, rowLabel, color, row));
        }

        // No need to calculate if there is nothing
        if (totalValue > 0) {
            // Sort the row data list into colored clusters
            final RiftTableModel riftTableModel = (RiftTableModel) table.getModel();
            // For these contents rows are ordered by color, then by row, so rows sharing a color
            // sit next to each other; other contents keep table row order.
            switch (riftTableModel.getTableContent()) {
                case GROUP_OVERVIEW:
                case GROUP_DAMAGE_IN:
                case GROUP_DAMAGE_OUT:
                case GROUP_HEALING_IN:
                case GROUP_HEALING_OUT:
                case SINGLE_DAMAGE_OUT_BY_TARGET:
                case SINGLE_HEALING_OUT_BY_TARGET:
                case SINGLE_DAMAGE_IN_BY_CASTER:
                case SINGLE_HEALING_IN_BY_CASTER:
                case SPELL_DATA_BY_CASTER:
                case SPELL_DATA_BY_TARGET:
                    Collections.sort(rowDataList);
                    break;
            }

            // Build pie chart slices
            final float circleLength = 360.0F;
            // The bounding box runs from 5 to 5+189 = 194 on both axes.
            float x = INSET, y = INSET, w = DIAMETER - 1, h = DIAMETER - 1;
            // Arc2D angles run counterclockwise from three o'clock, so origin 90 starts at twelve
            // o'clock and negative extents sweep clockwise. With values 30 and 10 (total 40), the
            // first slice starts at 90 with extent -270, and the second starts at 90-270 = -180
            // with extent -90, ending back at twelve o'clock.
            float start = 0.0F, origin = 90.0F - start, extent, percent;
            for (RowData rowData : rowDataList) {
                // Add a slice for the current value
                value = rowData.value;
                // Values that are not above zero get no slice and do not move the start angle.
                if (Math2.compare(value.floatValue(), 0.0F) > 0) {
                    percent = value.floatValue() / totalValue; // calculate percentage
                    extent = percent * circleLength; // length of arc corresponding to percentage

                    final Arc2D shape = new Arc2D.Float(x, y, w, h, origin, -extent, Arc2D.PIE);
                    shapeList.add(new PieShape(shape, rowData.label, rowData.color));

                    start += extent;
                    origin = 90.0F - start;
                }
            }
        }
    }

    /**
     * The first slice containing the point wins; a point outside every slice gives null, which
     * hides the popped slice.
     */
    private void showMouseover(final Point location) {
        PieShape selectedShape = null;
        for (PieShape pieShape : shapeList) {
            if (pieShape.shape.contains(location)) {
                selectedShape = pieShape;
                break;
            }
        }
        setPoppedShape(selectedShape);
    }

    private void hideMouseover() {
        setPoppedShape(null);
    }

    private void setPoppedShape(final PieShape newValue) {
        // The identity check stops every mouse move inside the same slice from resetting the
        // tooltip and repainting.
        if (this.poppedShape != newValue) {
            this.poppedShape = newValue;
            // A null tooltip text removes the tooltip when no slice is under the mouse.
            final String tooltip = newValue==null ? null : newValue.label;
            setToolTipText(tooltip);
            repaint();
        }
    }

    // INNER CLASSES ------------------------------------------------------------------------------

    private class MouseoverListener extends MouseInputAdapter {

        @Override
        public void mouseEntered(MouseEvent e) {
            showMouseover(e.getPoint());
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            showMouseover(e.getPoint());
        }

        @Override
        public void mouseExited(MouseEvent e) {
            hideMouseover();
        }
    }

    /**
     * Immutable pairing of a slice's geometry with its tooltip label and fill color.
     */
    private static class PieShape {
        private final Shape shape;
        private final String label;
        private final Color color;

        public PieShape(final Shape shape, final String label, final Color color) {
            this.shape = shape;
            this.label = label;
            this.color = color;
        }
    }

    private static class RowData implements Comparable<RowData> {
        private final Number value;
        private final String label;
        private final Color color;
        /**
         * Row number in the table, used only to break ties between equal colors.
         */
        private final int index;

        public RowData(final Number value, final String label, final Color color, final int index) {
            this.value = value;
            this.label = label;
            this.color = color;
            this.index = index;
        }

        public int compareTo(final RowData that) {
            // Orders by packed RGB value, then by row: two rows of the same color at rows 3 and 5
            // give 3 - 5 = -2, so row 3 comes first.
            int result = color.getRGB() - that.color.getRGB();
            if (result == 0) result = index - that.index;
            return result;
        }
    }

    private class UpdateListener implements PropertyChangeListener, RowSorterListener {

        @Override
        public void sorterChanged(RowSorterEvent e) {
            calculateShapes();
            repaint();
        }

        @Override
        public void propertyChange(PropertyChangeEvent e) {
            // When the sorter is replaced, the sorter listener moves from the old one to the new
            // one so later sort changes still arrive.
            if (ROW_SORTER_PROPERTY.equals(e.getPropertyName())) {
                RowSorter<? extends TableModel> oldValue = (RowSorter<? extends TableModel>) e.getOldValue();
                if (oldValue != null) {
                    oldValue.removeRowSorterListener(this);
                }
                RowSorter<? extends TableModel> newValue = (RowSorter<? extends TableModel>) e.getNewValue();
                if (newValue != null) {
                    newValue.addRowSorterListener(this);
                }
            }
            // The popped slice is cleared before rebuilding because the old slice objects are
            // discarded.
            hideMouseover();
            calculateShapes();
            repaint();
        }
    }
}
