package com.elterel.jplot.xy.series.scatter;

import com.elterel.java.lang.Math2;
import com.elterel.jplot.xy.DomainRangePoint;
import com.elterel.jplot.xy.series.JSeriesPlot;
import com.elterel.jplot.xy.series.Series;
import com.elterel.jplot.xy.series.SeriesPlotModel;
import com.elterel.jplot.xy.series.SeriesProperties;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Iterator;

/**
 * Une plot qui affiche chaque point de données but ne relie pas les lignes. Regardez
 * {@link SeriesPlotModel} pour comment spécifier des points qui apparaissent
 * pour chaque série.
 */

public class JScatterPlot extends JSeriesPlot {

    /**
     * Les caractéristiques par défaut des séries, créées au premier besoin.
     */
    protected SeriesProperties defaultSeriesProperties;

    /**
     * Construit un JScatterPlot
     * 
     * @param model
     *            le modèle à utiliser pour le JScatterPlot
     */
    public JScatterPlot(SeriesPlotModel model) {
        super(model);
    }

    /**
     * Get the default color for a series. You can override this method to set
     * the color to be a different default value.
     * 
     * @return the default series color
     * @see com.elterel.jplot.xy.series.JSeriesPlot#getSeriesProperties(Series
     *      series)
     */
    protected Color getDefaultSeriesColor() {
        return getForeground();
    }

    /**
     * Returns the image used to display a data point. You can override this
     * method to set the image to be something other than the default of a 5x5
     * filled circle, antialiased.
     * 
     * @return a symbol of some sort
     * @see #getSeriesProperties(Series)
     */
    protected Image getDefaultSeriesPointImage() {

        BufferedImage image = new BufferedImage(5, 5, BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D g = (Graphics2D) image.getGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(getDefaultSeriesColor());
        g.fillOval(0, 0, 5, 5);
        g.dispose();
        return image;
    }

    /**
     * Retourne un ensemble de SeriesProperties qui est utilisé pour complêter
     * les caractéristiques qui sont manquentes des ensembles générer par une
     * série. Il possède les clés "color" et "symbol".
     * 
     * @return les caractériques utilisées par
     *         défaut pour ce JScatterPlot
     */
    @Override
    protected SeriesProperties getDefaultSeriesProperties() {
        // Created on first use and then reused, so a later foreground change does not affect the
        // default color or symbol.
        if (defaultSeriesProperties == null) {
            defaultSeriesProperties = new SeriesProperties();
            defaultSeriesProperties.setProperty("color", getDefaultSeriesColor());
            defaultSeriesProperties.setProperty("symbol", getDefaultSeriesPointImage());
        }
        return defaultSeriesProperties;
    }

    /**
     * Redéfini la méthode parente.
     * <p>
     * Ce JScatterPlot n'a aucune composantes qui nécesitent un traîtement, à
     * comme la création d'une ligne, mais avec ces propreités qui les caractérisent.
     * Cette méthode affiche toutes les séries dans leurs caractéristiques
     * propres.
     * 
     * @param g
     *            le context de graphics
     * @param scrollX
     *            le x du viewport
     * @param scrollY
     *            le y du viewport
     * @param scrollW
     *            the viewport width
     * @param scrollH
     *            the viewport height
     */
    @Override
    protected void paintPlot(Graphics g, int scrollX, int scrollY, int scrollW, int scrollH) {
        // This is a copy of the caller's Graphics, so the color set here and the dispose call
        // below act on the copy only.
        Graphics2D g2 = (Graphics2D) g.create();

        // paint each series
        SeriesPlotModel model = getSeriesPlotModel();

        // The model is used without a null check, unlike JLinePlot.paintPlot.
        synchronized (model.getSeriesLock()) {
            for (int i = 0; i < model.getSeriesCount(); i++) {
                Series series = model.getSeries(i);

                // get the series properties
                SeriesProperties properties = getSeriesProperties(series);

                // set the color for the series
                g2.setColor((Color) properties.getProperty("color"));

                // draw the symbol for each data point
                Image pointImage = (Image) properties.getProperty("symbol");

                // A series whose resolved properties have no "symbol" draws nothing at all, since
                // this plot has no lines.
                if (pointImage != null) {
                    Iterator pointIter = series.getPoints().iterator();

                    while (pointIter.hasNext()) {
                        DomainRangePoint point = (DomainRangePoint) pointIter.next();
                        int x = Math2.roundDoubleToInt(getXLocation(point.getDomainValue(), point.getRangeValue()));
                        int y = Math2.roundDoubleToInt(getYLocation(point.getDomainValue(), point.getRangeValue()));
                        // Each image is centred on its point with integer halving. For example, a
                        // 5x5 image is drawn from x-2, y-2.
                        g2.drawImage(pointImage, x - pointImage.getWidth(this) / 2,
                                y - pointImage.getHeight(this) / 2, this);
                    }

                }
            }
        }

        g2.dispose();
    }
}
