package com.pelretia.salida;

import com.google.gson.JsonObject;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

/**
 * Emits one null item on success or calls onError; an IOException from the request also
 * reaches onError and the caller's retry.
 */
public class EndVisitUpload implements Observable.OnSubscribe<Void> {

	public final NetworkTrackingDataStore store;
	public final long timestamp;
	public final long buildingId;
	public final String sessionId;

	public EndVisitUpload (NetworkTrackingDataStore store, long buildingId, long timestamp,
						   String sessionId) {
		this.store = store;
		this.buildingId = buildingId;
		this.timestamp = timestamp;
		this.sessionId = sessionId;
	}

	@Override
	public void call(Subscriber<? super Void> subscriber) {
		try {
			NetworkRestClient client = store.client;
			// The endpoint takes the building id as an int, so the long is narrowed here.
			Call<JsonObject> call = client.getService().endSession(client.getToken(), (int) buildingId,
					timestamp, sessionId);
			// A non-2xx answer fails like an IOException.
			try {
				Response<JsonObject> response = call.execute();
				if (!response.isSuccessful()) {
					throw new IOException("Visit upload refused: " + response.code());
				}
				JsonObject result = response.body();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
			SldLogger.debug("SLD-TrackingNet",
					"Visit uploaded succesfully ["+buildingId+"]["+sessionId+"]");
			subscriber.onNext(null);
		} catch (Exception ex) {
			SldLogger.warnWithThrowable("SLD-TrackingNet",
					"Error uploading visit ["+buildingId+"]["+sessionId+"]", ex);
			subscriber.onError(ex);
		}
		subscriber.onCompleted();
	}
}
