package com.zenrezo.core.data.mapper.domain;

/**
 * Has no fields or methods, so there is nothing to keep consistent.
 */
public class SpareMapper {
}
