/*
 * Creates the Retrofit ScpApi bound to the given root URL, using Gson for bodies and the shared
 * OkHttpClient so that the auth interceptor applies. scpApi is static, so the most recently
 * constructed client defines it for all code that reads it.
 */
package com.pelretia.common;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ScpApiClient {

    public static ScpApi scpApi;

    public ScpApiClient(final String rootUrl, final OkHttpClient httpClient) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(rootUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();
        this.scpApi = retrofit.create(ScpApi.class);
    }
}
