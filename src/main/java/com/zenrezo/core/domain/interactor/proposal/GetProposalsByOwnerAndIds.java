/*
 * Lists the unfinished proposals of one store whose parent is among the given ids, newest
 * createdAt first, mapped to domain objects.
 */
package com.zenrezo.core.domain.interactor.proposal;

import com.zenrezo.core.data.utils.CoreUtils;
import com.zenrezo.core.data.datasource.proposal.ProposalLocalDependencies;
import com.zenrezo.core.data.db.model.ProposalEntity_Table;
import com.zenrezo.core.data.db.query.ProposalQuery;
import com.zenrezo.core.data.mapper.domain.ProposalMapper;
import com.zenrezo.core.data.repository.ProposalRepository;
import com.zenrezo.core.domain.interactor.MaybeInteractor;
import com.zenrezo.core.domain.model.ProposalEntity;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.Collection;
import java.util.List;

import me.melnedor.base.AppContext;

public class GetProposalsByOwnerAndIds extends MaybeInteractor<List<ProposalEntity>> {

    public ProposalRepository proposalRepository;
    public long ownerId;
    /**
     * These values are matched against the parentId column, not the id column.
     */
    public long[] proposalIds;

    public GetProposalsByOwnerAndIds(long ownerId,
                                     long[] proposalIds,
                                     ProposalRepository proposalRepository,
                                     Scheduler subscribeScheduler,
                                     AppContext appContext) {
        super(subscribeScheduler, appContext);
        this.proposalRepository = proposalRepository;
        this.ownerId = ownerId;
        this.proposalIds = proposalIds;
    }

    @Override
    public Observable<List<ProposalEntity>> build() {
        ProposalLocalDependencies proposalDataSource = proposalRepository.proposalLocalSource;
        ProposalMapper proposalMapper = proposalDataSource.proposalMapper;
        ProposalQuery proposalQuery = proposalDataSource.query;
        Collection<Long> ids = CoreUtils.toLongCollection(proposalIds);
        // All three conditions are ANDed: parentId in the ids, store_id equal to ownerId, and an
        // end date after currentTimestamp(). For example, with ownerId 5 and ids {2, 3}, a row of
        // store 5 with parentId 3 and a future end date is returned, and the same row under store
        // 6 is not. The query runs in build(), since just() takes a ready value.
        return Observable.just(proposalMapper.toDomainList(SQLite.select().from(com.zenrezo.core.data.db.model.ProposalEntity.class)
                .where(ProposalEntity_Table.parentId.in(ids))
                .and(ProposalEntity_Table.store_id.eq(Long.valueOf(ownerId)))
                .and(ProposalEntity_Table.endDate.greaterThan(proposalQuery.currentTimestamp()))
                .orderBy(ProposalEntity_Table.createdAt, false).queryList()));
    }
}
