package com.elterel.jplot.xy;

/**
 * The base class for any point location within an <i>X/Y</i> plot.
 *
 * @see XYPlotModel
 * @see DomainRangePoint.Double
 * @see DomainRangePoint.Float
 * @see DomainRangePoint.Int
 */
public abstract class DomainRangePoint {

  /**
   * Returns the domain value of this point.
   *
   * @return the domain value of this point.
   */
  public abstract double getDomainValue();

  /**
   * Returns the range value of this point.
   *
   * @return the range value of this point.
   */
  public abstract double getRangeValue();

  /**
   * Sets the location of this point to the specified <i>domainValue</i> and <i>rangeValue</i>.
   *
   * @param domainValue the domain value of this point.
   * @param rangeValue the range value of this point.
   */
  public abstract void setLocation(double domainValue, double rangeValue);

  /**
   * Always reports the values widened to double, whichever subclass stores them.
   */
  @Override
  public String toString() {
    return "[" + this.getClass().getSimpleName()
        + ": (" + getDomainValue()
        + ", " + getRangeValue()
        + ")]";
  }

  /**
   * The class which keeps all of its data in <code>double</code> precision.
   */
  public static class Double extends DomainRangePoint {

    private double domainValue;
    private double rangeValue;

    /**
     * Creates a new instance of <code>DomainRangePoint.Double</code> with a
     * domain of <i>domainValue</i> and a range of <i>rangeValue</i>.
     *
     * @param domainValue the domain value of this point.
     * @param rangeValue the range value of this point.
     */
    public Double(double domainValue, double rangeValue) {
      this.domainValue = domainValue;
      this.rangeValue = rangeValue;
    }

    @Override
    public double getDomainValue() {
      return this.domainValue;
    }

    @Override
    public double getRangeValue() { return this.rangeValue; }

    @Override
    public void setLocation(double domainValue, double rangeValue) {
      this.domainValue = domainValue;
      this.rangeValue = rangeValue;
    }
  }

  /**
   * The class which keeps all of its data in <code>float</code> precision.
   */
  public static class Float extends DomainRangePoint {

    private float domainValue;
    private float rangeValue;

    /**
     * Creates a new instance of <code>DomainRangePoint.Float</code> with a
     * domain of <i>domainValue</i> and a range of <i>rangeValue</i>.
     *
     * @param domainValue the domain value of this point.
     * @param rangeValue the range value of this point.
     */
    public Float(float domainValue, float rangeValue) {
      this.domainValue = domainValue;
      this.rangeValue = rangeValue;
    }

    @Override
    public double getDomainValue() {
      return this.domainValue;
    }

    @Override
    public double getRangeValue() { return this.rangeValue; }

    /**
     * Narrows to float, so doubles outside float precision lose digits, and values beyond the
     * float range become infinity.
     */
    @Override
    public void setLocation(double domainValue, double rangeValue) {
      this.domainValue = (float) domainValue;
      this.rangeValue = (float) rangeValue;
    }
  }

  /**
   * The class which keeps all of its data in <code>int</code> precision.
   */
  public static class Int extends DomainRangePoint {

    private int domainValue;
    private int rangeValue;

    /**
     * Creates a new instance of <code>DomainRangePoint.Int</code> with a
     * domain of <i>domainValue</i> and a range of <i>rangeValue</i>.
     *
     * @param domainValue the domain value of this point.
     * @param rangeValue the range value of this point.
     */
    public Int(int domainValue, int rangeValue) {
      this.domainValue = domainValue;
      this.rangeValue = rangeValue;
    }

    @Override
    public double getDomainValue() {
      return this.domainValue;
    }

    @Override
    public double getRangeValue() { return this.rangeValue; }

    /**
     * The int cast truncates toward zero, so 2.7 becomes 2 and -2.7 becomes -2. NaN becomes 0, and
     * out-of-range values saturate at Integer.MIN_VALUE or MAX_VALUE.
     */
    @Override
    public void setLocation(double domainValue, double rangeValue) {
      this.domainValue = (int) domainValue;
      this.rangeValue = (int) rangeValue;
    }
  }
}
