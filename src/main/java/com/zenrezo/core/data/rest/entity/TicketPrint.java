/*
 * Gson target for a ticket print record: its id, user and campaign, code, print count and creation
 * time string.
 */
package com.zenrezo.core.data.rest.entity;

import com.google.gson.annotations.SerializedName;

public class TicketPrint {

    @SerializedName("id")
    public long id;

    @SerializedName("user_id")
    public int userId;

    @SerializedName("campaign_id")
    public int campaignId;

    @SerializedName("code")
    public String code;

    /**
     * A primitive int, so a missing prints key reads as 0.
     */
    @SerializedName("prints")
    public int prints;

    @SerializedName("created_at")
    public String createdAt;
}
