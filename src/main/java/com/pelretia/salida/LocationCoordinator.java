package com.pelretia.salida;

import android.content.Context;

/**
 * Context of an inside-log location pass.
 */
public class LocationCoordinator {
    public final Context context;

    public LocationCoordinator(Context context) {
        this.context = context;
    }

    public static class UpdateRequest {
        public final LocationCoordinator outer;

        public UpdateRequest(LocationCoordinator outer) {
            this.outer = outer;
        }
    }
}
