/*
 * Builds a list of featured proposals from two queries on the local database, split by whether
 * each has ended, and maps the combined rows to domain objects when subscribed. Both queries
 * compare the end date against currentTimestamp() from the local source's query helper.
 */
package com.zenrezo.core.domain.interactor.proposal;

import com.zenrezo.core.data.datasource.proposal.ProposalListMapper;
import com.zenrezo.core.data.datasource.proposal.ProposalLocalDependencies;
import com.zenrezo.core.data.db.model.ProposalEntity_Table;
import com.zenrezo.core.data.db.query.ProposalQuery;
import com.zenrezo.core.data.repository.ProposalRepository;
import com.zenrezo.core.domain.interactor.MaybeInteractor;
import com.zenrezo.core.domain.model.ProposalEntity;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.List;

import me.melnedor.base.AppContext;

public class GetCurrentProposals extends MaybeInteractor<List<ProposalEntity>> {

    public ProposalRepository proposalRepository;

    public GetCurrentProposals(ProposalRepository proposalRepository,
                               Scheduler subscribeScheduler,
                               AppContext appContext) {
        super(subscribeScheduler, appContext);
        this.proposalRepository = proposalRepository;
    }

    @Override
    public Observable<List<ProposalEntity>> build() {
        ProposalLocalDependencies proposalDataSource = proposalRepository.proposalLocalSource;
        ProposalQuery proposalQuery = proposalDataSource.query;
        // Not yet ended proposals first, then the ended ones
        List<com.zenrezo.core.data.db.model.ProposalEntity> list = SQLite.select().from(com.zenrezo.core.data.db.model.ProposalEntity.class)
                .where(ProposalEntity_Table.endDate.greaterThan(proposalQuery.currentTimestamp()))
                .and(ProposalEntity_Table.featured.eq(Boolean.TRUE))
                .orderBy(ProposalEntity_Table.startDate, true)
                .orderBy(ProposalEntity_Table.startDate, true).queryList();
        // Featured rows whose end date is at or before the timestamp are appended after the first
        // query's rows, each part ranked by startDate ascending. For example, with the timestamp
        // at 100, featured A (start 20, end 150), B (start 10, end 200) and C (start 5, end 90)
        // come out as B, A, C. A row with a null endDate satisfies neither comparison and appears
        // in neither part.
        list.addAll(SQLite.select().from(com.zenrezo.core.data.db.model.ProposalEntity.class)
                .where(ProposalEntity_Table.endDate.lessThanOrEq(proposalDataSource.query.currentTimestamp()))
                .and(ProposalEntity_Table.featured.eq(Boolean.TRUE))
                .orderBy(ProposalEntity_Table.startDate, true)
                .orderBy(ProposalEntity_Table.startDate, true).queryList());
        // map() runs ProposalListMapper at subscription, after both queries have already run in
        // build(). The raw Function cast means the compiler does not check the row list against
        // the mapper's input type.
        return Observable.just(list).map((io.reactivex.functions.Function) new ProposalListMapper(proposalDataSource));
    }
}
