/*
 * A class with no state whose only constructor accepts an ApiSessionMapper.
 */
package com.zenrezo.core.data.parser;

import com.zenrezo.core.data.rest.entity.mapper.ApiSessionMapper;

public class EntityMapperHolder2 {

    public EntityMapperHolder2(ApiSessionMapper mapper) {
    }
}
