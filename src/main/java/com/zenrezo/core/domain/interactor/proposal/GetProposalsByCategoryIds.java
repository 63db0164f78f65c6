package com.zenrezo.core.domain.interactor.proposal;

import com.zenrezo.core.data.utils.CoreUtils;
import com.zenrezo.core.data.datasource.proposal.ProposalDataSource;
import com.zenrezo.core.data.db.model.ProposalCategoryModel;
import com.zenrezo.core.data.db.model.ProposalCategoryModel_Table;
import com.zenrezo.core.data.db.model.ProposalModel;
import com.zenrezo.core.data.db.model.ProposalModel_Table;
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

/**
 * Lists not yet ended proposals that are tagged with at least one of the given categories.
 */
public class GetProposalsByCategoryIds extends MaybeInteractor<List<ProposalEntity>> {

    public ProposalRepository proposalRepository;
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
        ProposalDataSource proposalDataSource = proposalRepository.proposalDataSource;
        ProposalMapper proposalMapper = proposalDataSource.proposalMapper;
        ProposalQuery proposalQuery = proposalDataSource.proposalQuery;
        Collection<Long> ids = CoreUtils.toLongCollection(categoryIds);
        // The IN subquery on ProposalCategoryModel yields each proposal once, even when it carries
        // several of the requested categories, which a join would not. Rows are ordered by rank
        // descending, then position ascending, with no createdAt tiebreak, so equal rank and
        // position leave the order open.
        return Observable.just(proposalMapper.mapList(SQLite.select().from(ProposalModel.class)
                .where(ProposalModel_Table.endDate.greaterThan(proposalQuery.now()))
                .and(ProposalModel_Table.id.in(new Select(ProposalCategoryModel_Table.proposalId)
                        .from(ProposalCategoryModel.class)
                        .where(ProposalCategoryModel_Table.categoryId.in(ids)), new BaseModelQueriable[0]))
                .orderBy(ProposalModel_Table.rank, false)
                .orderBy(ProposalModel_Table.position, true).queryList()));
    }
}
