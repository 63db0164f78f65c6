/*
 * Gson target for one purchase receipt. It holds the commerce and campaign it belongs to, price,
 * code, date, a review state with validation time and rejection details, and attached images.
 * CampaignRef and Image are nested holders for the campaigns and images lists.
 */
package com.zenrezo.core.data.rest.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Purchase {

    @SerializedName("id")
    public long id;

    @SerializedName("commerce_id")
    public long commerceId;

    @SerializedName("campaign_id")
    public long campaignId;

    @SerializedName("commerce_name")
    public String commerceName;

    /**
     * A JSON number read into a double; a missing price reads as 0.0.
     */
    @SerializedName("price")
    public double price;

    @SerializedName("code")
    public String code;

    @SerializedName("date")
    public String date;

    @SerializedName("state")
    public String state;

    @SerializedName("app_image_url")
    public String appImageUrl;

    @SerializedName("validated_at")
    public String validatedAt;

    @SerializedName("reject_reason")
    public String rejectReason;

    @SerializedName("reject_description")
    public String rejectDescription;

    @SerializedName("commerce_image_url")
    public String commerceImageUrl;

    /**
     * Has no default, so it is null rather than empty when the key is absent, unlike images below.
     */
    @SerializedName("campaigns")
    public List<CampaignRef> campaigns;

    /**
     * Empty when the key is absent.
     */
    @SerializedName("images")
    public List<Image> images = new ArrayList<>();

    /**
     * Id and name of one campaign linked to this purchase.
     */
    public class CampaignRef {
        @SerializedName("id")
        public long id;
        @SerializedName("name")
        public String name;
    }

    /**
     * Static nested holder for one image URL of the receipt.
     */
    public static class Image {
        @SerializedName("url")
        public String url;
    }
}
