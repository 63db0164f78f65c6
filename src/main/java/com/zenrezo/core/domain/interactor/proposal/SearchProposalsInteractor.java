package com.zenrezo.core.domain.interactor.proposal;

import com.zenrezo.core.data.datasource.proposal.ProposalLocalDependencies;
import com.zenrezo.core.data.db.model.CapacityColumns;
import com.zenrezo.core.data.db.model.ProductColumns;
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
public class SearchProposalsInteractor extends MaybeInteractor<List<Proposal>> {

    public ProposalRepository proposalRepository;
    public String query;

    public SearchProposalsInteractor(String query, ProposalRepository proposalRepository,
            Scheduler subscribeThread, ThreadExecutor threadExecutor) {
        super(subscribeThread, threadExecutor);
        this.proposalRepository = proposalRepository;
        this.query = query;
    }

    @Override
    public Observable<List<Proposal>> build() {
        ProposalLocalDependencies localSource = proposalRepository.localSource;
        ProposalMapper mapper = localSource.mapper;
        // The query is wrapped for a contains match. Any % or _ typed by the user also acts as a
        // wildcard.
        String pattern = "%" + query + "%";
        // This runs synchronously in build(), not on subscription. A proposal matches on its
        // title, its text, its store's name or its reference's name. Results are sorted by primary
        // order descending, secondary ascending, then tertiary descending.
        return Observable.just(mapper.transformList(SQLite.select().from(ProposalEntity.class)
                .where(ProductColumns.title.like(pattern))
                .or(ProductColumns.text.like(pattern))
                .or(ProductColumns.storeId.in(new Select(StoreModelAdapter.id).from(StoreModel.class)
                .where(StoreModelAdapter.name.like(pattern))))
                .or(ProductColumns.referenceId.in(new Select(CapacityColumns.id).from(SyncRecordModel.class)
                .where(CapacityColumns.name.like(pattern))))
                .orderBy(ProductColumns.primaryOrder, false)
                .orderBy(ProductColumns.secondaryOrder, true)
                .orderBy(ProductColumns.tertiaryOrder, false).queryList()));
    }

}
