package com.zenrezo.core.data.rest.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TallyFeature {

    @Expose
    @SerializedName("enabled")
    public Boolean enabled;

    @Expose
    @SerializedName("url")
    public String url;

    /**
     * Identifies the form, so the app can show each one once.
     */
    @Expose
    @SerializedName("id")
    public String id;

    /**
     * Returns null for a null url without calling the helper. Otherwise it returns the helper's
     * result for url.
     */
    public String getUrl() {
        return ((url != null) ? com.zenrezo.core.data.utils.CoreUtils.normalizeUrl(url) : null);
    }
}
