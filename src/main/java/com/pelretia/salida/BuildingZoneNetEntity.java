package com.pelretia.salida;

import com.google.gson.annotations.SerializedName;

/**
 * One zone of a building in the /api/v1/buildings answer.
 */
public class BuildingZoneNetEntity {
    @SerializedName("id")
    public long id;
    @SerializedName("code")
    public String code;
    @SerializedName("name")
    public String name;
    @SerializedName("type")
    public String type;
    @SerializedName("floor")
    public int floor;
}
