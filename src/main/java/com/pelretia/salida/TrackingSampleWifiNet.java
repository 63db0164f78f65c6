/*
 * One Wi-Fi scan sample for JSON: a timestamp string plus a list of readings under the key values.
 */
package com.pelretia.salida;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TrackingSampleWifiNet {

    @SerializedName("timestamp")
    @Expose
    public String timestamp;
    @SerializedName("values")
    @Expose
    public List<TrackingValueWifiNet> trackingValueWifiNets = new ArrayList<>();
}
