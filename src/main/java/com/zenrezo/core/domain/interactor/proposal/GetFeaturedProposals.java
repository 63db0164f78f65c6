/*
 * Selects unfinished proposals that are featured, premium or given a positive promotion level, and
 * maps them to domain objects. The three flag tests are built as standalone Operators, grouped
 * under OR, then combined with the end-date test in one query.
 */
package com.zenrezo.core.domain.interactor.proposal;

import com.zenrezo.core.data.datasource.proposal.ProposalLocalDependencies;
import com.zenrezo.core.data.db.model.ProposalEntity_Table;
import com.zenrezo.core.data.db.query.ProposalQuery;
import com.zenrezo.core.data.mapper.domain.ProposalMapper;
import com.zenrezo.core.data.repository.ProposalRepository;
import com.zenrezo.core.domain.interactor.MaybeInteractor;
import com.zenrezo.core.domain.model.ProposalEntity;
import com.raizlabs.android.dbflow.sql.language.Operator;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.List;

import me.melnedor.base.AppContext;

public class GetFeaturedProposals extends MaybeInteractor<List<ProposalEntity>> {

    public ProposalRepository proposalRepository;

    public GetFeaturedProposals(ProposalRepository proposalRepository,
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
        // Each Operator is built from the column's name alias, so it can be placed in an
        // OperatorGroup instead of being chained on the query.
        Operator highlighted = Operator.op(ProposalEntity_Table.featured.getNameAlias()).eq(Boolean.TRUE);
        // The test is strictly greater than 0, so a promotion level of 0 or below does not qualify
        // a row.
        Operator promoted = Operator.op(ProposalEntity_Table.promotionLevel.getNameAlias())
                .greaterThan(Integer.valueOf(0));
        Operator sponsored = Operator.op(ProposalEntity_Table.premium.getNameAlias()).eq(Boolean.TRUE);
        Operator notEnded = Operator.op(ProposalEntity_Table.endDate.getNameAlias()).greaterThan(proposalQuery.currentTimestamp());
        // (highlighted OR sponsored OR promoted) AND not ended
        OperatorGroup group = OperatorGroup.clause().setUseParenthesis(true).orAll(highlighted, sponsored, promoted);
        // setUseParenthesis wraps the OR group, so the AND with notEnded applies to all three
        // flags. For example, a row with premium false, featured false, promotionLevel 1 and a
        // future end date is returned, but the same row with a past end date is not. Premium rows
        // come first, then newest createdAt, then earliest startDate.
        return Observable.just(proposalMapper.toDomainList(SQLite.select().from(com.zenrezo.core.data.db.model.ProposalEntity.class).where(group)
                .and(notEnded).orderBy(ProposalEntity_Table.premium, false)
                .orderBy(ProposalEntity_Table.createdAt, false)
                .orderBy(ProposalEntity_Table.startDate, true)
                .orderBy(ProposalEntity_Table.startDate, true).queryList()));
    }
}
