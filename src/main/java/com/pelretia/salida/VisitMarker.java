package com.pelretia.salida;

/**
 * Marker type with no members; it only tags implementing classes.
 */
public interface VisitMarker {}
