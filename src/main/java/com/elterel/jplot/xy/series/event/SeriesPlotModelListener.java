package com.elterel.jplot.xy.series.event;

import com.elterel.jplot.xy.series.Series;

import java.util.EventListener;

/**
 * A pour qu'un objet puisse écouter un SeriesPlotModel
 */

public interface SeriesPlotModelListener extends EventListener {

    /**
     * se passe lorsqu'une série est ajoutée au modèle. Cet événement
     * survient lorsqu'une nouvelle série est ajoutée, et non lorsqu'une série
     * déjà ajoutée est changée ('updated').
     * 
     * @param event
     *            l'événement
     * @param series
     *            la série ajoutée
     */
    void seriesAdded(SeriesPlotModelEvent event, Series series);

    /**
     * se passe lorsque la liste de séries dans le modèle change.
     * 
     * @param event
     *            l'événement
     */
    void seriesListChanged(SeriesPlotModelEvent event);

    /**
     * se passe lorsqu'une seri est enlevée du modèle. Cet événement survient
     * lorsqu'une série est enlevée de la liste de séries (par exemple avec un
     * setSeriesList), et non lorsqu'une série ajoutée est changée ('updated').
     * 
     * @param event
     *            l'événement
     * @param series
     *            la série enlevée
     */
    void seriesRemoved(SeriesPlotModelEvent event, Series series);

    /**
     * Se passe lorsqu'une série du modèle a été changée.
     * 
     * @param event
     *            l'événement
     * @param series
     *            la série changée
     */
    void seriesUpdated(SeriesPlotModelEvent event, Series series);
}
