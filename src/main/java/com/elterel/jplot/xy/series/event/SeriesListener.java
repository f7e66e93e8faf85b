package com.elterel.jplot.xy.series.event;

import com.elterel.jplot.xy.DomainRangePoint;

import java.util.EventListener;

/**
 * A pour qu'un objet puisse écouter une série.
 */

public interface SeriesListener extends EventListener {

    /**
     * Se passe lorsqu'un point est ajouté à la série.
     * 
     * @param event
     *            the event
     * @param point
     *            the point added
     */
    void pointAdded(SeriesEvent event, DomainRangePoint point);

    /**
     * Se passe lorsqu'un point est enlevé de la série.
     * 
     * @param event
     *            the event
     * @param point
     *            the point removed
     */
    void pointRemoved(SeriesEvent event, DomainRangePoint point);

    /**
     * Se passe lorsque les points de la série sont changés.
     * 
     * @param event
     *            l'événement
     */
    void pointsChanged(SeriesEvent event);
}
