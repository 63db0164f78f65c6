package com.zenrezo.core.data.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The app's back end. Paths are relative to the base URL of {@link RestClient}; calls without an
 * explicit Authorization parameter carry the user token added by the client.
 */
public interface RestApi {

    @GET("app/config/{appId}")
    Single<JsonObject> getAppConfiguration(@Path("appId") String appId);

    @GET("app/protocol")
    Single<JsonObject> getProtocolInfo();

    @GET("districts")
    Single<JsonArray> getDistricts();

    @GET("user")
    Single<JsonObject> getUser(@Query("user_id") long userId);

    @GET("catalog")
    Single<JsonObject> getCatalog(@Query("user_id") long userId,
                                  @Query("os") String os,
                                  @Query("order") String order,
                                  @Query("locale") String locale);

    @Multipart
    @POST("files")
    Single<JsonObject> uploadFile(@Part MultipartBody.Part file, @Query("is_picture") int isPicture);

    @DELETE("user")
    Completable deleteUser();

    @FormUrlEncoded
    @POST("user/password/reset")
    Completable resetPassword(@Header("Authorization") String authorization, @Field("email") String email);

    @FormUrlEncoded
    @POST("user/update")
    Completable setUserWithArray(@FieldMap Map<String, Object> params,
                                 @Field("tag_ids[]") List<Long> tagIds,
                                 @Field("tag_names[]") List<String> tagNames,
                                 @Field("os") String os,
                                 @Field("os_version") String osVersion,
                                 @Field("sdk_version") String sdkVersion,
                                 @Field("manufacturer") String manufacturer,
                                 @Field("model") String model);

    @FormUrlEncoded
    @POST("user/login")
    Single<Response<JsonObject>> login(@Header("Authorization") String authorization,
                                       @Field("email") String email,
                                       @Field("password") String password);

    @FormUrlEncoded
    @POST("user/login/facebook")
    Single<Response<JsonObject>> loginWithFacebook(@Header("Authorization") String authorization,
                                                   @Field("access_token") String accessToken);

    @FormUrlEncoded
    @POST("user/register")
    Single<Response<JsonObject>> register(@Header("Authorization") String authorization,
                                          @Field("email") String email,
                                          @Field("password") String password,
                                          @Field("eula") boolean eula);

    @FormUrlEncoded
    @POST("user/password")
    Single<JsonObject> changePassword(@Field("password") String password);

    @GET("user/status")
    Completable isUserRegisteredV2(@Query("user_id") long userId, @Query("email") String email);

    @FormUrlEncoded
    @POST("user/children")
    Completable createUserChild(@Field("name") String name,
                                @Field("last_name") String lastName,
                                @Field("bdate") String birthDate,
                                @Field("sex") String gender,
                                @Field("relationship") String relation);

    @GET("user/children")
    Observable<JsonArray> readUserChildren();

    @FormUrlEncoded
    @POST("support")
    Completable sendSupportTicket(@Field("subject") String subject, @Field("message") String message);

    @GET("store_tickets")
    Observable<JsonArray> getStoreTickets(@Query("ids[]") List<Long> ids);

    @FormUrlEncoded
    @POST("store_tickets")
    Completable uploadStoreTicket(@Field("commerce_id") long storeId,
                                  @Field("code") String ticketNumber,
                                  @Field("price") double total,
                                  @Field("commerce_name") String storeName,
                                  @Field("date") String purchaseDate,
                                  @Field("image_url") String imageUrl);

    @Streaming
    @GET
    Observable<ResponseBody> downloadImage(@Url String url);

    @GET("social/widget")
    Single<JsonObject> getXeerpaWidgetInfo(@Query("fb_token") String fbToken, @Query("app_key") String appKey);

    @FormUrlEncoded
    @POST("coupons/{couponId}/redeem")
    Observable<JsonObject> redeemCoupon(@Path("couponId") int couponId,
                                        @Field("device_id") String deviceId,
                                        @Field("commerce_id") long commerceId);

    @FormUrlEncoded
    @POST("commerces/{storeId}/checkin")
    Single<JsonObject> setCheckIn(@Path("storeId") long storeId, @Field("status") int status);

    @POST("commerces/{storeId}/checkout")
    Single<JsonObject> setCheckOut(@Path("storeId") long storeId);

    @GET("commerces/{storeId}/references")
    Observable<JsonArray> getReferenceCommerces(@Path("storeId") long storeId);

    @GET("commerces")
    Observable<JsonArray> getStores();

    @GET("commerces/{id}/capacity")
    Single<JsonObject> getCommerceCapacityById(@Path("id") long id);

    @GET("buildings")
    Observable<JsonArray> getBuildings();

    @GET("campaigns/{campaignId}/tickets")
    Observable<JsonArray> getTickets(@Path("campaignId") long campaignId);

    @GET("campaigns")
    Observable<JsonArray> getCampaigns(@Query("active") boolean active, @Query("client_id") String clientId);

    @GET("campaigns/crm")
    Observable<JsonArray> getCrmCampaigns(@Query("client_id") String clientId);

    @FormUrlEncoded
    @POST("qr")
    Completable sendDataToGenerateQr(@Field("url") String base64Url);

    @POST("feedback")
    Completable uploadGenericFeedback(@Body JsonObject body);
}
