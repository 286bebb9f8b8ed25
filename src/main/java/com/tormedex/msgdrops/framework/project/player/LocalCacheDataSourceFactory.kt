/*
 * Builds ExoPlayer data sources that read media through one shared disk cache in the "media" cache
 * directory and fetch missing data upstream, writing it into the cache. Each createDataSource call
 * wraps the same SimpleCache in a new CacheDataSource, with a new FileDataSource for cache reads
 * and a new CacheDataSink for writes. SimpleCache locks its directory, so only one instance of
 * this factory can exist in a process at a time.
 */
package com.tormedex.msgdrops.framework.project.player

import android.content.Context
import com.tormedex.msgdrops.framework.project.utils.constants.getCacheDir
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSink
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache

class LocalCacheDataSourceFactory(private val context: Context) :
    DataSource.Factory {

    private val simpleCache = SimpleCache(
        getCacheDir("media"),
        LeastRecentlyUsedCacheEvictor(100 * 1024 * 1024L), // evicts least recently used entries beyond 100MB
        ExoDatabaseProvider(context)
    )

    /**
     * get() builds a new sink on each access, so every data source gets its own sink; cached data
     * is split into files of at most 200MB.
     */
    private val cacheDataSink get() = CacheDataSink(simpleCache, 200 * 1024 * 1024L) // 200MB max fragment size

    private val fileDataSource get() = FileDataSource()

    /**
     * Besides http through DefaultHttpDataSourceFactory with the user agent "Demo", this factory
     * also serves file, asset and content uris.
     */
    private val defaultDataSourceFactory = DefaultDataSourceFactory(
        context,
        DefaultBandwidthMeter.Builder(context).build(),
        DefaultHttpDataSourceFactory("Demo")
    )

    override fun createDataSource(): DataSource {
        // FLAG_IGNORE_CACHE_ON_ERROR makes a read that hits a cache error bypass the cache and
        // continue from upstream; the last argument leaves the cache event listener unset.
        return CacheDataSource(
            simpleCache,
            defaultDataSourceFactory.createDataSource(),
            fileDataSource,
            cacheDataSink,
            CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
            null
        )
    }
}
