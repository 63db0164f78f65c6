/*
 * Holds the ApiErrorMapper given to its constructor in a public, reassignable field.
 */
package com.zenrezo.core.data.parser;

import com.zenrezo.core.data.rest.entity.mapper.ApiErrorMapper;

public class EntityMapperHolder {
    public ApiErrorMapper mapper;

    public EntityMapperHolder(ApiErrorMapper mapper) {
        this.mapper = mapper;
    }
}
