/*
 * Groups the REST client with the entity mapper holder; BuildingsMapper reads the parser field to
 * get its list type.
 */
package com.zenrezo.core.data.datasource.buildings;

import com.zenrezo.core.data.parser.EntityMapperHolder;
import com.zenrezo.core.data.rest.RestClient;

public class BuildingsRemoteSource {
    public RestClient restClient;
    public EntityMapperHolder parser;

    public BuildingsRemoteSource(RestClient restClient, EntityMapperHolder parser) {
        this.restClient = restClient;
        this.parser = parser;
    }
}
