/*
 * flatMap step that converts a tracking session payload's samples to WiFi samples. It passes them,
 * with the payload's building id, to the data store's createSession and returns the resulting
 * Observable of strings.
 */
package com.pelretia.salida;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class WifiSampleMapper implements Func1<TrackingDataStore.SessionPayload, Observable<String>> {

    public final TrackingDataStore wifiSource;

    public WifiSampleMapper(TrackingDataStore wifiSource) {
        this.wifiSource = wifiSource;
    }

    @Override
    public Observable<String> call(TrackingDataStore.SessionPayload sessionPayload) {
        List<TrackingSampleWifiNet> wifiSamples = new WifiSampleConverter().toWifiSamples(sessionPayload.samples);
        return wifiSource.createSession(sessionPayload.buildingId, wifiSamples);
    }
}
