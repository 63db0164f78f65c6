package com.pelretia.salida;

import android.content.Context;

/**
 * Logout without an engine: releases the state machine, then LogoutHandler uploads what is left
 * and deletes the SDK's data.
 */
public class SdkReleaseTask extends BackgroundTask {
    public final Context context;

    public SdkReleaseTask(Context context) {
        this.context = context;
    }

    @Override
    public void doInBackground() {
        LocalizationStateMachine.release(new LogoutHandler(context));
    }
}
