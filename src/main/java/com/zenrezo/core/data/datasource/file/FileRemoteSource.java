package com.zenrezo.core.data.datasource.file;

import com.zenrezo.core.data.rest.RestClient;

/**
 * Holds the RestClient the repository sends its requests with.
 */
public class FileRemoteSource {
    public RestClient restClient;

    public FileRemoteSource(RestClient restClient) {
        this.restClient = restClient;
    }
}
