/*
 * Searches locally stored proposals for a substring and returns them, mapped to domain objects, as
 * one list emission. A proposal matches when its name or description contains the query, or when
 * the name of its store or of its category record does. The whole query runs when build() is
 * called, before anything subscribes.
 */
package com.zenrezo.core.domain.interactor.proposal;

import com.zenrezo.core.data.datasource.proposal.ProposalLocalDependencies;
import com.zenrezo.core.data.db.model.SyncRecordModel_Table;
import com.zenrezo.core.data.db.model.ProposalEntity_Table;
import com.zenrezo.core.data.db.model.ProposalEntity;
import com.zenrezo.core.data.db.model.StoreModel;
import com.zenrezo.core.data.db.model.StoreModelAdapter;
import com.zenrezo.core.data.db.model.SyncRecordModel;
import com.zenrezo.core.data.mapper.domain.ProposalMapper;
import com.zenrezo.core.data.repository.ProposalRepository;
import com.zenrezo.core.domain.interactor.MaybeInteractor;
import com.zenrezo.core.domain.model.Proposal;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.List;

import me.melnedor.base.ThreadExecutor;

/**
 * Searches the stored proposals whose texts, stores or references match the query
 */
public class SearchProposalsInteractor extends MaybeInteractor<List<com.zenrezo.core.domain.model.ProposalEntity>> {

    public ProposalRepository proposalRepository;
    /**
     * Used as a raw substring. An empty query matches every proposal, and % or _ inside it act as
     * LIKE wildcards.
     */
    public String query;

    public SearchProposalsInteractor(String query, ProposalRepository proposalRepository,
            Scheduler subscribeThread, ThreadExecutor threadExecutor) {
        super(subscribeThread, threadExecutor);
        this.proposalRepository = proposalRepository;
        this.query = query;
    }

    @Override
    public Observable<List<com.zenrezo.core.domain.model.ProposalEntity>> build() {
        ProposalLocalDependencies localSource = proposalRepository.proposalLocalSource;
        ProposalMapper mapper = localSource.proposalMapper;
        String pattern = "%" + query + "%";
        // The two subqueries collect the ids of stores and category records whose names match.
        // Results sort by featuredOrder descending, then position ascending, then createdAt
        // descending, so two proposals with equal featuredOrder and position come newest first.
        return Observable.just(mapper.toDomainList(SQLite.select().from(ProposalEntity.class)
                .where(ProposalEntity_Table.name.like(pattern))
                .or(ProposalEntity_Table.description.like(pattern))
                .or(ProposalEntity_Table.store_id.in(new Select(StoreModelAdapter.ID).from(StoreModel.class)
                .where(StoreModelAdapter.NAME.like(pattern))))
                .or(ProposalEntity_Table.category_id.in(new Select(SyncRecordModel_Table.id).from(SyncRecordModel.class)
                .where(SyncRecordModel_Table.name.like(pattern))))
                .orderBy(ProposalEntity_Table.featuredOrder, false)
                .orderBy(ProposalEntity_Table.position, true)
                .orderBy(ProposalEntity_Table.createdAt, false).queryList()));
    }

}
