/*
 * Reacts to location-provider broadcasts by recomputing the provider accuracy and comparing it
 * with the value last stored. Only on a change does it save the new value and gather the
 * foreground and background location permission state. It then executes a
 * RequestObservableProvider with that state, and StatusCallback, as subscriber, logs when the
 * request completes. Without a user id in SalidaConfig, nothing happens.
 */
package com.pelretia.salida;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

public class ProviderReceiverBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // Without a user id the broadcast is dropped before any preference or permission work.
        if (SalidaConfig.getInstance(context).userId == null) {
            SldLogger.debug("SLD-ProviderReceiver", "No Token, exit");
            return;
        }

        boolean locationBackgroundPermission = false;
        // NONE is the fallback, so on a first run any computed accuracy whose string differs from
        // NONE counts as a change.
        String accuracyType = context.getSharedPreferences("salida_prefs", Context.MODE_PRIVATE).getString("provider_accuracy", "NONE");

        // Compares string forms: an identical value ends the method, and any different one
        // triggers the update below.
        if (!LocationProviders.getProvidersAccuracy(LocationProviders.getProviderTypes(context)).toString().equals(accuracyType)) { //Si ha cambiado
            accuracyType = LocationProviders.getProvidersAccuracy(LocationProviders.getProviderTypes(context)).toString();
            // Saved before the request runs, so a later broadcast with the same providers is
            // ignored even if this request fails.
            context.getSharedPreferences("salida_prefs", Context.MODE_PRIVATE).edit().putString("provider_accuracy", accuracyType).apply();
            SldLogger.debug("ProviderReceiver", "Provider. Location Providers changed with app in foregroud " + DeviceStatus.isAppInForeground(context));
            SldLogger.debug("SLD-ProviderReceiver", "Provider. Location Providers changed with app in foregroud " + DeviceStatus.isAppInForeground(context));
            ProvidersAccuracy locationProvidersAccuracy = LocationProviders.getProvidersAccuracy(LocationProviders.getProviderTypes(context));
            boolean isLocationPermissionEnabled;

            // From Android 10, background location is a separate runtime permission and is checked
            // on its own.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                isLocationPermissionEnabled = LocationProviders.hasLocationPermission(context);
                if (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locationBackgroundPermission = true;
                }
            } else {
                // Before Android 10 there is no separate background permission, so it mirrors the
                // foreground grant.
                isLocationPermissionEnabled = LocationProviders.hasLocationPermission(context);
                locationBackgroundPermission = isLocationPermissionEnabled;
            }
            SldLogger.debug("ProviderReceiver", "Provider. Location Providers status " + locationProvidersAccuracy + " , and locationPermission: " + isLocationPermissionEnabled + " , and locationBackgroundPermission: " + locationBackgroundPermission);
            SldLogger.debug("SLD-ProviderReceiver", "Provider. Location Providers status " + locationProvidersAccuracy + " , and locationPermission: " + isLocationPermissionEnabled + " , and locationBackgroundPermission: " + locationBackgroundPermission);

            // Lazily creates the shared ServiceHolder, as Salida.createInstance also does, so
            // either entry point can run first.
            if (ServiceHolder.instance == null) {
                ServiceHolder.instance = new ServiceHolder(context);
            }

            ServiceHolder serviceHolder = ServiceHolder.instance;

            boolean enabledFinal = isLocationPermissionEnabled;
            boolean locationBackgroundPermissionFinal = locationBackgroundPermission;
            String locationProvidersAccuracyFinal = LocationProviders.getProvidersAccuracy(LocationProviders.getProviderTypes(context)).toString();


            // The request carries both permission flags and the accuracy string; StatusCallback
            // only logs on completion.
            RequestObservableProvider requestObservableProvider = new RequestObservableProvider(serviceHolder, enabledFinal, locationBackgroundPermissionFinal, locationProvidersAccuracyFinal);
            requestObservableProvider.execute(new StatusCallback(isLocationPermissionEnabled, locationBackgroundPermission, context));

        }
    }
}
