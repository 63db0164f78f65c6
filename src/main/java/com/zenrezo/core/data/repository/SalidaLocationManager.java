/*
 * Bridges Salida and Zenrezo listener events to repository callbacks and drives session close and
 * logout. Zenrezo's session-initialized event creates a Salida instance with this class as
 * listener. onInstanceCreated then stores that instance, applies the wifi flag and marks the error
 * callback's owner ready, while either error event marks it not ready. Closing a session with a
 * live instance defers logout until onFinished; without one, logout runs at once. Zone results go
 * to a one-shot callback that is cleared after each delivery.
 */
package com.zenrezo.core.data.repository;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zenrezo.core.domain.interactor.CompletableCallback;
import com.zenrezo.core.domain.interactor.user.Logout;
import com.zenrezo.core.domain.module.UserModule;
import com.zenrezo.core.domain.repository.RepositoryCallbacks;
import com.pelretia.common.Zenrezo;
import com.pelretia.common.ZenrezoListener;
import com.pelretia.salida.Salida;
import com.pelretia.salida.SalidaEventListener;
import com.pelretia.salida.Zone;
import com.pelretia.salida.ZoneLocationListener;

import io.reactivex.Completable;
import io.reactivex.internal.operators.completable.CompletableEmpty;

/**
 * Implementation of {@link RepositoryCallbacks} backed by Salida that manages the session lifecycle.
 *
 */
public class SalidaLocationManager implements RepositoryCallbacks, ZenrezoListener, SalidaEventListener, ZoneLocationListener {
    public final Context context;
    public final SharedPreferences preferences;

    /**
     * This flag is read only when an instance is created, so changing it later does not reach an
     * existing instance.
     */
    public boolean wifiAutoEnableActive;

    public Salida salida;
    public RepositoryCallbacks.ResultCallback zoneCallback;
    public RepositoryCallbacks.ErrorCallback instanceCallback;
    public RepositoryCallbacks.ProgressCallback pendingSessionCallback;

    /**
     * Creates an instance of this manager.
     * @param context Salida components context.
     * @param pref Content preferences.
     */
    public SalidaLocationManager(Context context, SharedPreferences pref) {
        this.context = context;
        preferences = pref;
    }

    public Completable closeUserSession(RepositoryCallbacks.ProgressCallback progressCallback) {
        // With a live instance, the callback is parked and logout waits for onFinished; either way
        // the returned Completable completes immediately, so callers must watch the callback
        // rather than the Completable.
        if (salida != null) {
            pendingSessionCallback = progressCallback;
            Zenrezo.closeUserSession();
        }
        else if (progressCallback != null) {
            // The progress callback must be a UserModule.Callback or this cast throws; its module
            // supplies the repository, scheduler and session that Logout needs.
            UserModule.Callback callback = (UserModule.Callback) progressCallback;
            UserModule userModule = callback.userModule;
            CompletableCallback observer = callback.observer;
            new Logout(userModule.userRepository, userModule.scheduler, userModule.session).execute(observer);
        }
        return CompletableEmpty.INSTANCE;
    }

    public boolean hasLocationPermission() {
        // Before Android M, permissions are granted at install, so the check passes; from M on, it
        // asks at runtime whether fine location has been granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onError(Throwable error) {
        if (instanceCallback != null) {
            ((SalidaErrorCallback) instanceCallback).owner.ready = false;
        }
    }

    @Override
    public void onFinished() {
        if (pendingSessionCallback != null) {
            UserModule.Callback callback = (UserModule.Callback) pendingSessionCallback;
            UserModule userModule = callback.userModule;
            CompletableCallback observer = callback.observer;
            new Logout(userModule.userRepository, userModule.scheduler, userModule.session).execute(observer);
        }
        // Clearing the instance makes the next closeUserSession take the immediate-logout path.
        salida = null;
    }

    @Override
    public void onZenrezoError(String message) {
        if (instanceCallback != null) {
            ((SalidaErrorCallback) instanceCallback).owner.ready = false;
        }
    }

    @Override
    public void onZenrezoUserSessionInitialized() {
        // The new service arrives in onInstanceCreated, because this class is passed as its
        // listener.
        Salida.createInstance(context, this);
    }

    // SalidaEventListener implementation
    @Override
    public void onInstanceCreated(Salida service) {
        salida = service;
        salida.setWifiAutoEnableActive(wifiAutoEnableActive);
        if (instanceCallback != null) {
            ((SalidaErrorCallback) instanceCallback).owner.ready = true;
        }
    }
    // End of SalidaEventListener implementation

    // ZoneLocationListener implementation
    @Override
    public void onZoneLocationError(Throwable error) {
        if (zoneCallback != null) {
            // A failed lookup reports a null code and a floor of -1.
            zoneCallback.onResult(null, -1);
        }
        zoneCallback = null;
    }

    @Override
    public void onZoneLocationReceived(Zone zone) {
        if (zoneCallback != null ) {
            zoneCallback.onResult(zone.getCode(), zone.getFloor());
        }
        zoneCallback = null;
    }

    // End of ZoneLocationListener implementation

}
