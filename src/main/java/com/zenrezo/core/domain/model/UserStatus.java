/*
 * Registration state of a user, including one where the password must be renewed.
 */
package com.zenrezo.core.domain.model;

public enum UserStatus {
    REGISTERED,
    MUST_RENEW_PASSWORD,
    UNREGISTERED
}
