package com.pelretia.salida;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import java.util.Arrays;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * Builds the inside log (what the SDK knows when the user says where they are), writes it to a
 * file under inside_logs and uploads the inside log files.
 */
public class InsideLogger extends ObservableTask {
    public final Context context;
    public final boolean userSaysInside;
    public final AppComponent component;

    public InsideLogger(Context context, boolean userSaysInside, AppComponent component) {
        this.context = context;
        this.userSaysInside = userSaysInside;
        this.component = component;
    }

    @Override
    public Observable createObservable() {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                if (BuildingDetector.getInstance(context).getLastLocation() == null) {
                    subscriber.onError(new SalidaIllegalStateException("There is no location yet"));
                    return;
                }
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                boolean airplaneMode = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
                Boolean locumActive = SalidaConfig.getInstance(context).getRemoteConfig().location.inoutLocum.active;
                boolean hasWifi = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI);
                LocationState2 state = LocalizationStateMachine.isReady(context) ? LocalizationStateMachine.instance.stateMachine.stateMachine.currentState : null;

                BuildingLocationSubscriber monitor = new BuildingLocationSubscriber(
                        new LocationCoordinator.UpdateRequest(new LocationCoordinator(context)),
                        SalidaConfig.getInstance(context).userId, airplaneMode, locationManager.getProviders(true),
                        LocationProviders.getProvidersAccuracy(LocationProviders.getProviderTypes(context)),
                        locumActive != null && locumActive, hasWifi, state, LocationProviders.getProviderTypes(context), subscriber);
                monitor.logQuery = new InsideLogQuery(userSaysInside, LocationProviders.hasLocationPermission(context), System.currentTimeMillis());
                String[] inOuts = LocationProviders.getApsDir(context).list();
                monitor.inOutModelDirs = inOuts != null ? Arrays.toString(inOuts) : "[]";
                Observable.create(new BuildingCacheLoader(false, null)).subscribe(monitor);
            }
        }).flatMap(new Func1<Object, Observable<Void>>() {
            @Override
            public Observable<Void> call(Object report) {
                return Observable.create(new InsideLogWriter(new InsideLogFiles(context), report.toString()));
            }
        }).concatWith(Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                return new InsideLogUploader2(component).createObservable();
            }
        }));
    }
}
