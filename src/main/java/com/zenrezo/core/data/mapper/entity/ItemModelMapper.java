/*
 * Carries one ProposalEntity in a public field that SyncTransaction sets before building proposal
 * extras.
 */
package com.zenrezo.core.data.mapper.entity;

import com.zenrezo.core.data.db.model.ProposalEntity;
import com.zenrezo.core.data.db.wrapper.DatabaseWrapperHolder;

public class ItemModelMapper {
    public ProposalEntity itemModel;

    public ItemModelMapper(DatabaseWrapperHolder wrapperHolder) {
    }
}
