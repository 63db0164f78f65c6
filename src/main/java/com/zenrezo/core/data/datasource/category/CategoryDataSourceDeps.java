/*
 * Holds the proposal query and attribute mapper that CategoryQueryCallable and CategoryMapper read
 * through their dependencies field.
 */
package com.zenrezo.core.data.datasource.category;

import com.zenrezo.core.data.db.query.ProposalQuery;
import com.zenrezo.core.data.mapper.domain.AttributeMapper;

public class CategoryDataSourceDeps {
    public ProposalQuery query;
    public AttributeMapper mapper;

    public CategoryDataSourceDeps(ProposalQuery query, AttributeMapper mapper) {
        this.query = query;
        this.mapper = mapper;
    }
}
