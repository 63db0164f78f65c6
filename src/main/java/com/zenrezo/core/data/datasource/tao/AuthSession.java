/*
 * Holds the state shared by one hotspot authorization flow: the client, the secret key, and the
 * login URL that is filled in later.
 */
package com.zenrezo.core.data.datasource.tao;

import com.zenrezo.core.data.rest.tao.TaoConnectionClient;

public class AuthSession {

    public TaoConnectionClient apiService;

    public String loginUrl;
    public String secretKey;

    public AuthSession(TaoConnectionClient client, String secretKey) {
        apiService = client;
        this.secretKey = secretKey;
    }
}
