package com.zenrezo.core.data.repository;

import android.app.Application;

/**
 * Keeps the application settings the registry was started with.
 */
public class SearchRepository {
    public Application application;
    public String baseUrl;
    public String apiUrl;
    public String clientId;
    public String clientSecret;
    public String authority;
    public String channelId;
    public String storeUrl;
    public String privacyUrl;
    public String termsUrl;

    public SearchRepository(Application application, String baseUrl, String apiUrl, String clientId,
                            String clientSecret, String authority, String channelId, String storeUrl,
                            String privacyUrl, String termsUrl) {
        this.application = application;
        this.baseUrl = baseUrl;
        this.apiUrl = apiUrl;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.authority = authority;
        this.channelId = channelId;
        this.storeUrl = storeUrl;
        this.privacyUrl = privacyUrl;
        this.termsUrl = termsUrl;
    }
}
