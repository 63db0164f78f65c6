package com.zenrezo.core.domain.model;

import java.util.List;

/**
 * A store that owns proposals, with its contact details, social links and the categories it is in.
 */
public class ProposalOwner {

    public long id;
    public String name;
    public String shortName;
    public String slug;
    public String phone;
    public String email;
    public String address;
    public String latitude;
    public String website;
    public String whatsappPhone;
    public String whatsappMessage;
    public String twitterUrl;
    public String instagramUrl;
    public String youtubeUrl;
    public String facebookUrl;
    public String linkedinUrl;
    public String description;
    public String promoText;
    public String zoneCode;
    public String zoneDescription;
    public String mapImageUrl;
    public String imageUrl;
    public String thumbnail;
    public String coverImage;
    public long rank;
    public long proposalCount;
    public List<Proposal> proposals;
    public List<ExtraAttribute2> extraAttributes;

}
