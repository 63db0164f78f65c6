/*
 * Rewrites every outgoing OkHttp request so it carries a JSON Accept header, Basic authorization
 * built from AuthConfig's token, and a device-specific User-Agent. The rewritten request then goes
 * on down the chain.
 */
package com.pelretia.common;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;

public class AuthHeaderInterceptor implements Interceptor {

    public final AuthConfig authConfig;

    public AuthHeaderInterceptor(AuthConfig inAuthConfig) {
        this.authConfig = inAuthConfig;
    }

    @Override
    public okhttp3.Response intercept(Chain chainX) throws IOException {
        final okhttp3.Request meoldRequest = chainX.request();

        final HashMap<String,String> newHeaders = new HashMap<>();
        newHeaders.put("Accept", "application/json");
        // The User-Agent is rebuilt on every request, so a change to the stored email or stored
        // SCP shows up on the next call.
        final String userAgent = this.authConfig.requestHelper.buildUserAgent("Common", Zenrezo.getSdkVersion());
        String basicToken = "Basic "+ this.authConfig.authToken;
        newHeaders.put("Authorization", basicToken);
        newHeaders.put("User-Agent", userAgent);

        // headers(...) replaces the whole header set, so any header set earlier on the request is
        // dropped. The method and body are copied unchanged.
        final Request.Builder builder = meoldRequest.newBuilder()
                        .headers(Headers.of(newHeaders))
                        .method(meoldRequest.method(), meoldRequest.body());
        final Request event = builder.build();
        return chainX.proceed(event);
    }
}
