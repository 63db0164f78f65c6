/*
 * Type tag carried by each ExtraAttribute.
 */
package me.melnedor.base.model;

public enum ExtraAttributeType {
    STRING,
    HTML,
    IMAGE,
    ADDRESS,
    URL,
    FORM
}
