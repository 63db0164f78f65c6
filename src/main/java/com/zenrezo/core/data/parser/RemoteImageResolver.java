package com.zenrezo.core.data.parser;

import android.content.Context;

import com.zenrezo.core.data.utils.CoreUtils;
import com.zenrezo.core.data.rest.entity.query.UserPreferencesStorage;
import com.zenrezo.core.data.rest.entity.query.UserStorageContext;
import com.zenrezo.core.data.utils.image.ImageUtils;
import com.zenrezo.core.data.utils.synctime.AppConfigSyncPeriod;
import com.zenrezo.core.data.utils.synctime.CatalogSyncPeriod;
import com.zenrezo.core.data.utils.synctime.ProtocolSyncPeriod;
import com.zenrezo.core.data.utils.synctime.UserDataSyncPeriod;
import com.zenrezo.core.data.utils.synctime.UserDataTwoHourSyncPeriod;
import com.zenrezo.core.data.utils.synctime.WeatherInfoSyncPeriod;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Maps a remote image URL to a file path in a local cache directory, downloading the file on first
 * use.
 */
public class RemoteImageResolver {

    public AppConfigSyncPeriod cacheSync;
    public ProtocolSyncPeriod syncGroup;
    public UserDataSyncPeriod syncEntry;
    public WeatherInfoSyncPeriod syncState;
    public UserStorageContext entityQuery;
    public UserPreferencesStorage queryFilter;
    public Context context;
    public CatalogSyncPeriod dateSync;
    public UserDataTwoHourSyncPeriod timeSync;

    /**
     * Told when the app config, the districts or the tracking flags were stored; null when nobody
     * listens.
     */
    public ChangeListener appConfigListener;
    public ChangeListener districtsListener;
    public ChangeListener trackingListener;

    public interface ChangeListener {
        void notifyChanged();
    }

    public RemoteImageResolver(
            Context context,
            UserStorageContext entityQuery,
            UserPreferencesStorage queryFilter,
            CatalogSyncPeriod dateSync,
            UserDataTwoHourSyncPeriod timeSync,
            AppConfigSyncPeriod cacheSync,
            ProtocolSyncPeriod syncGroup,
            UserDataSyncPeriod syncEntry,
            WeatherInfoSyncPeriod syncState)
    {
        this.entityQuery = entityQuery;
        this.queryFilter = queryFilter;
        this.context     = context;
        this.dateSync    = dateSync;
        this.timeSync    = timeSync;
        this.cacheSync   = cacheSync;
        this.syncGroup   = syncGroup;
        this.syncEntry   = syncEntry;
        this.syncState   = syncState;
    }

    // Returns the local path of a cached image, downloading it when it is not cached yet
    public final String getLocalImagePath(String remote) {
        // Stays null when the URL cannot be parsed or caching fails with an IOException, so
        // callers must handle null.
        String result = null;

        try {
            URI url = new URI(remote);
            // The file name is the last path segment without its final extension (/img/logo.png
            // gives logo, and a.b.jpg gives a.b; a name with no dot is kept whole), prefixed with
            // a hash of its folder so that equal names in different folders stay apart.
            String imageName = url.getPath().substring(url.getPath().lastIndexOf('/')+1);

            if (imageName.contains(".")) {
                imageName = imageName.substring(0, imageName.lastIndexOf('.'));
            }
            imageName = Integer.toHexString(url.getPath().substring(0, url.getPath().lastIndexOf('/')+1).hashCode()) + "_" + imageName;

            File localImage = new File(CoreUtils.getImagesDir(context), imageName);

            // An existing file is reused as it is, so URLs whose last segments differ only by
            // extension share one cached file.
            if (!localImage.exists()) {
                localImage = ImageUtils.cacheImage(context, remote, imageName);
            }

            result = localImage.getAbsolutePath();
        } catch (IOException | URISyntaxException e) {
            e.printStackTrace();
        }

        return result;
    }
}
