/*
 * One access-point reading, serialized under the keys MAC and RSSI.
 */
package com.pelretia.salida;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrackingValueWifiNet {

    @SerializedName("MAC")
    @Expose
    public String mac;
    @SerializedName("RSSI")
    @Expose
    public int rssi;


}
