package com.pelretia.common;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the services registered with the SDK and the module names that the stored SCP grants.
 */
public class ServiceManager {

    public Map<String, ZenrezoService> services = new HashMap<>();
    public Set<String> availableServices;
    public ScpPreferences scpPrefs;
    public RequestHelper requestHelper;
    public RequestHelper tokenGenerator;

    public ServiceManager(ScpPreferences scpPrefs, RequestHelper requestHelper) {
        this.scpPrefs = scpPrefs;
        this.requestHelper = requestHelper;
        this.tokenGenerator = requestHelper;
        updateAvailableServices(scpPrefs.getScp());
    }

    public void updateAvailableServices(EntitySCP scp) {
        final Set<String> names = new HashSet<>();
        if (scp != null && scp.modules != null) {
            names.addAll(scp.toModuleMap().keySet());
        }
        this.availableServices = names;
    }
}
