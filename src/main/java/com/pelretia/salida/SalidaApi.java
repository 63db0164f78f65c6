package com.pelretia.salida;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit endpoints; paths starting with a slash resolve against the host root and drop any path
 * in the base URL.
 */
public interface SalidaApi {
    /**
     * token and ids go in the query string; only the samples part travels in the multipart body.
     */
    @Multipart
    @POST("/api/v1/loc/tracking")
    Call<JsonObject> uploadTracking(
            @Query(value="token") String token,
            @Query(value= "building_id") int buildingId,
            @Query(value= "session_id") String sessionName,
            @Part MultipartBody.Part samples
    );

    /**
     * building_id is a query parameter, while token, timestamp and session_id are form fields in
     * the body.
     */
    @FormUrlEncoded
    @POST("/api/v1/loc/start")
    Call<JsonObject> startSession(
            @Field(value = "token") String token,
            @Query(value= "building_id") int buildingId,
            @Field(value= "timestamp") long timestamp,
            @Field(value= "session_id") String sessionName
    );
    @FormUrlEncoded
    @POST("/api/v1/loc/end")
    Call<JsonObject> endSession(
            @Field(value = "token") String token,
            @Query(value= "building_id") int buildingId,
            @Field(value= "timestamp") long timestamp,
            @Field(value= "session_id") String sessionName
    );

    @FormUrlEncoded
    @POST("/api/v1/loc/status")
    Call<JsonObject> sendStatus(
            @Field(value = "token") String token,
            @Field(value = "permission_loc_status") int permissionLocStatus,
            @Field(value = "background_loc_status") int backgroundLocStatus,
            @Field(value = "provider_loc_status") String providerLocStatus,
            @Field(value = "laas_version") String laasVersion
    );

    @FormUrlEncoded
    @POST("/api/v1/loc/external")
    Call<JsonObject> sendExternalLocations(
            @Field(value = "token") String token,
            @Field(value = "external_locations") String externalLocations
    );

    @FormUrlEncoded
    @POST("/api/v1/loc/foreground")
    Call<JsonObject> sendForegroundLocations(
            @Field(value = "token") String token,
            @Field(value = "foreground_locations") String foregroundLocations
    );

    @Multipart
    @POST("/api/v1/loc/get")
    Call<JsonObject> requestLocation(
            @Query(value="token") String token,
            @Query(value= "building_id") int buildingId,
            @Part MultipartBody.Part samples
    );

    @GET("/api/v1/loc/info")
    Call<JsonObject> getLocationInfo(
            @Query(value="token") String token,
            @Query(value = "last_loc") String lastLoc
    );

    /**
     * Declared as JsonElement, not JsonObject, because the buildings list arrives as a JSON array.
     */
    @GET("/api/v1/buildings")
    Call<JsonElement> getBuildings(
            @Query(value="token") String token,
            @Query(value="cp") String cp
    );

    @GET("/api/v1/loc/inout")
    Call<JsonElement> getInOut(
            @Query(value="token") String token,
            @Query(value = "building_id") int buildingId
    );

    @Multipart
    @POST("/api/v1/logs")
    Call<JsonObject> uploadLogs(
            @Query(value = "token") String token,
            @Query(value = "log_type") String logType,
            @Part MultipartBody.Part file
    );
}
