/*
 * Gson target for one campaign record: identity, display text, image and legal links, date
 * strings, balance strings and counters, and the commerces that take part, as id/name summaries.
 * Dates and balances stay raw strings, and nothing is parsed or checked here.
 */
package com.zenrezo.core.data.rest.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Campaign {

    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("campaign_type")
    public String campaignType;

    @SerializedName("code")
    public String code;

    @SerializedName("image_url")
    public String imageUrl;

    @SerializedName("tickets_count")
    public int ticketsCount;

    /**
     * Kept as the raw JSON string, like pendingBalance below; callers must parse it before doing
     * any arithmetic.
     */
    @SerializedName("spent_balance")
    public String spentBalance;

    @SerializedName("pending_balance")
    public String pendingBalance;

    @SerializedName("start_date")
    public String startDate;

    @SerializedName("end_date")
    public String endDate;

    /**
     * Read as an int, not a boolean, so the JSON value must be numeric; a missing key leaves 0.
     */
    @SerializedName("is_loyalty_card")
    public int isLoyaltyCard;

    @SerializedName("stamps")
    public int stamps;

    @SerializedName("tickets_not_redeemed_count")
    public int ticketsNotRedeemedCount;

    @SerializedName("appointment_url")
    public String appointmentUrl;

    @SerializedName("legal_url")
    public String legalUrl;

    @SerializedName("legal_text")
    public String legalText;

    /**
     * Has no default list, so it is null rather than empty when the key is absent.
     */
    @SerializedName("commerces")
    public List<CommerceSummary> commerces;
    /**
     * 1 for enabled.
     */
    @SerializedName("enabled")
    public int enabled;

    @SerializedName("ticket_usage_limit")
    public int ticketUsageLimit;
}
