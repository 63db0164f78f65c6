package com.zenrezo.core.domain.interactor.proposal;

import com.zenrezo.core.data.datasource.proposal.ProposalDataSource;
import com.zenrezo.core.data.db.model.ProposalModel;
import com.zenrezo.core.data.db.model.ProposalModel_Table;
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

/**
 * Top proposals are the sponsored or promoted ones, ranked for display.
 */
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
        ProposalDataSource proposalDataSource = proposalRepository.proposalDataSource;
        ProposalMapper proposalMapper = proposalDataSource.proposalMapper;
        ProposalQuery proposalQuery = proposalDataSource.proposalQuery;
        // Rows are ordered sponsored first, then higher rank, then lower position, then newest
        // createdAt. Each later key only breaks ties left by the earlier ones. A promotion level
        // counts only when it is above 0.
        return Observable.just(proposalMapper.mapList(SQLite.select().from(ProposalModel.class)
                .where(ProposalModel_Table.sponsored.eq(Boolean.TRUE))
                .or(ProposalModel_Table.promotionLevel.greaterThan(Long.valueOf(0L)))
                .and(ProposalModel_Table.endDate.greaterThan(proposalQuery.now()))
                .orderBy(ProposalModel_Table.sponsored, false)
                .orderBy(ProposalModel_Table.rank, false)
                .orderBy(ProposalModel_Table.position, true)
                .orderBy(ProposalModel_Table.createdAt, false).queryList()));
    }
}
