/*
 * Services module settings: a nullable enabled flag and a nullable gridLayout flag, both left null
 * when absent.
 */
package com.zenrezo.core.data.rest.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServicesFeature {

    @Expose
    @SerializedName("enabled")
    public Boolean enabled;

    @Expose
    @SerializedName("gridLayout")
    public Boolean gridLayout;
}
