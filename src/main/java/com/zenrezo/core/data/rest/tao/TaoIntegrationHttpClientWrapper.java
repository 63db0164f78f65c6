package com.zenrezo.core.data.rest.tao;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * One client for every TAO call; the hotspot portal may answer slowly while the network is still
 * being opened.
 */
public class TaoIntegrationHttpClientWrapper {

    public static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
}
