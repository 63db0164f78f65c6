/*
 * Welcome module settings: a nullable enabled flag and a nullable showWeather flag, both left null
 * when their keys are absent.
 */
package com.zenrezo.core.data.rest.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WelcomeFeature {

    @Expose
    @SerializedName("enabled")
    public Boolean enabled;

    @Expose
    @SerializedName("showWeather")
    public Boolean showWeather;
}
