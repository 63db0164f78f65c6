/*
 * Holds a static instance field and a DomainMapper created with each object.
 */
package com.zenrezo.core.data.db.query;

import com.zenrezo.core.data.mapper.domain.DomainMapper;

public class QueryMapperHolder {
    public static QueryMapperHolder instance;

    public DomainMapper domainMapper = new DomainMapper();
}
