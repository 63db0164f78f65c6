/*
 * Holds one RestClient in a public, reassignable field.
 */
package com.zenrezo.core.data.datasource.app_config;

import com.zenrezo.core.data.rest.RestClient;

public class RestClientHolder {

    public RestClient restClient;

    public RestClientHolder(RestClient restClient) {
        this.restClient = restClient;
    }

}
