package com.elterel.commons.geom.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Rectangle2DTest {

    @Test
    public void locationAndDiagonalGoThroughPoints() {
        Rectangle2D r = new Rectangle2D.Double(1.5, 2.5, 3, 4);
        Point2D location = r.getLocation();
        assertEquals(1.5, location.getX(), 0.0);
        assertEquals(2.5, location.getY(), 0.0);

        // Opposite corners in any order give the normalized rectangle.
        r.setBoundsFromDiagonal(new Point2D.Double(5, 1), new Point2D.Double(2, 4));
        // x = min(5, 2) = 2, y = min(1, 4) = 1, width 5 - 2 = 3, height 4 - 1 = 3.
        assertTrue(r.equals(2, 1, 3, 3));

        // The Int rectangle rounds each value and reports its location as a point.
        Rectangle2D i = new Rectangle2D.Int();
        i.setBoundsFromDiagonal(new Point2D.Double(0.6, 0.4), new Point2D.Double(3.2, 2.7));
        // x 0.6 rounds to 1, y 0.4 to 0, width 2.6 to 3, height 2.3 to 2; the corners are not
        // rounded first.
        assertTrue(i.equals(1, 0, 3, 2));
        assertEquals(1.0, i.getLocation().getX(), 0.0);
        assertEquals(0.0, i.getLocation().getY(), 0.0);
    }
}
