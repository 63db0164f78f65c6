/*
 * Bundles the token mapper, user storage context and image resolver so the config actions and
 * callables can take them as one holder.
 */
package com.zenrezo.core.data.datasource.app_config;

import com.zenrezo.core.data.parser.RemoteImageResolver;
import com.zenrezo.core.data.rest.entity.mapper.ApiTokenMapper;
import com.zenrezo.core.data.rest.entity.query.UserStorageContext;

public class ConfigSourceDependencies {

    public ConfigSourceDependencies(ApiTokenMapper mapper, UserStorageContext preferences, RemoteImageResolver parser) {
        this.mapper = mapper;
        this.preferences = preferences;
        this.parser = parser;
    }

    /**
     * These fields are public and non-final, so any code holding the object can replace them.
     */
    public ApiTokenMapper mapper;
    public UserStorageContext preferences;
    public RemoteImageResolver parser;
}
