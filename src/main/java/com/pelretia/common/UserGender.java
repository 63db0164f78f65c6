/*
 * Enumerates two gender values, MALE and FEMALE, with no unknown option.
 */
package com.pelretia.common;

public enum UserGender {
    MALE,
    FEMALE;
}
