/*
 * Plain holder for one location fix: time, building id, accuracy, and coordinates kept as strings.
 */
package com.pelretia.salida;

import java.util.Date;

public class LocationRecord {
    public Date timestamp;
    public Long buildingId;
    public Float accuracy;
    public String latitude;
    public String longitude;
}
