/*
 * When called, loads from the local database the stores linked to one stay id, sorted by name, and
 * converts them with the owner's VenueMapper. The second input, the category-to-sync-record links,
 * is held in a static field on ProposalJoinQuery that every loader instance shares. Once that
 * field is set, later calls in the process reuse it and do not re-read those tables.
 */
package com.zenrezo.core.data.datasource.store;

import com.zenrezo.core.data.db.model.CategoryTable;
import com.zenrezo.core.data.db.model.CategoryTable_Table;
import com.zenrezo.core.data.db.model.StoreModel;
import com.zenrezo.core.data.db.model.StoreModelAdapter;
import com.zenrezo.core.data.db.model.SyncRecordModel;
import com.zenrezo.core.data.db.model.SyncRecordModel_Table;
import com.zenrezo.core.data.db.query.ProposalJoinQuery;
import com.zenrezo.core.data.mapper.domain.VenueMapper;
import com.raizlabs.android.dbflow.sql.language.Join;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;
import java.util.concurrent.Callable;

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

        // Keeps only StoreModel rows whose ID appears as store_id in a CategoryTable row with
        // category_id equal to stayId, with names in ascending order.
        List<StoreModel> stores = SQLite.select().from(StoreModel.class)
                .where(StoreModelAdapter.ID.in(new Select(CategoryTable_Table.store_id)
                        .from(CategoryTable.class)
                        .where(CategoryTable_Table.category_id.eq(stayId))))
                .orderBy(StoreModelAdapter.NAME, true).queryList();

        // store links are loaded once and cached for later calls
        if (ProposalJoinQuery.cachedLinks == null) {
            // Joins each CategoryTable row to the SyncRecordModel whose id equals its category_id,
            // and keeps only rows where deleted is 0.
            ProposalJoinQuery.cachedLinks = SQLite.select().from(CategoryTable.class)
                    .join(SyncRecordModel.class, Join.JoinType.LEFT_OUTER)
                    .on(CategoryTable_Table.category_id.eq(SyncRecordModel_Table.id.withTable()))
                    .where(SyncRecordModel_Table.deleted.is(0L)).queryList();
        }

        return mapper.toDomainList(stores, ProposalJoinQuery.cachedLinks);
    }
}
