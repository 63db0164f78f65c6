/*
 * Gson target for one event or offer record. It carries two pairs of date strings, coupon limits
 * and usage counts, pricing strings, targeting lists of user types and buildings, and ranking
 * fields such as priority, featured order and premium level. All values are stored as received,
 * with no parsing or validation.
 */
package com.zenrezo.core.data.rest.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Event {

    @SerializedName("id")
    public long id;

    @SerializedName("type")
    public String type;

    @SerializedName("name")
    public String name;

    @SerializedName("start_date")
    public String startDate;

    @SerializedName("end_date")
    public String endDate;

    /**
     * A pair separate from start_date and end_date above; the two pairs come from different JSON
     * keys and nothing here ties them together.
     */
    @SerializedName("event_start_date")
    public String eventStartDate;

    @SerializedName("event_end_date")
    public String eventEndDate;

    @SerializedName("description")
    public String description;

    @SerializedName("coupon_usage_limit")
    public long couponUsageLimit;

    @SerializedName("coupon_usages")
    public long couponUsages;

    @SerializedName("coupon_text")
    public String couponText;

    @SerializedName("image_url")
    public String imageUrl;

    /**
     * A string here, while Purchase reads its commerce_id as a long.
     */
    @SerializedName("commerce_id")
    public String commerceId;

    @SerializedName("category_id")
    public long categoryId;

    @SerializedName("campaign_id")
    public long campaignId;

    @SerializedName("zone_code")
    public String zoneCode;

    /**
     * Primitive booleans such as featured, event and hideHome read as false when their keys are
     * absent.
     */
    @SerializedName("featured")
    public boolean featured;

    @SerializedName("event")
    public boolean event;

    @SerializedName("priority")
    public long priority;

    @SerializedName("hide_home")
    public boolean hideHome;

    /**
     * Null when the key is absent; UserType defines equals and hashCode, so these entries can be
     * compared by value or put in hash sets.
     */
    @SerializedName("usertypes")
    public List<UserType> usertypes;

    @SerializedName("extras")
    public List<Extra> extras;

    /**
     * Building ids the coupon applies to; null when the key is absent, since no default list is
     * set.
     */
    @SerializedName("coupon_buildings")
    public List<Long> couponBuildings;

    @SerializedName("publish_date")
    public String publishDate;

    @SerializedName("expiration_date")
    public String expirationDate;

    @SerializedName("price")
    public String price;

    @SerializedName("discount")
    public String discount;

    @SerializedName("currency")
    public String currency;

    @SerializedName("url")
    public String url;

    @SerializedName("tags")
    public String tags;

    @SerializedName("code")
    public String code;

    @SerializedName("terms")
    public String terms;

    @SerializedName("featured_order")
    public long featuredOrder;

    @SerializedName("stock")
    public long stock;

    @SerializedName("premium_level")
    public long premiumLevel;

    /**
     * Starts as an empty list, so it stays non-null when related_ids is absent; an explicit JSON
     * null still replaces it with null.
     */
    @SerializedName("related_ids")
    public List<Long> relatedIds = new ArrayList<>();

}
