/*
 * DBFlow model row linking a tracking session to an rssi reading for a bssid at a date.
 */
package com.pelretia.salida;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public final class TrackingRecord extends BaseModel {

    public long id;

    public TrackingSession session;

    public int rssi;

    public Date date;

    public String bssid;
}
