package com.elterel.commons.geom.polar;

import static org.junit.Assert.assertEquals;

import com.elterel.commons.geom.xy.Point2D;

import org.junit.Test;

public class PolarPointTest {

    @Test
    public void cartesianFormAndDistance() {
        // x = 2 cos 60° = 1 and y = 2 sin 60° = sqrt(3).
        Point2D p = PolarPoint.toCartesian(new PolarPoint.Double(2, Math.PI / 3));
        assertEquals(1.0, p.getX(), 1e-12);
        assertEquals(Math.sqrt(3), p.getY(), 1e-12);

        PolarPoint a = new PolarPoint.Double(1, 0);
        // A full turn apart is the same place.
        assertEquals(0.0, a.distance(new PolarPoint.Double(1, 2 * Math.PI)), 1e-12);
        // (1, 0) to (1, PI/2): sqrt(2), squared 2.
        assertEquals(Math.sqrt(2), a.distance(1, Math.PI / 2), 1e-12);
        // The float angle loses precision, hence the looser tolerance.
        assertEquals(2.0, a.distanceSq(new PolarPoint.Float(1, (float) (Math.PI / 2))), 1e-6);
    }
}
