/*
 * Declares an empty public class; UserEntityMapper takes an instance of it.
 */
package com.zenrezo.core.data.rest.entity.mapper;

public class ApiMapperContext {
}
