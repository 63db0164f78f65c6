/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.zenrezo.core.data.rest.entity.mapper;

public class ApiProfileMapper {
}
