/*
 * Holds the store ticket context in a public field set by the constructor.
 */
package com.zenrezo.core.data.repository;

import com.zenrezo.core.data.datasource.storeticket.StoreTicketContext;

public class StoreTicketRepository {

    public StoreTicketContext storeTicketDataSource;

    public StoreTicketRepository(StoreTicketContext localSource) {
        storeTicketDataSource = localSource;
    }
}
