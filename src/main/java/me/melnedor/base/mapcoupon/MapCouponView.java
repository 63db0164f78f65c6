/*
 * Empty interface for the map coupon screen; the presenter casts it to MapCouponActivity to reach
 * its fields.
 */
package me.melnedor.base.mapcoupon;

public interface MapCouponView {


}
