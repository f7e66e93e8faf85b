package com.elterel.jplot.xy.series.event;

import com.elterel.jplot.xy.series.SeriesPlotModel;

import java.util.EventObject;

/**
 * L'événement envoyé à ce que qui est le SeriesPlotModelListener, lorsqu'il y
 * a un changement au modèle.
 */

public class SeriesPlotModelEvent extends EventObject {

    /**
     * Constructeur.
     * 
     * @param source
     *            le modèle source
     */
    public SeriesPlotModelEvent(SeriesPlotModel source) {
        super(source);

    }

    /**
     * Retourne le modèle qui a été changé qui a causé cet événement.
     * 
     * @return le modèle
     */
    public SeriesPlotModel getSeriesPlotModel() {
        // The cast always succeeds because the only constructor accepts nothing but a
        // SeriesPlotModel as the source.
        return (SeriesPlotModel) getSource();
    }

}
