/*
 * Builds the family-member request body from a Contact. It copies the name fields, formats one
 * date and maps two contact strings through fixed tables to the codes the server expects. Gson
 * then writes the fields under their serialized names.
 */
package com.zenrezo.core.data.rest.entity;

import com.google.gson.annotations.SerializedName;
import com.zenrezo.core.data.parser.utils.date.Iso8601DateFormatter;
import com.zenrezo.core.domain.model.Contact;

public class FamilyMember {

    @SerializedName("name")
    public String name;

    @SerializedName("last_name")
    public String lastName;

    @SerializedName("relationship")
    public String relationship;

    @SerializedName("sex")
    public String sex;

    @SerializedName("notes")
    public String notes;

    @SerializedName("bdate")
    public String birthDate;

    public FamilyMember(Contact contact)
    {
        // name takes getFullName(), while lastName is copied on its own in the next step.
        this.name = contact.getFullName();
        this.lastName = contact.lastName;
        // birthDate is taken from contact.lastLogin and formatted by Iso8601DateFormatter.
        this.birthDate = new Iso8601DateFormatter().format(contact.lastLogin);

        // contact.phone carries the relationship: "nibling" becomes "nephew_niece" and "other"
        // becomes "others". Any other value leaves relationship null, and a null phone makes the
        // string switch throw NullPointerException.
        switch(contact.phone)
        {
            case "child":
                this.relationship = "child";
                break;
            case "nibling":
                this.relationship = "nephew_niece";
                break;
            case "grandchild":
                this.relationship = "grandchild";
                break;
            case "other":
                this.relationship = "others";
                break;
        }

        // contact.email carries the sex: "male" maps to "H" and "female" to "M". Other values
        // leave sex null, and a null email throws as above.
        switch(contact.email)
        {
            case "male":
                this.sex = "H";
                break;
            case "female":
                this.sex = "M";
                break;
        }

        this.notes = contact.position;
    }
}
