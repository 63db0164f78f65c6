/*
 * Gson model of the SCP payload: center id, app name, bundle id, endpoint and the SDK modules.
 * equals compares the scalar fields and the module count, then the modules pairwise in array
 * order, so the same modules in another order count as different.
 */
package com.pelretia.common;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class EntitySCP {
	@SerializedName("center_id")
	public int centerId;

	@SerializedName("app_name")
	public String applicationName;

	@SerializedName("bundle_id")
	public String bundleId;

	@SerializedName("endpoint")
	public String endpoint;

	@SerializedName("sdk_modules")
	public EntityModule[] modules;

	/**
	 * Keys modules by name; a later module with a repeated name replaces the earlier one in the
	 * map.
	 */
	public Map<String, EntityModule> toModuleMap() {
		Map<String, EntityModule> map = new HashMap<>();
		for(EntityModule module : modules) {
			map.put(module.name, module);
		}

		return map;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (o == null || EntitySCP.class != o.getClass()) {
			return false;
		}

		EntitySCP scp = (EntitySCP) o;


		boolean scpEquals =  centerId == scp.centerId && applicationName.equals(scp.applicationName) &&
				endpoint.equals(scp.endpoint) && bundleId.equals(scp.bundleId) &&
				modules.length == scp.modules.length;

		if (!scpEquals) {
			return false;
		}

		boolean modulesEquals = true;
		for(int i=0; i < modules.length; i++) {
			if(!modules[i].equals(scp.modules[i])) {
				modulesEquals = false;
				break;
			}
		}

		return modulesEquals;
	}
}
