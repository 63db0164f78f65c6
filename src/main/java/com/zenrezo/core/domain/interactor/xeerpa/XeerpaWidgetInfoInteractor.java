/*
 * Builds a Single that fetches widget info from the REST API and maps the response to a
 * XeerpaWidgetInfo. build() reads the token stored under "fb_token" in the user local source's
 * preferences and sends it with the client's app key. It then applies a XeerpaWidgetInfoMapper
 * built from the same data source.
 */
package com.zenrezo.core.domain.interactor.xeerpa;

import com.zenrezo.core.data.datasource.xeerpa.XeerpaDataSource;
import com.zenrezo.core.data.datasource.xeerpa.XeerpaWidgetInfoMapper;
import com.zenrezo.core.data.repository.XeerpaRepository;
import com.zenrezo.core.data.rest.RestClient;
import com.zenrezo.core.domain.interactor.SingleInteractor;
import com.zenrezo.core.domain.model.xeerpa.XeerpaWidgetInfo;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import me.melnedor.base.PostExecutionThread;

public class XeerpaWidgetInfoInteractor extends SingleInteractor<XeerpaWidgetInfo> {

    public XeerpaRepository repository;
    public String fbToken;


    public XeerpaWidgetInfoInteractor(XeerpaRepository repository,
                                      Scheduler subscribeOnScheduler,
                                      PostExecutionThread postExecutionThread) {
        super(subscribeOnScheduler, postExecutionThread);
        this.repository = repository;
        this.fbToken = fbToken;
    }

    @Override
    public Single<XeerpaWidgetInfo> build() {
        XeerpaRepository repository = this.repository;
        XeerpaDataSource dataSource = repository.xeerpaDataSource;
        // The token is read on every build() call, so a value stored after construction is picked
        // up. A missing key gives null, which is passed to the API as is.
        String token = repository.userLocalSource.queryService.preferences.getString("fb_token", null);
        RestClient restClient = dataSource.restApi;
        return restClient.getApi().getXeerpaWidgetInfo(token, restClient.appKey)
            .map(new XeerpaWidgetInfoMapper(dataSource));
    }

}
