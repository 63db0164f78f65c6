/*
 * Builds an Observable of Place values: build reads the remote source from the holder, calls
 * getBuildings on its rest client's service, and flat-maps each emitted item through a
 * BuildingsMapper given that same remote source. The main scheduler and app context go to the base
 * class.
 */
package com.zenrezo.core.domain.interactor.buildings;

import com.zenrezo.core.data.datasource.buildings.BuildingsMapper;
import com.zenrezo.core.data.datasource.buildings.BuildingsRemoteSource;
import com.zenrezo.core.data.repository.BuildingsDataSourceHolder;
import com.zenrezo.core.domain.interactor.MaybeInteractor;
import com.zenrezo.core.domain.model.Place;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import me.melnedor.base.AppContext;

/**
 * <p>
 *     Gets the buildings from the API and maps them with the {@link BuildingsMapper}
 * </p>
 */

public class GetBuildings extends MaybeInteractor<Place> {

    public final BuildingsDataSourceHolder buildingsDataSourceHolder;

    public GetBuildings(BuildingsDataSourceHolder buildingsRepository, Scheduler mainScheduler, AppContext appContext) {
        super(mainScheduler, appContext);
        this.buildingsDataSourceHolder = buildingsRepository;
    }

    @Override public Observable<Place> build() {
        // The source is read from the holder when build runs, not in the constructor, so each
        // build uses whatever source the holder has at that time.
        BuildingsRemoteSource remoteSource = buildingsDataSourceHolder.buildingsDataSource;
        return remoteSource.restClient.getService().getBuildings().flatMap(new BuildingsMapper(remoteSource));
    }
}
