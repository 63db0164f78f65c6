package com.pelretia.salida;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service once and wraps the upload and fetch endpoints.
 */
public class NetworkRestClient {
    public static NetworkRestClient instance;

    /**
     * Static, so the service built with the first instance's context is shared by all instances.
     */
    public static SalidaApi service;
    public Context context;
    public OkHttpClient httpClient;

    public final SalidaApi getService() {
        if (service == null) {
            String apiKey = SalidaConfig.getInstance(context).apiKey;
            String clientSecret = SalidaConfig.getInstance(context).clientSecret;
            String baseUrl = SalidaConfig.getInstance(context).baseUrl;

            NamedContext namedContext = new NamedContext(clientSecret, apiKey, context);
            OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
            // Interceptors run in the order added: auth, then logging, then HTTP error handling.
            httpBuilder.addInterceptor(new ApiAuthInterceptor(namedContext));

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // Logging at NONE records nothing.
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);
            httpBuilder.addInterceptor(logging);
            httpBuilder.addInterceptor(new HttpErrorInterceptor(namedContext.context));

            httpClient = httpBuilder.build();

            Retrofit builder = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient)
                    .build();
            service = builder.create(SalidaApi.class);
        }
        return service;
    }

    /**
     * The configured user id is sent as the token on every call.
     */
    public final String getToken() {
        return SalidaConfig.getInstance(context).userId;
    }

    public NetworkRestClient(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept for all later calls.
     */
    public static NetworkRestClient getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkRestClient(context);
        }
        return instance;
    }

    //--- REST METHODS ---//

    public JsonObject uploadTrackingSamples(long buildingId,
    										String sessionName,
    										List<TrackingSampleWifiNet> samples) throws IOException {
		Type type = new SessionSamplesToken().getType();
		String listJsonString = new Gson().toJson(samples, type);
		// Samples go as gzip-compressed JSON in a multipart part named samples, with no filename.
		byte[] data = LocationProviders.gzipString(listJsonString);
		MediaType octetType = MediaType.parse("application/octet-stream");
		RequestBody requestFile = RequestBody.create(octetType, data);
		MultipartBody.Part body = MultipartBody.Part.createFormData("samples",null , requestFile);

        Call<JsonObject> call = getService().uploadTracking(getToken(), (int) buildingId, sessionName, body);
        // A non-2xx status fails like an IOException: it is printed and rethrown, so the caller's
        // next attempt runs.
        JsonObject result = null;
        try {
            Response<JsonObject> response = call.execute();
            if (!response.isSuccessful()) {
                throw new IOException("Tracking upload refused: " + response.code());
            }
            result = response.body();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        return result;
    }

	public JsonObject requestLocation(long buildingId, List<TrackingSampleWifiNet> samples) {
		Type type = new SamplesListToken().getType();
		String listJsonString = new Gson().toJson(samples, type);
		byte[] data = LocationProviders.gzipString(listJsonString);
		MediaType octetType = MediaType.parse("application/octet-stream");
		RequestBody requestFile = RequestBody.create(octetType, data);
		MultipartBody.Part body = MultipartBody.Part.createFormData("samples",null , requestFile);
		Call<JsonObject> call = getService().requestLocation(getToken(), (int) buildingId, body);
		JsonObject result = null;
		try {
			result = call.execute().body();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
    }

    /**
     * The gzip copy is deleted in every case; the source log file is left as it is.
     */
    public JsonObject uploadFile (File logFile, String logFormat) throws  IOException {
        File fileGzip = null;
        JsonObject result = null;
        try {
            fileGzip = LocationProviders.gzipFile(logFile);
            MediaType mediaType = MediaType.parse("application/gzip");
            RequestBody file = RequestBody.create(mediaType, fileGzip);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", fileGzip.getName(), file);

            Call<JsonObject> call = getService().uploadLogs(getToken(), logFormat, body);
            try {
                result = call.execute().body();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } finally { if (fileGzip != null) fileGzip.delete(); }
        return result;
    }


    public List<BuildingNetEntity> getBuildings(String cp) {
        SldLogger.error("SLD", "GetBuildings NetworkRestClient");
        Call<JsonElement> call = getService().getBuildings(getToken(), cp);
        JsonElement result = null;
        try {
            result = call.execute().body();
            SldLogger.error("SLD", "Buildings Received " + result);
        } catch (Throwable e) {
            SldLogger.error("SLD", "Exception ");
            e.printStackTrace();
        }
        // Anything but a JSON array, including null after a failed call, throws SalidaException;
        // the return after it is never reached.
        if (!(result instanceof JsonArray)) {
            SldLogger.error("SLD", "Error Result Unexpected " + result);
            throwUnexpected(result);
            return null;
        }else {
            try {
                List<BuildingNetEntity> buildings;
                JsonArray top = result.getAsJsonArray();
                SldLogger.error("SLD", "Result buildings:" +  top);
                if(top == null) {
                    SldLogger.error("SLD", "Buildings == null");
                    buildings = new ArrayList<>();
                   return buildings;
                }
                Type type = new BuildingListToken().getType();
                buildings = new Gson().fromJson(top, type);
                SldLogger.error("SLD", "Buildings:" +  top);
                return buildings;
            }
            catch(JsonSyntaxException ex){
                SldLogger.error("SLD", ConcatUtil.newBuilder("Error JsonSyntax").append(ex.getMessage()).toString());
                // Malformed building entries surface as SalidaException carrying Gson's message.
                throw new SalidaException(ex.getMessage());
            }
        }
    }


    //--- AUXILIARY METHODS ---//

    public final void throwUnexpected(JsonElement serverJson) {
        String msg = serverJson != null ? ConcatUtil.newBuilder("Unexpected result: ").append(serverJson.toString()).toString() :
                "Unexpected result: null result";
        throw new SalidaException(msg);
    }
}
