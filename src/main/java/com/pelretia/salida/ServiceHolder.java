package com.pelretia.salida;

import android.content.Context;

/**
 * Shares one ServiceContext, created on first use, between the status uploads.
 */
public class ServiceHolder {
    public static ServiceHolder instance;

    public final SharedStore sharedStore;

    public ServiceHolder(Context context) {
        sharedStore = new SharedStore(new StoreFactory2(context));
    }

    public static class SharedStore {
        public final StoreFactory2 factory;
        public ServiceContext store;

        public SharedStore(StoreFactory2 factory) {
            this.factory = factory;
        }

        public synchronized ServiceContext get() {
            if (store == null) {
                store = factory.createStore();
            }
            return store;
        }
    }
}
