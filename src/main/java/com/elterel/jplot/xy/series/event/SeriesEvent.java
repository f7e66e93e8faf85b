package com.elterel.jplot.xy.series.event;

import com.elterel.jplot.xy.series.Series;

import java.util.EventObject;

/**
 * This is the event which is sent to a {@link SeriesListener}.
 * 
 * @see SeriesListener
 */
public class SeriesEvent extends EventObject {

    /**
     * Constructeur.
     * 
     * @param source
     *            the source series
     */
    public SeriesEvent(Series source) {
        super(source);
    }

    /**
     * Get the series that has changed.
     * 
     * @return the series
     */
    public Series getSeries() {
        // The cast always succeeds because the only constructor takes a Series as the source.
        return (Series) getSource();
    }

}
