/*
 * Converts between the domain User and the REST UserProfile entity in both directions, field by
 * field. toEntity copies values, formats the birthday with the injected ISO 8601 formatter and
 * turns the gender and relationship enums into one-letter API codes by ordinal. toUser reverses
 * this: it parses the image URL and birthday, maps the letters back to enum constants and
 * validates each user type, throwing on any unknown or malformed value. The EmailValidator is only
 * handed to the User constructor.
 */
package com.zenrezo.core.data.rest.entity.mapper;

import com.zenrezo.core.data.parser.exception.InvalidUrlException;
import com.zenrezo.core.data.parser.exception.UnknownGenderException;
import com.zenrezo.core.data.parser.exception.UnknownRelationshipStatusException;
import com.zenrezo.core.data.parser.utils.EmailValidator;
import com.zenrezo.core.data.parser.utils.date.Iso8601DateFormatter;
import com.zenrezo.core.data.rest.entity.UserProfile;
import com.zenrezo.core.data.rest.entity.UserType;
import com.zenrezo.core.domain.model.User;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserEntityMapper {

    /**
     * Stored by the constructor; no method in this class reads it.
     */
    public ApiMapperContext mapper;
    public EmailValidator parserUtils;
    /**
     * Used to format the birthday in toEntity and to parse it in toUser, so both directions share
     * one string shape.
     */
    public Iso8601DateFormatter dateConverter;


    public UserEntityMapper(ApiMapperContext apiMapperContext,
                            EmailValidator emailValidator,
                            Iso8601DateFormatter iso8601DateFormatter) {

        this.mapper = apiMapperContext;
        this.parserUtils = emailValidator;
        this.dateConverter = iso8601DateFormatter;
    }


    /**
     * Never returns null; absent optional values such as image URL, birthday, gender and
     * relationship stay null on the entity.
     */
    public UserProfile toEntity(User user) {

        UserProfile entity = new UserProfile();
        entity.id = user.id;
        entity.name = user.firstName;
        entity.lastName = user.lastName;
        entity.jobTitle = user.jobTitle;
        entity.commerceId = user.shopId;
        entity.code = user.code;
        entity.email = user.email;

        if (user.imageUrl != null) {
            entity.imageUrl = user.imageUrl.toString();
        }

        if (user.birthday != null) {
            entity.birthDate = dateConverter.format(user.birthday);
        }

        // API codes follow the position of the enum constant
        String sex = null;
        if (user.gender != null) {
            // Ordinal 0, or any ordinal above 3, falls to default and sends no code; for example a
            // relationship ordinal of 2 yields "P", which toUser reads back as TAKEN.
            switch (user.gender.ordinal()) {
                case 1:
                    sex = "H";
                    break;
                case 2:
                    sex = "M";
                    break;
                case 3:
                    sex = "O";
                    break;
                default:
                    sex = null;
            }
        }
        entity.sex = sex;
        entity.postalCode = user.zipCode;

        String maritalStatus = null;
        if (user.relationshipStatus != null) {
            switch (user.relationshipStatus.ordinal()) {
                case 1:
                    maritalStatus = "S";
                    break;
                case 2:
                    maritalStatus = "P";
                    break;
                case 3:
                    maritalStatus = "F";
                    break;
                default:
                    maritalStatus = null;
            }
        }
        entity.maritalStatus = maritalStatus;
        entity.eula = user.acceptedEula;

        // The loop appends onto the entity's own userTypes list, so it relies on a new UserProfile
        // having a non-null list there.
        if (user.userTypes != null && !user.userTypes.isEmpty()) {
            List<UserType> apiTypes = new ArrayList<>();
            for (User.UserType userType : user.userTypes) {
                UserType apiType = new UserType();
                apiType.id = userType.id;
                apiType.code = userType.code;
                apiType.lang = userType.name;
                // Encodes isDefault as 1 or 0; toUser treats only 1 as true, so the flag survives
                // a round trip.
                apiType.visibility = userType.isDefault ? 1 : 0;
                apiType.description = userType.description;
                apiTypes.add(apiType);
            }
            entity.userTypes.addAll(apiTypes);
        }

        entity.dni = user.vatNumber;
        entity.phone = user.phoneNumber;

        entity.buildingId = user.buildingRef;
        entity.campaignIds = user.tagIds;
        entity.usertypeCodes = user.tagNames;
        entity.emailNotifications = user.acceptedEmailCommunications;

        entity.acceptedGdprDisclaimer = user.acceptedGdprDisclaimer;
        entity.acceptedLocationForOffers = user.acceptedLocationForOffers;
        entity.acceptedLocationForAnalysis = user.acceptedLocationForAnalysis;
        // toUser never reads subscriberId back, so a User to entity to User round trip leaves that
        // User field unset.
        entity.subscriberId = user.firebaseSubscriberId;

        return entity;
    }

    /**
     * Every parse and validation step runs before any field of the new User is assigned, so an
     * exception leaves no half-filled User returned.
     */
    public User toUser(UserProfile profile) {

        User user = new User(profile.email, parserUtils);
        URL imageUrl = null;

        if (profile.imageUrl != null) {
            try {
                imageUrl = new URL(profile.imageUrl);
            } catch (MalformedURLException e) {
                // A malformed URL string surfaces as InvalidUrlException carrying the raw text
                // instead of the checked MalformedURLException.
                throw new InvalidUrlException(profile.imageUrl);
            }
        }

        Date birthday = null;
        if (profile.birthDate != null) {
            // The all-zero date string is treated as "no birthday" and never reaches the parser;
            // any other non-null text is parsed.
            if (!profile.birthDate.equals("0000-00-00")) {
                birthday = dateConverter.parse(profile.birthDate);
            }
        }

        User.Gender gender = null;

        if (profile.sex != null) {
            // Unlike the null case, an unrecognised letter such as "X" throws
            // UnknownGenderException instead of leaving gender null.
            switch (profile.sex) {
                case "H":
                    gender = User.Gender.MALE;
                    break;
                case "M":
                    gender = User.Gender.FEMALE;
                    break;
                case "O":
                    gender = User.Gender.OTHER;
                    break;
                default:
                    throw new UnknownGenderException(profile.sex);
            }
        }

        User.RelationshipStatus relationship = null;

        if (profile.maritalStatus != null) {
            // Same rule as gender: null keeps the relationship null, an unknown letter throws
            // UnknownRelationshipStatusException.
            switch (profile.maritalStatus) {

                case "S":
                    relationship = User.RelationshipStatus.SINGLE;
                    break;
                case "P":
                    relationship = User.RelationshipStatus.TAKEN;
                    break;
                case "F":
                    relationship = User.RelationshipStatus.FAMILY;
                    break;
                default:
                    throw new UnknownRelationshipStatusException(profile.maritalStatus);
            }
        }

        List<User.UserType> utList = new ArrayList<>();
        if (profile.userTypes != null && !profile.userTypes.isEmpty()) {
            for (UserType apiType : profile.userTypes) {
                User.UserType userType = new User.UserType();
                userType.id = apiType.id;
                userType.code = apiType.code;
                userType.name = apiType.lang;
                userType.isDefault = apiType.visibility == 1;
                userType.description = apiType.description;

                // Each type needs id above 0 and a non-empty name and code; the first failing
                // entry aborts the whole conversion.
                if (userType.id <= 0L) {
                    throw new IllegalStateException("Invalid message ID: " + userType.id);
                }
                if (userType.name == null || userType.name.isEmpty()) {
                    throw new IllegalStateException("Type name must not be empty nor null");
                }
                if (userType.code == null || userType.code.isEmpty()) {
                    throw new IllegalStateException("Type code must not be empty nor null");
                }
                utList.add(userType);
            }
        }

        user.id = profile.id;
        user.firstName = profile.name;
        user.lastName = profile.lastName;
        user.jobTitle = profile.jobTitle;
        user.shopId = profile.commerceId;
        user.code = profile.code;
        user.imageUrl = imageUrl;
        user.birthday = birthday;
        user.gender = gender;
        user.zipCode = profile.postalCode;
        user.relationshipStatus = relationship;
        user.userTypes.addAll(utList);
        user.acceptedEula = profile.eula;
        // Always false here; UserProfile has no field mapped into it.
        user.loyaltyCard = false;
        user.vatNumber = profile.dni;
        user.phoneNumber = profile.phone;
        user.buildingRef = profile.buildingId;
        user.tagIds = profile.campaignIds;
        user.tagNames = profile.usertypeCodes;
        user.acceptedEmailCommunications = profile.emailNotifications;
        user.acceptedGdprDisclaimer = profile.acceptedGdprDisclaimer;
        user.acceptedLocationForOffers = profile.acceptedLocationForOffers;
        user.acceptedLocationForAnalysis = profile.acceptedLocationForAnalysis;

        return user;
    }
}
