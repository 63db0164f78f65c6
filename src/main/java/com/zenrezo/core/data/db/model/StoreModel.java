package com.zenrezo.core.data.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Tienda guardada en la BD local. The fields after description are filled by the sync but have
 * no column in StoreModelAdapter.
 */
public class StoreModel extends BaseModel {

    public long id;

    public String name;

    public String phone;

    public String address;

    public String webUrl;

    public String latitude;

    public String longitude;

    public String email;

    public String imageUrl;

    public String zoneCode;

    public String zoneDescription;

    public long proposalCount;

    public String mapImageUrl;

    public String whatsappPhone;

    public String whatsappMessage;

    public String twitterUrl;

    public String instagramUrl;

    public String youtubeUrl;

    public String facebookUrl;

    public String linkedinUrl;

    public String description;

    public String city;

    public String postalCode;

    public String website;

    public String keywords;

    public String schedule;

    public String floor;

    public String zone;

    public String logoUrl;

    public String location;

    public String localNumber;

    public long sortOrder;
}
