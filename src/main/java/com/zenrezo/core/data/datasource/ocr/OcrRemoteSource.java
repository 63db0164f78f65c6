package com.zenrezo.core.data.datasource.ocr;

import com.zenrezo.core.data.rest.RestClient;

/**
 * Holds the RestClient the repository sends its requests with.
 */
public class OcrRemoteSource {
    public RestClient restClient;

    public OcrRemoteSource(RestClient restClient) {
        this.restClient = restClient;
    }
}
