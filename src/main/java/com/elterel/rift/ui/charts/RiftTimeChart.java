/*
 * Draws a time-based line chart on a black background, with a grid, translucent bands for the buff
 * and debuff spans of selected spells, and vertical lines for deaths and resurrections. Each event
 * decorator rebuilds a list of the pixel positions it painted on every paint. On mouse movement it
 * matches the pointer against that list and passes the labels found to putTooltipValues under its
 * own key. The chart merges all sections in key order into a floating panel placed near the
 * pointer. Visibility flags and the set of shown spell ids are read by the decorators at paint
 * time, so every setter that changes them triggers repaintAll.
 */
package com.elterel.rift.ui.charts;

import com.elterel.java.util.NumberRange;
import com.elterel.java.util.Pair;
import com.elterel.javax.swing.icons.IconUtilities;
import com.elterel.jplot.JPlot;
import com.elterel.jplot.xy.JXYPlot;
import com.elterel.jplot.xy.XYPlotAxis;
import com.elterel.jplot.xy.XYPlotModel;
import com.elterel.jplot.xy.decorator.JXYDecorator;
import com.elterel.jplot.xy.series.Series;
import com.elterel.jplot.xy.series.SeriesProperties;
import com.elterel.jplot.xy.series.line.JLinePlot;
import com.elterel.rift.data.RiftEntity;
import com.elterel.rift.data.RiftSpellRegistry;
import com.elterel.rift.ui.table.RiftTableUtilities;
import com.elterel.rift.util.Language;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;
import java.net.URL;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;

public class RiftTimeChart extends JLinePlot {
    /**
     * Keys into tooltipMap. Because that map is a TreeMap, sections are listed in ascending key
     * order, so instant events (100) appear above duration events (101).
     */
    static final Integer CURSOR_KEY = 0;
    static final Integer HPS_KEY = 1;
    static final Integer DPS_KEY = 2;
    static final Integer INSTANT_KEY = 100;
    static final Integer DURATION_KEY = 101;
    /**
     * Atomic flags let setFriendlyDeathsShown and setHostileDeathsShown detect a real change with
     * one compareAndSet.
     */
    private final AtomicBoolean showFriendlyDeaths;
    private final AtomicBoolean showHostileDeaths;
    private final Collection<String> shownSpells;
    /**
     * Tooltip sections keyed by source; a section exists only while its source has at least one
     * label under the pointer.
     */
    private final Map<Integer, Collection<String>> tooltipMap;
    private final TootipPanel tooltipPanel;
    /**
     * Last pointer position within the chart, or null after the pointer leaves; while null the
     * tooltip stays hidden.
     */
    private Point mouseLocation;

    public RiftTimeChart(final RiftTimeChartModel model) {
        super(model);
        setBackground(Color.BLACK);
        setTrackingViewportWidth(true);
        setTrackingViewportHeight(true);
        setPlotOpaque(false);
        setPlotCursor(new RiftTimeChartCursor());
        setCursorColor(Color.GRAY);
        // Durations and grid paint under the series, while instant-event lines paint over them so
        // deaths stay visible on top of the curves.
        addUnderlay(new DurationEventsDecorator(this), 0);
        addUnderlay(new GridDecorator(), 1);
        addOverlay(new InstantEventsDecorator(this), 0);
        showFriendlyDeaths = new AtomicBoolean(true);
        showHostileDeaths = new AtomicBoolean(false);
        shownSpells = new TreeSet<String>();
        tooltipMap = new TreeMap<Integer, Collection<String>>();
        // The tooltip is a child component positioned by hand in updateTooltipWindow, so it starts
        // hidden until the pointer is over something labelled.
        tooltipPanel = new TootipPanel();
        tooltipPanel.setVisible(false);
        add(tooltipPanel);
        // If the icon resource cannot be loaded or the button cannot be built, the exception is
        // printed and the chart runs without the configure button.
        try {
            final URL imageURL = getClass().getResource("/com/elterel/rift/resources/images/cog.png");
            final Icon icon = IconUtilities.createImageIcon(imageURL, 24, 24);
            final ConfigureButton configureButton = new ConfigureButton(icon, new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent e) {
                    RiftTimeChartUtilities.configureTable(RiftTimeChart.this);
                }
            });
            final Dimension preferredSize = configureButton.getPreferredSize();
            configureButton.setBackground(Color.BLACK);
            // Pinned at a fixed spot near the top-left corner at its preferred size, since the
            // chart positions it by hand.
            configureButton.setBounds(3, 3, preferredSize.width, preferredSize.height);
            add(configureButton);

        } catch (final Exception e) {
            e.printStackTrace();
        }
        mouseLocation = null;
    }

    /**
     * Besides installing the model, assigns each series its properties by name, so the colours are
     * reapplied for every model set through this method.
     */
    public void setTimeChartModel(final RiftTimeChartModel model) {
        setPlotModel(model);
        if (model != null) {
            final int seriesCount = model.getSeriesCount();
            for (int i = 0; i < seriesCount; i++) {
                final Series series = model.getSeries(i);
                final SeriesProperties properties = defineSeriesProperties(series.getName());
                setSeriesProperties(series, properties);
            }
        }
    }

    public RiftTimeChartModel getTimeChartModel() {
        // Throws ClassCastException if a plot model of another type was installed through
        // setPlotModel directly.
        return (RiftTimeChartModel) getPlotModel();
    }

    public void setFriendlyDeathsShown(final boolean shown) {
        // compareAndSet succeeds only when the stored value is the opposite of the requested one,
        // so a repaint happens only on an actual change; setting true when already true does
        // nothing.
        if (showFriendlyDeaths.compareAndSet(!shown, shown)) {
            repaintAll();
        }
    }

    public boolean getFriendlyDeathsShown() {
        return showFriendlyDeaths.get();
    }

    public void setHostileDeathsShown(final boolean shown) {
        if (showHostileDeaths.compareAndSet(!shown, shown)) {
            repaintAll();
        }
    }

    public boolean getHostileDeathsShown() {
        return showHostileDeaths.get();
    }

    public void setSpellShown(final String spellId, final boolean shown) {
        // TreeSet add returns false for an id already present and remove returns false for an
        // absent one, so a repaint happens only when the set really changed.
        if (shown ? shownSpells.add(spellId) : shownSpells.remove(spellId)) {
            repaintAll();
        }
    }

    public boolean getSpellShown(final String spellId) {
        return shownSpells.contains(spellId);
    }

    public Collection<String> getShownSpells() {
        // Returns a copy, so callers can neither see later changes nor alter the chart's set.
        return new TreeSet<String>(shownSpells);
    }

    @Override
    protected Image getDefaultSeriesPointImage() {
        return null;
    }

    /**
     * Replaces all visibility settings in one step and always repaints once, even if nothing
     * differs; the given collection is copied into the internal set.
     */
    void configure(final boolean friendlyDeaths, final boolean hostileDeaths, final Collection<String> shownSpells) {
        showFriendlyDeaths.set(friendlyDeaths);
        showHostileDeaths.set(hostileDeaths);
        this.shownSpells.clear();
        this.shownSpells.addAll(shownSpells);
        repaintAll();
    }

    /**
     * A null list removes that key's section. Otherwise the list replaces any earlier one, and the
     * tooltip is rebuilt at once from the current mouse location.
     */
    void putTooltipValues(final Integer key, final Collection<String> valueList) {
        if (valueList == null) {
            tooltipMap.remove(key);
        } else {
            tooltipMap.put(key, valueList);
        }
        updateTooltipWindow();
    }

    @Override
    protected void processMouseExited(final MouseEvent e) {
        super.processMouseExited(e);
        // Clearing the location makes any later putTooltipValues call keep the tooltip hidden
        // until the pointer re-enters.
        mouseLocation = null;
        tooltipPanel.setVisible(false);
        revalidate();
        repaint();
    }

    @Override
    protected void processMouseEntered(final MouseEvent e) {
        // The location is stored before the tooltip update and before the superclass handling, so
        // positioning always uses the current point.
        mouseLocation = e.getPoint();
        updateTooltipWindow();
        super.processMouseEntered(e);
    }

    @Override
    protected void processMouseMoved(final MouseEvent e) {
        mouseLocation = e.getPoint();
        updateTooltipWindow();
        super.processMouseMoved(e);
    }

    /**
     * Rebuilds the panel from scratch. Sections are joined with a null entry, which the panel
     * draws as a separator line. The panel is placed 20 pixels right of the pointer, or flipped to
     * its left if it would overflow. Example: pointer x 700, chart width 800, panel width 150
     * gives 720 + 150 = 870 > 800, so x = 700 - 150 - 10 = 540.
     */
    private void updateTooltipWindow() {
        // Hides the panel when no source has labels or the pointer is outside the chart.
        if (tooltipMap.isEmpty() || mouseLocation == null) {
            tooltipPanel.setVisible(false);
            revalidate();
            repaint();
        } else {
            tooltipPanel.removeStrings();
            boolean first = true;
            for (final Collection<String> stringList : tooltipMap.values()) {
                if (first) {
                    first = false;
                } else {
                    tooltipPanel.addString(null);
                }
                for (final String string : stringList) {
                    tooltipPanel.addString(string);
                }

            }
            tooltipPanel.updatePreferredSize();
            final Dimension preferredSize = tooltipPanel.getPreferredSize();

            int x = mouseLocation.x + 20;
            if ((x + preferredSize.width) > getWidth()) {
                x = mouseLocation.x - preferredSize.width - 10;
            }
            int y = mouseLocation.y;
            // Only the bottom edge is corrected: a panel that would run past the chart bottom is
            // shifted up so its bottom edge meets it.
            if ((mouseLocation.y + preferredSize.height) > getHeight()) {
                y = getHeight() - preferredSize.height;
            }
            tooltipPanel.setBounds(x, y, preferredSize.width, preferredSize.height);
            if (!tooltipPanel.isVisible()) {
                tooltipPanel.setVisible(true);
            }
            revalidate();
            repaint();
        }

    }

    /**
     * Series named exactly "DPS(r)" or "HPS(r)" get darkened yellow or green; any other name gets
     * empty properties and the plot's default look.
     */
    private SeriesProperties defineSeriesProperties(final String name) {
        final SeriesProperties properties = new SeriesProperties();
        if ("DPS(r)".equals(name)) {
            properties.setProperty("color", Color.YELLOW.darker());
        } else if ("HPS(r)".equals(name)) {
            properties.setProperty("color", Color.GREEN.darker());
        }
        return properties;
    }

    /**
     * Party members count as friendly, but only players among them ever show; non-player party
     * members are always hidden. Every non-party entity follows the hostile flag. Resurrections
     * use the same rule as deaths.
     */
    private boolean isEntityDeathsShown(final RiftEntity entity) {
        if (entity.getRelationship().isPartyMember()) {
            if (entity.isPlayer()) {
                return showFriendlyDeaths.get();
            } else {
                return false;
            }
        } else {
            return showHostileDeaths.get();
        }
    }

    /**
     * Behaves like a push button: the action fires on left-button release only if the pointer is
     * still over the button, so pressing and dragging off cancels it.
     */
    static class ConfigureButton extends JComponent {
        private final Icon icon;
        boolean pressed;
        boolean contained;

        private ConfigureButton(final Icon icon, final ActionListener actionListener) {
            this.icon = icon;
            // Two extra pixels in each dimension leave room for the icon to shift by one pixel
            // when drawn pressed.
            final Dimension preferredSize = new Dimension(icon.getIconWidth() + 2, icon.getIconHeight() + 2);
            setPreferredSize(preferredSize);
            final MouseInputAdapter inputAdapter = new MouseInputAdapter() {
                @Override
                public void mousePressed(final MouseEvent e) {
                    if (SwingUtilities.isLeftMouseButton(e)) {
                        pressed = true;
                        contained = true;
                        repaint();
                    }
                }

                @Override
                public void mouseReleased(final MouseEvent e) {
                    if (SwingUtilities.isLeftMouseButton(e)) {
                        if (contained) {
                            // The listener receives a null event, so any listener passed here must
                            // not rely on its argument.
                            actionListener.actionPerformed(null);
                        }
                        pressed = false;
                        contained = false;
                        repaint();
                    }

                }

                @Override
                public void mouseDragged(final MouseEvent e) {
                    if (pressed) {
                        // getBounds is in parent coordinates; moving it to the origin makes it
                        // comparable with the component-relative event point.
                        final Rectangle bounds = getBounds();
                        bounds.setLocation(0, 0);
                        contained = bounds.contains(e.getPoint());
                        repaint();
                    }
                }
            };
            addMouseListener(inputAdapter);
            addMouseMotionListener(inputAdapter);
        }

        @Override
        public void paint(final Graphics g) {
            // Drawing the icon one pixel further down and right while the press is inside gives a
            // pushed-in look.
            if (contained) {
                icon.paintIcon(this, g, 2, 2);
            } else {
                icon.paintIcon(this, g, 1, 1);
            }

        }
    }

    /**
     * Holds tooltip lines in order, where a null entry stands for a separator line.
     * updatePreferredSize must run after the lines change and before the size is read, because the
     * size is not recomputed automatically.
     */
    private static class TootipPanel extends JComponent {
        private final Collection<String> stringList;
        private final int inset;
        private final int vGap;

        private TootipPanel() {
            stringList = new LinkedList<String>();
            inset = 3;
            vGap = 3;
            setBackground(RiftTableUtilities.getAlphaColor(Color.DARK_GRAY, 0.75f));
            setForeground(Color.WHITE);
            // Non-opaque because the background colour is translucent and only the rounded shape
            // is filled in paint.
            setOpaque(false);
            final Font font = UIManager.getFont("Label.font");
            if (font != null) {
                setFont(font);
            }
        }

        public void addString(final String string) {
            stringList.add(string);
        }

        public void removeStrings() {
            stringList.clear();
        }

        /**
         * Each line takes the font height, each separator takes 1 pixel, and there is vGap between
         * consecutive entries plus inset on both sides. Example with height 16 for "a", null, "b":
         * 16 + 1 + 16 = 33, plus 3 × 2 gaps and 3 × 2 insets gives 45. Width is the widest string
         * plus both insets.
         */
        public void updatePreferredSize() {
            final FontMetrics fontMetrics = getFontMetrics(getFont());
            final int stringHeight = fontMetrics.getHeight();
            int width = 0;
            int height = 0;
            for (final String string : stringList) {
                if (string == null) {
                    height++;
                } else {
                    height += stringHeight;
                    width = Math.max(width, fontMetrics.stringWidth(string));
                }

            }
            final int stringCount = stringList.size();
            width += inset * 2;
            height += vGap * (stringCount - 1) + inset * 2;
            setPreferredSize(new Dimension(width, height));
        }

        @Override
        public void paint(final Graphics g) {
            // Drawing on a copy and disposing it keeps the clip and colour changes from reaching
            // the caller's Graphics.
            final Graphics2D g2 = (Graphics2D) g.create();
            // Clipping to a rectangle with rounded corners (arc 10) before filling the full
            // rectangle gives the panel rounded corners.
            final Shape shape = new RoundRectangle2D.Double(0, 0, getWidth(), getHeight(), 10, 10);
            g2.setClip(shape);
            g2.setColor(getBackground());
            g2.fillRect(0, 0, getWidth(), getHeight());
            final FontMetrics fontMetrics = g2.getFontMetrics();
            final int stringHeight = fontMetrics.getHeight();
            // fontMetrics.getHeight includes the descent, so subtracting it turns the top of a
            // line slot into the baseline drawString expects. The y advances match
            // updatePreferredSize, so content fills the preferred height exactly.
            final int yModifier = fontMetrics.getDescent();
            int x = inset;
            int y = inset;
            g2.setColor(getForeground());
            for (final String string : stringList) {
                if (string == null) {
                    // Separators span the width between the side insets and use one pixel plus the
                    // gap, matching the 1 counted in updatePreferredSize.
                    g2.drawLine(inset, y, getWidth() - inset, y);
                    y += 1 + vGap;
                } else {
                    g2.drawString(string, x, y + stringHeight - yModifier);
                    y += stringHeight + vGap;
                }

            }
            g2.dispose();
        }
    }

    /**
     * Paints one translucent full-height band per time span of each shown buff (cyan) and debuff
     * (orange). It remembers each band's pixel extent so hovering can list the spell names under
     * the pointer.
     */
    private static class DurationEventsDecorator extends JXYDecorator {
        private final RiftTimeChart timeChart;
        private final Color buffsColor;
        private final Color debuffsColor;
        /**
         * Pixel x-ranges paired with spell names, rebuilt on every paint, so hover results reflect
         * the last painted layout.
         */
        private final Collection<Pair<NumberRange, String>> stringList;

        public DurationEventsDecorator(final RiftTimeChart timeChart) {
            this.timeChart = timeChart;
            this.stringList = new LinkedList<Pair<NumberRange, String>>();
            final float alpha = 0.25F;
            buffsColor = RiftTableUtilities.getAlphaColor(RiftTableUtilities.getWashedOutColor(Color.cyan, false), alpha);
            debuffsColor = RiftTableUtilities.getAlphaColor(RiftTableUtilities.getWashedOutColor(Color.orange, false), alpha);
        }

        @Override
        public Rectangle getLayoutBounds(final JPlot plot, final int viewportX, final int viewportY, final int viewportWidth,
                final int viewportHeight, final Rectangle layoutBounds) {
            // Extends one pixel beyond the viewport on every side, matching the grid's layout, so
            // its coordinates line up with the grid frame.
            layoutBounds.setBounds(viewportX - 1, viewportY - 1, viewportWidth + 2, viewportHeight + 2);
            return layoutBounds;
        }

        @Override
        public Insets getViewportInsets(final JPlot plot, final Insets viewportInsets) {
            viewportInsets.set(0, 0, 0, 0);
            return viewportInsets;
        }

        @Override
        public boolean mouseMoved(final JPlot source, final MouseEvent e) {
            // The pointer is converted into this decorator's coordinates so it matches the pixel
            // ranges recorded during painting.
            final int decoratorX = JPlot.convertX(source, this, e.getX());
            final Collection<String> valueList = new LinkedList<String>();
            for (final Pair<NumberRange, String> pair : stringList) {
                if (pair.first.contains(decoratorX)) {
                    valueList.add(pair.second);
                }
            }
            if (valueList.isEmpty()) {
                // With no band under the pointer the duration section is removed, rather than left
                // showing stale names.
                timeChart.putTooltipValues(RiftTimeChart.DURATION_KEY, null);
            } else {
                timeChart.putTooltipValues(RiftTimeChart.DURATION_KEY, valueList);
            }
            return false;
        }

        @Override
        protected void paintDecorator(final Graphics g, final JXYPlot xyPlot, final int xScrollPosition, final int xScrollExtent,
                final int yScrollPosition, final int yScrollExtent) {
            // Cleared first so bands from an earlier paint cannot produce tooltip hits after
            // settings or scrolling change.
            stringList.clear();
            final RiftTimeChart timeChart = (RiftTimeChart) xyPlot;
            final RiftTimeChartModel timeChartModel = timeChart.getTimeChartModel();
            if (timeChartModel != null) {
                final RiftTimeChartEvents events = timeChartModel.getEvents();
                final Language language = timeChartModel.getLanguage();
                g.setColor(buffsColor);
                // Only spells whose id is in the chart's shown set are painted and recorded, so
                // hidden spells also never show in the tooltip.
                for (final Map.Entry<String, Collection<NumberRange>> entry : events.getBuffs().entrySet()) {
                    final String spellId = entry.getKey();
                    if (timeChart.getSpellShown(spellId)) {
                        paintEvents(g, xyPlot, spellId, language, entry.getValue());
                    }
                }
                g.setColor(debuffsColor);
                for (final Map.Entry<String, Collection<NumberRange>> entry : events.getDebuffs().entrySet()) {
                    final String spellId = entry.getKey();
                    if (timeChart.getSpellShown(spellId)) {
                        paintEvents(g, xyPlot, spellId, language, entry.getValue());
                    }
                }
            }
        }

        private void paintEvents(final Graphics g, final JXYPlot xyPlot, final String spellId, final Language language,
                final Collection<NumberRange> times) {
            for (final NumberRange numberRange : times) {
                final Number first = numberRange.getFirst();
                final Number last = numberRange.getLast();
                // An open start is drawn from the left edge and an open end runs to the viewport
                // width, so unbounded spans fill to the chart edges.
                final int x1 = first == null ? 0 : (int) xyPlot.getDomainLocation(first.doubleValue());
                final int x2 = last == null ? xyPlot.getViewportWidth() : (int) xyPlot.getDomainLocation(last.doubleValue());
                final int width = x2 - x1;
                final int height = xyPlot.getViewportHeight();
                g.fillRect(x1, 0, width, height);
                final String spellName = RiftSpellRegistry.getSpellName(spellId, language);
                // The range is stored in pixels, not time, so hit-testing in mouseMoved needs no
                // reverse conversion.
                stringList.add(new Pair<NumberRange, String>(new NumberRange(x1, x2), spellName));
            }
        }

        @Override
        public boolean isBuffered() {
            return false;
        }
    }

    /**
     * Paints a full-height line at each death (dark red) and resurrection (dark magenta) of
     * entities passing isEntityDeathsShown. It records each line's pixel x and a text such as
     * "<name> died" for hover lookup.
     */
    private static class InstantEventsDecorator extends JXYDecorator {
        private final RiftTimeChart timeChart;
        private final Collection<Pair<Integer, String>> stringList;

        public InstantEventsDecorator(final RiftTimeChart timeChart) {
            this.timeChart = timeChart;
            this.stringList = new LinkedList<Pair<Integer, String>>();
        }

        @Override
        public Rectangle getLayoutBounds(final JPlot plot, final int viewportX, final int viewportY, final int viewportWidth,
                final int viewportHeight, final Rectangle layoutBounds) {
            layoutBounds.setBounds(viewportX - 1, viewportY - 1, viewportWidth + 2, viewportHeight + 2);
            return layoutBounds;
        }

        @Override
        public Insets getViewportInsets(final JPlot plot, final Insets viewportInsets) {
            viewportInsets.set(0, 0, 0, 0);
            return viewportInsets;
        }

        @Override
        public boolean mouseMoved(final JPlot source, final MouseEvent e) {
            final int decoratorX = JPlot.convertX(source, this, e.getX());
            final Collection<String> valueList = new LinkedList<String>();
            for (final Pair<Integer, String> pair : stringList) {
                // Matches lines less than 5 pixels from the pointer, so a line at x 100 is hit for
                // pointer x 96 through 104; several nearby events can all be listed.
                if (Math.abs(pair.first - decoratorX) < 5) {
                    valueList.add(pair.second);
                }
            }
            if (valueList.isEmpty()) {
                timeChart.putTooltipValues(RiftTimeChart.INSTANT_KEY, null);
            } else {
                timeChart.putTooltipValues(RiftTimeChart.INSTANT_KEY, valueList);
            }
            return false;
        }

        @Override
        protected void paintDecorator(final Graphics g, final JXYPlot xyPlot, final int xScrollPosition, final int xScrollExtent,
                final int yScrollPosition, final int yScrollExtent) {
            // Rebuilt on each paint, so only events drawn last time are hoverable.
            stringList.clear();
            final RiftTimeChart timeChart = (RiftTimeChart) xyPlot;
            final RiftTimeChartModel timeChartModel = timeChart.getTimeChartModel();
            if (timeChartModel != null) {
                final RiftTimeChartEvents events = timeChartModel.getEvents();
                g.setColor(Color.RED.darker());
                for (final Map.Entry<RiftEntity, Collection<Long>> entry : events.getDeaths().entrySet()) {
                    final RiftEntity entity = entry.getKey();
                    if (timeChart.isEntityDeathsShown(entity)) {
                        paintEvents(g, xyPlot, "%s died", entity, entry.getValue());
                    }
                }
                g.setColor(Color.MAGENTA.darker());
                for (final Map.Entry<RiftEntity, Collection<Long>> entry : events.getResurrections().entrySet()) {
                    final RiftEntity entity = entry.getKey();
                    if (timeChart.isEntityDeathsShown(entity)) {
                        paintEvents(g, xyPlot, "%s resurrected", entity, entry.getValue());
                    }
                }
            }
        }

        private void paintEvents(final Graphics g, final JXYPlot xyPlot, final String format, final RiftEntity entity,
                final Collection<Long> times) {
            for (final Long time : times) {
                // Times are converted to pixel positions with the same domain mapping as the
                // series, so lines align with the curves.
                final int x = (int) xyPlot.getDomainLocation(time.doubleValue());
                g.drawLine(x, 0, x, xyPlot.getViewportHeight());
                // The format string gets the entity name in place of its single %s.
                final String text = String.format(format, entity.getName());
                stringList.add(new Pair<Integer, String>(x, text));
            }
        }

        @Override
        public boolean isBuffered() {
            return false;
        }
    }

    /**
     * Draws dark grey vertical and horizontal grid lines at power-of-two multiples of a base step,
     * and a frame around the viewport.
     */
    private static class GridDecorator extends JXYDecorator {
        public GridDecorator() {
            setDecoratorColor(Color.DARK_GRAY);
        }

        @Override
        public Rectangle getLayoutBounds(final JPlot plot, final int viewportX, final int viewportY, final int viewportWidth,
                final int viewportHeight, final Rectangle layoutBounds) {
            layoutBounds.setBounds(viewportX - 1, viewportY - 1, viewportWidth + 2, viewportHeight + 2);
            return layoutBounds;
        }

        @Override
        public Insets getViewportInsets(final JPlot plot, final Insets viewportInsets) {
            // A 1-pixel inset on each side reserves the space where the frame drawn at the end of
            // paintDecorator sits.
            viewportInsets.set(1, 1, 1, 1);
            return viewportInsets;
        }

        @Override
        protected void paintDecorator(final Graphics g, final JXYPlot xyPlot, final int xScrollPosition, final int xScrollExtent,
                final int yScrollPosition, final int yScrollExtent) {
            final RiftTimeChart timeChart = (RiftTimeChart) xyPlot;
            final XYPlotModel plotModel = timeChart.getTimeChartModel();
            if (plotModel != null) {
                final XYPlotAxis domainAxis = xyPlot.getDomainAxis();
                final double startDomainValue = plotModel.getMinimumDomainValue();
                final double endDomainValue = plotModel.getMaximumDomainValue();
                // Domain lines start one interval after the minimum and stop before the maximum,
                // so no line is drawn on either edge. Example: domain 0 to 600 with base 30 and
                // count 10 gives per 60, so 30 doubles to 60, and 30 is used: lines at 30, 60, …,
                // 570.
                final double domainInterval = getInterval(30D, startDomainValue, endDomainValue, 10);
                for (double domainValue = startDomainValue + domainInterval; domainValue < endDomainValue; domainValue += domainInterval) {
                    final int x = (int) domainAxis.getViewportLocation(domainValue);
                    g.drawLine(x, 0, x, xyPlot.getViewportHeight());
                }
                final XYPlotAxis rangeAxis = xyPlot.getRangeAxis();
                final double endRangeValue = plotModel.getMaximumRangeValue();
                // The range grid always starts at zero with base 100 aiming at about 5 lines. A
                // maximum range of 0 yields no lines, because the loop condition fails at once.
                final double rangeInterval = getInterval(100D, 0, endRangeValue, 5);
                for (double rangeValue = rangeInterval; rangeValue < endRangeValue; rangeValue += rangeInterval) {
                    final int y = (int) rangeAxis.getViewportLocation(rangeValue);
                    g.drawLine(0, y, xyPlot.getViewportWidth(), y);
                }
            }
            // The frame is drawn even without a model, so an empty chart still shows its border.
            g.drawRect(0, 0, xyPlot.getViewportWidth() + 1, xyPlot.getViewportHeight() + 1);
        }

        @Override
        public boolean isBuffered() {
            return false;
        }

        // Scales the initial interval by powers of two until about count intervals fit between start and end
        private double getInterval(double initial, final double start, final double end, final int count) {
            // Doubling returns the last value below per, which may give up to about twice count
            // intervals; halving returns the first value not below per. Example: base 30, per 10
            // halves to 15 then 7.5, then returns 15.
            final double diff = end - start;
            final double per = diff / count;
            if (initial < per) {
                while (initial < per) {
                    initial *= 2d;
                }
                return initial / 2d;
            } else {
                while (per < initial) {
                    initial /= 2d;
                }
                return initial * 2d;
            }
        }
    }
}
