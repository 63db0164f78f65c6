/*
 * When subscribed, sends the location permission state and the provider accuracy to the backend
 * through the service's sendStatus call, together with the client's token and the SDK version.
 * Both booleans are sent as integers, 1 for granted and 0 otherwise.
 */
package com.pelretia.salida;

import com.google.gson.JsonObject;

import java.io.IOException;

import retrofit2.Call;

import rx.Observable;
import rx.Subscriber;

public class LocationPermissionUpload implements Observable.OnSubscribe<Object> {
    public final ServiceContext holder;
    public final boolean hasLocationPermission;
    public final boolean hasBackgroundPermission;
    public final String locationProvidersAccuracy;

    public LocationPermissionUpload(ServiceContext holder, boolean hasLocationPermission, boolean hasBackgroundPermission, String locationProvidersAccuracy) {
        this.holder = holder;
        this.hasLocationPermission = hasLocationPermission;
        this.hasBackgroundPermission = hasBackgroundPermission;
        this.locationProvidersAccuracy = locationProvidersAccuracy;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        NetworkRestClient apiClient = holder.provider;
        int locationPermission = hasLocationPermission ? 1 : 0;
        int backgroundPermission = hasBackgroundPermission ? 1 : 0;
        SldLogger.error("SLD", "locationPermission: " + (locationPermission != 0)
                + " locationBackgroundPermission: " + (backgroundPermission != 0)
                + " and  locationProvidersAccuracy:" + locationProvidersAccuracy);
        Call<JsonObject> call = apiClient.getService().sendStatus(apiClient.getToken(),
                locationPermission, backgroundPermission, locationProvidersAccuracy, Salida.getSdkVersion());
        try {
            // The call runs synchronously on the subscribing thread. The response body is not used
            // further, and an IOException is only printed; it is not passed to the subscriber.
            JsonObject response = call.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
