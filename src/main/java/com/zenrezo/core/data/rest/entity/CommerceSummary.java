/*
 * Minimal id and name pair for a commerce, as listed inside a campaign.
 */
package com.zenrezo.core.data.rest.entity;

import com.google.gson.annotations.SerializedName;

public class CommerceSummary {

    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;
}
