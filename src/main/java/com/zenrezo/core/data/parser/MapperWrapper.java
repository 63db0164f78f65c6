/*
 * Holds one public DateHelpers reference, which its constructor assigns.
 */
package com.zenrezo.core.data.parser;

import com.zenrezo.core.data.rest.entity.mapper.DateHelpers;

public class MapperWrapper {

    public DateHelpers mapper;

    public MapperWrapper(DateHelpers mapper) {
        this.mapper = mapper;
    }

}
