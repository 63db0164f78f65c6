/*
 * Fetches the extra attribute rows stored for one proposal and converts them into a list of
 * ExtraAttribute2 with the local source's summaryMapper.
 */
package com.zenrezo.core.domain.interactor.proposal;

import com.zenrezo.core.data.datasource.proposal.ProposalLocalDependencies;
import com.zenrezo.core.data.db.model.ProposalExtraModel;
import com.zenrezo.core.data.db.model.ProposalExtraModel_Table;
import com.zenrezo.core.data.mapper.domain.ExtraAttributeListMapper;
import com.zenrezo.core.data.repository.ProposalRepository;
import com.zenrezo.core.domain.interactor.MaybeInteractor;
import com.zenrezo.core.domain.model.ExtraAttribute2;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.List;

import me.melnedor.base.AppContext;

public class GetProposalDetails extends MaybeInteractor<List<ExtraAttribute2>> {

    public ProposalRepository proposalRepository;
    public long proposalId;

    public GetProposalDetails(long proposalId,
                              ProposalRepository proposalRepository,
                              Scheduler subscribeScheduler,
                              AppContext appContext) {
        super(subscribeScheduler, appContext);
        this.proposalRepository = proposalRepository;
        this.proposalId = proposalId;
    }

    @Override
    public Observable<List<ExtraAttribute2>> build() {
        ProposalLocalDependencies proposalDataSource = proposalRepository.proposalLocalSource;
        ExtraAttributeListMapper attributeMapper = proposalDataSource.summaryMapper;
        // Rows are matched on proposal_id alone, with no end-date or other filter. No orderBy is
        // given, so the list follows whatever order SQLite returns. The id is boxed with
        // Long.valueOf for the column comparison, and the query runs inside build().
        return Observable.just(attributeMapper.toDomainList(SQLite.select().from(ProposalExtraModel.class)
                .where(ProposalExtraModel_Table.proposal_id.eq(Long.valueOf(proposalId))).queryList()));
    }
}
