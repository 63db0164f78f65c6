/*
 * Releases SalidaEngine for the stored context once the stream ends, on completion and on error
 * alike.
 */
package com.pelretia.salida;

import android.content.Context;

public class CleanupSubscriber extends ApiSubscriber {

    public final Context context;

    public CleanupSubscriber( Context context ) {
        this.context = context;
    }

    @Override
    public void onCompleted() {
        SalidaEngine.release( context );
    }

    @Override
    public void onError( Throwable e ) {
        SalidaEngine.release( context );
    }
}
