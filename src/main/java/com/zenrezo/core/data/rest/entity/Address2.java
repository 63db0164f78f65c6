/*
 * Gson maps a JSON address object onto four public string fields; the JSON key "cp" fills
 * postalCode.
 */
package com.zenrezo.core.data.rest.entity;

import com.google.gson.annotations.SerializedName;

public class Address2 {

    @SerializedName("name")
    public String name;

    @SerializedName("city")
    public String city;

    @SerializedName("district")
    public String district;

    @SerializedName("cp")
    public String postalCode;
}
