/*
 * Data holder for a coupon that ties a commerce and a campaign to a CouponStatus, an expiry date,
 * extra and detail text, and a quantity.
 */
package com.zenrezo.core.domain.model;

import java.util.Date;

public class Coupon {
    public long id;
    public long commerceId;
    public long campaignId;
    public CouponStatus status;
    public Date expirationDate;
    public String extra;
    public String detail;
    public long quantity;
}
