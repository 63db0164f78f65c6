/*
 * Network-backed TrackingDataStore that asks a NetworkRestClient for the current zone from WiFi
 * samples and uploads tracking samples. Both operations are built lazily with Observable.create.
 * Zone lookup retries through Rx resubscription, while upload retries inside a loop and completes
 * even when every try fails. Saving sessions is not offered here.
 */
package com.pelretia.salida;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class NetworkTrackingDataStore implements TrackingDataStore {
    public final NetworkRestClient client;

    public NetworkTrackingDataStore(NetworkRestClient client) {
        this.client = client;
    }

    @Override public Observable<String> createSession(final long buildingId,
                                                      final List<TrackingSampleWifiNet> samples)
    {
        // retry(3) resubscribes after each error up to three more times. One subscription may
        // therefore call the client up to four times, and empty samples also fail four times
        // before the error surfaces.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override public void call(Subscriber<? super String> subscriber) {
                // Holds the error to deliver; every path that does not emit a zone ends in onError
                // with it.
                Throwable result = null;

                if (samples == null || samples.size() == 0) {
                    result = new SalidaNotEnoughDataException("Not enough location data");
                } else {
                    SldLogger.debug("SLD-TrackingNet", ConcatUtil.newBuilder("Getting location with ")
                            .append(samples.size()).append(" samples").toString());
                    try {
                        // Reads the location member of the client's response as a string; if that
                        // member is missing, the call throws and is handled below.
                        String zone = client.requestLocation(buildingId, samples).get("location").getAsString();
                        SldLogger.debug("SLD-TrackingNet", "Got zone '" + zone + "' with " + samples.size() + " samples");

                        // NT, in any letter case, counts as no result and becomes an error instead
                        // of being emitted as a zone.
                        if (zone.equalsIgnoreCase("NT")) {
                            result = new SalidaIllegalStateException("Current zone couldn't get calculated");
                        } else {
                            subscriber.onNext(zone);
                            subscriber.onCompleted();
                            return;
                        }
                    } catch (Exception e) {
                        result = e;
                        // Exceptions wrapped as UndeclaredThrowableException are unwrapped, so the
                        // real cause is logged and delivered.
                        if (e instanceof UndeclaredThrowableException) {
                            result = e.getCause();
                        }

                        SldLogger.warnWithThrowable("SLD-TrackingNet",
                                ConcatUtil.newBuilder("Error getting zone with ").append(samples.size()).append(" samples.").toString(), result);
                    }
                }

                subscriber.onError(result);
            }
        }).retry(3L);
    }

    @Override public Observable<Void> uploadSamples(final long buildingId,
                                                    final String sessionName,
                                                    final List<TrackingSampleWifiNet> samples)
    {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override public void call(Subscriber<? super Void> subscriber) {
                // Unlike createSession, this requires samples to be non-null. An empty list emits
                // a single null and completes without contacting the client.
                if (samples.size() == 0) {
                    SldLogger.debug("SLD-TrackingNet", ConcatUtil.newBuilder("Tracking session [")
                            .append(buildingId).append("] with ").append(samples.size())
                            .append(" samples. Don't upload")
                            .toString());
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } else {
                    SldLogger.debug("SLD-TrackingNet", ConcatUtil.newBuilder("Uploading tracking session [")
                            .append(buildingId).append("] with ").append(samples.size())
                            .append(" groups of samples")
                            .toString());

                    // Up to three tries: a success emits null and stops the loop, and each failure
                    // is logged with its try number.
                    for (int i = 0; i < 3; i++) {
                        try {
                            client.uploadTrackingSamples(buildingId, sessionName, samples);
                            SldLogger.debug("SLD-TrackingNet", "Uploading tracking session [" + buildingId
                                    + "] with " + samples.size() + " groups of samples. OK");
                            subscriber.onNext(null);
                            break;
                        } catch (Exception e) {
                            SldLogger.warnWithThrowable("SLD-TrackingNet",
                                    ConcatUtil.newBuilder("Error uploading tracking session [")
                                            .append(buildingId).append("] with ").append(samples.size())
                                            .append(" samples. Try #").append(i + 1)
                                            .toString(), e);
                        }
                    }

                    // Reached after a success or after all three failures, so the subscriber sees
                    // completion either way, with no item when every try failed.
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override public Observable<Void> saveSession(TrackingSession session) {
        // Throws at call time instead of returning a failing Observable.
        throw new UnsupportedOperationException("Not supported on network data store");
    }
}
