/*
 * Turns a domain User into the app's SearchCriteria profile. Gender and relationship status become
 * one-letter codes, and the birthday is formatted through the injected Iso8601DateFormatter. User
 * types become ProfileLink entries, and the remaining fields are copied unchanged.
 */
package me.melnedor.base.model.mapper;

import com.zenrezo.core.data.parser.utils.date.Iso8601DateFormatter;
import com.zenrezo.core.domain.model.User;
import com.zenrezo.core.domain.model.factory.ModelFactory;

import java.util.ArrayList;
import java.util.List;

import me.melnedor.base.model.ProfileLink;
import me.melnedor.base.model.SearchCriteria;

public class UserProfileMapper {

    public ModelFactory factory;
    /**
     * Used here only to format the birthday, so it must be non-null whenever a user with a
     * birthday is mapped.
     */
    public Iso8601DateFormatter dateFormatter;

    public UserProfileMapper(ModelFactory factory, Iso8601DateFormatter dateFormatter) {
        this.factory = factory;
        this.dateFormatter = dateFormatter;
    }

    /**
     * Each call returns a new SearchCriteria and only reads the User.
     */
    public SearchCriteria toUserProfile(User e) {
        SearchCriteria profile = new SearchCriteria();
        profile.firstName = e.firstName;
        profile.lastName = e.lastName;
        profile.acceptedEula = e.acceptedEula;
        profile.zipCode = e.zipCode;
        String gender = null;
        if (e.gender != null) {
            // MALE gives "H", FEMALE gives "M" and OTHER gives "O". A null gender or any other
            // value leaves genderCode null.
            switch (e.gender) {
                case MALE:
                    gender = "H";
                    break;
                case FEMALE:
                    gender = "M";
                    break;
                case OTHER:
                    gender = "O";
                    break;
            }
        }
        profile.genderCode = gender;
        String relationshipStatus = null;
        if (e.relationshipStatus != null) {
            // SINGLE gives "S", TAKEN gives "P" and FAMILY gives "F". A null status or any other
            // value gives a null code.
            switch (e.relationshipStatus) {
                case SINGLE: relationshipStatus = "S"; break;
                case TAKEN: relationshipStatus = "P"; break;
                case FAMILY: relationshipStatus = "F"; break;
            }
        }
        profile.relationshipStatusCode = relationshipStatus;
        // With no birthday, profile.birthday keeps its default instead of being set to null.
        if (e.birthday != null) {
            profile.birthday = dateFormatter.format(e.birthday);
        }
        profile.code = e.code;
        profile.email = e.email;
        profile.loyaltyCard = e.loyaltyCard;
        if (e.imageUrl != null) {
            // Stored as the string form of imageUrl. A null imageUrl leaves the profile's untouched.
            profile.imageUrl = e.imageUrl.toString();
        }
        List<User.UserType> userTypes = e.userTypes;
        // Each user type becomes a ProfileLink. With a null list, userTypes is left unset.
        if (userTypes != null) {
            ArrayList<ProfileLink> list = new ArrayList<>();
            // The type's code goes to value, its name to label and isDefault to enabled. For
            // example, id 3 with code "x" and name "Y" gives a link with id 3, value "x" and label
            // "Y".
            for(User.UserType userType : userTypes) {
                ProfileLink profileLink = new ProfileLink();
                profileLink.id = userType.id;
                profileLink.value = userType.code;
                profileLink.label = userType.name;
                profileLink.enabled = userType.isDefault;
                list.add(profileLink);
            }
            profile.userTypes = list;
        }
        profile.phoneNumber = e.phoneNumber;
        profile.vatNumber = e.vatNumber;
        profile.buildingRef = e.buildingRef;
        profile.shopId = e.shopId;
        profile.tagIds = e.tagIds;
        profile.acceptedGdprDisclaimer = e.acceptedGdprDisclaimer;
        profile.acceptedEmailCommunications = e.acceptedEmailCommunications;
        profile.acceptedLocationForOffers = e.acceptedLocationForOffers;
        profile.acceptedLocationForAnalysis = e.acceptedLocationForAnalysis;
        return profile;
    }
}
