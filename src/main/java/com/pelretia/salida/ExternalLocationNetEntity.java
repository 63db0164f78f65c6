package com.pelretia.salida;

/**
 * One element of the external_locations array sent to /api/v1/loc/external.
 */
public class ExternalLocationNetEntity {
    public String datetime;
    public String latitude;
    public String longitude;
    public float radius;
    public String verb;
}
