package com.pelretia.salida;

import java.util.List;

import rx.Observable;

public interface TrackingDataStore
{
    Observable<String> createSession(long startDate, List<TrackingSampleWifiNet> sessionSamples);

    /**
     * The session id is a String here, whereas SessionPayload holds a long.
     */
    Observable<Void> uploadSamples(long date, String sessionId, List<TrackingSampleWifiNet> sessionSamples);

    Observable<Void> saveSession(TrackingSession session);

    /**
     * Groups a numeric session id with its tracking records.
     */
    class SessionPayload
    {
        public long sessionId;
        public List<TrackingRecord> samples;
    }

}
