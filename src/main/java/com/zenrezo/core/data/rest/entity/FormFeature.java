package com.zenrezo.core.data.rest.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A web form shown inside the app. enabled is boxed, so it is null when absent; domain is the
 * host whose cookies are cleared at logout.
 */
public class FormFeature {

    @Expose
    @SerializedName("enabled")
    public Boolean enabled;

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("domain")
    public String domain;

    public String getUrl() {
        return url;
    }
}
