/*
 * Gson target for one geographic area: a centre point, a radius, a type, an address and untyped
 * lists of zones and spaces.
 */
package com.zenrezo.core.data.rest.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GeoArea {

    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    @SerializedName("latitude")
    public double latitude;

    @SerializedName("longitude")
    public double longitude;

    /**
     * Primitive doubles, so a missing latitude, longitude or radius reads as 0.0.
     */
    @SerializedName("radius")
    public double radius;

    @SerializedName("type")
    public String type;

    /**
     * Elements are plain Objects, so Gson fills them with its generic maps, lists, strings,
     * doubles or booleans; null when the key is absent.
     */
    @SerializedName("zones")
    public List<Object> zones;

    @SerializedName("address")
    public String address;

    /**
     * Empty when the key is absent.
     */
    @SerializedName("spaces")
    public List<Object> spaces = new ArrayList<>();
}
