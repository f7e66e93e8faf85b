package com.elterel.commons.modeling.pointer;

/**
 * Marker interface to designate the {@link PointerModel} in which domain an instance is currently pointing.
 * 
 */
public interface PointerContext {}
