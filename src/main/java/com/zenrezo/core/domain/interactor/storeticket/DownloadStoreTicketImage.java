/*
 * Downloads the image of a store ticket and emits strings: build() requests the image at imageUrl
 * from the store-ticket REST API. It then flat-maps each response through a
 * StoreTicketFileDownloader, which receives the same data source, imageUrl and imageName. Every
 * input is fixed at construction.
 */
package com.zenrezo.core.domain.interactor.storeticket;

import com.zenrezo.core.data.datasource.storeticket.StoreTicketContext;
import com.zenrezo.core.data.datasource.storeticket.StoreTicketFileDownloader;
import com.zenrezo.core.data.repository.StoreTicketRepository;
import com.zenrezo.core.domain.interactor.MaybeInteractor;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import me.melnedor.base.AppContext;

public class DownloadStoreTicketImage extends MaybeInteractor<String>
{
    public final StoreTicketRepository repository;
    public final String imageUrl;
    public final String imageName;

    public DownloadStoreTicketImage(StoreTicketRepository repository, Scheduler subscribeOnThread, AppContext appContext, String imageUrl, String imageName)
    {
        super(subscribeOnThread, appContext);
        this.repository = repository;
        this.imageUrl = imageUrl;
        this.imageName = imageName;
    }

    @Override
    public Observable<String> build()
    {
        // The API request and the downloader share this one data source, so both work through the
        // same REST client context.
        StoreTicketContext dataSource = repository.storeTicketDataSource;
        return dataSource.restClient.getApi().downloadImage(imageUrl)
                .flatMap(new StoreTicketFileDownloader(dataSource, imageUrl, imageName));
    }
}
