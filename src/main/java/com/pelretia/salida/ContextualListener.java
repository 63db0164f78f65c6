package com.pelretia.salida;

import android.content.Context;

/**
 * Task that runs onUpdate and stays in its queue until it detaches.
 */
public abstract class ContextualListener extends LocationTask {

    public ContextualListener(Context context) {
        super(context);
    }

    @Override
    public void doInBackground() {
        onUpdate();
    }

    public abstract void onUpdate();

    public void detachListener() {
        unregister();
    }
}
