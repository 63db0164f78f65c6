/*
 * Downloads InOut models from the network, with one request per building id, each time the
 * returned observable is subscribed. Each JSON object body is imported into an ApModelStore;
 * successful imports are collected, timestamped through LocationProviders and removed from the
 * in-memory InOutCache. Exceptions raised while handling a building are logged and that building
 * is skipped, so one failure does not stop the rest. After the loop the collected list, possibly
 * empty or partial, is emitted once, followed by completion.
 */
package com.pelretia.salida;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import rx.Observable;
import rx.Subscriber;

public class InOutNetDataSource implements InOutDataSource {

    public final Context context;
    public final NetworkRestClient api;

    public InOutNetDataSource( final Context context, final NetworkRestClient api )
    {
        this.context = context;
        this.api = api;
    }

    @Override
    public Observable<List<ApModelStore>> loadInOuts( final List<Long> buildings ) {
        return Observable.create( new Observable.OnSubscribe<List<ApModelStore>>() {
            @Override
            public void call( Subscriber<? super List<ApModelStore>> subscriber ) {
                // Presized to the number of ids; a null id fails at unboxing on the next line,
                // before the try block is entered.
                List<ApModelStore> list = new ArrayList<>( buildings.size() );

                for ( Long building : buildings ) {
                    long buildingId = building;
                    try {
                        // The id is narrowed to int for the request, so 2147483648 would be sent
                        // as -2147483648.
                        Call<JsonElement> call = api.getService().getInOut( api.getToken(), (int) buildingId );
                        JsonElement data;
                        try {
                            // A network IOException is printed and treated as a missing body,
                            // which then reaches throwUnexpected below.
                            data = call.execute().body();
                        } catch ( IOException e ) {
                            e.printStackTrace();
                            data = null;
                        }

                        // Only a JSON object is accepted; null, arrays and primitives go on to
                        // throwUnexpected.
                        if ( data instanceof JsonObject ) {
                            ApModelStore inOut = new ApModelStore( context, buildingId );
                            // The timestamp is saved and the cache entry removed only when
                            // importData reports success; a failed import adds nothing and moves
                            // on to the next id.
                            if ( inOut.importData( data.toString() ) ) {
                                list.add( inOut );
                                LocationProviders.saveInOutTimestamp( context, buildingId, System.currentTimeMillis() );
                                // Creates the shared cache lazily, then removes this building's
                                // entry, keyed by the boxed id.
                                if ( InOutCache.instance == null ) {
                                    InOutCache.instance = new InOutCache();
                                }
                                InOutCache.instance.memoryCache.remove( Long.valueOf( buildingId ) );
                                SldLogger.verbose( "SLD-InOutCache", "Removed " + buildingId + " from memory cache" );
                                SldLogger.debug( "SLD-InOutNetDataSrc", buildingId + " succeessfully downloaded" );
                            }
                            continue;
                        }

                        api.throwUnexpected( data );
                    } catch ( Exception e ) {
                        SldLogger.warnWithThrowable( "SLD-InOutNetDataSrc", "Error downloading InOut module for building " + buildingId, e );
                        continue;
                    }

                    // not reached when handleErrorResponse throws
                    throw null;
                }

                subscriber.onNext( list );
                subscriber.onCompleted();
            }
        } );
    }
}
