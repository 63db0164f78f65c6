package me.melnedor.base.common;

import android.content.Context;

import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import io.zenrezo.culleredo.R;

import java.io.File;

/**
 * Every data source this factory creates shares one upstream factory. The user agent for it is
 * built once in the constructor.
 */
public class CachingDataSourceFactory implements com.google.android.exoplayer2.upstream.DataSource.Factory {
    public final Context context;
    public final long fragmentSize;
    public final long maxCacheBytes;
    public final com.google.android.exoplayer2.upstream.DefaultDataSourceFactory upstreamFactory;

    public CachingDataSourceFactory(final Context context, final long maxCacheBytes, final long fragmentSize) {
        this.context = context;
        this.maxCacheBytes = maxCacheBytes;
        this.fragmentSize = fragmentSize;
        final String userAgent = com.google.android.exoplayer2.util.Util.getUserAgent(context, context.getString(R.string.app_name));
        final com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
        this.upstreamFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(context, bandwidthMeter, new com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
    }

    @Override
    public com.google.android.exoplayer2.upstream.DataSource createDataSource() {
        // Each call builds a new cache object, always over the same cacheDir/media directory and
        // configured with maxCacheBytes.
        final com.google.android.exoplayer2.upstream.cache.SimpleCache cache = new com.google.android.exoplayer2.upstream.cache.SimpleCache(new File(this.context.getCacheDir(), "media"), new com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor(this.maxCacheBytes));
        // fragmentSize is passed to CacheDataSink as its maximum cache file size, so longer media
        // is stored in several files.
        return new com.google.android.exoplayer2.upstream.cache.CacheDataSource(cache, this.upstreamFactory.createDataSource(), new FileDataSource(), new CacheDataSink(cache, this.fragmentSize), 3, null);
    }
}
