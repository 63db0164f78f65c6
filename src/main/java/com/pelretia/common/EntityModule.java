/*
 * Gson model of one SDK module, made of a name and its raw JSON config. Two modules are equal when
 * the names match and the configs serialize to the same JSON text, so the same keys in another
 * order count as different.
 */
package com.pelretia.common;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class EntityModule {
	@SerializedName("name")
	public String name;

	@SerializedName("config")
	public JsonObject config;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (o == null || EntityModule.class != o.getClass()) {
			return false;
		}

		EntityModule entity = (EntityModule) o;

		return  name.equals(entity.name) && config.toString().equals(entity.config.toString());
	}

	@Override
	public int hashCode() {
		int hash = 1;
		hash = 31 * hash + (name == null ? 0 : name.hashCode());
		hash = 31 * hash + (config.toString() == null ? 0 : config.toString().hashCode());
		return hash;
	}
}
