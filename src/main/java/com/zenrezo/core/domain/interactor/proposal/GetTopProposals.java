/*
 * Reads the proposals that are premium or have a positive promotion level, together with an
 * end-date condition, and returns them mapped to domain objects with premium ones ranked first.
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

public class GetTopProposals extends MaybeInteractor<List<ProposalEntity>> {

    public ProposalRepository proposalRepository;

    public GetTopProposals(ProposalRepository proposalRepository,
                           Scheduler subscribeScheduler,
                           AppContext appContext) {
        super(subscribeScheduler, appContext);
        this.proposalRepository = proposalRepository;
    }

    @Override
    public Observable<List<ProposalEntity>> build() {
        ProposalLocalDependencies proposalDataSource = proposalRepository.proposalLocalSource;
        ProposalMapper proposalMapper = proposalDataSource.proposalMapper;
        ProposalQuery proposalQuery = proposalDataSource.query;
        // premium descending puts premium rows ahead of the rest, followed by featuredOrder
        // descending, position ascending and newest createdAt. For example, a premium row with
        // featuredOrder 0 still comes before a non-premium row with featuredOrder 9.
        // promotionLevel must be above 0, compared as a Long. The query runs in build().
        return Observable.just(proposalMapper.toDomainList(SQLite.select().from(com.zenrezo.core.data.db.model.ProposalEntity.class)
                .where(ProposalEntity_Table.premium.eq(Boolean.TRUE))
                .or(ProposalEntity_Table.promotionLevel.greaterThan(Long.valueOf(0L)))
                .and(ProposalEntity_Table.endDate.greaterThan(proposalQuery.currentTimestamp()))
                .orderBy(ProposalEntity_Table.premium, false)
                .orderBy(ProposalEntity_Table.featuredOrder, false)
                .orderBy(ProposalEntity_Table.position, true)
                .orderBy(ProposalEntity_Table.createdAt, false).queryList()));
    }
}
