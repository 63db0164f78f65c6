/*
 * Carries the RestClient and MapperWrapper that the store ticket mappers read through their source
 * field.
 */
package com.zenrezo.core.data.datasource.storeticket;

import com.zenrezo.core.data.parser.MapperWrapper;
import com.zenrezo.core.data.rest.RestClient;

public class StoreTicketContext {
    public MapperWrapper parser;
    public RestClient restClient;

    public StoreTicketContext(RestClient restClient,MapperWrapper parser) {
        this.parser = parser;
        this.restClient = restClient;
    }
}
