/*
 * Bundles a ProposalQuery with a UtcDateFormatHolder in two public, mutable fields that the only
 * constructor assigns together, in the order given.
 */
package com.zenrezo.core.data.parser;

import com.zenrezo.core.data.db.query.ProposalQuery;
import com.zenrezo.core.data.rest.entity.mapper.UtcDateFormatHolder;

public class QueryMapperPair {

    public ProposalQuery queryField;
    public UtcDateFormatHolder mapperField;

    public QueryMapperPair(ProposalQuery queryField, UtcDateFormatHolder mapperField) {
        this.queryField = queryField;
        this.mapperField = mapperField;
    }
}
