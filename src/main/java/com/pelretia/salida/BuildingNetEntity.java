package com.pelretia.salida;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One element of the /api/v1/buildings array.
 */
public class BuildingNetEntity {
    @SerializedName("id")
    public long id;
    @SerializedName("center_id")
    public int centerId;
    @SerializedName("main_building_id")
    public int mainBuildingId;
    @SerializedName("type")
    public String type;
    @SerializedName("name")
    public String name;
    @SerializedName("calibrated")
    public boolean calibrated;
    @SerializedName("latitude")
    public float latitude;
    @SerializedName("longitude")
    public float longitude;
    @SerializedName("radius")
    public float radius;
    @SerializedName("cp")
    public String cp;
    @SerializedName("zones")
    public List<BuildingZoneNetEntity> zones;
}
