/*
 * Declares a data source whose constructor accepts a query holder, a mapper holder and two domain
 * mappers but keeps none of them, so an instance holds no state.
 */
package com.zenrezo.core.data.datasource.visit_list;

import com.zenrezo.core.data.db.query.QueryHolder;
import com.zenrezo.core.data.mapper.domain.MapperHolder;
import com.zenrezo.core.data.mapper.domain.ProposalMapper;
import com.zenrezo.core.data.mapper.domain.VenueMapper;

public class VisitListDataSource {

    public VisitListDataSource(
            QueryHolder queryHolder,
            MapperHolder mapperHolder,
            ProposalMapper proposalMapper,
            VenueMapper venueMapper
    ) {
    }
}
