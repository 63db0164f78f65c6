/*
 * Enumerates three marital status values, from SINGLE to MARRIED_WITH_CHILDREN.
 */
package com.pelretia.common;

public enum UserMaritalStatus {
    SINGLE,
    MARRIED,
    MARRIED_WITH_CHILDREN;
}
