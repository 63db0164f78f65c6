/*
 * Converts one FamilyMember entity into a Contact, reusing Contact fields for family data. The
 * birth date goes into lastLogin, the relationship into phone, the sex into email and the notes
 * into position, and lastName is left empty.
 */
package com.zenrezo.core.data.datasource.user;

import com.zenrezo.core.data.parser.utils.date.Iso8601DateFormatter;
import com.zenrezo.core.data.rest.entity.FamilyMember;
import com.zenrezo.core.domain.model.Contact;

import io.reactivex.functions.Function;

public class RelativeEntityToDomainMapper implements Function {

    public RelativeEntityToDomainMapper(RelativesListParser parser)  {
    }

    @Override
    public Object apply(Object rawEntity) throws Exception {
        final FamilyMember entity = (FamilyMember) rawEntity;
        final Contact contact = new Contact();
        contact.firstName = entity.name;
        contact.lastName = "";
        contact.lastLogin = new Iso8601DateFormatter().parse(entity.birthDate);
        String tmpString;
        // Unknown relationship values fall back to "other", and "nephew_niece" becomes "nibling".
        // A null relationship throws NullPointerException, because a switch on a String calls
        // hashCode.
        switch (entity.relationship) {
            case "child":
                tmpString = "child";
                break;
            case "nephew_niece":
                tmpString = "nibling";
                break;
            case "grandchild":
                tmpString = "grandchild";
                break;
            case "others":
                tmpString = "other";
                break;
            default:
                tmpString = "other";
        }
        contact.phone = tmpString;
        // Only "M" gives "female"; "H" and any other non-null value give "male".
        switch (entity.sex) {
            case "H":
                tmpString = "male";
                break;
            case "M":
                tmpString = "female";
                break;
            default:
                tmpString = "male";
        }
        contact.email = tmpString;
        contact.position = entity.notes;
        return contact;
    }
}
