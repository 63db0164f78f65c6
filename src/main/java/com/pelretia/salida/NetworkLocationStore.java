/*
 * Sends location records to the server as one JSON array through the REST client; deleteLocations
 * is not supported and throws. insertLocations returns an Observable that does nothing until it is
 * subscribed. On subscription it maps each record to an ExternalLocationNetEntity, serializes the
 * array with Gson and runs the call synchronously with the client's token. It then emits a single
 * null item and completes.
 */
package com.pelretia.salida;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import rx.Observable;
import rx.Subscriber;

public class NetworkLocationStore implements ExternalLocationStore
{
    public final NetworkRestClient api;
    public final Placeholder mapper;

    public NetworkLocationStore(NetworkRestClient api)
    {
        this.api = api;
        this.mapper = new Placeholder();
    }

    @Override
    public Observable<Void> deleteLocations(List<InOutRecord> samples)
    {
        throw new UnsupportedOperationException("Operation not implemented on Network store");
    }

    @Override
    public Observable<Void> insertLocations(final List<InOutRecord> locations)
    {
        return Observable.create(new Observable.OnSubscribe()
        {
            @Override
            public void call(final Object o)
            {
                Subscriber subscriber = (Subscriber)o;
                SldLogger.debug("SLD-ExternalLocation", "External locations to send: " + locations.size());
                // With an empty list nothing is sent and no item is emitted; the subscriber only
                // receives onCompleted.
                if (locations != null && locations.size() > 0)
                {
                    SldLogger.debug("SLD-ExternalLocation", "Sending external locations");
                    // Map the records to network entities, keeping null entries as null
                    List<ExternalLocationNetEntity> entities = new ArrayList<>();
                    for (InOutRecord location : locations)
                    {
                        ExternalLocationNetEntity entity = null;
                        if (location != null)
                        {
                            entity = new ExternalLocationNetEntity();
                            // The record's date is formatted as a UTC timestamp from its epoch
                            // milliseconds.
                            entity.datetime = LocationProviders.formatUtcTimestamp(location.date.getTime());
                            entity.latitude = location.source;
                            entity.longitude = location.network;
                            entity.radius = location.accuracy;
                            entity.verb = location.type;
                        }
                        // Null records are added as null entries, so the array keeps the input's
                        // size and order.
                        entities.add(entity);
                    }
                    ExternalLocationNetEntity[] entityArray = entities.toArray(new ExternalLocationNetEntity[entities.size()]);
                    String json = new Gson().toJson(entityArray, ExternalLocationNetEntity[].class);
                    Call<JsonObject> call = api.getService().sendExternalLocations(api.getToken(), json);
                    try
                    {
                        // execute blocks the subscribing thread. If it throws an IOException, the
                        // exception is printed and the stream still emits null and completes,
                        // exactly as after a successful send.
                        call.execute();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    subscriber.onNext(null);
                }
                subscriber.onCompleted();
            }
        });
    }
}
