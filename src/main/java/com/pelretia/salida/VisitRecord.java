package com.pelretia.salida;

/**
 * One element of the foreground_locations array sent to /api/v1/loc/foreground, built from a
 * LocationRecord.
 */
public class VisitRecord {
    public String date;
    public Float event;
    public Long placeId;
    public String placeName;
    public String source;
}
