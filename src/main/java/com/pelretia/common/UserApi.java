/*
 * Declares the Retrofit user endpoints: account creation, password change and login as
 * form-encoded POSTs returning raw JSON, plus a token-based lookup of user info. Paths are
 * relative to the base URL given to UserApiClient.
 */
package com.pelretia.common;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {

    /**
     * Field names are the server's keys. Argument order matters because UserSetTask passes values
     * positionally, which puts Build.MANUFACTURER into phone_model and Build.MODEL into
     * phone_brand.
     */
    @FormUrlEncoded
    @POST("api/v1/user")
    Call<JsonObject> createUser(@Field("user") String mail,
                                @Field("password") String password,
                                @Field("name") String name,
                                @Field("sex") String gender,
                                @Field("cp") String zipCode,
                                @Field("mstatus") String maritStatus,
                                @Field("bdate") String birthDate,
                                @Field("anonymous") boolean anonymous,
                                @Field("code") String prom_code,
                                @Field("os") String os,
                                @Field("os_version") String osVer,
                                @Field("common_version") String sdkVer,
                                @Field("phone_model") String oemManufacturer,
                                @Field("phone_brand") String oemModel);

    /**
     * PasswordChangeTask reads a new token from this response.
     */
    @FormUrlEncoded
    @POST("api/v1/user/password_change")
    Call<JsonObject> changePassword(@Field("token") String token,
                                    @Field("new_password") String password);

    @FormUrlEncoded
    @POST("api/v1/user/login")
    Call<JsonObject> login(@Field("user") String mail, @Field("password") String password);

    /**
     * The token travels as a query parameter, and UserIdTask reads user_id from the response.
     */
    @GET("api/v1/user/get")
    Call<JsonObject> getUserInfo(@Query("token") String token);

}
