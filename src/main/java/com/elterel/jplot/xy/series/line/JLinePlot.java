package com.elterel.jplot.xy.series.line;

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
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Une série de données qui relie les points. Si on ne veut pas relier les points,
 * sa série de données dans un {@link com.elterel.jplot.xy.series.scatter.JScatterPlot}.
 * 
 * Caractéristiques d'une série:<br>
 * Ces caractéristiques peuvent être changées individuellement pour chaque série.
 * La couleur, et le symbole pour son point, et la façon dont la série relie ses points.
 * L'image ou stroke (style de lignes) est en analysée en utilisant l'outil de la clé
 * "color", "symbol", et "lineStroke".
 */

public class JLinePlot extends JSeriesPlot {

    /**
     * Le séries de propriétés pour chaque série utilisant les valeurs défaut.
     */
    private SeriesProperties defaultSeriesProperties;

    /**
     * Valeur qui indique si les lignes sont visibles.
     */
    private boolean linesShowing;

    /**
     * Une map (valeur de clé), qui met les points de séries avec leurs lignes.
     */
    private final Map seriesPaths = new HashMap();

    /**
     * Valeur qui indique si les points sont visibles.
     */
    private boolean pointsShowing;

    /**
     * Construit un JLinePlot.
     * 
     * @param model
     *            le model qui affiche JLinePlot.
     */
    public JLinePlot(SeriesPlotModel model) {
        super(model);
        linesShowing = true;
        pointsShowing = true;
    }

    /**
     * Trouve la range de la direction de refrence pour une série <em>series</em> , à partir d'un domaine
     * donné.
     * <p>
     * La méthode de rétrecir peut être varié pour s'adaptez aux besoins du programme.
     * <p>
     * L'algorithm présent, produit souvent résultats bizzares (douteux) lorsqu'il y a une grande
     * changement dans un range de DomainRangePoints qui comprend le domaine électionné.
     * 
     * @param series
     *            la série
     * @param domainLocation
     *            la location de domaine des points de refrence
     * @return la valeur de la range pour le point de référence de domaine argument, ou -1 si aucune
     */
    public double getSeriesRangeLocation(Series series, double domainLocation) {

        // Locks on the series so that the point count and the indexed reads stay consistent while
        // the loop walks the points.
        synchronized (series) {
            double prevDomainLocation = 0;
            double prevRangeLocation = 0;
            double currentDomainLocation = 0;
            double currentRangeLocation = 0;

            // The points are walked in stored order, so the match found is the first exact point
            // or the first segment that spans domainLocation, not necessarily the nearest one.
            for (int i = 0; i < series.getPointCount(); i++) {
                DomainRangePoint currentPoint = series.getPoint(i);
                currentDomainLocation = getDomainLocation(currentPoint.getDomainValue());
                currentRangeLocation = getRangeLocation(currentPoint.getRangeValue());
                // ceci est le cas simple qu'on a le point à analysé
                // résumé dans la série.
                if (currentDomainLocation == domainLocation) {
                    return currentRangeLocation;
                }
                // si on a plus d'un point, est ce que ce point est dans le
                // range entre ce point et le point précédent?
                else if (i > 0 && currentDomainLocation != prevDomainLocation) {
                    boolean inverted = isDomainInverted();
                    // When the domain is inverted, locations decrease along the series, so the
                    // ends are swapped to keep d1 less than d2 for the strict range test.
                    double d1 = (inverted) ? currentDomainLocation : prevDomainLocation;
                    double r1 = (inverted) ? currentRangeLocation : prevRangeLocation;
                    double d2 = (inverted) ? prevDomainLocation : currentDomainLocation;
                    double r2 = (inverted) ? prevRangeLocation : currentRangeLocation;

                    // The ends are excluded because an exact end match is returned earlier, when
                    // that point is visited.
                    if (d1 < domainLocation && domainLocation < d2) {
                        // calcul de façon linéaire
                        if (r2 == r1) {
                            return r2;
                        }

                        double dd = d2 - d1;
                        double dr = r2 - r1;
                        // The result is truncated to a whole location. For example, with d1=10,
                        // r1=100, d2=20, r2=150 and domainLocation=13, 5.0*3+100 = 115.
                        return (int) ((dr / dd) * (domainLocation - d1) + r1);
                    }
                }

                prevDomainLocation = currentDomainLocation;
                prevRangeLocation = currentRangeLocation;
            }

            // Returns -1 when no point matches and no segment spans the location, including for an
            // empty series or a single non-matching point.
            return -1;
        }
    }

    /**
     * Trouve la valeur de la range pour une série <em>series</em>, à partir d'un domaine
     * donné.
     * <p>
     * La méthode utilisé pour rétrecir une range, peut-être variablelon
     * les besoins propres au programme. Voir <code>getSeriesRangeLocation</code>
     * 
     * @param series
     *            la série
     * @param domainValue
     *            la valeur de domaine
     * @return la valeur de la range, ou 0 si aucune
     * @see #getSeriesRangeLocation(Series, double)
     */
    public double getSeriesRangeValue(Series series, double domainValue) {
        double domainLocation = getDomainLocation(domainValue);
        double rangeLocation = getSeriesRangeLocation(series, domainLocation);
        // Any negative location is treated as "not found", so a real negative interpolated
        // location also yields 0.
        if (rangeLocation < 0) {
            return 0;
        }
        return getRangeValue(rangeLocation);
    }

    /**
     * appelée pour redéfinir le Path du zone de discussion lorsque le plot a changé de taille.
     * 
     * @see com.elterel.jplot.xy.series.JSeriesPlot#setBounds(int, int, int, int)
     * 
     * @param x
     *            la location de x du component dans un parent component.
     * @param y
     *            la location de y du component dans un parent component.
     * @param width
     *            la nouvelle largeur du component
     * @param height
     *            la nouvelle hauteur du component.
     */
    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        // Cached paths hold pixel coordinates, so any size change makes them stale; they are
        // rebuilt lazily on the next draw.
        seriesPaths.clear();
    }

    /**
     * appelée pour indiquer si des lignes doivent ou non être visibles. N'efface pas les points.
     * <p>
     * Proprieté gérée: <em>linesShowing</em>
     * 
     * @param linesShowing
     *            si true, les lignes seront visibles
     */
    public void setLinesShowing(boolean linesShowing) {
        // Repaints only on an actual change, which avoids needless repaints when the same value is
        // set again.
        if (this.linesShowing != linesShowing) {
            this.linesShowing = linesShowing;
            repaintPlot();
        }
    }

    /**
     * Redéfini de façon à enlever les paths dans le cache.
     * 
     * @param plotHeight
     *            la nouvelle hauteur
     */
    @Override
    public void setPlotHeight(int plotHeight) {
        super.setPlotHeight(plotHeight);
        seriesPaths.clear();
    }

    /**
     * Redéfini de façon à enlever les paths dans le cache.
     * 
     * @param plotWidth
     *            la nouvelle largeur
     * @param plotHeight
     *            la nouvelle hauteur
     */
    @Override
    public void setPlotSize(int plotWidth, int plotHeight) {
        super.setPlotSize(plotWidth, plotHeight);
        seriesPaths.clear();

    }

    /**
     * Redéfini de façon à enlever les paths dans le cache.
     * 
     * @param plotWidth
     *            la nouvelle largeur
     */
    @Override
    public void setPlotWidth(int plotWidth) {
        super.setPlotWidth(plotWidth);
        seriesPaths.clear();

    }

    /**
     * Méthode appellée pour spécifier que les points doivent être visibles ou non. N'efface pas les lignes.
     * <p>
     * Proprieté gérrée: <em>pointsShowing</em>
     * 
     * @param pointsShowing
     *            si true, tous les points seront visibles
     */
    public void setPointsShowing(boolean pointsShowing) {
        if (this.pointsShowing != pointsShowing) {
            this.pointsShowing = pointsShowing;
            repaintPlot();
        }
    }

    /**
     * Retourne une image symbolisant un point séries, de la couleur de devant.
     * 
     * @return une image
     */
    protected Image createDefaultSeriesPointImage() {
        BufferedImage image = new BufferedImage(5, 5, BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D g = (Graphics2D) image.getGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Uses the current foreground each time it is called; unlike the default properties,
        // nothing is cached.
        g.setColor(getForeground());
        g.fillOval(0, 0, 5, 5);
        g.dispose();
        return image;
    }

    /**
     * Trouve un GeneralPath à deux dimensions reliant les points de la série <em>series</em>.
     * 
     * @param series
     *            les données pour un point
     * @return le path
     */
    protected Shape createSeriesPath(Series series) {
        GeneralPath path = new GeneralPath();
        Iterator pointIter = series.getPoints().iterator();
        boolean first = true;
        while (pointIter.hasNext()) {
            DomainRangePoint point = (DomainRangePoint) pointIter.next();

            // Each point is rounded to whole pixels, so the path matches the point symbols drawn
            // by drawSeriesPoints.
            int x = Math2.roundDoubleToInt(getXLocation(point.getDomainValue(), point.getRangeValue()));
            int y = Math2.roundDoubleToInt(getYLocation(point.getDomainValue(), point.getRangeValue()));

            // The first point opens the subpath and the rest are joined in iteration order. An
            // empty series gives an empty path, and a single point draws nothing visible.
            if (first) {
                path.moveTo(x, y);
                first = false;
            } else {
                path.lineTo(x, y);
            }
        }
        return path;
    }

    /**
     * Trace le <em>series</em> sur <em>g</em>.
     * <p>
     * Trace les lignes et les points selon les valeurs de <code>linesShowing</code> et <code>pointsShowing</code>.
     * 
     * @param g
     *            le context de graphics
     * @param series
     *            le DomainRangePoints à tracer
     */
    protected void drawSeries(Graphics2D g, Series series) {
        // Stroke and color are saved because the same Graphics is shared across every series in
        // paintPlot.
        Stroke prevStroke = g.getStroke();
        Color prevColor = g.getColor();

        // color
        SeriesProperties properties = getSeriesProperties(series);
        Color color = (Color) properties.getProperty("color");
        if (color != null) {
            g.setColor(color);
        }
        // trace les lignes
        if (linesShowing) {
            // finds path
            Shape path = (Shape) seriesPaths.get(series);
            // A null entry means either not cached or invalidated by handleSeriesUpdated, and both
            // cases rebuild the path.
            if (path == null) {
                path = createSeriesPath(series);
                seriesPaths.put(series, path);
            }

            // finds line stroke
            Stroke lineStroke = (Stroke) properties.getProperty("lineStroke");

            // A null stroke, which is the default from getDefaultSeriesStroke, keeps the stroke
            // already set on g.
            if (lineStroke != null) {
                g.setStroke(lineStroke);
            }
            // draws the line chart
            g.draw(path);
        }
        // draw the points
        if (pointsShowing) {
            Image pointImage = (Image) properties.getProperty("symbol");
            if (pointImage != null) {
                drawSeriesPoints(g, pointImage, series);
            }
        }
        // reset stroke and color
        g.setStroke(prevStroke);
        g.setColor(prevColor);
    }

    /**
     * Trace un symbole de point at each
     * {@link com.elterel.jplot.xy.DomainRangePoint}
     * de la série.
     * 
     * @param g
     *            context de graphic
     * @param pointImage
     *            image symbol
     * @param series
     *            les DomainRangePoints
     */
    protected void drawSeriesPoints(Graphics2D g, Image pointImage, Series series) {
        // draw each point image, centered on the point
        Iterator pointIter = series.getPoints().iterator();

        // Halving with a shift centres the image on the point. For a 5-pixel image, the offset is
        // 2.
        int halfImageWidth = pointImage.getWidth(this) >> 1;
        int halfImageHeight = pointImage.getHeight(this) >> 1;

        while (pointIter.hasNext()) {
            DomainRangePoint point = (DomainRangePoint) pointIter.next();
            int x = Math2.roundDoubleToInt(getXLocation(point.getDomainValue(), point.getRangeValue()));
            int y = Math2.roundDoubleToInt(getYLocation(point.getDomainValue(), point.getRangeValue()));
            g.drawImage(pointImage, x - halfImageWidth, y - halfImageHeight, this);
        }
    }

    /**
     * Donne la valeur défault pour la récupération    
     * de la valeur dans la clé "color" des caractéristiques de séries
     * <p>
     * Dans ce cas-là, la couleur défault est la couleur de devant.
     * 
     * @return la couleur défault de series
     */
    protected Color getDefaultSeriesColor() {
        return getForeground();
    }

    /**
     * Retourne la image défault de la clé "symbol"
     * des SeriesProperties. Par défaut, 
     * la image qui symbolise le point
     * va êtres un cercle plein antialiased de cinq pixels de diamètre.
     * 
     * @return une image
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
     * Retourne une SeriesPropertes qui détermine les quelques caractéristiques 
     * de séries qui ne sont spécifiées dans JLinePlot 
     * du mieux qu'elle peut.
     * <p>
     * Ce SeriesProperties possède les clés 
     * <code>"color"</code>, 
     * <code>"lineStroke"</code>,
     * and <code>"symbol"</code>. 
     * Ces valeurs seront analysées par 
     * la méthode <code>getDefaultSeriesColor()</code>, 
     * <code>getDefaultSeriesStroke</code>, 
     * <code>getDefaultSeriesPointImage</code>, 
     * respectivement.
     * 
     * @return les caractéristiques utilisées par default pour le JLinePlot
     */
    @Override
    protected SeriesProperties getDefaultSeriesProperties() {
        // The defaults are built once, so later foreground changes do not alter the cached color
        // or symbol.
        if (defaultSeriesProperties == null) {
            defaultSeriesProperties = new SeriesProperties();
            defaultSeriesProperties.setProperty("color", getDefaultSeriesColor());
            defaultSeriesProperties.setProperty("symbol", getDefaultSeriesPointImage());
            defaultSeriesProperties.setProperty("lineStroke", getDefaultSeriesStroke());
        }
        return defaultSeriesProperties;
    }

    /**
     * Retourne la "stroke(outil de dessin de lignes) à être utilisé dans les séries lorsqu'il faut relier les lignes.
     * <p>
     * cette méthode est utilisée dans <code>getDefaultSeriesProperties</code>.
     * La valeur retournée est nulle, l'utilisation doit réécrire la
     * méthode <code>getDefaultSeriesProperties</code>, ou pour changer
     * les caractéristiques d'une séries lorsqu'il faut la representer
     * graphiquement.
     * 
     * @return une <code>stroke</code>
     */
    protected Stroke getDefaultSeriesStroke() {
        return null;
    }

    /**
     * Se passe lorsque les séries du model ont changées; rafraichissement du cache.
     */
    @Override
    protected void handleSeriesListChanged() {
        // The null check guards calls made during superclass construction, before the field
        // initializer has run.
        if (seriesPaths != null) {
            seriesPaths.clear();
        }
        super.handleSeriesListChanged();
    }

    /**
     * Traîte l'évenement où une chaine a été enlevée du model; efface le cache.
     * 
     * @param series
     *            la série enlevée
     */
    @Override
    protected void handleSeriesRemoved(Series series) {
        // Only this series' cached path is dropped; the rest stay valid.
        if (seriesPaths != null) {
            seriesPaths.remove(series);
        }
        super.handleSeriesRemoved(series);
    }

    /**
     * Se passe lorsqu'un changement a été détecté dans un Series du model; efface le cache.
     * 
     * @param series
     *            la série qui a été changée
     */
    @Override
    protected void handleSeriesUpdated(Series series) {
        if (seriesPaths != null) {
            // A null entry is stored instead of removing the key; drawSeries treats null as
            // "rebuild".
            seriesPaths.put(series, null);
        }
        super.handleSeriesUpdated(series);
    }

    /**
     * Réécritaure la méthode de l'abstract parente.
     * <p>
     * ce JPlot ne possède pas d'autres surfaces que les séries, 
     * cette méthode affiche toutes les séries dans les caractéristiques définies.
     * 
     * @param g
     *            le context de graphics
     * @param scrollX
     *            le x location du viewport
     * @param scrollY
     *            le y location du viewport
     * @param scrollW
     *            la largeur du viewport
     * @param scrollH
     *            la hauteur du viewport
     */
    @Override
    protected void paintPlot(Graphics g, int scrollX, int scrollY, int scrollW, int scrollH) {
        // Draws on a copy so the translate and rendering hints do not leak to the caller's
        // Graphics.
        Graphics2D g2 = (Graphics2D) g.create();
        // Shifts into plot coordinates so that the point locations line up with the scrolled
        // viewport.
        g2.translate(-scrollX, -scrollY);

        // rendering hints
        if (isAntialiased()) {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        } else {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        }

        // draw each series
        SeriesPlotModel model = getSeriesPlotModel();

        if (model != null) {
            // Holding the model's series lock keeps the series count and the indexed access
            // consistent during the loop.
            synchronized (model.getSeriesLock()) {
                for (int i = 0; i < model.getSeriesCount(); i++) {
                    drawSeries(g2, model.getSeries(i));
                }
            }
        }

        // dispose of the graphics object
        g2.dispose();
    }
}
