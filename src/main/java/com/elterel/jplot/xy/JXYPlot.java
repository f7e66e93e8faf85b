/*
 * Base Swing component for plots drawn on a horizontal and a vertical axis, converting between
 * data values and pixel locations through the installed XYPlotModel. Every domain/range method
 * picks the X or Y method according to isDomainInverted, so an inverted model draws its domain
 * vertically. Each axis either tracks the viewport size or spans a maximum length and scrolls. Two
 * private BoundedRangeModels hold scroll position and extent, and viewport coordinates are plot
 * locations minus that position. setViewportBounds clips the viewport, records its shape and
 * refreshes the range models, while a changed scroll value triggers repaintAll.
 */
package com.elterel.jplot.xy;

import com.elterel.jplot.JPlot;
import com.elterel.jplot.PlotModel;

import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;

/**
 * The base class for all <i>X/Y</i> plots.
 */
public abstract class JXYPlot extends JPlot implements XYPlot {

  /**
   * Viewport rectangle, created on the first setViewportBounds and reused afterwards; until then
   * it is null, and so is getViewportShape.
   */
  private Rectangle2D shape;
  private PrivateXAxis xAxis; // Private internal number line for inverse queries for internal use
  /**
   * Horizontal scroll state: value is the scroll position and extent the visible width, both in
   * pixels.
   */
  private final PrivateHorizontalBoundedRangeModel xBound;
  private PrivateYAxis yAxis; // Private internal number line for inverse queries for internal use
  private final PrivateVerticalBoundedRangeModel yBound;

  /**
   * Creates a new instance of <code>JXYPlot</code> with an initially default
   * plot model. <b>Setting the value of the plot model while {@link #isVisible()}
   * is true may have adverse effects.</b>
   *
   * @see #JXYPlot(XYPlotModel)
   */
  public JXYPlot() {
    // A null model is accepted: isDomainInverted then reports false and the location and value
    // methods return 0.
    this(null);
  }

  /**
   * Creates a new instance of <code>JXYPlot</code> with the specified
   * plot model. <b>Setting the value of the plot model while {@link #isVisible()}
   * is true may have adverse effects.</b>
   *
   * @param plotModel the plot model.
   */
  public JXYPlot(XYPlotModel plotModel) {
    // The range models are built before setPlotModel because installModel and uninstallModel reset
    // their values, and as final fields they cannot be assigned later.
    this.xBound = new PrivateHorizontalBoundedRangeModel();
    this.yBound = new PrivateVerticalBoundedRangeModel();
    setPlotModel(plotModel);
  }

  /**
   * Inverting the domain swaps the axes: the domain is then measured along Y and the range along
   * X, and every domain/range method below follows the same switch.
   */
  @Override
  public XYPlotAxis getDomainAxis() {
    if (isDomainInverted()) {
      return getYAxis();
    } else {
      return getXAxis();
    }
  }

  @Override
  public double getDomainLocation(double domainValue) {
    if (isDomainInverted()) {
      return getYLocation(domainValue);
    } else {
      return getXLocation(domainValue);
    }
  }

  /**
   * Picks one of two raw coordinates without any conversion: with x=10, y=40 it returns 10
   * normally and 40 when the domain is inverted.
   */
  @Override
  public double getDomainLocation(double x, double y) {
    if (isDomainInverted()) {
      return y;
    } else {
      return x;
    }
  }

  @Override
  public int getDomainScrollExtent() {
    if (isDomainInverted()) {
      return getYScrollExtent();
    } else {
      return getXScrollExtent();
    }
  }

  @Override
  public int getDomainScrollPosition() {
    if (isDomainInverted()) {
      return getYScrollPosition();
    } else {
      return getXScrollPosition();
    }
  }

  @Override
  public double getDomainValue(double domainLocation) {
    if (isDomainInverted()) {
      return getYValue(domainLocation);
    } else {
      return getXValue(domainLocation);
    }
  }

  @Override
  public double getDomainValue(double x, double y) {
    if (isDomainInverted()) {
      return getYValue(y);
    } else {
      return getXValue(x);
    }
  }

  @Override
  public BoundedRangeModel getHorizontalRangeModel() {
    return this.xBound;
  }

  @Override
  public XYPlotAxis getRangeAxis() {
    if (isDomainInverted()) {
      return getXAxis();
    } else {
      return getYAxis();
    }
  }

  @Override
  public double getRangeLocation(double rangeValue) {
    if (isDomainInverted()) {
      return getXLocation(rangeValue);
    } else {
      return getYLocation(rangeValue);
    }
  }

  @Override
  public double getRangeLocation(double x, double y) {
    if (isDomainInverted()) {
      return x;
    } else {
      return y;
    }
  }

  @Override
  public int getRangeScrollExtent() {
    if (isDomainInverted()) {
      return getXScrollExtent();
    } else {
      return getYScrollExtent();
    }
  }

  @Override
  public int getRangeScrollPosition() {
    if (isDomainInverted()) {
      return getXScrollPosition();
    } else {
      return getYScrollPosition();
    }
  }

  @Override
  public double getRangeValue(double rangeLocation) {
    if (isDomainInverted()) {
      return getXValue(rangeLocation);
    } else {
      return getYValue(rangeLocation);
    }
  }

  @Override
  public double getRangeValue(double x, double y) {
    if (isDomainInverted()) {
      return getXValue(x);
    } else {
      return getYValue(y);
    }
  }

  @Override
  public BoundedRangeModel getVerticalRangeModel() {
    return this.yBound;
  }

  @Override
  public double getViewportDomainLocation(double domainValue) {
    if (isDomainInverted()) {
      return getViewportYLocation(domainValue);
    } else {
      return getViewportXLocation(domainValue);
    }
  }

  @Override
  public double getViewportDomainLocation(double viewportX, double viewportY) {
    if (isDomainInverted()) {
      return viewportY;
    } else {
      return viewportX;
    }
  }

  @Override
  public double getViewportDomainValue(double viewportDomainLocation) {
    if (isDomainInverted()) {
      return getViewportYValue(viewportDomainLocation);
    } else {
      return getViewportXValue(viewportDomainLocation);
    }
  }

  @Override
  public double getViewportDomainValue(double viewportX, double viewportY) {
    if (isDomainInverted()) {
      return getViewportYValue(viewportY);
    } else {
      return getViewportXValue(viewportX);
    }
  }

  @Override
  public double getViewportRangeLocation(double rangeValue) {
    if (isDomainInverted()) {
      return getViewportXLocation(rangeValue);
    } else {
      return getViewportYLocation(rangeValue);
    }
  }

  @Override
  public double getViewportRangeLocation(double viewportX, double viewportY) {
    if (isDomainInverted()) {
      return viewportX;
    } else {
      return viewportY;
    }
  }

  @Override
  public double getViewportRangeValue(double viewportRangeLocation) {
    if (isDomainInverted()) {
      return getViewportXValue(viewportRangeLocation);
    } else {
      return getViewportYValue(viewportRangeLocation);
    }
  }

  @Override
  public double getViewportRangeValue(double viewportX, double viewportY) {
    if (isDomainInverted()) {
      return getViewportXValue(viewportX);
    } else {
      return getViewportYValue(viewportY);
    }
  }

  @Override
  public final Shape getViewportShape() {
    return this.shape;
  }

  /**
   * Maps the value to a plot location, then subtracts the horizontal scroll position; location 350
   * with the view scrolled to 200 gives viewport x 150.
   */
  @Override
  public double getViewportXLocation(double value) {
    double xLocation = getXLocation(value);
    return xLocation - getXScrollPosition();
  }

  @Override
  public double getViewportXLocation(double domainValue, double rangeValue) {
    if (isDomainInverted()) {
      return getViewportXLocation(rangeValue);
    } else {
      return getViewportXLocation(domainValue);
    }
  }

  /**
   * Only chooses between the two int arguments; no scaling or scroll offset is applied.
   */
  @Override
  public double getViewportXLocation(int viewportDomainLocation, int viewportRangeLocation) {
    if (isDomainInverted()) {
      return viewportRangeLocation;
    } else {
      return viewportDomainLocation;
    }
  }

  /**
   * Inverse of getViewportXLocation: adds the scroll position back before asking the model, so
   * viewport x 150 scrolled by 200 is treated as plot location 350.
   */
  @Override
  public double getViewportXValue(double viewportX) {
    double x = viewportX + getXScrollPosition();
    return getXValue(x);
  }

  @Override
  public double getViewportYLocation(double value) {
    double yLocation = getYLocation(value);
    return yLocation - getYScrollPosition();
  }

  @Override
  public double getViewportYLocation(double domainValue, double rangeValue) {
    if (isDomainInverted()) {
      return getViewportYLocation(domainValue);
    } else {
      return getViewportYLocation(rangeValue);
    }
  }

  @Override
  public double getViewportYLocation(int viewportDomainLocation, int viewportRangeLocation) {
    if (isDomainInverted()) {
      return viewportDomainLocation;
    } else {
      return viewportRangeLocation;
    }
  }

  @Override
  public double getViewportYValue(double viewportY) {
    double y = viewportY + getYScrollPosition();
    return getYValue(y);
  }

  /**
   * The axis object is created once on first request and reused; it holds no state of its own and
   * forwards every query to this plot.
   */
  @Override
  public XYPlotAxis getXAxis() {
    if (this.xAxis == null) {
      this.xAxis = new PrivateXAxis(this);
    }
    return this.xAxis;
  }

  /**
   * The model scales the value over the axis length: the current viewport width when tracking it,
   * otherwise getMaximumViewportWidth, the full length the scrollbar moves across. An inverted
   * domain puts the range on X, so the model's range mapping is used.
   */
  @Override
  public double getXLocation(double xValue) {
    XYPlotModel plotModel = (XYPlotModel) getPlotModel();
    if (plotModel != null) {
      if (isDomainInverted()) {
        if (isTrackingViewportWidth()) {
          return plotModel.getRangeLocation(xValue, getViewportWidth());
        } else {
          return plotModel.getRangeLocation(xValue, getMaximumViewportWidth());
        }
      } else {
        if (isTrackingViewportWidth()) {
          return plotModel.getDomainLocation(xValue, getViewportWidth());
        } else {
          return plotModel.getDomainLocation(xValue, getMaximumViewportWidth());
        }
      }
    }
    // Without a model every location is 0.
    return 0d;
  }

  @Override
  public double getXLocation(double domainValue, double rangeValue) {
    if (isDomainInverted()) {
      return getXLocation(rangeValue);
    } else {
      return getXLocation(domainValue);
    }
  }

  @Override
  public double getXLocation(int domainLocation, int rangeLocation) {
    if (isDomainInverted()) {
      return rangeLocation;
    } else {
      return domainLocation;
    }
  }

  @Override
  public int getXScrollExtent() {
    return this.xBound.getExtent();
  }

  @Override
  public int getXScrollPosition() {
    return this.xBound.getValue();
  }

  /**
   * The length passed here is getScrollableViewportWidth when tracking and
   * getMaximumHorizontalScrollPosition otherwise; in this class both reduce to the same lengths
   * getXLocation uses, unless a subclass overrides the maximum scroll position.
   */
  @Override
  public double getXValue(double xLocation) {
    XYPlotModel plotModel = (XYPlotModel) getPlotModel();
    if (plotModel != null) {
      if (isDomainInverted()) {
        if (isTrackingViewportWidth()) {
          return plotModel.getRangeValue(xLocation, getScrollableViewportWidth());
        } else {
          return plotModel.getRangeValue(xLocation, getMaximumHorizontalScrollPosition());
        }
      } else {
        if (isTrackingViewportWidth()) {
          return plotModel.getDomainValue(xLocation, getScrollableViewportWidth());
        } else {
          return plotModel.getDomainValue(xLocation, getMaximumHorizontalScrollPosition());
        }
      }
    }
    return 0d;
  }

  @Override
  public XYPlotAxis getYAxis() {
    if (this.yAxis == null) {
      this.yAxis = new PrivateYAxis(this);
    }
    return this.yAxis;
  }

  /**
   * Vertical mirror of getXLocation: the model's domain mapping is used when the domain is
   * inverted, and the length is the viewport height or the maximum viewport height.
   */
  @Override
  public double getYLocation(double yValue) {
    XYPlotModel plotModel = (XYPlotModel) getPlotModel();
    if (plotModel != null) {
      if (isDomainInverted()) {
        if (isTrackingViewportHeight()) {
          return plotModel.getDomainLocation(yValue, getViewportHeight());
        } else {
          return plotModel.getDomainLocation(yValue, getMaximumViewportHeight());
        }
      } else {
        if (isTrackingViewportHeight()) {
          return plotModel.getRangeLocation(yValue, getViewportHeight());
        } else {
          return plotModel.getRangeLocation(yValue, getMaximumViewportHeight());
        }
      }
    }
    return 0d;
  }

  @Override
  public double getYLocation(double domainValue, double rangeValue) {
    if (isDomainInverted()) {
      return getYLocation(domainValue);
    } else {
      return getYLocation(rangeValue);
    }
  }

  @Override
  public double getYLocation(int domainLocation, int rangeLocation) {
    if (isDomainInverted()) {
      return domainLocation;
    } else {
      return rangeLocation;
    }
  }

  @Override
  public int getYScrollExtent() {
    return this.yBound.getExtent();
  }

  @Override
  public int getYScrollPosition() {
    return this.yBound.getValue();
  }

  @Override
  public double getYValue(double y) {
    XYPlotModel plotModel = (XYPlotModel) getPlotModel();
    if (plotModel != null) {
      if (isDomainInverted()) {
        if (isTrackingViewportHeight()) {
          return plotModel.getDomainValue(y, getScrollableViewportHeight());
        } else {
          return plotModel.getDomainValue(y, getMaximumVerticalScrollPosition());
        }
      } else {
        if (isTrackingViewportHeight()) {
          return plotModel.getRangeValue(y, getScrollableViewportHeight());
        } else {
          return plotModel.getRangeValue(y, getMaximumVerticalScrollPosition());
        }
      }
    }
    return 0d;
  }

  /**
   * Read from the model on every call rather than cached, so installing another model changes all
   * domain/range dispatch at once; a null model counts as not inverted.
   */
  @Override
  public final boolean isDomainInverted() {
    XYPlotModel model = (XYPlotModel) getPlotModel();
    if (model == null) {
      return false;
    } else {
      return model.isDomainInverted();
    }
  }

  /**
   * Keeps the current vertical position and routes through setScrollPosition so the same tracking
   * check applies.
   */
  @Override
  public void setHorizontalScrollPosition(int xPosition) {
    setScrollPosition(xPosition, this.yBound.getValue());
  }

  /**
   * Ignored when both axes track the viewport, since nothing can scroll then, and when neither
   * position differs from the current one.
   */
  @Override
  public void setScrollPosition(int xPosition, int yPosition) {
    if ((!isTrackingViewportWidth() || !isTrackingViewportHeight()) // At least one is not being tracked. Therefore repaint is necessary
        && ((this.xBound.getValue() != xPosition) || (this.yBound.getValue() != yPosition))) { // Only when the position changes
      // Each setValue clamps the value into min..max-extent and goes through the overridden
      // setRangeProperties, so repaintAll runs for each axis whose value actually changed. A
      // tracked axis has range 0..w with extent w, so its value stays 0.
      this.xBound.setValue(xPosition);
      this.yBound.setValue(yPosition);
    }
  }

  @Override
  public void setVerticalScrollPosition(int yPosition) {
    setScrollPosition(this.xBound.getValue(), yPosition);
  }

  /**
   * Tests the half-open box [0, width) by [0, height) in viewport coordinates: with a
   * 400-pixel-wide viewport, x 0 is inside and x 400 is outside. Points scrolled out of view fall
   * outside because the viewport locations already subtract the scroll position.
   */
  @SuppressWarnings("SimplifiableIfStatement")
  @Override
  public boolean viewportContains(double domainValue, double rangeValue) {
    double viewportX = getViewportXLocation(domainValue, rangeValue);
    double viewportY = getViewportYLocation(domainValue, rangeValue);
    if ((0d <= viewportX) && (viewportX < getViewportWidth())
        && (0d <= viewportY) && (viewportY < getViewportHeight())) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Returns the maximum position for the horizontal scroll.
   *
   * @return the maximum position for the horizontal scroll.
   */
  protected int getMaximumHorizontalScrollPosition() {
    // Defaults to the maximum viewport width, so for a non-tracking axis the scroll maximum equals
    // the full axis length; subclasses may override it.
    return getMaximumViewportWidth();
  }

  /**
   * Returns the maximum position for the vertical scroll.
   *
   * @return the maximum position for the vertical scroll.
   */
  protected int getMaximumVerticalScrollPosition() {
    return getMaximumViewportHeight();
  }

  /**
   * Returns the scrollable viewport height.
   *
   * @return the scrollable viewport height.
   */
  protected int getScrollableViewportHeight() {
    // For an axis that does not track the viewport, the visible length is capped by the maximum
    // scroll position: a 600-pixel viewport over a 450-pixel axis yields 450.
    if (isTrackingViewportHeight()) {
      return getViewportHeight();
    } else {
      return Math.min(getViewportHeight(), getMaximumVerticalScrollPosition());
    }
  }

  /**
   * Returns the scrollable viewport width.
   *
   * @return the scrollable viewport width.
   */
  protected int getScrollableViewportWidth() {
    if (isTrackingViewportWidth()) {
      return getViewportWidth();
    } else {
      return Math.min(getViewportWidth(), getMaximumHorizontalScrollPosition());
    }
  }

  @Override
  protected void installModel(PlotModel model) {
    // A newly installed model starts scrolled to the origin; each setValue may trigger a repaint
    // through the range model override.
    super.installModel(model);
    this.xBound.setValue(0);
    this.yBound.setValue(0);
  }

  /**
   * Returns true if the viewport height is determined by the height of this
   * <code>JXYPlot</code>.
   *
   * @return true if the viewport height is determined by the height of this
   *         <code>JXYPlot</code>.
   */
  protected abstract boolean isTrackingViewportHeight();

  /**
   * Returns true if the viewport width is determined by the width of this
   * <code>JXYPlot</code>.
   *
   * @return true if the viewport width is determined by the width of this
   *         <code>JXYPlot</code>.
   */
  protected abstract boolean isTrackingViewportWidth();

  @Override
  protected final void paintPlot(Graphics g) {
    // Subclasses paint with the scroll position and extent read once here and passed as ints, so
    // all of one paint uses the same values.
    paintPlot(g, getXScrollPosition(), getYScrollPosition(), getXScrollExtent(), getYScrollExtent());
  }

  /**
   * Paints the plot to the specified <code>g</code> at the scroll location
   * specified by <i>xScrollPosition</i> and <i>yScrollPosition</i> and the scroll
   * extents <i>xScrollExtent</i> and <i>yScrollExtent</i>.
   *
   * @param g the <code>Graphics</code> of this plot.
   * @param xScrollPosition the x scrolled position.
   * @param yScrollPosition the y scrolled position.
   * @param xScrollExtent the x scrolled extent.
   * @param yScrollExtent the y scrolled extent.
   */
  protected abstract void paintPlot(Graphics g, int xScrollPosition, int yScrollPosition, int xScrollExtent, int yScrollExtent);

  /**
   * Resets the range models to a scroll position of zero with the current
   * viewport size as extent.
   */
  protected void resetRangeModels() {
    // Unlike updateRangeModels, this discards the current scroll position and uses the raw
    // viewport size and the maximum viewport length.
    int w = getViewportWidth();
    int h = getViewportHeight();
    if (isTrackingViewportWidth()) {
      // A tracked axis gets an extent equal to its maximum, which pins its value at 0 and leaves
      // nothing to scroll.
      xBound.setRangePropertiesPrivate(0, w, 0, w);
    } else {
      xBound.setRangePropertiesPrivate(0, w, 0, getMaximumViewportWidth());
    }
    if (isTrackingViewportHeight()) {
      yBound.setRangePropertiesPrivate(0, h, 0, h);
    } else {
      yBound.setRangePropertiesPrivate(0, h, 0, getMaximumViewportHeight());
    }
  }

  /**
   * Clips the viewport to the axis length before it is stored, so a non-tracking axis never shows
   * past its data: w=800 with a maximum width of 500 becomes 500.
   */
  @Override
  protected void setViewportBounds(int x, int y, int w, int h) {

    // Confine the width between the Plot Model bounds or otherwise do not clip the data
    if (!isTrackingViewportWidth()) {
      w = Math.min(w, getMaximumViewportWidth());
    }

    // Confine the height between the Plot Model bounds or otherwise do not clip the data
    if (!isTrackingViewportHeight()) {
      h = Math.min(h, getMaximumViewportHeight());
    }

    // Create the shape as a Rectangle2D
    if (this.shape == null) {
      this.shape = new Rectangle2D.Double();
    }
    // The same Rectangle2D is reframed in place, so an object earlier returned by getViewportShape
    // changes with it.
    this.shape.setFrame(x, y, w, h);

    super.setViewportBounds(x, y, w, h);
    // Runs after super.setViewportBounds so the scrollable sizes it reads reflect the new bounds.
    updateRangeModels();
  }

  @Override
  protected void uninstallModel(PlotModel model) {
    super.uninstallModel(model);
    this.xBound.setValue(0);
    this.yBound.setValue(0);
  }

  /**
   * Updates the extents of the range models, keeping the current scroll
   * positions of the axes that are not tracked.
   */
  protected void updateRangeModels() {
    // Uses the scrollable sizes, so the extent never exceeds a non-tracking axis's maximum scroll
    // position.
    int w = getScrollableViewportWidth();
    int h = getScrollableViewportHeight();
    if (isTrackingViewportWidth()) {
      xBound.setRangePropertiesPrivate(0, w, 0, w);
    } else {
      // Keeps the current scroll position, pulled back if the new extent no longer fits: value 300
      // with extent 200 and maximum 400 becomes 200.
      xBound.setRangePropertiesPrivate(xBound.getValue(), w, 0, getMaximumHorizontalScrollPosition());
    }
    if (isTrackingViewportHeight()) {
      yBound.setRangePropertiesPrivate(0, h, 0, h);
    } else {
      yBound.setRangePropertiesPrivate(yBound.getValue(), h, 0, getMaximumVerticalScrollPosition());
    }
  }

  /**
   * Horizontal scroll model whose public setter only moves the value. Any extent supplied from
   * outside, for example by a scrollbar, is replaced by the current one, and a changed value
   * repaints the plot. Extent changes come only through setRangePropertiesPrivate.
   */
  private class PrivateHorizontalBoundedRangeModel extends DefaultBoundedRangeModel {

    /**
     * Creates a new instance of
     * <code>JXYPlot.PrivateHorizontalBoundedRangeModel</code>.
     */
    public PrivateHorizontalBoundedRangeModel() {
      super();
    }

    @Override
    public void setRangeProperties(int newValue, int newExtent, int newMin, int newMax, boolean adjusting) {
      int oldValue = getValue();
      // getExtent() in place of newExtent keeps the viewport-derived extent; setValue also arrives
      // here, so value changes made from outside repaint too.
      super.setRangeProperties(newValue, getExtent(), newMin, newMax, adjusting);
      if (newValue != oldValue) {
        repaintAll();
      }
    }

    /**
     * Calls super.setRangeProperties directly, bypassing the override, so the extent is applied
     * and no repaint is issued. The value is first lowered so value + extent fits within newMax:
     * value 80, extent 50, max 100 becomes 50.
     */
    private void setRangePropertiesPrivate(int newValue, int newExtent, int newMin, int newMax) {
      if (newValue + newExtent > newMax) {
        newValue = newMax - newExtent;
      }
      super.setRangeProperties(newValue, newExtent, newMin, newMax, false);
    }
  }

  /**
   * Vertical counterpart of the horizontal model, with the same extent locking and repaint rules.
   */
  private class PrivateVerticalBoundedRangeModel extends DefaultBoundedRangeModel {

    /**
     * Creates a new instance of
     * <code>JXYPlot.PrivateVerticalBoundedRangeModel</code>.
     */
    public PrivateVerticalBoundedRangeModel() {
      super();
    }

    @Override
    public void setRangeProperties(int newValue, int newExtent, int newMin, int newMax, boolean adjusting) {
      int oldValue = getValue();
      super.setRangeProperties(newValue, getExtent(), newMin, newMax, adjusting);
      if (newValue != oldValue) {
        repaintAll();
      }
    }

    private void setRangePropertiesPrivate(int newValue, int newExtent, int newMin, int newMax) {
      if (newValue + newExtent > newMax) {
        newValue = newMax - newExtent;
      }
      super.setRangeProperties(newValue, newExtent, newMin, newMax, false);
    }
  }

  /**
   * X-axis facade: forwards each query to the plot's X methods, bypassing the domain/range switch;
   * the plot hands it out as the domain or range axis depending on inversion.
   */
  private static class PrivateXAxis implements XYPlotAxis {

    private final JXYPlot plot;

    public PrivateXAxis(JXYPlot plot) {
      this.plot = plot;
    }

    /**
     * Full axis length, which matches the scroll maximum of a non-tracking axis unless
     * getMaximumHorizontalScrollPosition is overridden; getViewportLength gives only the visible
     * part.
     */
    @Override
    public int getLength() {
      if (plot.isTrackingViewportWidth()) {
        return plot.getViewportWidth();
      } else {
        return plot.getMaximumViewportWidth();
      }
    }

    @Override
    public double getLocation(double value) {
      return plot.getXLocation(value);
    }

    @Override
    public int getScrollExtent() { return plot.getXScrollExtent(); }

    @Override
    public int getScrollPosition() {
      return plot.getXScrollPosition();
    }

    @Override
    public double getValue(double location) {
      return plot.getXValue(location);
    }

    @Override
    public int getViewportLength() {
      return plot.getViewportWidth();
    }

    @Override
    public double getViewportLocation(double value) {
      return plot.getViewportXLocation(value);
    }

    @Override
    public double getViewportValueAt(double location) {
      return plot.getViewportXValue(location);
    }
  }

  /**
   * Same forwarding as PrivateXAxis, using the plot's Y methods and heights.
   */
  private static class PrivateYAxis implements XYPlotAxis {

    private final JXYPlot plot;

    public PrivateYAxis(JXYPlot plot) {
      this.plot = plot;
    }

    @Override
    public int getLength() {
      if (plot.isTrackingViewportHeight()) {
        return plot.getViewportHeight();
      } else {
        return plot.getMaximumViewportHeight();
      }
    }

    @Override
    public double getLocation(double value) {
      return plot.getYLocation(value);
    }

    @Override
    public int getScrollExtent() { return plot.getYScrollExtent(); }

    @Override
    public int getScrollPosition() {
      return plot.getYScrollPosition();
    }

    @Override
    public double getValue(double location) {
      return plot.getYValue(location);
    }

    @Override
    public int getViewportLength() {
      return plot.getViewportHeight();
    }

    @Override
    public double getViewportLocation(double value) {
      return plot.getViewportYLocation(value);
    }

    @Override
    public double getViewportValueAt(double location) {
      return plot.getViewportYValue(location);
    }
  }
}
