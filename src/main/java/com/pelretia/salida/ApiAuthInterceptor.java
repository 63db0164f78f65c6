/*
 * Rewrites every outgoing OkHttp request so that it carries headers built from the injected
 * NamedContext. These are a JSON Accept header, a Basic Authorization value made from
 * settings.key, and a User-Agent taken from settings.value.
 */
package com.pelretia.salida;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ApiAuthInterceptor implements Interceptor {
    public final NamedContext settings;

    public ApiAuthInterceptor(NamedContext settings) {
        this.settings = settings;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        HashMap<String, String> okHeaders = new HashMap<>();
        okHeaders.put("Accept", "application/json");
        StringBuilder sb = new StringBuilder();
        sb.append("Basic ");
        sb.append(this.settings.key);
        okHeaders.put("Authorization", sb.toString());
        okHeaders.put("User-Agent", this.settings.value);
        // Request.Builder.headers replaces the whole header set, so any header the caller had set
        // is dropped. The method and body are carried over unchanged.
        return chain.proceed(originalRequest.newBuilder()
                .headers(Headers.of(okHeaders))
                .method(originalRequest.method(), originalRequest.body())
                .build());

    }
}
