package com.zenrezo.core.data.rest.tao;

import com.google.gson.JsonObject;

import java.util.Map;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface TaoRestApi {

    @GET("connection")
    Single<JsonObject> askForConnectionUrls(@Query("mac") String clientMac);

    @FormUrlEncoded
    @POST
    Single<JsonObject> askForAuthorization(@Url String authUrl,
                                           @Field("enc") String enc,
                                           @Field("hotspot") String hotspot,
                                           @Field("appId") String appId);

    @FormUrlEncoded
    @POST
    Single<JsonObject> loginToNetwork(@Url String loginUrl, @FieldMap Map<String, String> params);
}
