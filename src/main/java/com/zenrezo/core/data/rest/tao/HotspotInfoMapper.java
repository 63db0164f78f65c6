/*
 * Maps the hotspot-info JSON from the server to a Single of ConnectionUrls, or to an
 * AlreadyHaveInternetConnectionException error when the response says internet is already
 * available. Because it runs inside a flatMap, that error travels down the chain rather than being
 * thrown to the caller.
 */
package com.zenrezo.core.data.rest.tao;

import com.google.gson.JsonObject;
import com.zenrezo.core.domain.model.exception.AlreadyHaveInternetConnectionException;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public class HotspotInfoMapper implements Function<JsonObject, Single<TaoConnectionClient.ConnectionUrls>> {

  public HotspotInfoMapper(TaoConnectionClient connection) {
  }

  @Override
  public Single<TaoConnectionClient.ConnectionUrls> apply(JsonObject response) throws Exception {
    // The match ignores case, so "OK" and "ok" under "internet" both count. A missing key or any
    // other value falls through to URL extraction.
    boolean alreadyHaveConnection = response.has("internet")
        && response.get("internet").getAsString().equalsIgnoreCase("ok");
    return alreadyHaveConnection ? Single.error(new AlreadyHaveInternetConnectionException()) :
        Single.just(getConnectionUrlsFromServerResponse(response));
  }

  private TaoConnectionClient.ConnectionUrls getConnectionUrlsFromServerResponse(
      JsonObject response) {
    TaoConnectionClient.ConnectionUrls connectionUrls = new TaoConnectionClient.ConnectionUrls();
    // hotspot, authUrl and loginUrl must all be present. For a missing key, get returns null and
    // getAsString then throws, which fails the Single.
    connectionUrls.hotspot = response.get("hotspot").getAsString();
    connectionUrls.authUrl = response.get("authUrl").getAsString();
    connectionUrls.loginUrl = response.get("loginUrl").getAsString();
    return connectionUrls;
  }
}
