package me.melnedor.base.model;

import java.util.List;

public class SearchCriteria implements Cloneable {

    public List<ProfileLink> userTypes;
    public String firstName;
    public List<Long> tagIds;
    public long buildingRef;
    public long shopId;
    public boolean acceptedEula;
    public boolean loyaltyCard;
    public boolean acceptedEmailCommunications;
    public boolean acceptedLocationForAnalysis;
    public boolean acceptedGdprDisclaimer;
    public boolean acceptedLocationForOffers;
    public String code;
    public String vatNumber;
    public String phoneNumber;
    public String zipCode;
    public String lastName;
    public String email;
    public String imageUrl;
    public String birthday;
    public String genderCode;
    public String relationshipStatusCode;

    /**
     * Returns a clone of the object
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone is shallow: the clone shares the userTypes and tagIds lists with the
        // original, so copy them before changing either.
        return super.clone();
    }
}
