/*
 * Declares an empty class with no fields or methods.
 */
package com.zenrezo.core.data.mapper.entity;

public class MapperEntityBase {
}
