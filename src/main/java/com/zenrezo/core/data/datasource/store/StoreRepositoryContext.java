/*
 * Holds the join query and the VenueMapper for store loading. Only storeQuery and stayMapper are
 * stored from the five constructor arguments.
 */
package com.zenrezo.core.data.datasource.store;

import com.zenrezo.core.data.db.query.ProposalJoinQuery;
import com.zenrezo.core.data.db.query.ProposalQuery;
import com.zenrezo.core.data.mapper.domain.AttributeMapper;
import com.zenrezo.core.data.mapper.domain.VenueMapper;

public class StoreRepositoryContext {
    public ProposalJoinQuery storeQuery;

    /**
     * StayRecordsLoader reads this mapper on each call to turn stores into domain objects.
     */
    public VenueMapper stayMapper;

    public StoreRepositoryContext(ProposalJoinQuery storeQuery, ProposalQuery proposalQuery,
                                  ProposalQuery attributeQuery, AttributeMapper attributeMapper,
                                  VenueMapper stayMapper) {

        this.storeQuery = storeQuery;
        this.stayMapper = stayMapper;
    }
}
