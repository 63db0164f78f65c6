/*
 * Result of a coupon exchange: a status string, the remaining count, the usage limit and usage
 * count, the exchange date and two free-text fields.
 */
package com.zenrezo.core.data.rest.entity;

import com.google.gson.annotations.SerializedName;

public class CouponStatus2 {

    @SerializedName("status")
    public String status;

    @SerializedName("remaining")
    public long remaining;

    @SerializedName("exchange_date")
    public String exchangeDate;

    /**
     * Primitive longs, so a missing limit or usage count reads as 0 and looks the same as a real
     * zero.
     */
    @SerializedName("coupon_usage_limit")
    public long couponUsageLimit;

    @SerializedName("coupon_usages")
    public long couponUsages;

    @SerializedName("extra")
    public String extra;

    @SerializedName("detail")
    public String detail;

    /**
     * Coupons used by this exchange.
     */
    @SerializedName("quantity")
    public long quantity;
}
