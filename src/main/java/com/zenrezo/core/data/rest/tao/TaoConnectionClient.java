/*
 * Holds the client MAC address and host and builds the Retrofit TaoRestApi used by the tao
 * handlers and callables. ConnectionUrls is the plain holder filled by HotspotInfoMapper.
 */
package com.zenrezo.core.data.rest.tao;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class TaoConnectionClient {

  public static class ConnectionUrls {
    public String hotspot;
    public String authUrl;
    public String loginUrl;
  }

  public final TaoRestApi api;
  public final String clientMacAddress, host;

  public TaoConnectionClient(String clientMacAddress, String host) {
    this.clientMacAddress = clientMacAddress;
    this.host = host;
    // The tao.base_url system property overrides the built-in base URL. Responses are decoded with
    // Gson and calls are exposed as RxJava 2 types over the shared HTTP client.
    this.api = new Retrofit.Builder()
        .baseUrl(System.getProperty("tao.base_url", "http://connected.octopuswifi.com/"))
        .client(TaoIntegrationHttpClientWrapper.httpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(TaoRestApi.class);
  }
}
