/*
 * Gives access to locally stored user data: the user model in preferences storage, the database
 * query holder, and the mappers. LoadUsersCallable and SaveUsersCompletable read these public
 * fields directly. It also writes the token and removes the email in the storage's
 * SharedPreferences.
 */
package com.zenrezo.core.data.datasource.user;

import android.content.SharedPreferences;

import com.zenrezo.core.data.DataManager;
import com.zenrezo.core.data.db.query.QueryHolder;
import com.zenrezo.core.data.mapper.domain.SpareMapper;
import com.zenrezo.core.data.rest.entity.mapper.UserEntityMapper;
import com.zenrezo.core.data.rest.entity.query.UserPreferencesStorage;
import com.zenrezo.core.domain.model.User;

import io.reactivex.Single;

public class UserLocalDataSource {

    public UserPreferencesStorage queryService;
    public UserEntityMapper entityMapper;
    public QueryHolder dbQuery;
    public SpareMapper domainMapper;
    public DataManager appSettings;

    public UserLocalDataSource(UserPreferencesStorage queryService,
                               QueryHolder dbQuery,
                               UserEntityMapper mapper,
                               DataManager appSettings,
                               SpareMapper mapper2) {
        this.queryService = queryService;
        this.dbQuery = dbQuery;
        this.entityMapper = mapper;
        this.appSettings = appSettings;
        this.domainMapper = mapper2;
    }

    public Single<User> getUser() {
        // The model is read and mapped when getUser is called, not on subscription, so a mapping
        // error is thrown here instead of through the Single.
        return Single.just(entityMapper.toUser(queryService.getUserModel()));
    }

    public void saveToken(String token) {

        SharedPreferences prefs = queryService.preferences;
        android.content.SharedPreferences.Editor editor;
        editor = prefs.edit();
        editor.putString("user_token", token);
        // commit writes synchronously and returns whether it succeeded, but the result is not
        // checked.
        editor.commit();
    }

    public void clearUserEmail() {
        SharedPreferences prefs = queryService.preferences;
        android.content.SharedPreferences.Editor editor;
        editor = prefs.edit();
        editor.remove("user_email");
        editor.commit();
    }

}
