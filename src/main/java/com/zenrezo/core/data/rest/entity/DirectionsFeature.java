/*
 * Directions module settings: a nullable enabled flag and a target URL that stays null when
 * absent.
 */
package com.zenrezo.core.data.rest.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DirectionsFeature {

    @Expose
    @SerializedName("enabled")
    public Boolean enabled;

    @Expose
    @SerializedName("url")
    public String url;

}
