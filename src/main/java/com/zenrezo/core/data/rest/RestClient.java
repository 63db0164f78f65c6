package com.zenrezo.core.data.rest;

import android.content.Context;
import android.util.Base64;

import com.zenrezo.core.CoreConfig;
import com.zenrezo.core.data.DataManager;
import com.zenrezo.core.data.rest.entity.UserProfile;
import com.zenrezo.core.data.rest.entity.query.UserPreferencesStorage;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service for the app's back end from DataManager.instance.settings. The user
 * token stored in the preferences goes out as "Authorization: Bearer token" on every call that has
 * no Authorization of its own.
 */
public class RestClient {
    public static RestClient instance;

    public Context context;
    public UserPreferencesStorage preferences;
    public String language;
    public String token;
    public UserProfile cachedUser;
    public long userId;
    public String appKey;
    public String clientId;
    public RestApi api;

    public RestClient(Context context, UserPreferencesStorage preferences, String language) {
        this.context = context;
        this.preferences = preferences;
        this.language = language;
        CoreConfig.AppSettings settings = DataManager.instance.settings;
        if (settings != null) {
            clientId = settings.clientId;
            appKey = settings.clientId;
        }
    }

    public RestApi getApi() {
        if (cachedUser == null) {
            cachedUser = preferences.getUserModel();
        }
        userId = cachedUser != null ? cachedUser.id : 0L;
        if (api == null) {
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .addInterceptor(new TokenInterceptor(this))
                    .build();
            api = new Retrofit.Builder()
                    .baseUrl(DataManager.instance.settings.apiUrl)
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(RestApi.class);
        }
        return api;
    }

    public RestApi getService() {
        return getApi();
    }

    public RestApi api() {
        return getApi();
    }

    /**
     * The stored token is read on every call, so a login, a logout or a password change is seen by
     * the next request.
     */
    public String getToken() {
        token = preferences.getUserToken();
        return token;
    }

    /**
     * The app's own credentials, for the calls made before a user is known (login, register, reset
     * password); null when no client id is set.
     */
    public String getAuthorization() {
        CoreConfig.AppSettings settings = DataManager.instance.settings;
        if (settings == null || settings.clientId == null) {
            return null;
        }
        String credentials = settings.clientId + ":" + (settings.clientSecret != null ? settings.clientSecret : "");
        return "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
    }

    public String getAppId() {
        return clientId;
    }

    public String getLocale() {
        return language;
    }
}
