package com.zenrezo.core.data.datasource.catalog;

import com.zenrezo.core.data.rest.RestClient;

/**
 * Holds the RestClient the repository sends its requests with.
 */
public class CatalogRemoteSource {
    public RestClient restClient;

    public CatalogRemoteSource(RestClient restClient) {
        this.restClient = restClient;
    }
}
