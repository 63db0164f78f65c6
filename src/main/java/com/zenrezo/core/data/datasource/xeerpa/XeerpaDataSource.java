/*
 * Exposes a REST client and a JSON string reader as public final fields, so that collaborators
 * such as the widget mapper can read them directly.
 */
package com.zenrezo.core.data.datasource.xeerpa;

import com.zenrezo.core.data.parser.JsonStringReader;
import com.zenrezo.core.data.rest.RestClient;

public class XeerpaDataSource {
    public final RestClient restApi;
    public final JsonStringReader parser;

    public XeerpaDataSource(RestClient restApi, JsonStringReader parser) {
        this.restApi = restApi;
        this.parser = parser;
    }
}
