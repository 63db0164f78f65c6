package com.zenrezo.core.domain.model;

/**
 * State of a Coupon, held in its status field.
 */
public enum CouponStatus {
    OK, //Coupon is ready to use
    EXHAUSTED, //No coupons left
    INVALID_PIN, //The pin associated couldn't be verified
    ALREADY_EXCHANGED, // Coupon already exchanged
    ACTIVE,
    EXPIRED,
    SCHEDULED
}
