package com.pelretia.salida;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import rx.Observable;
import rx.Subscriber;

/**
 * Converts the visits into VisitRecords and sends them in one request as a single JSON array.
 */
public class SampleUploadOnSubscribe implements Observable.OnSubscribe<RestResult> {
    public final AppDependencies uploader;
    public final List<LocationRecord> samples;

    public SampleUploadOnSubscribe(AppDependencies uploader, List<LocationRecord> samples) {
        this.uploader = uploader;
        this.samples = samples;
    }

    public void call(Subscriber<? super RestResult> observer) {
        // Nothing is sent for a null or empty list.
        if (samples != null && samples.size() > 0) {
            final ArrayList<VisitRecord> records = new ArrayList<>();
            for (LocationRecord sample : samples) {
                VisitRecord record;
                // A null visit stays a null entry, so the array keeps the input's length and order
                // and Gson writes null in its place.
                if (sample != null) {
                    record = new VisitRecord();
                    record.date = LocationProviders.formatUtcTimestamp(sample.timestamp.getTime());
                    record.event = sample.accuracy;
                    record.placeId = sample.buildingId;
                    record.placeName = sample.latitude;
                    record.source = sample.longitude;
                } else {
                    record = null;
                }
                records.add(record);
            }
            // The explicit VisitRecord[] type makes Gson serialize the array as that type.
            final String json = new Gson().toJson(records.toArray(new VisitRecord[records.size()]), VisitRecord[].class);
            final Call<JsonObject> call = uploader.provider.getService().sendForegroundLocations(uploader.provider.getToken(), json);
            try {
                // execute() blocks the subscribing thread until the response arrives. An
                // IOException is only printed.
                final JsonObject result = call.execute().body();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
