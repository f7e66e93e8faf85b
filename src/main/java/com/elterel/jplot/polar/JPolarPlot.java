/*
 * Lays out a circular plot inside a rectangular viewport, paints it, and maps between polar values
 * and component pixels. setViewportBounds must run first: it sizes and centers the circle and sets
 * the radius, center, clip and shape that the conversion methods read, while the static drawing
 * helpers rely on the radius. Most helpers translate a Graphics to the circle's center and rotate
 * by the converted angle, then draw and undo each step in reverse order, so the caller's transform
 * comes back unchanged. getLocation goes from model range to pixel distance, then to Cartesian,
 * then flips to screen coordinates, and getValue goes the other way. Subclasses paint through
 * paintPolarPlot under a circular clip.
 */
package com.elterel.jplot.polar;

import com.elterel.jplot.JPlot;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

import javax.swing.Icon;

public abstract class JPolarPlot
extends JPlot
{
    public static void drawArc(JPolarPlot p, Graphics g, double theta1, double theta2, int r1, int r2)
    {
        paintArc(p, g, theta1, theta2, r1, r2, false);
    }

    public static void drawDiameter(JPolarPlot p, Graphics g, double theta)
    {
        Graphics2D g2 = (Graphics2D)g;
        theta = p.convertThetaToCenter(theta);
        g2.translate(p.radius, p.radius);
        // Java2D's positive rotation turns the x axis toward screen-down, so rotating by minus
        // theta points the x axis along a counterclockwise angle.
        g2.rotate(-theta);
        g2.drawLine(-p.radius, 0, p.radius, 0);
        // Undoing the rotation and then the translation, in reverse order, restores the caller's
        // transform; later drawing with the same Graphics depends on this.
        g2.rotate(theta);
        g2.translate(-p.radius, -p.radius);
    }

    public static void drawIcon(JPolarPlot p, Graphics g, double r, double theta, Icon icon)
    {
        Graphics2D g2 = (Graphics2D)g;
        theta = p.convertThetaToCenter(theta);
        g2.translate(p.radius, p.radius);
        g2.rotate(-theta);
        // getRangeLocation yields 0 when no model is set, which puts the icon at the center.
        double t = p.getRangeLocation(r);
        g2.translate(t, 0);
        // Rotating back by theta at the ray's endpoint keeps the icon upright, and the half-size
        // offsets center it on that point.
        g2.rotate(theta);
        icon.paintIcon(p, g, -icon.getIconWidth() / 2, -icon.getIconHeight() / 2);
        // These four steps unwind the earlier transforms in exact reverse order.
        g2.rotate(-theta);
        g2.translate(-t, 0);
        g2.rotate(theta);
        g2.translate(-p.radius, -p.radius);
    }

    public static void drawPie(JPolarPlot p, Graphics g, double theta1, double theta2)
    {
        int d = p.radius + p.radius;
        theta1 = p.convertThetaToCenter(theta1);
        theta2 = p.convertThetaToCenter(theta2);
        // Rounds each angle to whole degrees for Graphics.drawArc, which measures counterclockwise
        // from three o'clock; theta1 = π/4 and theta2 = π/2 give start 45 and extent 45 on the
        // d-by-d square at the origin.
        int start = (int)Math.floor(Math.toDegrees(theta1) + 0.5);
        int extent = (int)Math.floor(Math.toDegrees(theta2 - theta1) + 0.5);
        g.drawArc(0, 0, d, d, start, extent);
    }

    public static void drawPolygon(JPolarPlot p, Polygon polygon, Graphics g, double theta, int r)
    {
        paintPolygon(p, polygon, g, theta, r, false);
    }

    public static void drawRadial(JPolarPlot p, Graphics g, double theta)
    {
        // Spans from the center, distance 0, to the rim, distance radius.
        drawRadial(p, g, theta, 0, p.radius);
    }

    public static void drawRadial(JPolarPlot p, Graphics g, double theta, int min, int max)
    {
        Graphics2D g2 = (Graphics2D)g;
        theta = p.convertThetaToCenter(theta);
        g2.translate(p.radius, p.radius);
        g2.rotate(-theta);
        // min and max are pixel distances from the center along the rotated ray, not range values.
        g2.drawLine(min, 0, max, 0);
        g2.rotate(theta);
        g.translate(-p.radius, -p.radius);
    }

    public static void drawRing(JPolarPlot p, Graphics g, int r)
    {
        Graphics2D g2 = (Graphics2D)g;
        g2.translate(p.radius, p.radius);
        // r is a pixel radius around the circle's center; a model range must go through
        // getRangeLocation first.
        g2.drawOval(-r, -r, r + r, r + r);
        g2.translate(-p.radius, -p.radius);
    }

    public static void drawTangent(JPolarPlot p, Graphics2D g, double theta, int center, int length)
    {
    }

    public static void drawUnrotatedText(JPolarPlot p, Graphics g, String text, int width, int height, int r, double theta)
    {
        double stheta = p.convertThetaToCenter(theta);
        double dx = (width >> 1) * p.getXScaleFactor(stheta);
        double dy = (height >> 1 ) * p.getYScaleFactor(stheta);
        // Pushes the anchor outward by the label's half-size projected on the bearing, so the text
        // clears radius r; for width 20, height 10 and bearing 0, dx = 10, dy = 0 and r grows by
        // 10.
        r += Math.ceil(Math.sqrt(dx * dx + dy * dy));
        // Subtracts the Cartesian y because screen y grows downward.
        int x = p.radius + (int)Math.ceil(r * p.getXScaleFactor(stheta)) - 1;
        int y = p.radius - (int)Math.ceil(r * p.getYScaleFactor(stheta)) - 1;
        Graphics2D g2 = (Graphics2D)g;
        g2.translate(x, y);
        // Shifting left by half the width and putting the baseline half the height down centers
        // the text roughly on the anchor.
        g2.drawString(text, -(width >> 1), height >> 1);
        g2.translate(-x, -y);
    }

    public static void fillArc(JPolarPlot p, Graphics g, double theta1, double theta2, int r1, int r2)
    {
        paintArc(p, g, theta1, theta2, r1, r2, true);
    }

    public static void fillPie(JPolarPlot p, Graphics g, double theta1, double theta2)
    {
        int d = p.radius + p.radius;
        theta1 = p.convertThetaToCenter(theta1);
        theta2 = p.convertThetaToCenter(theta2);
        int start = (int)Math.floor(Math.toDegrees(theta1) + 0.5);
        int extent = (int)Math.floor(Math.toDegrees(theta2 - theta1) + 0.5);
        // Outlines before filling, so the edge is painted as well as the interior.
        g.drawArc(0, 0, d, d, start, extent);
        g.fillArc(0, 0, d, d, start, extent);
    }

    public static void fillPolygon(JPolarPlot p, Polygon polygon, Graphics g, double theta, int r)
    {
        paintPolygon(p, polygon, g, theta, r, true);
    }

    private static void paintArc(JPolarPlot p, Graphics g, double theta1, double theta2, int r1, int r2, boolean fill)
    {
        int d = p.radius + p.radius;
        int d1 = r1 + r1;
        int d2 = r2 + r2;
        theta1 = p.convertThetaToCenter(theta1);
        theta2 = p.convertThetaToCenter(theta2);
        int start = (int)(Math.toDegrees(theta1) + 0.5);
        int extent = (int)(Math.toDegrees(theta2 - theta1) + 0.5);
        // Both shapes share the circle's center: with radius 100, r1 = 30 and r2 = 60, the outer
        // pie sits at offset 40 with size 120 and the inner disk at offset 70 with size 60.
        double o = (d - d2) / 2.0;
        Area outerPie = new Area(new Arc2D.Double(o, o, d2, d2, start, extent, Arc2D.PIE));
        double i = (d - d1) / 2.0;
        Area innerPie = new Area(new Ellipse2D.Double(i, i, d1, d1));
        // Removing the whole inner disk leaves an annular sector between r1 and r2; with r1 = 0
        // the result is a plain pie slice.
        outerPie.subtract(innerPie);
        ((Graphics2D)g).draw(outerPie);
        if (fill)
        {
            ((Graphics2D)g).fill(outerPie);
        }
    }

    private static void paintPolygon(JPolarPlot p, Polygon polygon, Graphics g, double theta, int r, boolean fill)
    {
        Graphics2D g2 = (Graphics2D)g;
        theta = p.convertThetaToCenter(theta);
        g2.translate(p.radius, p.radius);
        g2.rotate(-theta);
        // Polygon coordinates are read relative to the point r pixels out along the ray, with the
        // x axis pointing away from the center, so the same polygon can be stamped at any bearing.
        g2.translate(r, 0);
        g2.drawPolygon(polygon);
        if (fill)
        {
            g2.fillPolygon(polygon);
        }
        g2.translate(-r, 0);
        g2.rotate(theta);
        g2.translate(-p.radius, -p.radius);
    }

    /**
     * Circle center in the same coordinates that setViewportBounds receives.
     */
    private int centerX;
    private int centerY;
    /**
     * clip is framed at the origin and shape at the offset viewport position; both stay null until
     * the first setViewportBounds call.
     */
    private Ellipse2D clip;
    /**
     * Half the diameter, rounded down.
     */
    private int radius;
    private Ellipse2D shape;

    public JPolarPlot(PolarPlotModel plotModel)
    {
        setPlotModel(plotModel);
    }

    public int getCenterX()
    {
        return this.centerX;
    }

    public int getCenterY()
    {
        return this.centerY;
    }

    public Point2D getLocation(double r, double theta)
    {
        return getLocation(r, theta, null);
    }

    public Point2D getLocation(double r, double theta, Point2D location)
    {
        PolarPlotModel pp = getPolarPlotModel();
        // The model turns the range into a pixel distance within radius, and cos and sin place it
        // along theta from the center with y pointing up; a non-null location is reused rather
        // than a new point allocated.
        location = getCartesianPoint(pp.getRangeLocation(r, this.radius), convertThetaToCenter(theta), location);
        convertToGraphical(location);
        return location;
    }

    public Point2D getLocation(PolarPoint value)
    {
        return getLocation(value, null);
    }

    /**
     * Point is a Point2D, so the caller's Point receives the result in whole pixels.
     */
    public Point2D getLocation(PolarPoint value, Point location)
    {
        return getLocation(value.getRange(), value.getTheta(), location);
    }

    public PolarPlotModel getPolarPlotModel()
    {
        return (PolarPlotModel)super.getPlotModel();
    }

    public int getRadius()
    {
        return this.radius;
    }

    public int getRangeLocation(double range)
    {
        PolarPlotModel pp = getPolarPlotModel();
        // Returns 0, the center, when no model is set, unlike getLocation and getValue, which call
        // the model directly.
        if (pp == null)
        {
            return 0;
        }
        return pp.getRangeLocation(range, this.radius);
    }

    public PolarPoint getValue(double x, double y)
    {
        return getValue(x, y, null);
    }

    public PolarPoint getValue(double x, double y, PolarPoint value)
    {
        PolarPlotModel pp = getPolarPlotModel();
        x = convertToCartesianX(x);
        y = convertToCartesianY(y);
        // The pixel distance is truncated to int before the model maps it back, so positions less
        // than one pixel apart along a ray give the same range.
        double r = pp.getRangeValue((int)Math.sqrt(x * x + y * y), this.radius);
        // atan2 returns angles in (-π, π], so points below the center yield a negative theta.
        double theta = convertThetaToCenter(Math.atan2(y, x));
        if (value == null)
        {
            value = new PolarPoint.Double(r, theta);
        }
        else
        {
            value.setLocation(r, theta);
        }
        return value;
    }

    public PolarPoint getValue(Point2D location)
    {
        return getValue(location.getX(), location.getY(), null);
    }

    public PolarPoint getValue(Point2D location, PolarPoint value)
    {
        return getValue(location.getX(), location.getY(), value);
    }

    public final Shape getViewportShape()
    {
        return this.shape;
    }

    public boolean isPointWithinRadius(int x, int y)
    {
        // x and y are measured from the plot square's corner, matching the clip's frame at the
        // origin.
        return this.clip.contains(x, y);
    }

    protected abstract boolean getDiameterTracksViewport();

    protected abstract int getPlotRadius();

    /**
     * Overridable factors from bearing to axis, used only by drawUnrotatedText; the defaults are
     * cos and sin.
     */
    protected double getXScaleFactor(double bearing)
    {
        return Math.cos(bearing);
    }

    protected double getYScaleFactor(double bearing)
    {
        return Math.sin(bearing);
    }

    protected final void paintPlot(Graphics g)
    {
        // Restricts all subclass painting to the disk.
        g.setClip(this.clip);
        paintPolarPlot(g);
    }

    protected abstract void paintPolarPlot(Graphics g);

    protected void setViewportBounds(int x, int y, int w, int h)
    {
        int diameter = 0;
        if (getDiameterTracksViewport())
        {
            // With w = 300 and h = 200 the diameter is 200, x shifts by 50 and y by 0, and the
            // radius is 100; when a fixed plot radius is larger than the viewport, the shift is
            // negative and the circle hangs over the edges.
            diameter = Math.min(w, h);
        }
        else
        {
            diameter = getPlotRadius() * 2;
        }
        x += (w - diameter) >> 1;
        y += (h - diameter) >> 1;
        // An odd diameter such as 201 gives radius 100.
        this.radius = (diameter >> 1);
        this.centerX = (x + this.radius);
        this.centerY = (y + this.radius);
        // Both ellipses are made once and reframed on later calls.
        if (this.clip == null)
        {
            this.clip = new Ellipse2D.Double();
            this.shape = new Ellipse2D.Double();
        }
        this.clip.setFrame(0.0D, 0.0D, diameter, diameter);
        this.shape.setFrame(x, y, diameter, diameter);
        super.setViewportBounds(x, y, diameter, diameter);
    }

    protected double convertThetaToCenter(double theta)
    {
        // Identity hook applied to every angle before drawing or converting; a subclass can
        // override it to move or reverse where angles start.
        return theta;
    }

    protected void convertToCartesian(Point2D graphicalPoint)
    {
        // Moves the origin to the circle's center and flips y so it grows upward;
        // convertToGraphical applies the exact inverse of this formula.
        graphicalPoint.setLocation(graphicalPoint.getX() - this.centerX + getViewportX(), getViewportHeight() - graphicalPoint.getY() - this.centerY + getViewportY());
    }

    protected double convertToCartesianX(double graphicalX)
    {
        return graphicalX - this.centerX + getViewportX();
    }

    protected double convertToCartesianY(double graphicalY)
    {
        return getViewportHeight() - graphicalY - this.centerY + getViewportY();
    }

    protected void convertToGraphical(Point2D cartesianPoint)
    {
        cartesianPoint.setLocation(cartesianPoint.getX() + this.centerX - getViewportX(), getViewportHeight() - (cartesianPoint.getY() + this.centerY - getViewportY()));
    }

    protected Point2D getCartesianPoint(double r, double theta, Point2D cartesianPoint)
    {
        double x = r * Math.cos(theta);
        double y = r * Math.sin(theta);
        if (cartesianPoint == null)
        {
            cartesianPoint = new Point2D.Double(x, y);
        }
        else
        {
            cartesianPoint.setLocation(x, y);
        }
        return cartesianPoint;
    }
}
