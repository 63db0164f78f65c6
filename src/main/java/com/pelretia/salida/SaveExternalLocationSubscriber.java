/*
 * Completion handler for saving one external location record. On success it stores the current
 * time under "last_external_location_saved" in the "salida_prefs" preferences, then asks the
 * uploader to upload if due. On error it only logs a warning with the cause message.
 */
package com.pelretia.salida;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveExternalLocationSubscriber extends ApiSubscriber {
    public final ExternalLocationUploader saver;
    public final Context context;
    public final InOutRecord location;

    public SaveExternalLocationSubscriber(ExternalLocationUploader saver, Context context, InOutRecord location) {
        this.saver = saver;
        this.context = context;
        this.location = location;
    }

    @Override
    public void onCompleted() {
        SharedPreferences prefs = context.getSharedPreferences("salida_prefs", Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        prefs.edit().putLong("last_external_location_saved", System.currentTimeMillis()).apply();
        SldLogger.debug("SLD-ExternalLocation", ConcatUtil.newBuilder("Saved EL: ").append(location).append(". Try to upload localizations...").toString());
        saver.uploadIfDue();

    }

    @Override
    public void onError(Throwable e) {
        SldLogger.warn("SLD-ExternalLocation", ConcatUtil.newBuilder("Error saving EL: ").append(location)
            .append(". Cause: ").append(e.getMessage()).toString());

    }

}
