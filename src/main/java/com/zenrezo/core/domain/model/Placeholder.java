package com.zenrezo.core.domain.model;

/**
 * Has no fields or methods of its own.
 */
public class Placeholder {
}
