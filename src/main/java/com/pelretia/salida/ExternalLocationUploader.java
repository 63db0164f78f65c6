/*
 * Starts an upload of external location samples when two things hold: the remote config enables
 * the feature, and the sync interval has passed since the last upload time stored in salida_prefs.
 * The work is built by SamplesLoader on the shared AppServices instance, which is created here if
 * absent. Its result goes to ExternalLocationUploadSubscriber.
 */
package com.pelretia.salida;

import android.content.Context;
import android.content.SharedPreferences;

public class ExternalLocationUploader {

    public final Context context;

    public static ExternalLocationUploader instance;
    public SalidaConfig config;

    public boolean isEnabled() {
        SalidaConfig instance = SalidaConfig.getInstance(context);
        // A null active flag in the remote config counts as disabled.
        if (instance.getRemoteConfig().externalLocation.active != null) {
            return instance.getRemoteConfig().externalLocation.active;
        } else {
            return false;
        }
    }

    public ExternalLocationUploader(Context context) {
        this.context = context;
        this.config = SalidaConfig.getInstance(context);

    }

    public void uploadIfDue() {
        if (isEnabled()) {
            String tag = "SLD-ExternalLocation";

            // now
            long now = System.currentTimeMillis();
            Context localContext = context;

            // last external location upload time found in preferences
            SharedPreferences prefs = localContext.getSharedPreferences("salida_prefs", Context.MODE_PRIVATE);
            // With no saved time, the default -1 makes now - lastSave equal to now + 1, which
            // exceeds any ordinary interval, so the first call uploads.
            long lastSave = prefs.getLong("last_external_location_upload", -1);
            // minimum interval between external location uploads
            long threshold = config.getSyncIntervalMs();

            if (localContext != null) {

                // The comparison is strict: with a 900000 ms interval and a last upload exactly
                // 900000 ms ago, nothing is sent yet.
                if (now - lastSave > threshold) {
                    SldLogger.debug(tag, "Try to upload ext loc");
                    if (AppServices.instance == null) {
                        AppServices.instance = new AppServices(localContext);
                    }
                    AppServices services = AppServices.instance;
                    ObservableTask source = new SamplesLoader(services);
                    source.execute(new ExternalLocationUploadSubscriber(localContext));
                } else {
                    SldLogger.debug(tag, "Not uploading ext loc. Min upload interval not reached");
                }
            }
        } else {
            SldLogger.info("SLD-ExternalLocation", "External location is disabled!");
        }
    }

}
