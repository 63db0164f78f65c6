/*
 * Holds the domain mapper and query holder that the feedback save and delete actions use to work
 * with locally stored feedback.
 */
package com.zenrezo.core.data.datasource.feedback;

import com.zenrezo.core.data.db.query.QueryMapperHolder;
import com.zenrezo.core.data.mapper.domain.DomainMapper;

public class FeedbackCacheDeps {
    public DomainMapper mapper;
    public QueryMapperHolder query;

    public FeedbackCacheDeps(DomainMapper mapper, QueryMapperHolder query) {
        this.mapper = mapper;
        this.query = query;
    }
}
