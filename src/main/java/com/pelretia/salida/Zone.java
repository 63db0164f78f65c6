/*
 * Serializable zone value with JSON names code, name, floor and building_id, built either from a
 * BuildingZoneModel or from raw fields.
 */
package com.pelretia.salida;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Zone implements Serializable {
    @SerializedName("code")
    public String code;
    @SerializedName("name")
    public String name;
    @SerializedName("floor")
    public int floor;
    @SerializedName("building_id")
    public long buildingId;

    /**
     * Copies the four model fields; the model itself is not kept.
     */
    public Zone(BuildingZoneModel model) {
        this(model.code, model.name, model.floor, model.buildingId);
    }

    public Zone(String code, String name, int floor, long buildingId) {
        this.code = code;
        this.name = name;
        this.floor = floor;
        this.buildingId = buildingId;
    }

    public long getBuildingId() {
        return buildingId;
    }

    public String getCode() {
        return code;
    }

    public int getFloor() {
        return floor;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Example: name Lobby, code A1, building 42 and floor 0 give "Lobby [A1, 42] in floor 0".
        return name + " [" + code + ", " + buildingId + "] in floor " + floor;
    }
}
