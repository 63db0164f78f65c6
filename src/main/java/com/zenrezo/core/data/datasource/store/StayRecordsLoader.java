package com.zenrezo.core.data.datasource.store;

import com.zenrezo.core.data.db.model.StayModel;
import com.zenrezo.core.data.db.model.StayModel_Table;
import com.zenrezo.core.data.db.model.StoreLinkModel;
import com.zenrezo.core.data.db.model.StoreLinkModel_Table;
import com.zenrezo.core.data.db.model.StoreModel;
import com.zenrezo.core.data.db.model.StoreModel_Table;
import com.zenrezo.core.data.db.query.ProposalJoinQuery;
import com.zenrezo.core.data.mapper.domain.VenueMapper;
import com.raizlabs.android.dbflow.sql.language.Join;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads the stores linked to one stay from the local database and maps them with the shared link
 * list.
 */
public class StayRecordsLoader implements Callable<Object> {
    public final StoreRepositoryContext owner;
    public final long stayId;

    public StayRecordsLoader(StoreRepositoryContext owner, long stayId) {
        this.owner = owner;
        this.stayId = stayId;
    }

    @Override
    public Object call() throws Exception {

        VenueMapper mapper = owner.stayMapper;

        // Selects the stores whose id appears in a StoreLinkModel row for stayId, sorted ascending
        // by position.
        List<StoreModel> stores = SQLite.select().from(StoreModel.class)
                .where(StoreModel_Table.id.in(new Select(StoreLinkModel_Table.storeId)
                        .from(StoreLinkModel.class)
                        .where(StoreLinkModel_Table.stayId.eq(stayId))))
                .orderBy(StoreModel_Table.position, true).queryList();

        // store links are loaded once and cached for later calls
        if (ProposalJoinQuery.linkCache == null) {
            // Holds links for every stay, not only stayId. A link is kept only when its joined
            // stay has deleted 0. Links with no matching stay have a null deleted value, so they
            // are dropped.
            ProposalJoinQuery.linkCache = SQLite.select().from(StoreLinkModel.class)
                    .join(StayModel.class, Join.JoinType.LEFT_OUTER)
                    .on(StoreLinkModel_Table.stayId.eq(StayModel_Table.id))
                    .where(StayModel_Table.deleted.is(0L)).queryList();
        }

        return mapper.toDomainList(stores, ProposalJoinQuery.linkCache);
    }
}
