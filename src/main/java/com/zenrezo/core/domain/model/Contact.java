/*
 * Contact details of a person with a last-login time, plus a helper that joins first and last
 * name.
 */
package com.zenrezo.core.domain.model;

import java.util.Date;

public class Contact {

    public String firstName;
    public String lastName;
    public String position;
    public String phone;
    public String email;
    public Date lastLogin;

    public String getFullName() {

        String fn = firstName;

        // lastName must be non-null here. An empty lastName returns firstName alone, while first
        // "x" and last "y" give "x y".
        if (!lastName.isEmpty()) {
            fn += " " + lastName;
        }

        return fn;
    }
}
