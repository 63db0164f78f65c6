package com.pelretia.salida;

import com.google.gson.JsonObject;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

public class VisitUploadTask implements Observable.OnSubscribe<Void> {
    public final NetworkTrackingDataStore holder;
    public final long buildingId;
    public final long timestamp;
    public final String sessionName;

    public VisitUploadTask(NetworkTrackingDataStore holder, long buildingId, long timestamp, String sessionName) {
        this.holder = holder;
        this.buildingId = buildingId;
        this.timestamp = timestamp;
        this.sessionName = sessionName;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        // The outer catch covers everything, including IOException from execute(), which is
        // rethrown from inside.
        try {
            NetworkRestClient apiClient = holder.client;
            // The building id is narrowed to int for the service call, so it must fit in 32 bits.
            Call<JsonObject> call = apiClient.getService().startSession(apiClient.getToken(), (int) buildingId, timestamp, sessionName);
            try {
                // An IOException, or a non-2xx answer, is printed and rethrown, so the onNext and
                // success log below are skipped.
                Response<JsonObject> response = call.execute();
                if (!response.isSuccessful()) {
                    throw new IOException("Visit upload refused: " + response.code());
                }
                JsonObject result = response.body();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            subscriber.onNext(null);
            SldLogger.debug("SLD-TrackingNet", "Visit uploaded succesfully [" + buildingId + "][" + sessionName + "]");
        } catch (Exception e) {
            SldLogger.warnWithThrowable("SLD-TrackingNet", "Error uploading visit [" + buildingId + "][" + sessionName + "]", e);
            subscriber.onError(e);
        }

        subscriber.onCompleted();
    }
}
