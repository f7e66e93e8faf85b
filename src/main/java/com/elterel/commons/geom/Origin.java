package com.elterel.commons.geom;

/** An abstract interface to the geometry of an origin. */
public interface Origin {
}
