package com.pelretia.common;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ScpApi {

    @GET("api/v1/scp")
    Call<EntitySCP> getScp();
}
