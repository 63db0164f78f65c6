/*
 * Loads the store tickets named in ticketIds and emits them one UserStoreTicketDomain at a time:
 * build() sends the whole id list to the store-ticket REST API in one call. Each response is then
 * flat-mapped through a StoreTicketMapper built on the same data source.
 */
package com.zenrezo.core.domain.interactor.storeticket;

import com.zenrezo.core.data.datasource.storeticket.StoreTicketContext;
import com.zenrezo.core.data.datasource.storeticket.StoreTicketMapper;
import com.zenrezo.core.data.repository.StoreTicketRepository;
import com.zenrezo.core.domain.interactor.MaybeInteractor;
import com.zenrezo.core.domain.model.UserStoreTicketDomain;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.List;

import me.melnedor.base.AppContext;

public class GetStoreTickets extends MaybeInteractor<UserStoreTicketDomain>
{
    public final List<Long> ticketIds;
    public final StoreTicketRepository repository;

    public GetStoreTickets(List<Long> ticketIds, StoreTicketRepository repository, Scheduler subscribeOnThread, AppContext appContext)
    {
        super(subscribeOnThread, appContext);
        this.ticketIds = ticketIds;
        this.repository = repository;
    }

    @Override
    public Observable<UserStoreTicketDomain> build()
    {
        StoreTicketContext dataSource = repository.storeTicketDataSource;
        // Because flatMap is used, one API response can expand into several emitted tickets or
        // into none, as the mapper decides.
        return dataSource.restClient.getApi().getStoreTickets(ticketIds).flatMap(new StoreTicketMapper(dataSource));
    }
}
