/*
 * Runs a console check of the measurement library. main calls eight test methods in a fixed order,
 * and each builds Measurement values and passes them through convert, which converts, prints the
 * before and after values, and returns the result. Text comes from toString, which formats a value
 * in its own units with two decimals and the unit symbol. Nothing is asserted; results must be
 * read from standard output.
 */
package com.elterel.commons.measurement.test;

import com.elterel.commons.measurement.DefaultDerivedUnits;
import com.elterel.commons.measurement.DefaultPrefixedUnits;
import com.elterel.commons.measurement.Measurement;
import com.elterel.commons.measurement.Units;
import com.elterel.commons.measurement.data.DataUnits;
import com.elterel.commons.measurement.general.AngleUnits;
import com.elterel.commons.measurement.general.LengthUnits;
import com.elterel.commons.measurement.general.TemperatureUnits;
import com.elterel.commons.measurement.general.TimeUnits;
import com.elterel.commons.measurement.general.VelocityUnits;
import com.elterel.commons.measurement.general.VolumeUnits;
import com.elterel.commons.measurement.si.SIUnitsPrefixs;
import com.elterel.commons.measurement.text.MeasurementFormat;
import com.elterel.commons.measurement.util.UnitsFactory;

import java.text.DecimalFormat;

public class MeasureTest
{
  public static void main(String[] argv)
  {
    derivedTest();
    volumeTest();
    velocityTest();
    dataTest();
    angleTest();
    tempTest();
    lengthTest();
    timeTest();
  }

  private static void angleTest()
  {
    final Measurement headingRad = new Measurement(Math.PI, AngleUnits.radians);
    final Measurement headingDeg = convert(headingRad,AngleUnits.degrees);
    convert(headingDeg,AngleUnits.radians);
    
    System.out.println(headingRad.getUnits().getDimensionExpression());
    
    final Measurement unit = new Measurement(1,AngleUnits.degrees);
    convert(unit,AngleUnits.arcminutes);
    
    
  }
  
  /**
   * Returns the converted Measurement so that callers can chain a round trip, such as radians to
   * degrees and back, and compare both printed lines.
   */
  private static Measurement convert(Measurement m, Units u)
  {
    Measurement b = m.convertTo(u);
    System.out.println(toString(m)+" converts to "+toString(b));
    return b;
  }
  
  private static void dataTest()
  {
    final Measurement sizeGB = new Measurement(100,DataUnits.gigabytes);
    convert(sizeGB,DataUnits.megabits);
  }
  
  private static void derivedTest()
  {
    // Exponents pair with units by index, so {feet, days} with {2,-1} is feet squared per day, and
    // fperm is kilometers squared per year.
    final Units cpers = new DefaultDerivedUnits(
                                new Units[]{LengthUnits.feet,TimeUnits.days},
                                new int[]{2,-1});
    final Units fperm = new DefaultDerivedUnits(
                                new Units[]{LengthUnits.kilometers,TimeUnits.years},
                                new int[]{2,-1});
    
    final Measurement tempRateCperS = new Measurement(10,cpers);
    final Measurement tempRateFperS = convert(tempRateCperS,fperm);
    convert(tempRateFperS,cpers);
    
    System.out.println(cpers.getDimensionExpression());
  }
  
  private static void lengthTest()
  {
    // With the KILO factor of 1000, this unit scales feet; one of it is converted to kilometers,
    // and one kilometer is converted back.
    final Units kilofoot = new DefaultPrefixedUnits(LengthUnits.feet,SIUnitsPrefixs.KILO);
    final Measurement feet = new Measurement(1,kilofoot);
    convert(feet,LengthUnits.kilometers);
    
    convert(new Measurement(1,LengthUnits.kilometers),kilofoot);
    
    final Measurement lengthKM = new Measurement(10,LengthUnits.kilometers);
    convert(lengthKM,LengthUnits.meters);
    final Measurement lengthLeagues = new Measurement(20000,LengthUnits.leagues);
    convert(lengthLeagues,LengthUnits.nauticalMiles);
    
    
  }
  
  private static void tempTest()
  {
    // Standard units
    final Measurement tempF = new Measurement(50,TemperatureUnits.fahrenheit);
    convert(tempF,TemperatureUnits.celsius);
    
    final Measurement tempC = new Measurement(30,TemperatureUnits.celsius);
    convert(tempC,TemperatureUnits.fahrenheit);
    
    final Measurement tempK = convert(tempC,TemperatureUnits.kelvin);
    convert(tempK,TemperatureUnits.celsius);
    
    // Prefixed units
    final Units kilokelvin = new DefaultPrefixedUnits(TemperatureUnits.kelvin,SIUnitsPrefixs.KILO);
    final Measurement tempKK = new Measurement(2,kilokelvin);
    convert(tempKK,TemperatureUnits.fahrenheit);
    
    // A custom degree, a scalar multiple of fahrenheit
    final Units widgetdegree = 
        UnitsFactory.deriveScalarMultipleUnits(TemperatureUnits.fahrenheit,4,"widgetdegree","wdeg","\u00b0");
    convert(tempC,widgetdegree);
  }
  
  private static void timeTest()
  {
    final Measurement timeYears = new Measurement(1,TimeUnits.years);
    final Measurement timeCenturies = convert(timeYears,TimeUnits.centuries);
    convert(timeCenturies,TimeUnits.days);
  }
  
  private static String toString(Measurement m)
  {
    // The formatter's units are the measurement's own, so format converts to the same units. A
    // value of 10 prints as 10.00 followed directly by the symbol.
    final MeasurementFormat f = new MeasurementFormat(new DecimalFormat("0.00"),m.getUnits(),MeasurementFormat.SYMBOL);
    return f.format(m);
  }
  
  private static void velocityTest()
  {
    final Measurement speedMPH = new Measurement(16.7,VelocityUnits.milesperhour);
    convert(speedMPH,VelocityUnits.knots);
  }
  
  private static void volumeTest()
  {
    final Measurement volCM3 = new Measurement(14.6,VolumeUnits.cubiccentimeters);
    // Converts 14.6 cubic centimeters to a fathom-based volume unit built on the spot, then
    // converts the result back to the original units.
    final Measurement volFathom3 = convert(volCM3,UnitsFactory.deriveVolumeUnits(LengthUnits.fathoms));    
    convert(volFathom3,volCM3.getUnits());
    
    // Bizarre volume built from three different length units
    final Units bizarreVolume = new DefaultDerivedUnits(
                                    new Units[] {LengthUnits.miles,LengthUnits.furlongs,LengthUnits.inches},
                                    new int[] {1,1,1},
                                    "widgets","widgets","widgets");
    // The target multiplies mile, furlong and inch, each with exponent 1, under the name widgets
    // in all three forms.
    convert(volCM3,bizarreVolume);
  }
  
}
