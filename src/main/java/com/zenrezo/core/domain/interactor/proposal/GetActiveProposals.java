/*
 * Loads every stored proposal that has not yet ended and is not hidden, ranked for display, and
 * wraps the mapped list in an Observable. The query reads the database table class, and the local
 * source's ProposalMapper turns its rows into domain ProposalEntity objects.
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

public class GetActiveProposals extends MaybeInteractor<List<ProposalEntity>> {

    public ProposalRepository proposalRepository;

    public GetActiveProposals(ProposalRepository proposalRepository,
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
        // The database class is written fully qualified because the imported ProposalEntity is the
        // domain model of the same simple name. The query runs when build() is called, because
        // just() takes a finished value. The end date must be strictly later than
        // currentTimestamp(), so a row ending exactly at that moment is left out. The order is
        // featuredOrder descending, then position ascending, then newest createdAt. For example,
        // featuredOrder 5 comes before 2, and at equal featuredOrder, position 1 comes before 3.
        return Observable.just(proposalMapper.toDomainList(SQLite.select().from(com.zenrezo.core.data.db.model.ProposalEntity.class)
                .where(ProposalEntity_Table.endDate.greaterThan(proposalQuery.currentTimestamp()))
                .and(ProposalEntity_Table.hidden.eq(Boolean.FALSE))
                .orderBy(ProposalEntity_Table.featuredOrder, false)
                .orderBy(ProposalEntity_Table.position, true)
                .orderBy(ProposalEntity_Table.createdAt, false).queryList()));
    }
}
