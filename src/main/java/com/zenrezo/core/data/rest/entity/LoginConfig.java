/*
 * Login-screen settings from the app configuration: an active date window kept as strings, an
 * image URL and an optional video, whose boxed flag stays null when absent.
 */
package com.zenrezo.core.data.rest.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginConfig {

    @Expose
    @SerializedName("start_date")
    public String startDate;

    @Expose
    @SerializedName("end_date")
    public String endDate;

    @Expose
    @SerializedName("img_url")
    public String imgUrl;

    @Expose
    @SerializedName("video_enabled")
    public Boolean videoEnabled;

    @Expose
    @SerializedName("video_url")
    public String videoUrl;
}
