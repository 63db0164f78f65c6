/*
 * Creates ExoPlayer data sources that serve media from a disk cache and fetch misses through an
 * upstream factory built once in the constructor, with a user agent from the app name and one
 * shared bandwidth meter. createDataSource opens a single SimpleCache with least-recently-used
 * eviction on its first call. Each data source pairs that cache with a fresh upstream source, a
 * FileDataSource for cached reads and a CacheDataSink that writes fragments of fragmentSize bytes.
 * After release, the next createDataSource opens a new cache.
 */
package me.melnedor.base.common;

import android.content.Context;

import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import io.zenrezo.culleredo.R;

import java.io.File;

public class CachingDataSourceFactory implements com.google.android.exoplayer2.upstream.DataSource.Factory {
    public final Context context;
    public final long fragmentSize;
    public final long maxCacheBytes;
    public final com.google.android.exoplayer2.upstream.DefaultDataSourceFactory upstreamFactory;
    /**
     * Guarded by this object's monitor; it is null until the first createDataSource and again
     * after release.
     */
    private com.google.android.exoplayer2.upstream.cache.SimpleCache cache;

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
        // The first call builds one cache object, over the cacheDir/media directory and
        // configured with maxCacheBytes; later calls reuse it.
        final com.google.android.exoplayer2.upstream.cache.SimpleCache cache;
        synchronized (this) {
            if (this.cache == null) {
                this.cache = new com.google.android.exoplayer2.upstream.cache.SimpleCache(new File(this.context.getCacheDir(), "media"), new com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor(this.maxCacheBytes));
            }
            // The local copy lets the data source be built outside the lock from the cache
            // reference read inside it.
            cache = this.cache;
        }
        return new com.google.android.exoplayer2.upstream.cache.CacheDataSource(cache, this.upstreamFactory.createDataSource(), new FileDataSource(), new CacheDataSink(cache, this.fragmentSize), 3, null);
    }

    /**
     * Releases the cache once the player is done with it, so that the next factory can open the
     * same directory.
     */
    public synchronized void release() {
        if (this.cache != null) {
            this.cache.release();
            this.cache = null;
        }
    }
}
