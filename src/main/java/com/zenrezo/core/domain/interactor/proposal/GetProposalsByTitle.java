/*
 * Finds the unfinished proposals whose name equals a given title, newest first, mapped to domain
 * objects.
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

public class GetProposalsByTitle extends MaybeInteractor<List<ProposalEntity>> {

    public ProposalRepository proposalRepository;
    public String title;

    public GetProposalsByTitle(String title,
                               ProposalRepository proposalRepository,
                               Scheduler subscribeScheduler,
                               AppContext appContext) {
        super(subscribeScheduler, appContext);
        this.proposalRepository = proposalRepository;
        this.title = title;
    }

    @Override
    public Observable<List<ProposalEntity>> build() {
        ProposalLocalDependencies proposalDataSource = proposalRepository.proposalLocalSource;
        ProposalMapper proposalMapper = proposalDataSource.proposalMapper;
        ProposalQuery proposalQuery = proposalDataSource.query;
        // is() builds an equality test, so only whole-name matches count: a title of "Yoga" does
        // not match a name "Yoga class". Several proposals with the same name all come back,
        // ordered by createdAt descending. Rows whose end date is not after currentTimestamp() are
        // left out. The query runs when build() is called.
        return Observable.just(proposalMapper.toDomainList(SQLite.select().from(com.zenrezo.core.data.db.model.ProposalEntity.class)
                .where(ProposalEntity_Table.name.is(title))
                .and(ProposalEntity_Table.endDate.greaterThan(proposalQuery.currentTimestamp()))
                .orderBy(ProposalEntity_Table.createdAt, false).queryList()));
    }
}
