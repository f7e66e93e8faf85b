package com.elterel.javax.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Form component for forms with labels and input components.  The
 * form can be strictly aligned or can be weakly aligned.
 */
public class JForm extends JPanel {
    /**
     * Centers the label text.
     */
    public static final int CENTER = 0;
    /**
     * Aligns the label text at the top.
     */
    public static final int TOP = 1;
    /**
     * Aligns the label text to the left.
     */
    public static final int LEFT = 2;
    /**
     * Aligns the label text at the bottom.
     */
    public static final int BOTTOM = 3;
    /**
     * Aligns the label text to the right.
     */
    public static final int RIGHT = 4;
    
    /** <em>Layout implementation.</em>  The list of FieldLabelPairs. */
    private final List fields;
    /** <em>Layout implementation.</em>  This property is the alignment
     * of the labels' text whose values are defined in SwingConstants.
     */
    private final int horizontalLabelAlignment;
    /** <em>Layout implementation.</em>  This property is the alignment
     * of the labels' text whose values are defined in SwingConstants.
     */
    private final int verticalLabelAlignment;
    
    /**
     * Defaults put label text at the left and centred vertically, with a 2 pixel gap between label
     * and field and 5 pixels between rows.
     */
    public JForm() {
        this(LEFT, CENTER);
    }
    
    public JForm(final int horizontalLabelAlignment,
            final int verticalLabelAlignment) {
        // Rows default to their own heights; only the five-argument constructor can ask for one
        // shared row height.
        this(horizontalLabelAlignment, verticalLabelAlignment, 2, 5);
    }
    
    /**
     * @param hgap the horizontal gap between a label and its field.
     * @param vgap the vertical gap between rows.
     */
    public JForm(final int horizontalLabelAlignment,
            final int verticalLabelAlignment, final int hgap, final int vgap) {
        this(horizontalLabelAlignment, verticalLabelAlignment, hgap, vgap,
                false);
    }

    /**
     * @param strictAlignment whether all rows share one height
     * (<code>true</code>) or each row takes its own height
     * (<code>false</code>).
     * @param hgap the horizontal gap between a label and its field.
     * @param vgap the vertical gap between rows.
     */
    public JForm(final int horizontalLabelAlignment,
            final int verticalLabelAlignment,
            final int hgap, final int vgap,
            final boolean strictAlignment) {
        // These values go straight to JLabel, which accepts only its horizontal or vertical
        // constants and throws IllegalArgumentException for others, so TOP or BOTTOM as
        // horizontalLabelAlignment fails in addField, not here.
        this.horizontalLabelAlignment = horizontalLabelAlignment;
        this.verticalLabelAlignment = verticalLabelAlignment;
        // The layout keeps a reference to this form and reads its fields list on every layout
        // pass, so the list, not the child order, decides which components are placed and in what
        // row.
        if (strictAlignment) {
            setLayout(new FixedHeightLayout(this, hgap, vgap));
        } else {
            setLayout(new VariableHeightLayout(this, hgap, vgap));
        }
        // Rows appear in the order fields are added. The list is created after setLayout, but no
        // layout pass runs before the constructor returns.
        fields = new LinkedList();
    }

    /**
     * Adds a field to the form and automatically configures the UI
     * elements of the field.
     *
     * @param labelText is the non-<code>null</code> display of the
     * field.
     * @param field is the non-<code>null</code> field to be
     * displayed.  This should be a self-contained component such as a
     * JTextArea contained in a JScrollPane.
     */
    public void addField(final String labelText, final Component field) {
        // The alignments are applied to each new label when it is created; labels already added
        // keep what they were given.
        final JLabel label = new JLabel(labelText);
        label.setHorizontalAlignment(horizontalLabelAlignment);
        label.setVerticalAlignment(verticalLabelAlignment);
        // The label and field are both children of the panel so they paint and receive events;
        // their position comes only from the pair added to fields below. A component added with
        // add() alone is never given bounds by either layout.
        add(label);
        add(field);
        fields.add(new FieldLabelPair(field, label));
    }

    /**
     * Removes the label and field pair that contains the specified
     * field.  The removed label and field are removed from the
     * container hierarchy.
     * @param field is the non-<code>null</code> field.
     */
    public void removeField(final Component field) {
        // An unknown field, or one added other than through addField, is a silent no-op.
        final FieldLabelPair pair = findPair(field);
        if (pair != null) {
            // Both components leave the panel before the pair leaves the list, so the next layout
            // pass sees neither.
            remove(pair.label);
            remove(pair.field);
            fields.remove(pair);
        }
    }

    /**
     * Finds the FieldLabelPair that contains the specified field.
     * This is for searching for FieldLabelPair by field for removal
     * it requires a scan of all JForm fields and as such is not
     * constant time and will only work if the field was added to the
     * JForm using {@link #addField(String,Component)}.
     * @param field is the field to search for.
     * @return the FieldLabelPair that contains the field.
     */
    private FieldLabelPair findPair(final Component field) {
        for (final Iterator iter = fields.iterator(); iter.hasNext();) {
            final FieldLabelPair pair = (FieldLabelPair) iter.next();
            // Matching is by identity, not equals. If the same component was added twice, the
            // first pair in the list is found and removed each time.
            if (pair.getField() == field) {
                return pair;
            }
        }
        return null;
    }

    /**
     * Holds a field together with its label.
     */
    private static class FieldLabelPair {
        /** This property is the field that the user inputs data. */
        private final Component field;
        /** This property is the label of the field. */
        private final Component label;

        public FieldLabelPair(final Component field, final Component label) {
            this.field = field;
            this.label = label;
        }

        public Component getField() {
            return field;
        }
        
        public Component getLabel() {
            return label;
        }
    }

    /**
     * Lays out the labels and fields in two columns where every row
     * has the height of the tallest row.
     */
    private static class FixedHeightLayout implements LayoutManager {
        /**
         * Keeps the form rather than reading the parent's children, because pairing labels with
         * fields needs the form's list.
         */
        private final JForm form;
        private final int hgap;
        private final int vgap;

        public FixedHeightLayout(final JForm form, final int hgap,
                final int vgap) {
            this.form = form;
            this.hgap = hgap;
            this.vgap = vgap;
        }

        public void addLayoutComponent(final String name,
                final Component comp) {
        }

        public void layoutContainer(final Container parent) {
            // Holding the tree lock keeps the fields and their sizes from changing under the two
            // passes.
            synchronized (parent.getTreeLock()) {
                // determine sizes
                int maxLeftWidth = 0;
                int maxRightWidth = 0;
                int rowHeight = 0;
                int i = 0;
                for (final Iterator iter = form.fields.iterator();
                        iter.hasNext(); i++) {
                    final FieldLabelPair pair = (FieldLabelPair) iter.next();
                    final Component left = pair.getLabel();
                    final Component right = pair.getField();
                    final Dimension dimLeft = left.getPreferredSize();
                    final Dimension dimRight = right.getPreferredSize();
                    maxLeftWidth = Math.max(maxLeftWidth, dimLeft.width);
                    maxRightWidth = Math.max(maxRightWidth, dimRight.width);
                    // One height for every row: the tallest preferred height of any label or
                    // field.
                    rowHeight = Math.max(rowHeight,
                            Math.max(dimLeft.height, dimRight.height));
                }

                // allocate space
                final Insets insets = parent.getInsets();
                final int leftX = insets.left;
                // Example: insets.left 4, widest label 60 and hgap 2 put every field at x = 66.
                final int rightX = leftX + maxLeftWidth + hgap;
                int y = insets.top;
                i = 0;
                for (final Iterator iter = form.fields.iterator();
                        iter.hasNext(); i++) {
                    final FieldLabelPair pair = (FieldLabelPair) iter.next();
                    final Component left = pair.getLabel();
                    final Component right = pair.getField();
                    // Every label gets the widest label's width and every field the widest field's
                    // width, whatever the panel's actual width.
                    left.setBounds(leftX, y, maxLeftWidth, rowHeight);
                    right.setBounds(rightX, y, maxRightWidth, rowHeight);
                    // No gap is added after the last row in the size methods, so here y only
                    // advances past it.
                    y += rowHeight + vgap;
                }
            }
        }

        /**
         * Uses minimum sizes, so rows can be lower here than the preferred height used when laying
         * out.
         */
        public Dimension minimumLayoutSize(final Container parent) {
            synchronized (parent.getTreeLock()) {
                int maxLeftWidth = 0;
                int maxRightWidth = 0;
                int rowHeight = 0;
                for (final Iterator iter = form.fields.iterator();
                        iter.hasNext();) {
                    final FieldLabelPair pair = (FieldLabelPair) iter.next();
                    final Component left = pair.getLabel();
                    final Component right = pair.getField();
                    final Dimension dimLeft = left.getMinimumSize();
                    final Dimension dimRight = right.getMinimumSize();
                    maxLeftWidth = Math.max(maxLeftWidth, dimLeft.width);
                    maxRightWidth = Math.max(maxRightWidth, dimRight.width);
                    rowHeight = Math.max(rowHeight,
                            Math.max(dimLeft.height, dimRight.height));
                }
                final Insets insets = parent.getInsets();
                // The width is the same for every row because both columns take their widest
                // member.
                final int width = maxLeftWidth + maxRightWidth + hgap
                        + insets.left + insets.right;
                // Example: 3 rows of 20 with vgap 5 give 3 * 20 + 2 * 5 = 70, plus top and bottom
                // insets. With no rows the term is -vgap, and Math.max keeps it at 0.
                final int height =
                        Math.max(0, rowHeight * form.fields.size()
                                + (form.fields.size() - 1) * vgap)
                                + insets.top + insets.bottom;
                return new Dimension(width, height);
            }
        }

        public Dimension preferredLayoutSize(final Container parent) {
            synchronized (parent.getTreeLock()) {
                int maxLeftWidth = 0;
                int maxRightWidth = 0;
                int rowHeight = 0;
                for (final Iterator iter = form.fields.iterator();
                        iter.hasNext();) {
                    final FieldLabelPair pair = (FieldLabelPair) iter.next();
                    final Component left = pair.getLabel();
                    final Component right = pair.getField();
                    final Dimension dimLeft = left.getPreferredSize();
                    final Dimension dimRight = right.getPreferredSize();
                    maxLeftWidth = Math.max(maxLeftWidth, dimLeft.width);
                    maxRightWidth = Math.max(maxRightWidth, dimRight.width);
                    rowHeight = Math.max(rowHeight,
                            Math.max(dimLeft.height, dimRight.height));
                }
                final Insets insets = parent.getInsets();
                final int width = maxLeftWidth + maxRightWidth + hgap
                        + insets.left + insets.right;
                final int height =
                        Math.max(0, rowHeight * form.fields.size()
                                + (form.fields.size() - 1) * vgap)
                                + insets.top + insets.bottom;
                return new Dimension(width, height);
            }
        }

        /**
         * Nothing to drop; removeField keeps the fields list in step.
         */
        public void removeLayoutComponent(final Component comp) {
        }
    }

    /**
     * Lays out the labels and fields in two columns where each row
     * takes the height of its own label and field.
     */
    private static class VariableHeightLayout implements LayoutManager {
        private final JForm form;
        private final int hgap;
        private final int vgap;

        public VariableHeightLayout(final JForm form, final int hgap,
                final int vgap) {
            this.form = form;
            this.hgap = hgap;
            this.vgap = vgap;
        }

        public void addLayoutComponent(final String name,
                final Component comp) {
        }

        public void layoutContainer(final Container parent) {
            synchronized (parent.getTreeLock()) {
                // determine sizes
                int maxLeftWidth = 0;
                int maxRightWidth = 0;
                // One slot per pair, filled in list order, so both loops must walk the list in the
                // same order.
                int[] height = new int[form.fields.size()];
                int i = 0;
                for (final Iterator iter = form.fields.iterator();
                        iter.hasNext(); i++) {
                    final FieldLabelPair pair = (FieldLabelPair) iter.next();
                    final Component left = pair.getLabel();
                    final Component right = pair.getField();
                    final Dimension dimLeft = left.getPreferredSize();
                    final Dimension dimRight = right.getPreferredSize();
                    maxLeftWidth = Math.max(maxLeftWidth, dimLeft.width);
                    maxRightWidth = Math.max(maxRightWidth, dimRight.width);
                    // Each row is as tall as the taller of its own label and field.
                    height[i] = Math.max(dimLeft.height, dimRight.height);
                }

                // allocate space
                final Insets insets = parent.getInsets();
                final int leftX = insets.left;
                final int rightX = leftX + maxLeftWidth + hgap;
                int y = insets.top;
                i = 0;
                for (final Iterator iter = form.fields.iterator();
                        iter.hasNext(); i++) {
                    final FieldLabelPair pair = (FieldLabelPair) iter.next();
                    final Component left = pair.getLabel();
                    final Component right = pair.getField();
                    // Widths are still shared by each column; only heights vary by row.
                    left.setBounds(leftX, y, maxLeftWidth, height[i]);
                    right.setBounds(rightX, y, maxRightWidth, height[i]);
                    y += height[i] + vgap;
                }
            }
        }

        public Dimension minimumLayoutSize(final Container parent) {
            synchronized (parent.getTreeLock()) {
                int maxLeftWidth = 0;
                int maxRightWidth = 0;
                int totalHeight = 0;
                for (final Iterator iter = form.fields.iterator();
                        iter.hasNext();) {
                    final FieldLabelPair pair = (FieldLabelPair) iter.next();
                    final Component left = pair.getLabel();
                    final Component right = pair.getField();
                    final Dimension dimLeft = left.getMinimumSize();
                    final Dimension dimRight = right.getMinimumSize();
                    maxLeftWidth = Math.max(maxLeftWidth, dimLeft.width);
                    maxRightWidth = Math.max(maxRightWidth, dimRight.width);
                    totalHeight += Math.max(dimLeft.height, dimRight.height);
                }
                final Insets insets = parent.getInsets();
                final int width = maxLeftWidth + maxRightWidth + hgap
                        + insets.left + insets.right;
                // Example: rows of 20, 40 and 20 with vgap 5 give 80 + 2 * 5 = 90, plus insets. An
                // empty form gives 0 plus insets because Math.max clamps the negative gap.
                final int height =
                        Math.max(0, totalHeight + (form.fields.size() - 1)
                                * vgap) + insets.top + insets.bottom;
                return new Dimension(width, height);
            }
        }

        public Dimension preferredLayoutSize(final Container parent) {
            synchronized (parent.getTreeLock()) {
                int maxLeftWidth = 0;
                int maxRightWidth = 0;
                int totalHeight = 0;
                for (final Iterator iter = form.fields.iterator();
                        iter.hasNext();) {
                    final FieldLabelPair pair = (FieldLabelPair) iter.next();
                    final Component left = pair.getLabel();
                    final Component right = pair.getField();
                    final Dimension dimLeft = left.getPreferredSize();
                    final Dimension dimRight = right.getPreferredSize();
                    maxLeftWidth = Math.max(maxLeftWidth, dimLeft.width);
                    maxRightWidth = Math.max(maxRightWidth, dimRight.width);
                    totalHeight += Math.max(dimLeft.height, dimRight.height);
                }
                final Insets insets = parent.getInsets();
                final int width = maxLeftWidth + maxRightWidth + hgap
                        + insets.left + insets.right;
                final int height =
                        Math.max(0, totalHeight + (form.fields.size() - 1)
                                * vgap) + insets.top + insets.bottom;
                return new Dimension(width, height);
            }
        }

        public void removeLayoutComponent(final Component comp) {
        }
    }
}
