/*
 * Resolves the current zone from recent WiFi tracking data. TrackingSessionOnSubscribe emits
 * session payloads for a time window, and WifiSampleMapper sends each payload to the tracking data
 * store. Each string returned is used as a code to look up a building zone, which
 * BuildingZoneMapper maps to a Zone.
 */
package com.pelretia.salida;

import android.content.Context;
import android.content.SharedPreferences;

import rx.Observable;
import rx.functions.Func1;

public class ZoneFetcher extends ObservableTask {
    public final SessionSource sessionSource;
    public final WifiScanner contextHolder;

    public ZoneFetcher(SessionSource sessionSource, WifiScanner contextHolder) {
        this.sessionSource = sessionSource;
        this.contextHolder = contextHolder;
    }

    @Override
    public Observable<Zone> createObservable() {
        // The cast throws ClassCastException unless sessionSource is a StoreProvider.
        StoreProvider storeProvider = (StoreProvider) sessionSource;
        TrackingDataStore wifiSource = storeProvider.localStore.createService();
        SalidaConfig configStore = storeProvider.configStore;
        // The window defaults to 60000 ms (1*60*1000) and is replaced by the remote
        // lastSamplesWindow when that value is set.
        int timeout = 1*60*1000;
        if (configStore.getRemoteConfig().location.indoor.lastSamplesWindow != null) {
            timeout = configStore.getRemoteConfig().location.indoor.lastSamplesWindow;
        }

        return Observable.create(new TrackingSessionOnSubscribe(timeout))
                .flatMap(new WifiSampleMapper(wifiSource))
                .flatMap(new Func1<String, Observable<? extends Zone>>() {
                    @Override
                    public Observable<? extends Zone> call(String zoneId) {

                        Context appContext = contextHolder.store.context;
                        SharedPreferences preferences = appContext.getSharedPreferences("salida_prefs", Context.MODE_PRIVATE);

                        return Observable.create(new BuildingZoneByCodeSubscribe(zoneId))
                                .map(new BuildingZoneMapper());
                    }
                });
    }
}
