/*
 * Domain model of an app user: identity and profile fields, consent flags, user types, tags and a
 * subscriber id. The only constructor needs a non-null email that matches
 * EmailValidator.EMAIL_PATTERN and a non-null validator, and it starts userTypes as an empty list.
 * Every other field is assigned one by one afterwards. equals, hashCode and toString are written
 * by hand over most fields. The nested UserType has its own equality, so userTypes lists compare
 * element by element.
 */
package com.zenrezo.core.domain.model;

import com.zenrezo.core.data.parser.exception.InvalidEmailException;
import com.zenrezo.core.data.parser.utils.EmailValidator;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class User {

    public int id;
    public String firstName;
    public String lastName;
    public String jobTitle;
    public long shopId;
    public String code;
    public String email;
    public URL imageUrl;
    public Date birthday;
    public Gender gender;
    public String zipCode;
    public RelationshipStatus relationshipStatus;
    public boolean acceptedEula;
    public boolean loyaltyCard;
    public boolean acceptedEmailCommunications;
    public boolean acceptedGdprDisclaimer;
    public boolean acceptedLocationForOffers;
    public boolean acceptedLocationForAnalysis;
    public String vatNumber;
    public String phoneNumber;
    public long buildingRef;
    public List<UserType> userTypes;
    public String firebaseSubscriberId;
    public List<String> tagNames;
    public List<Long> tagIds;
    public boolean profileCompleted;
    public boolean consentsAnswered;

    /**
     * Only email and userTypes are set here; every other field keeps its default of null, 0 or
     * false.
     */
    public User(String email, EmailValidator emailValidator) {
        if(email == null)
            throw new NullPointerException("email can't be null");

        if(emailValidator == null)
            throw new NullPointerException();

        // find() accepts the email when the pattern matches somewhere in it. Otherwise an
        // InvalidEmailException is thrown that carries the rejected address.
        if(EmailValidator.EMAIL_PATTERN.matcher(email).find()) {
            this.email = email;
        }else {
            throw new InvalidEmailException(email);
        }

        //Initializing lists
        userTypes = new ArrayList<>();
    }

    public enum Gender {
        NO_ANSWER, MALE, FEMALE, OTHER
    }

    public enum RelationshipStatus {
        NO_ANSWER, SINGLE, TAKEN, FAMILY
    }


    /**
     * equals compares id, name, isDefault, description and code, calling equals on name and code
     * from this side; a null description equals only another null description.
     */
    public static class UserType {
        public long id;
        public String name;
        public String code;
        public Boolean isDefault;
        public String description;

        public UserType() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if(o == null || getClass() != o.getClass()) return false;

            UserType that = (UserType) o;

            if (id != that.id) return false;
            if (!name.equals(that.name)) return false;
            if (isDefault != that.isDefault)
                return false;
            if (description != null ? !description.equals(that.description) : that.description != null)
                return false;
            return code.equals(that.code);
        }

        @Override
        public int hashCode() {
            // Folds the long id into an int by XOR of its two halves; for example, id 5 gives 5 ^
            // 0 = 5. It then mixes in name, code, isDefault and description with factor 31. A null
            // description adds no term. name, code and isDefault must be non-null, since each is
            // dereferenced or unboxed.
            int result = (int) (id ^ (id >>> 32));
            result = 31 * result + name.hashCode();
            result = 31 * result + code.hashCode();
            result = 31 * result + (isDefault ? 1 : 0);
            if (description != null) {
                result = 31 * result + description.hashCode();
            }
            return result;
        }


    }

    /**
     * Users that differ only in id, acceptedEmailCommunications, tagNames, tagIds,
     * profileCompleted or consentsAnswered compare equal. firstName, code and email are called
     * directly on this side, so they must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;

        User that = (User) o;

        if (shopId != that.shopId) return false;
        if (acceptedEula != that.acceptedEula)
            return false;
        if (loyaltyCard != that.loyaltyCard)
            return false;
        if (acceptedGdprDisclaimer != that.acceptedGdprDisclaimer)
            return false;
        if (acceptedLocationForOffers != that.acceptedLocationForOffers)
            return false;
        if (acceptedLocationForAnalysis != that.acceptedLocationForAnalysis)
            return false;
        if (!firstName.equals(that.firstName)) return false;
        if (lastName != null ? !lastName.equals(that.lastName) : that.lastName != null)
            return false;
        if (jobTitle != null ? !jobTitle.equals(that.jobTitle) : that.jobTitle != null)
            return false;
        if (!code.equals(that.code)) return false;
        if (!email.equals(that.email)) return false;
        // java.net.URL equality compares hosts by resolved address, which can involve a name
        // lookup.
        if (imageUrl != null ? !imageUrl.equals(that.imageUrl) : that.imageUrl != null)
            return false;
        if (birthday != null ? !birthday.equals(that.birthday) : that.birthday != null)
            return false;
        if (gender != that.gender) return false;
        if (zipCode != null ? !zipCode.equals(that.zipCode) : that.zipCode != null)
            return false;
        if (relationshipStatus != that.relationshipStatus) return false;
        if (vatNumber != null ? !vatNumber.equals(that.vatNumber) : that.vatNumber != null)
            return false;
        if (phoneNumber != null ? !phoneNumber.equals(that.phoneNumber) : that.phoneNumber != null)
            return false;
        if(buildingRef != that.buildingRef) return false;
        // List.equals compares the types pairwise in order, so the same types in another order
        // make the users unequal.
        if (userTypes != null ? !userTypes.equals(that.userTypes) : that.userTypes != null)
            return false;
        return firebaseSubscriberId != null ? firebaseSubscriberId.equals(that.firebaseSubscriberId) : that.firebaseSubscriberId == null;

    }

    /**
     * hashCode mixes the fields equals compares except buildingRef, so equal users get equal
     * hashes, and users that differ only in buildingRef collide. firstName, code, email, gender
     * and relationshipStatus must be non-null here. The other reference fields add 0 when null.
     */
    @Override
    public int hashCode() {
        int result = firstName.hashCode();
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        result = 31 * result + (jobTitle != null ? jobTitle.hashCode() : 0);
        // The long is folded into an int by XOR of its upper and lower 32 bits: 1 stays 1, and
        // 2^32 also gives 1.
        result = 31 * result + (int) (shopId ^ (shopId >>> 32));
        result = 31 * result + code.hashCode();
        result = 31 * result + email.hashCode();
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + (birthday != null ? birthday.hashCode() : 0);
        result = 31 * result + gender.hashCode();
        result = 31 * result + (zipCode != null ? zipCode.hashCode() : 0);
        result = 31 * result + relationshipStatus.hashCode();
        result = 31 * result + (acceptedEula ? 1 : 0);
        result = 31 * result + (loyaltyCard ? 1 : 0);
        result = 31 * result + (acceptedGdprDisclaimer ? 1 : 0);
        result = 31 * result + (acceptedLocationForOffers ? 1 : 0);
        result = 31 * result + (acceptedLocationForAnalysis ? 1 : 0);
        result = 31 * result + (vatNumber != null ? vatNumber.hashCode() : 0);
        result = 31 * result + (phoneNumber != null ? phoneNumber.hashCode() : 0);
        result = 31 * result + (userTypes != null ? userTypes.hashCode() : 0);
        result = 31 * result + (firebaseSubscriberId != null ? firebaseSubscriberId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Labelled UserDomain. It omits id, tagNames, tagIds, profileCompleted and
        // consentsAnswered, and prints buildingRef inside quotes although it is a number.
        return "UserDomain{" + "name='" + firstName + '\'' +
            ", lastName='" + lastName + '\'' +
            ", jobTitle='" + jobTitle + '\'' +
            ", shopId=" + shopId +
            ", code='" + code + '\'' +
            ", email='" + email + '\'' +
            ", imageUrl=" + imageUrl +
            ", birthday=" + birthday +
            ", gender=" + gender +
            ", zipCode='" + zipCode + '\'' +
            ", relationshipStatus=" + relationshipStatus +
            ", acceptedEula=" + acceptedEula +
            ", loyaltyCard=" + loyaltyCard +
            ", acceptedEmailCommunications=" + acceptedEmailCommunications +
            ", acceptedGdprDisclaimer=" + acceptedGdprDisclaimer +
            ", acceptedLocationForOffers=" + acceptedLocationForOffers +
            ", acceptedLocationForAnalysis=" + acceptedLocationForAnalysis +
            ", vatNumber='" + vatNumber + '\'' +
            ", phoneNumber='" + phoneNumber + '\'' +
            ", buildingRef='" + buildingRef + '\'' +
            ", userTypes=" + userTypes +
            ", firebaseSubscriberId='" + firebaseSubscriberId + '\'' +
            '}';
    }
}
