/*
 * Collects proposals of type "center" that share a parent with any of the given proposals, newest
 * first. A subquery looks up the parentIds of the given ids, and the outer query keeps rows whose
 * parentId is among them.
 */
package com.zenrezo.core.domain.interactor.proposal;

import com.zenrezo.core.data.utils.CoreUtils;
import com.zenrezo.core.data.datasource.proposal.ProposalLocalDependencies;
import com.zenrezo.core.data.db.model.ProposalEntity_Table;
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

public class GetProposalsByIds extends MaybeInteractor<List<ProposalEntity>> {

    public ProposalRepository proposalRepository;
    public long[] proposalIds;

    public GetProposalsByIds(long[] proposalIds,
                             ProposalRepository proposalRepository,
                             Scheduler subscribeScheduler,
                             AppContext appContext) {
        super(subscribeScheduler, appContext);
        this.proposalRepository = proposalRepository;
        this.proposalIds = proposalIds;
    }

    @Override
    public Observable<List<ProposalEntity>> build() {
        ProposalLocalDependencies proposalDataSource = proposalRepository.proposalLocalSource;
        ProposalMapper proposalMapper = proposalDataSource.proposalMapper;
        // Suppose ids are {10}, row 10 has parentId 4, and rows 10, 11 and 12 all have parentId 4
        // with types center, center and other. Then rows 10 and 11 come back, including the given
        // row itself. A given row with a null parentId adds NULL to the subquery, which matches
        // nothing under IN. No end-date filter applies here.
        Collection<Long> ids = CoreUtils.toLongCollection(proposalIds);
        // Proposals of type "center" whose parent is related to any of the given ids
        return Observable.just(proposalMapper.toDomainList(SQLite.select().from(com.zenrezo.core.data.db.model.ProposalEntity.class)
                .where(ProposalEntity_Table.parentId.in(new Select(ProposalEntity_Table.parentId)
                        .from(com.zenrezo.core.data.db.model.ProposalEntity.class)
                        .where(ProposalEntity_Table.id.in(ids)), new BaseModelQueriable[0]))
                .and(ProposalEntity_Table.type.eq("center"))
                .orderBy(ProposalEntity_Table.createdAt, false).queryList()));
    }
}
