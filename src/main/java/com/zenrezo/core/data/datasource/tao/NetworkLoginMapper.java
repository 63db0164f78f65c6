/*
 * Posts the login form body to the login URL stored on the session. The response becomes a
 * Completable through ResultCompletableMapper, and MalformedJsonRetryFunction handles errors from
 * either step.
 */
package com.zenrezo.core.data.datasource.tao;

import com.zenrezo.core.data.rest.tao.MalformedJsonRetryFunction;
import com.zenrezo.core.data.rest.tao.ResultCompletableMapper;
import com.zenrezo.core.data.rest.tao.TaoConnectionClient;

import io.reactivex.functions.Function;

import java.util.Map;

public class NetworkLoginMapper implements Function {

    public final AuthSession session;

    public NetworkLoginMapper(AuthSession session) {
        this.session = session;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        final Map<String, String> body = (Map<String, String>) obj;
        TaoConnectionClient taoConnectionClient = session.apiService;
        // The URL is read at call time, so AuthorizationRequestMapper must already have run on the
        // same session; on a fresh session it is still null.
        String loginUrl = session.loginUrl;

        return taoConnectionClient.api.loginToNetwork(loginUrl, body)
                .flatMapCompletable(new ResultCompletableMapper(taoConnectionClient))
                .onErrorResumeNext(new MalformedJsonRetryFunction(taoConnectionClient));
    }
}
