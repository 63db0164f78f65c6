/*
 * Kinds of value an ExtraAttribute2 can hold in its type field.
 */
package com.zenrezo.core.domain.model;

public enum ExtraAttributeTypeDomain {
    STRING,
    HTML,
    IMAGE,
    ADDRESS,
    URL,
    FORM
}
