/*
 * Bundles the REST client, token parser and user entity mapper shared by the user parsing
 * functions. The fields are public and mutable, and those functions clear remoteService.token
 * through this object.
 */
package com.zenrezo.core.data.datasource.user;

import com.zenrezo.core.data.parser.TokenParser;
import com.zenrezo.core.data.rest.RestClient;
import com.zenrezo.core.data.rest.entity.mapper.UserEntityMapper;

public class UserDataSourceContext {

    public RestClient remoteService;
    public TokenParser parser;
    public UserEntityMapper entityMapper;

    public UserDataSourceContext(
            RestClient dataService,
            TokenParser parser,
            UserEntityMapper entityMapper) {

        this.remoteService = dataService;
        this.parser = parser;
        this.entityMapper = entityMapper;
    }
}
