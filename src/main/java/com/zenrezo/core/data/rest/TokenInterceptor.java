package com.zenrezo.core.data.rest;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the user token of the client to requests that carry no Authorization header.
 */
public class TokenInterceptor implements Interceptor {

    public final RestClient client;

    public TokenInterceptor(RestClient client) {
        this.client = client;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = client.getToken();
        if (request.header("Authorization") == null && token != null && !token.isEmpty()) {
            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
        }
        return chain.proceed(request);
    }
}
