/*
 * Finds unfinished proposals linked through ProposalUserTypeModel to any of the given ids and
 * returns them mapped to domain objects. The long array is first turned into a collection for the
 * IN clause. That collection feeds a subquery that picks proposal ids from the link table, and the
 * outer query keeps the proposals whose id is among them.
 */
package com.zenrezo.core.domain.interactor.proposal;

import com.zenrezo.core.data.utils.CoreUtils;
import com.zenrezo.core.data.datasource.proposal.ProposalLocalDependencies;
import com.zenrezo.core.data.db.model.ProposalEntity_Table;
import com.zenrezo.core.data.db.model.ProposalUserTypeModel;
import com.zenrezo.core.data.db.model.ProposalUserTypeModel_Table;
import com.zenrezo.core.data.db.query.ProposalQuery;
import com.zenrezo.core.data.mapper.domain.ProposalMapper;
import com.zenrezo.core.data.repository.ProposalRepository;
import com.zenrezo.core.domain.interactor.MaybeInteractor;
import com.zenrezo.core.domain.model.ProposalEntity;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.Collection;
import java.util.List;

import me.melnedor.base.AppContext;

public class GetProposalsByCategoryIds extends MaybeInteractor<List<ProposalEntity>> {

    public ProposalRepository proposalRepository;
    /**
     * These values are compared with the link table's userType_id column, not with a category
     * column on the proposal.
     */
    public long[] categoryIds;

    public GetProposalsByCategoryIds(long[] categoryIds,
                                     ProposalRepository proposalRepository,
                                     Scheduler subscribeScheduler,
                                     AppContext appContext) {
        super(subscribeScheduler, appContext);
        this.proposalRepository = proposalRepository;
        this.categoryIds = categoryIds;
    }

    @Override
    public Observable<List<ProposalEntity>> build() {
        ProposalLocalDependencies proposalDataSource = proposalRepository.proposalLocalSource;
        ProposalMapper proposalMapper = proposalDataSource.proposalMapper;
        ProposalQuery proposalQuery = proposalDataSource.query;
        // Take ids {3, 7} with link rows (p1, 3), (p1, 7) and (p2, 7): the subquery lists p1, p1,
        // p2 and the outer query returns p1 and p2, provided both end after currentTimestamp().
        // The empty BaseModelQueriable array fills the varargs of in(), which here takes only the
        // subquery. Hidden rows are not filtered out, unlike in GetActiveProposals. The query runs
        // inside build().
        Collection<Long> ids = CoreUtils.toLongCollection(categoryIds);
        // The IN subquery on ProposalUserTypeModel yields each proposal once, even when it carries
        // several of the requested categories, which a join would not. Rows are ordered by rank
        // descending, then position ascending, with no createdAt tiebreak, so equal rank and
        // position leave the order open.
        return Observable.just(proposalMapper.toDomainList(SQLite.select().from(com.zenrezo.core.data.db.model.ProposalEntity.class)
                .where(ProposalEntity_Table.endDate.greaterThan(proposalQuery.currentTimestamp()))
                .and(ProposalEntity_Table.id.in(new Select(ProposalUserTypeModel_Table.proposal_id)
                        .from(ProposalUserTypeModel.class)
                        .where(ProposalUserTypeModel_Table.userType_id.in(ids)), new BaseModelQueriable[0]))
                .orderBy(ProposalEntity_Table.featuredOrder, false)
                .orderBy(ProposalEntity_Table.position, true).queryList()));
    }
}
