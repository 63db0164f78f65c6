package com.pelretia.salida;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class MergeInOutsFunc implements Func1<Object, Observable<List<ApModelStore>>> {
    public final List<Long> requestedIds;
    public final List<Long> idsToLoad;
    public final InOutDataSource source;

    public MergeInOutsFunc(List<Long> requestedIds, List<Long> idsToLoad,
                           InOutDataSource source) {
        this.requestedIds = requestedIds;
        this.idsToLoad = idsToLoad;
        this.source = source;
    }

    /**
     * netResult must be a List<ApModelStore>. Requested ids with no downloaded model are added to
     * idsToLoad, which is changed in place. If the disk load fails, only the downloaded models are
     * returned.
     */
    @Override public Observable<List<ApModelStore>> call(Object netResult) {
        final List<ApModelStore> models = (List<ApModelStore>) netResult;

        // Get which ids were not downloaded from the server.
        List<Long> toLoad = new ArrayList<>(requestedIds);
        // Remove associated ids of successfully downloaded models.
        for (ApModelStore model : models) {
            final long id = model.storeId;
            // Only the first matching id is removed, so a requested id listed twice needs two
            // downloaded models to be fully removed.
            if (toLoad.contains(id)) {
                toLoad.remove(Long.valueOf(id));
            }
        }

        // Try to load failed stores from disk.
        if (toLoad.size() > 0) {
            SldLogger.debug("SLD-InOutRepo", "This this InOut models download has failed," +
                    " try to load from disk " + toLoad);

            idsToLoad.addAll(toLoad);
        }

        // Load the remaining models from disk and then merge this result with the models previously loaded.
        return source.loadInOuts(idsToLoad)
                .zipWith(Observable.just(models), new ListMergeFunc())
                .onErrorReturn(new FallbackModelsOnError(models));

    }
}
