package com.pelretia.salida;

import java.util.List;

import rx.Observable;

public interface TrackingDataStore
{
    Observable<String> createSession(long buildingId, List<TrackingSampleWifiNet> sessionSamples);

    /**
     * The session goes by its name, a String.
     */
    Observable<Void> uploadSamples(long buildingId, String sessionName, List<TrackingSampleWifiNet> sessionSamples);

    Observable<Void> saveSession(TrackingSession session);

    /**
     * Groups the open session's building id with its tracking records.
     */
    class SessionPayload
    {
        public long buildingId;
        public List<TrackingRecord> samples;
    }

}
