/*
 * Loads InOut models from a memory cache or from disk. The first instance creates the InOutCache
 * singleton, and later instances reuse it. loadInOuts does no work until something subscribes, at
 * which point LoadInOutsOnSubscribe runs.
 */
package com.pelretia.salida;

import android.content.Context;

import java.util.List;

import rx.Observable;

public class InOutDiskDataSource implements InOutDataSource {
    public final Context context;
    public final InOutCache cache;

    public InOutDiskDataSource(Context context) {
        this.context = context;
        if (InOutCache.instance == null) {
            InOutCache.instance = new InOutCache();
        }
        this.cache = InOutCache.instance;
    }

    @Override public Observable<List<ApModelStore>> loadInOuts(List<Long> storesIds) {
        LoadInOutsOnSubscribe onSubscribe = new LoadInOutsOnSubscribe(this, storesIds);
        return Observable.create(onSubscribe);
    }
}
