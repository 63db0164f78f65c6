/*
 * Outcome and lifecycle states that a coupon can report.
 */
package me.melnedor.base.model;

public enum CouponStatus {
    OK,
    EXHAUSTED,
    INVALID_PIN,
    ALREADY_EXCHANGED,
    ACTIVE,
    EXPIRED,
    SCHEDULED
}
