/*
 * Groups the per-module feature settings of the app configuration, one nested object per JSON key.
 * Each module is null when its key is absent, so callers must check the object before reading its
 * enabled flag, which is itself a nullable Boolean.
 */
package com.zenrezo.core.data.rest.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Modules {

    @Expose
    @SerializedName("events")
    public EventsFeature events;

    @Expose
    @SerializedName("featured")
    public FeaturedFeature featured;

    @Expose
    @SerializedName("visit_list")
    public VisitListFeature visitList;

    @Expose
    @SerializedName("play_center")
    public PlayCenterFeature playCenter;

    @Expose
    @SerializedName("cinema")
    public CinemaFeature cinema;

    @Expose
    @SerializedName("directions")
    public DirectionsFeature directions;

    @Expose
    @SerializedName("welcome")
    public WelcomeFeature welcome;

    @Expose
    @SerializedName("services")
    public ServicesFeature services;

    /**
     * The field name shortens the JSON key coupon_redeem_inside_building.
     */
    @Expose
    @SerializedName("coupon_redeem_inside_building")
    public CouponRedeemFeature couponRedeemInsideBuilding;

    @Expose
    @SerializedName("discount_vip")
    public DiscountVipFeature discountVip;

    @Expose
    @SerializedName("pacv")
    public PacvFeature pacv;

    @Expose
    @SerializedName("tally")
    public TallyFeature tally;

    @Expose
    @SerializedName("form")
    public FormFeature form;

    /**
     * Same FormFeature type as form, but read from a separate key, so the two forms are configured
     * independently.
     */
    @Expose
    @SerializedName("preferences_form")
    public FormFeature preferencesForm;
}
