/*
 * Its sole constructor accepts an AttributeMapper but keeps no reference, so the class holds no
 * state.
 */
package com.zenrezo.core.data.mapper.domain;

public class MapperHolder {
    public MapperHolder(AttributeMapper attributeMapper) {
    }
}
