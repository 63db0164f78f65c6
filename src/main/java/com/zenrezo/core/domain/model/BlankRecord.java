package com.zenrezo.core.domain.model;

/**
 * A district, by its name.
 */
public class BlankRecord {
    public String name;
}
