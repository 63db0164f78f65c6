/*
 * Lists the proposals of one store that have not yet ended, newest first, as domain objects.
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

public class GetProposalsByOwnerId extends MaybeInteractor<List<ProposalEntity>> {

    public ProposalRepository proposalRepository;
    public long ownerId;

    public GetProposalsByOwnerId(long ownerId,
                                 ProposalRepository proposalRepository,
                                 Scheduler subscribeScheduler,
                                 AppContext appContext) {
        super(subscribeScheduler, appContext);
        this.proposalRepository = proposalRepository;
        this.ownerId = ownerId;
    }

    @Override
    public Observable<List<ProposalEntity>> build() {
        ProposalLocalDependencies proposalDataSource = proposalRepository.proposalLocalSource;
        ProposalMapper proposalMapper = proposalDataSource.proposalMapper;
        ProposalQuery proposalQuery = proposalDataSource.query;
        // The owner id is compared with the store_id column. The end date must be strictly after
        // currentTimestamp(), so a proposal ending exactly at that moment is dropped. Rows with
        // equal createdAt are left in whatever order SQLite gives. The query executes inside
        // build(), and Long.valueOf boxes the id for the comparison.
        return Observable.just(proposalMapper.toDomainList(SQLite.select().from(com.zenrezo.core.data.db.model.ProposalEntity.class)
                .where(ProposalEntity_Table.store_id.eq(Long.valueOf(ownerId)))
                .and(ProposalEntity_Table.endDate.greaterThan(proposalQuery.currentTimestamp()))
                .orderBy(ProposalEntity_Table.createdAt, false).queryList()));
    }
}
