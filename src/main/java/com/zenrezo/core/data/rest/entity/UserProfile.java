/*
 * Gson target for the user's profile: identity and contact data, demographic codes, consent flags,
 * the linked commerce, building and campaigns, and user types held both as full objects and as
 * bare codes.
 */
package com.zenrezo.core.data.rest.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserProfile {

    /**
     * An int here, while most other ids in these entities are longs.
     */
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("last_name")
    public String lastName;

    @SerializedName("job_title")
    public String jobTitle;

    @SerializedName("code")
    public String code;

    @SerializedName("email")
    public String email;

    @SerializedName("image_url")
    public String imageUrl;

    @SerializedName("bdate")
    public String birthDate;

    @SerializedName("sex")
    public String sex;

    @SerializedName("cp")
    public String postalCode;

    @SerializedName("mstatus")
    public String maritalStatus;

    @SerializedName("eula")
    public boolean eula;

    @SerializedName("commerce_id")
    public long commerceId;

    @SerializedName("dni")
    public String dni;

    @SerializedName("phone")
    public String phone;

    @SerializedName("email_notifications")
    public boolean emailNotifications;

    /**
     * The consent flags are primitive booleans, so a missing key reads as false.
     */
    @SerializedName("accepted_gdpr_disclaimer")
    public boolean acceptedGdprDisclaimer;

    @SerializedName("accepted_location_for_offers")
    public boolean acceptedLocationForOffers;

    @SerializedName("accepted_location_for_analysis")
    public boolean acceptedLocationForAnalysis;

    @SerializedName("building_id")
    public long buildingId;

    /**
     * Has no default, so it is null rather than empty when the key is absent.
     */
    @SerializedName("campaign_ids")
    public List<Long> campaignIds;

    /**
     * Starts empty, so an absent key leaves a non-null list; campaignIds and usertypeCodes have no
     * default and stay null instead.
     */
    @SerializedName("user_types")
    public List<UserType> userTypes = new ArrayList<>();

    /**
     * Holds codes only; userTypes above holds the full objects, and nothing here keeps the two
     * lists in step.
     */
    @SerializedName("usertype_codes")
    public List<String> usertypeCodes;

    @SerializedName("subscriber_id")
    public String subscriberId;
}
