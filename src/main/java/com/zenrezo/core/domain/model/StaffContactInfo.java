/*
 * Holds one staff contact's id, name, phone, email, level and avatar URL, and formats them as one
 * line.
 */
package com.zenrezo.core.domain.model;

import java.net.URL;

public class StaffContactInfo {
    public long staffId;
    public String firstName;
    public String phone;
    public String email;
    public StaffContactLevel level;
    public URL avatarUrl;

    @Override
    public String toString() {
        // level must be non-null here because its toString is called directly.
        return "[" + staffId + ", " + firstName + "] " + phone + " " + email + " (" + level.toString() + ")";
    }
}
