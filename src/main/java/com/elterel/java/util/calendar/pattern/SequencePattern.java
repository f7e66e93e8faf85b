package com.elterel.java.util.calendar.pattern;

import com.elterel.java.util.calendar.CalendarUtilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;

import lombok.AccessLevel;
import lombok.Getter;

/**
 * Sequence pattern type. Provides a starting point for the sequence and then going through a sequence of customized
 * events.
 *
 * @category Calendar, Pattern, Matching
 *
 */
public class SequencePattern extends CalendarPattern {

    /**
     * Sequence nodes to cycle through.
     */
    private final Collection<SequenceNode> sequenceNodes;

    /**
     * Pattern start time.
     */
    @Getter(AccessLevel.PUBLIC)
    private final Calendar patternStart;

    /**
     * Basic constructor.
     *
     * @param sequenceNodes Sequence nodes to link up.
     * @param patternStart Pattern start time.
     */
    public SequencePattern(Collection<SequenceNode> sequenceNodes, Calendar patternStart) {
        super(CalendarPatternType.SEQUENCE);
        // The list is copied so node order is fixed at construction. matchesPattern depends on
        // that order.
        this.sequenceNodes = Collections.unmodifiableCollection(new ArrayList<>(sequenceNodes));
        this.patternStart = patternStart;
    }

    /**
     * Fetches all sequence nodes in the pattern.
     *
     * @return All sequence nodes.
     */
    public Collection<SequenceNode> getSequenceNodes() {
        return this.sequenceNodes;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean matchesPattern(Calendar targetTime) {
        // The start is cloned because stepping must never change the stored pattern start between
        // calls.
        Calendar baseTime = CalendarUtilities.cloneCalendar(this.patternStart, false);
        int baseComparison = baseTime.compareTo(targetTime);
        // This is true when the target lies the way the node counts step in sum (at or after the
        // start for positive counts); otherwise getNewCalendar negates every count, so the
        // sequence runs mirrored towards the target.
        int heading = 0;
        for (SequenceNode sequenceNode : this.sequenceNodes) {
            heading += sequenceNode.getCount();
        }
        boolean direction = (baseComparison <= 0) == (heading >= 0);

        // start the infinite loop and check all sequence nodes
        while (true) {
            // Nodes are cycled again and again from the first, until one node decides the result.
            for (SequenceNode sequenceNode : this.sequenceNodes) {
                // generate a new calendar based on sequence node specifications
                Calendar newBaseTime = getNewCalendar(baseTime, sequenceNode, direction);
                int newBaseComparison = newBaseTime.compareTo(targetTime);

                // keep moving while the base time is not the target yet and the new time either hits the target
                // exactly or stays on the same side of it
                //
                // once the base time matches the target or the target has been stepped over, this node decides
                if (baseComparison != 0 && (newBaseComparison == 0 || baseComparison == newBaseComparison)) {
                    baseTime = newBaseTime;
                    baseComparison = newBaseComparison;
                } else {
                    return sequenceNode.included;
                }
            }
        }
    }

    /**
     * Generates a new calendar out of an existing one by extending it to an extra unit.
     *
     * @param baseCalendar Base calendar to extend.
     * @param sequenceNode Sequence node to strap.
     * @param direction Directional flag.
     * @return Newly generated calendar.
     */
    private Calendar getNewCalendar(Calendar baseCalendar, SequenceNode sequenceNode, boolean direction) {
        // Each step works on a copy, so a rejected step leaves baseTime unchanged.
        Calendar newCalendar = CalendarUtilities.cloneCalendar(baseCalendar, false);
        int count = direction ? sequenceNode.getCount() : -sequenceNode.getCount();

        // apply the pattern to the calendar
        switch (sequenceNode.getUnit()) {
            case DAY:
                // A negative count steps backwards. Calendar.add carries overflow into larger
                // fields, for example Jan 31 + 1 DAY gives Feb 1.
                newCalendar.add(Calendar.DATE, count);
                break;

            case WEEK:
                newCalendar.add(Calendar.WEEK_OF_YEAR, count);
                break;

            case MONTH:
                // When adding months, a day past the new month's end is clamped. Jan 31 + 1 MONTH
                // gives Feb 28 or 29, which shifts later steps.
                newCalendar.add(Calendar.MONTH, count);
                break;

            case YEAR:
                newCalendar.add(Calendar.YEAR, count);
                break;

            default:
                throw new IllegalArgumentException("Unhandled calendar unit: " + sequenceNode.getUnit());
        }

        return newCalendar;
    }

    /**
     * Sequence node. Represents a node in a sequence.
     *
     * @category Patterns, Sequences
     *
     */
    public static class SequenceNode {

        /**
         * Count to expand sequence by.
         */
        @Getter(AccessLevel.PUBLIC)
        private final int count;

        /**
         * Calendar unit to process.
         */
        @Getter(AccessLevel.PUBLIC)
        private final CalendarUnit unit;

        /**
         * If node is included into query results.
         */
        @Getter(AccessLevel.PUBLIC)
        private final boolean included;

        /**
         * Basic constructor.
         *
         * @param count Calendar count to scale by. Positive values are skipping forward, negative values are skipping
         * backwards.
         * @param unit Calendar unit to scale.
         * @param included If node creates matches, or not matches.
         */
        public SequenceNode(int count, CalendarUnit unit, boolean included) {
            this.count = count;
            this.unit = unit;
            this.included = included;
        }
    }
}
