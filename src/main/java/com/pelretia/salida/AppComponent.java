package com.pelretia.salida;

import android.content.Context;

/**
 * Holds the factories of the network stores used by the log uploads.
 */
public class AppComponent {
    public static AppComponent instance;

    public final StoreFactory2 storeFactory;
    public final ServiceProvider serviceProvider;

    public AppComponent(Context context) {
        storeFactory = new StoreFactory2(context);
        serviceProvider = new ServiceProvider(storeFactory);
    }

    public static AppComponent getInstance(Context context) {
        if (instance == null) {
            instance = new AppComponent(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public static AppComponent getComponent(Context context) {
        return getInstance(context);
    }

    public static class ServiceProvider {
        public final StoreFactory2 storeFactory;

        public ServiceProvider(StoreFactory2 storeFactory) {
            this.storeFactory = storeFactory;
        }

        public ServiceContext getServiceContext() {
            return storeFactory.createStore();
        }
    }
}
