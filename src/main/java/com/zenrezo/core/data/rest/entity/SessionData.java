/*
 * Plain holder for session values; it has no serialized names, and version starts at 0.
 */
package com.zenrezo.core.data.rest.entity;

import java.util.UUID;

public class SessionData {

    public long version = 0;
    public String firstName;
    public String lastName;
    public UUID deviceUuid;
    public String locale;
}
