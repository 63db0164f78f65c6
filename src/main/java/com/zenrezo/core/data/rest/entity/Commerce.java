/*
 * Gson target for one commerce record: contact details, coordinates, social links, its place
 * inside the building and free-form extras. Each field maps one JSON key, and nothing is validated
 * or converted, so coordinates arrive as strings. A missing key leaves object fields null and
 * numbers 0.
 */
package com.zenrezo.core.data.rest.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Commerce {

    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    @SerializedName("phone")
    public String phone;

    @SerializedName("address")
    public String address;

    @SerializedName("web_url")
    public String webUrl;

    /**
     * Coordinates are kept as strings, like longitude below; parse them before use and expect null
     * when the key is absent.
     */
    @SerializedName("latitude")
    public String latitude;

    @SerializedName("longitude")
    public String longitude;

    @SerializedName("email")
    public String email;

    @SerializedName("image_url")
    public String imageUrl;

    @SerializedName("zone_code")
    public String zoneCode;

    @SerializedName("zone_description")
    public String zoneDescription;

    /**
     * Typed attribute entries; the group of each Extra tells the store's own attributes apart from
     * the rest.
     */
    @SerializedName("extras")
    public List<Extra> extras;

    @SerializedName("whatsapp_phone")
    public String whatsappPhone;

    @SerializedName("whatsapp_message")
    public String whatsappMessage;

    @SerializedName("twitter")
    public String twitter;

    @SerializedName("instagram")
    public String instagram;

    @SerializedName("youtube")
    public String youtube;

    @SerializedName("facebook")
    public String facebook;

    @SerializedName("linkedin")
    public String linkedin;

    @SerializedName("description")
    public String description;
    @SerializedName("city")
    public String city;

    @SerializedName("postal_code")
    public String postalCode;

    /**
     * Empty when the key is absent; the sync stores it in lower case.
     */
    @SerializedName("keywords")
    public String keywords = "";

    @SerializedName("schedule")
    public String schedule;

    @SerializedName("floor")
    public String floor;

    @SerializedName("location")
    public String location;

    @SerializedName("local_number")
    public String localNumber;

    /**
     * A primitive long, so a missing sort_order reads as 0 and sorts together with explicit zeros.
     */
    @SerializedName("sort_order")
    public long sortOrder;

}
