/*
 * Creates the Retrofit UserApi for a given endpoint and keeps the ContextHolder that UserLoginTask
 * uses for its connectivity check. userApi is static, so each new client, as built by every
 * createSession, replaces the interface that all tasks reach through apiClient.userApi.
 */
package com.pelretia.common;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserApiClient {

    public final ContextHolder appContext;
    public static UserApi userApi;

    public UserApiClient(final String rootUrl, final OkHttpClient httpClient, final ContextHolder context) {
        this.appContext = context;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(rootUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();
        this.userApi = retrofit.create(UserApi.class);
    }
}
