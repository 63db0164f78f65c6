/*
 * Loads ApModelStore models for a list of ids. Each model comes from the data source's memory
 * cache when present and is otherwise read from disk. Only models whose loaded flag is set are
 * collected, so the emitted list can be shorter than the id list. It is emitted once, then the
 * subscription completes.
 */
package com.pelretia.salida;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class LoadInOutsOnSubscribe implements Observable.OnSubscribe<List<ApModelStore>> {
    public final InOutDiskDataSource dataSource;
    public final List<Long> ids;

    public LoadInOutsOnSubscribe(InOutDiskDataSource dataSource, List<Long> ids) {
        this.dataSource = dataSource;
        this.ids = ids;
    }

    @Override public void call(Subscriber<? super List<ApModelStore>> subscriber) {
        ArrayList<ApModelStore> models = new ArrayList<>(ids.size());
        for (long id : ids) {
            ApModelStore model;

            // Get model from the cache.
            if (dataSource.cache.containsInMemory(id)) {
                SldLogger.trace("SLD-InOutCache", "Got " + id + " from memory cache");
                model = dataSource.cache.memoryCache.get(id);
            }
            // Try to load the model from disk.
            else {
                model = new ApModelStore(dataSource.context, id);
                model.loadData();
            }

            if (model.loaded) {
                // A model read from disk enters the memory cache only after it has loaded. An id
                // that fails to load is therefore read from disk again on the next call.
                if (!dataSource.cache.containsInMemory(id)) {
                    // Save the model into the memory cache.
                    dataSource.cache.memoryCache.put(id, model);
                    SldLogger.trace("SLD-InOutCache", "Added " + id + " into memory cache");
                }

                models.add(model);

                SldLogger.debug("SLD-InOutDiskDataSrc", id + " succeessfully loaded");
            }
            else {
                SldLogger.debug("SLD-InOutDiskDataSrc", id + " could not be loaded");
            }
        }
        subscriber.onNext(models);
        subscriber.onCompleted();
    }
}
