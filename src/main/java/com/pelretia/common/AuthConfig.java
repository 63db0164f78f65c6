/*
 * Holds the Base64 credential and the RequestHelper that AuthHeaderInterceptor uses to build each
 * request's headers.
 */
package com.pelretia.common;

public class AuthConfig {

    public String authToken = "";
    public RequestHelper requestHelper;

    public AuthConfig(String outAuthToken, final RequestHelper aReqHelper) {
        this.authToken = outAuthToken;
        this.requestHelper = aReqHelper;
    }
}
