package com.pelretia.salida;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class WifiSampleConverter {
    /**
     * A null list gives null and an empty list gives an empty list. Records become one sample per
     * run of equal formatted UTC timestamps.
     */
    public List<TrackingSampleWifiNet> toWifiSamples(List<TrackingRecord> records) {
        if (records == null)
            return null;

        final ArrayList<TrackingSampleWifiNet> wifiSamples = new ArrayList<>();
        TrackingSampleWifiNet current = null;
        String timestamp = "";
        long time = 0;
        for (TrackingRecord trackingRecord : records) {
            String recordTimestamp = LocationProviders.formatUtcTimestamp(trackingRecord.date.getTime());
            time = trackingRecord.date.getTime();
            // Only adjacent records are merged. A timestamp that comes back after a different one
            // starts a new sample instead of joining the earlier one.
            if (current == null || !timestamp.equals(recordTimestamp)) {
                current = new TrackingSampleWifiNet();
                current.trackingValueWifiNets = new ArrayList<>();
                current.timestamp = recordTimestamp;
                wifiSamples.add(current);
                timestamp = recordTimestamp;
            }
            final TrackingValueWifiNet wifiNet = new TrackingValueWifiNet();
            // The absolute value is stored, so an accuracy of -70 becomes rssi 70.
            wifiNet.rssi = Math.abs(trackingRecord.rssi);
            wifiNet.mac = trackingRecord.bssid;
            current.trackingValueWifiNets.add(wifiNet);
        }

        if (wifiSamples.size() == 1) {
            // A single time block is copied once more, one minute after the last record
            Gson gson = new Gson();
            // The Gson round trip makes a deep copy, so changing its timestamp leaves the first
            // sample as it is.
            TrackingSampleWifiNet strongest = gson.fromJson(gson.toJson(wifiSamples.get(0)), TrackingSampleWifiNet.class);
            // The timestamp is 60000 ms after the last record. A record at 12:00:00 gives a copy
            // stamped 12:01:00.
            strongest.timestamp = LocationProviders.formatUtcTimestamp(time + 60000);
            wifiSamples.add(strongest);
        }

        return wifiSamples;
    }
}
