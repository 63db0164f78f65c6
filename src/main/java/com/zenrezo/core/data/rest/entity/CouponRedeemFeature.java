/*
 * Flag for redeeming coupons inside the building; a boxed Boolean, so absent means null.
 */
package com.zenrezo.core.data.rest.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CouponRedeemFeature {

    @Expose
    @SerializedName("enabled")
    public Boolean enabled;
}
