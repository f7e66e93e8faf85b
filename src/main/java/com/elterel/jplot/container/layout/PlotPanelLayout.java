package com.elterel.jplot.container.layout;

import com.elterel.jplot.layout.InsettableLayoutManager;

/**
 * Layout manager for plot panels, with constraints for positioning components by area.
 *
 * @see com.elterel.jplot.layout.InsettableFrameLayout
 */
public interface PlotPanelLayout extends InsettableLayoutManager {
    /** Constraint object to indicate that a component is to be positioned on the west side. */
    Object WEST = createWest();

    /**
     * Constraint object to indicate that a component is to be positioned on the west by northwest
     * side.
     */
    Object WEST_NORTHWEST = createWestNorthwest();

    /**
     * Constraint object to indicate that a component is to be positioned on the west by southwest
     * side.
     */
    Object WEST_SOUTHWEST = createWestSouthwest();

    /**
     * Marks a component to be positioned in the northwest corner.
     */
    Object NORTHWEST = createNorthwest();
    /**
     * Marks a component to be positioned on the north side.
     */
    Object NORTH = createNorth();

    /**
     * Constraint object to indicate that a component is to be positioned on the north by northwest
     * side.
     */
    Object NORTH_NORTHWEST = createNorthNorthwest();

    /**
     * Constraint object to indicate that a component is to be positioned on the north by northeast
     * side.
     */
    Object NORTH_NORTHEAST = createNorthNortheast();

    /**
     * Marks a component to be positioned in the northeast corner.
     */
    Object NORTHEAST = createNortheast();
    /**
     * Marks a component to be positioned on the east side.
     */
    Object EAST = createEast();

    /**
     * Constraint object to indicate that a component is to be positioned on the east by northeast
     * side.
     */
    Object EAST_NORTHEAST = createEastNortheast();

    /**
     * Constraint object to indicate that a component is to be positioned on the east by southeast
     * side.
     */
    Object EAST_SOUTHEAST = createEastSoutheast();

    /**
     * Marks a component to be positioned in the southeast corner.
     */
    Object SOUTHEAST = createSoutheast();
    /**
     * Marks a component to be positioned on the south side.
     */
    Object SOUTH = createSouth();

    /**
     * Constraint object to indicate that a component is to be positioned on the south by southeast
     * side.
     */
    Object SOUTH_SOUTHEAST = createSouthSoutheast();

    /**
     * Constraint object to indicate that a component is to be positioned on the south by southwest
     * side.
     */
    Object SOUTH_SOUTHWEST = createSouthSouthwest();

    /**
     * Marks a component to be positioned in the southwest corner.
     */
    Object SOUTHWEST = createSouthwest();
    /**
     * The constraint values are plain strings compared by equals, so a literal such as "CTR"
     * matches the same key as these constants. Layouts translate them through their own maps.
     */
    Object PLOT_CONTAINER = createPlotContainer();

    /**
     * These factories supply the constant values. Each value must stay distinct, because the
     * layout constraint maps are keyed on them.
     */
    static Object createEast() {
        return "E";
    }

    static Object createEastNortheast() {
        return "ENE";
    }

    static Object createEastSoutheast() {
        return "ESE";
    }

    static Object createNorth() {
        return "N";
    }

    static Object createNorthNortheast() {
        return "NNE";
    }

    static Object createNorthNorthwest() {
        return "NNW";
    }

    static Object createNortheast() {
        return "NE";
    }

    static Object createNorthwest() {
        return "NW";
    }

    static Object createPlotContainer() {
        return "CTR";
    }

    static Object createSouth() {
        return "S";
    }

    static Object createSouthSoutheast() {
        return "SSE";
    }

    static Object createSouthSouthwest() {
        return "SSW";
    }

    static Object createSoutheast() {
        return "SE";
    }

    static Object createSouthwest() {
        return "SW";
    }

    static Object createWest() {
        return "W";
    }

    static Object createWestNorthwest() {
        return "WNW";
    }

    static Object createWestSouthwest() {
        return "WSW";
    }
}
