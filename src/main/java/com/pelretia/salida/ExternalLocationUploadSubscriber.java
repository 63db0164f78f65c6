package com.pelretia.salida;

import android.content.Context;

/**
 * Stores the time of a finished external location upload, which sets when the next one is due.
 */
public class ExternalLocationUploadSubscriber extends ApiSubscriber {
    public final Context context;

    public ExternalLocationUploadSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onCompleted() {
        context.getSharedPreferences("salida_prefs", Context.MODE_PRIVATE).edit()
                .putLong("last_external_location_upload", System.currentTimeMillis()).apply();
        SldLogger.debug("SLD-ExternalLocation", "External locations uploaded");
    }

    @Override
    public void onError(Throwable e) {
        SldLogger.warnWithThrowable("SLD-ExternalLocation", "Error uploading external locations", e);
    }
}
