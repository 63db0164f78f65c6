package com.pelretia.common;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Takes a downloaded SCP: stores it and its modules, updates the granted services and tells the
 * registered services whose module went away or changed.
 */
public class ScpChangeHandler implements ScpDownloadTask.ScpDownloadListener {

    public Context context;
    public ScpLoader.LoadListener listener;
    public ServiceManager serviceManager;
    public ScpPreferences scpPrefs;
    public UserPreferences userPrefs;
    public ZenrezoProvider provider;

    public ScpChangeHandler(Context context, ScpLoader.LoadListener listener, ServiceManager serviceManager,
                            ScpPreferences scpPrefs, UserPreferences userPrefs, ZenrezoProvider provider) {
        this.context = context;
        this.listener = listener;
        this.serviceManager = serviceManager;
        this.scpPrefs = scpPrefs;
        this.userPrefs = userPrefs;
        this.provider = provider;
    }

    @Override
    public void onScpReceived(EntitySCP scp) {
        if (scp == null) {
            onScpError("Empty SCP");
            return;
        }
        final boolean scpChanged = scpPrefs.saveScp(scp);
        final Set<String> changedModules = new HashSet<>();
        if (scp.modules != null) {
            for (EntityModule module : scp.modules) {
                if (scpPrefs.saveModule(module)) {
                    changedModules.add(module.name);
                }
            }
        }
        if (provider != null && provider.scpUpdater != null) {
            provider.scpUpdater.scp = scp;
        }
        serviceManager.updateAvailableServices(scp);
        Log.w("CMN-ScpChangeHandler", "SCP stored, changed: " + scpChanged);

        for (ZenrezoService service : new ArrayList<>(serviceManager.services.values())) {
            final String identifier = service.getIdentifier();
            if (!serviceManager.availableServices.contains(identifier)) {
                serviceManager.services.remove(identifier);
                service.onServiceNotAvailable("Not a valid service");
            } else if (changedModules.contains(identifier) && Zenrezo.session != null && Zenrezo.session.isLoggedIn()) {
                Zenrezo.initService(service, true);
            }
        }

        if (listener != null) {
            listener.onLoaded();
        }
    }

    @Override
    public void onScpError(String errorMsg) {
        Log.w("CMN-ScpChangeHandler", "SCP not received: " + errorMsg);
        if (listener != null) {
            listener.onLoadFailed(errorMsg);
        }
    }
}
