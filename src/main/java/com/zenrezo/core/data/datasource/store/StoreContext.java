/*
 * Carries the RestClient and VisitParser that the store mappers read through their holder field
 * each time apply runs.
 */
package com.zenrezo.core.data.datasource.store;

import com.zenrezo.core.data.parser.utils.VisitParser;
import com.zenrezo.core.data.rest.RestClient;

public class StoreContext {

    public RestClient restClient;

    public VisitParser parser;

    public StoreContext(RestClient restClient, VisitParser parser) {
        this.restClient = restClient;
        this.parser = parser;
    }
}
