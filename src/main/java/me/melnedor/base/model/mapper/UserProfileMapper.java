package me.melnedor.base.model.mapper;

import com.zenrezo.core.data.parser.utils.date.Iso8601DateFormatter;
import com.zenrezo.core.domain.model.User;
import com.zenrezo.core.domain.model.factory.ModelFactory;

import java.util.ArrayList;
import java.util.List;

import me.melnedor.base.model.ProfileLink;
import me.melnedor.base.model.SearchCriteria;

/**
 * Builds a SearchCriteria from a User. dateFormatter is used only when a birthday is present.
 */
public class UserProfileMapper {

    public ModelFactory factory;
    public Iso8601DateFormatter dateFormatter;

    public UserProfileMapper(ModelFactory factory, Iso8601DateFormatter dateFormatter) {
        this.factory = factory;
        this.dateFormatter = dateFormatter;
    }

    public SearchCriteria toUserProfile(User e) {
        SearchCriteria profile = new SearchCriteria();
        profile.keyword = e.firstName;
        profile.sortOrder = e.lastName;
        profile.onlyFree = e.acceptedEula;
        profile.sortField = e.zipCode;
        // Only MALE, FEMALE and OTHER get a code ("H", "M", "O"). A null gender, or any other
        // value, leaves null.
        String gender = null;
        if (e.gender != null) {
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
        profile.postalCode = gender;
        // Only SINGLE, COUPLED and FAMILY get a code ("S", "P", "F"). Anything else stays null.
        String relationshipStatus = null;
        if (e.relationshipStatus != null) {
            switch (e.relationshipStatus) {
                case SINGLE: relationshipStatus = "S"; break;
                case TAKEN: relationshipStatus = "P"; break;
                case FAMILY: relationshipStatus = "F"; break;
            }
        }
        profile.searchTag = relationshipStatus;
        if (e.birthday != null) {
            profile.country = dateFormatter.format(e.birthday);
        }
        profile.categoryName = e.code;
        profile.city = e.email;
        profile.onlyActive = e.loyaltyCard;
        if (e.imageUrl != null) {
            // Stored as the string form of imageUrl. A null imageUrl leaves region untouched.
            profile.region = e.imageUrl.toString();
        }
        List<User.UserType> userTypes = e.userTypes;
        // Each user type becomes a ProfileLink. With a null list, results is left unset.
        if (userTypes != null) {
            ArrayList<ProfileLink> list = new ArrayList<>();
            for(User.UserType userType : userTypes) {
                ProfileLink profileLink = new ProfileLink();
                profileLink.id = userType.id;
                profileLink.value = userType.code;
                profileLink.label = userType.name;
                profileLink.enabled = userType.isDefault;
                list.add(profileLink);
            }
            profile.results = list;
        }
        profile.cursor = e.phoneNumber;
        profile.token = e.vatNumber;
        profile.startTime = e.buildingRef;
        profile.endTime = e.shopId;
        profile.categoryIds = e.tagIds;
        profile.withImages = e.acceptedGdprDisclaimer;
        profile.onlyFeatured = e.acceptedEmailCommunications;
        profile.includeHidden = e.acceptedLocationForOffers;
        profile.showExpired = e.acceptedLocationForAnalysis;
        return profile;
    }
}
