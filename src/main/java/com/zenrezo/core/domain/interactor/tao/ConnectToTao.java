/*
 * Runs a network login for the given taoId as a Completable. build() checks three things in order:
 * that a network is active, that it is Wi-Fi, and that the data source holds a secret key. It
 * returns an error Completable for the first check that fails. Otherwise it asks for connection
 * URLs with the client's MAC address, then maps them to hotspot info, then to an authorization
 * request for taoId, and finally to the login. Any error in that chain is handed to
 * InternetConnectionErrorMapper.
 */
package com.zenrezo.core.domain.interactor.tao;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.zenrezo.core.data.DataManager;
import com.zenrezo.core.data.datasource.tao.NetworkLoginMapper;
import com.zenrezo.core.data.datasource.tao.InternetConnectionErrorMapper;
import com.zenrezo.core.data.datasource.tao.AuthSession;
import com.zenrezo.core.data.datasource.tao.AuthorizationRequestMapper;
import com.zenrezo.core.data.repository.TaoRepository;
import com.zenrezo.core.data.rest.tao.HotspotInfoMapper;
import com.zenrezo.core.data.rest.tao.TaoConnectionClient;
import com.zenrezo.core.domain.interactor.CompletableInteractor;
import com.zenrezo.core.domain.model.exception.MisconfiguredTaoConnectionException;
import com.zenrezo.core.domain.model.exception.NoInternetConnectionException;
import com.zenrezo.core.domain.model.exception.NotConnectedToWiFiException;

import io.reactivex.Completable;
import io.reactivex.Scheduler;

import me.melnedor.base.AppContext;

public class ConnectToTao extends CompletableInteractor
{
    public TaoRepository repository;
    public String taoId;

    public ConnectToTao(TaoRepository repository, String taoId, Scheduler subscribeOnThread, AppContext appContext)
    {
        super(subscribeOnThread, appContext);
        this.repository = repository;
        this.taoId = taoId;
    }

    @Override
    public Completable build()
    {
        // These checks run when build() is called, not when the Completable is subscribed, so they
        // reflect the network state at build time.
        ConnectivityManager connectivityManager = (ConnectivityManager) DataManager.instance.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo;
        boolean connected = connectivityManager != null
                && (activeNetworkInfo = connectivityManager.getActiveNetworkInfo()) != null
                && activeNetworkInfo.isConnectedOrConnecting();
        // Checked before Wi-Fi, so having no network at all is reported as
        // NoInternetConnectionException rather than as a Wi-Fi error.
        if (!connected)
        {
            return Completable.error(new NoInternetConnectionException());
        }

        boolean connectedToWifi = false;
        if (connectivityManager != null)
        {
            // The active network is read again. With only mobile data connected, the first check
            // passes but this type test fails, giving NotConnectedToWiFiException.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()
                    && networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
            {
                connectedToWifi = true;
            }
        }
        if (!connectedToWifi)
        {
            return Completable.error(new NotConnectedToWiFiException());
        }

        AuthSession dataSource = repository.taoDataSource;
        // TextUtils.isEmpty treats both null and the empty string as missing, so either one stops
        // the flow before any request is made.
        if (TextUtils.isEmpty(dataSource.secretKey))
        {
            return Completable.error(new MisconfiguredTaoConnectionException("Private cypher key is " + dataSource.secretKey));
        }

        TaoConnectionClient client = dataSource.apiService;
        // onErrorResumeNext passes each failure of the request chain to the mapper, which supplies
        // the Completable to continue with. The three early errors above are returned directly and
        // never pass through it.
        return client.api.askForConnectionUrls(client.clientMacAddress)
                .flatMap(new HotspotInfoMapper(client))
                .flatMap(new AuthorizationRequestMapper(dataSource, taoId))
                .flatMapCompletable(new NetworkLoginMapper(dataSource))
                .onErrorResumeNext(new InternetConnectionErrorMapper(dataSource));
    }
}
