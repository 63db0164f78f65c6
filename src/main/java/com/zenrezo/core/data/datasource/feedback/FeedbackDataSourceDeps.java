/*
 * Groups the REST client, date format holder and feedback parser that FeedbackUploadCallable needs
 * to turn feedback into JSON and send it to the server.
 */
package com.zenrezo.core.data.datasource.feedback;

import com.zenrezo.core.data.mapper.entity.DateFormatHolder;
import com.zenrezo.core.data.parser.FeedbackParser;
import com.zenrezo.core.data.rest.RestClient;

public class FeedbackDataSourceDeps {
    public RestClient remote;
    public DateFormatHolder mapper;
    public FeedbackParser parser;

    public FeedbackDataSourceDeps(RestClient remote, DateFormatHolder mapper, FeedbackParser parser) {
        this.remote = remote;
        this.mapper = mapper;
        this.parser = parser;
    }
}
