package com.zenrezo.core.domain.interactor.proposal;

import com.zenrezo.core.data.datasource.proposal.MapProposalsFunction;
import com.zenrezo.core.data.datasource.proposal.ProposalDataSource;
import com.zenrezo.core.data.db.model.ProposalModel;
import com.zenrezo.core.data.db.model.ProposalModel_Table;
import com.zenrezo.core.data.db.query.ProposalQuery;
import com.zenrezo.core.data.repository.ProposalRepository;
import com.zenrezo.core.domain.interactor.MaybeInteractor;
import com.zenrezo.core.domain.model.ProposalEntity;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.List;

import me.melnedor.base.AppContext;

/**
 * Lists highlighted proposals, with the running ones ahead of the ended ones. Rows that are not
 * highlighted never appear.
 */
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
        ProposalDataSource proposalDataSource = proposalRepository.proposalDataSource;
        ProposalQuery proposalQuery = proposalDataSource.proposalQuery;
        // Not yet ended proposals first, then the ended ones
        List<ProposalModel> list = SQLite.select().from(ProposalModel.class)
                .where(ProposalModel_Table.endDate.greaterThan(proposalQuery.now()))
                .and(ProposalModel_Table.highlighted.eq(Boolean.TRUE))
                .orderBy(ProposalModel_Table.startDate, true)
                .orderBy(ProposalModel_Table.startTime, true).queryList();
        // The split point is endDate compared with now(), so a proposal ending exactly now counts
        // as ended. Each half is sorted on its own by start date, then start time, ascending, and
        // the two halves are not merged into one order.
        list.addAll(SQLite.select().from(ProposalModel.class)
                .where(ProposalModel_Table.endDate.lessThanOrEq(proposalDataSource.proposalQuery.now()))
                .and(ProposalModel_Table.highlighted.eq(Boolean.TRUE))
                .orderBy(ProposalModel_Table.startDate, true)
                .orderBy(ProposalModel_Table.startTime, true).queryList());
        // Mapping goes through MapProposalsFunction with the data source instead of through
        // proposalMapper.
        return Observable.just(list).map(new MapProposalsFunction(proposalDataSource));
    }
}
