/*
 * Checks polar points from two packages: conversion to x and y, distance to a point given as an
 * object or as radius and angle, and that angles a full turn apart make equal points with equal
 * hash codes.
 */
package com.elterel.commons.geom.polar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elterel.commons.geom.xy.Point2D;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class PolarPointTest {

    @Test
    public void cartesianFormAndDistance() {
        // Radius 2 at PI/3 gives x = 2 cos 60° = 1 and y = 2 sin 60° = sqrt(3), with the angle in
        // radians.
        Point2D p = PolarPoint.toCartesian(new PolarPoint.Double(2, Math.PI / 3));
        assertEquals(1.0, p.getX(), 1e-12);
        assertEquals(Math.sqrt(3), p.getY(), 1e-12);

        PolarPoint a = new PolarPoint.Double(1, 0);
        // A full turn apart is the same place.
        assertEquals(0.0, a.distance(new PolarPoint.Double(1, 2 * Math.PI)), 1e-12);
        // (1, 0) to (1, PI/2): sqrt(2), squared 2.
        assertEquals(Math.sqrt(2), a.distance(1, Math.PI / 2), 1e-12);
        // A Float angle has only single precision, hence the looser tolerance.
        assertEquals(2.0, a.distanceSq(new PolarPoint.Float(1, (float) (Math.PI / 2))), 1e-6);
    }

    @Test
    public void pointsAWholeTurnApartAreOneKey() {
        PolarPoint a = new PolarPoint.Double(2, 0.1);
        PolarPoint b = new PolarPoint.Double(2, 0.1 + 2 * Math.PI);
        assertTrue(a.equals(b));
        // The set holds one entry only if hashCode agrees as well as equals.
        assertEquals(1, new HashSet<Object>(List.of(a, b)).size());

        // The second class subtracts the turn instead of adding it.
        com.elterel.jplot.polar.PolarPoint c = new com.elterel.jplot.polar.PolarPoint.Double(2, 0.1);
        com.elterel.jplot.polar.PolarPoint d = new com.elterel.jplot.polar.PolarPoint.Double(2, 0.1 - 2 * Math.PI);
        assertTrue(c.equals(d));
        assertEquals(1, new HashSet<Object>(List.of(c, d)).size());
    }
}
