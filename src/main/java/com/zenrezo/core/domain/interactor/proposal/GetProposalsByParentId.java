/*
 * Lists the unfinished proposals filed under one category, ranked the same way as the active list,
 * and maps them to domain objects.
 */
package com.zenrezo.core.domain.interactor.proposal;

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

import java.util.List;

import me.melnedor.base.AppContext;

public class GetProposalsByParentId extends MaybeInteractor<List<ProposalEntity>> {

    public ProposalRepository proposalRepository;
    /**
     * This value is matched against the category_id column, not against parentId.
     */
    public long parentId;

    public GetProposalsByParentId(long parentId,
                                  ProposalRepository proposalRepository,
                                  Scheduler subscribeScheduler,
                                  AppContext appContext) {
        super(subscribeScheduler, appContext);
        this.proposalRepository = proposalRepository;
        this.parentId = parentId;
    }

    @Override
    public Observable<List<ProposalEntity>> build() {
        ProposalLocalDependencies proposalDataSource = proposalRepository.proposalLocalSource;
        ProposalMapper proposalMapper = proposalDataSource.proposalMapper;
        ProposalQuery proposalQuery = proposalDataSource.query;
        // The ranking is featuredOrder descending, position ascending, then newest createdAt. For
        // example, rows (featuredOrder 1, position 2) and (featuredOrder 1, position 0) come out
        // position 0 first, and both follow any row with featuredOrder 3. Rows whose end date is
        // not after currentTimestamp() are excluded. The query runs in build().
        return Observable.just(proposalMapper.toDomainList(SQLite.select().from(com.zenrezo.core.data.db.model.ProposalEntity.class)
                .where(ProposalEntity_Table.category_id.eq(Long.valueOf(parentId)))
                .and(ProposalEntity_Table.endDate.greaterThan(proposalQuery.currentTimestamp()))
                .orderBy(ProposalEntity_Table.featuredOrder, false)
                .orderBy(ProposalEntity_Table.position, true)
                .orderBy(ProposalEntity_Table.createdAt, false).queryList()));
    }
}
