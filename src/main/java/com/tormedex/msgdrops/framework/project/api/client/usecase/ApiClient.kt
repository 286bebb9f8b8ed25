/*
 * Holds the single Retrofit and Moshi pair used for backend calls, both built lazily on first use
 * and then reused. get() combines the base URL, a Moshi converter that also handles JSONObject
 * fields, the OkHttpClient from getClient() and a main-thread callback executor. Changing baseUrl
 * clears the cached Retrofit, so the next get() builds a new one, client included.
 */
package com.tormedex.msgdrops.framework.project.api.client.usecase

import com.tormedex.msgdrops.framework.project.api.adapter.JSONObjectAdapter
import com.tormedex.msgdrops.framework.project.api.client.BaseApiClient
import com.tormedex.msgdrops.framework.project.api.util.IdTokenInterceptor
import com.tormedex.msgdrops.main.App
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * ApiClient
 *
 * The primary client for all requests to backend.
 */

object ApiClient : BaseApiClient() {

    private var moshi: Moshi? = null
    fun getMoshi(): Moshi {
        if (moshi == null) {
            moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory()) // Allow parsing Kotlin classes...
                .add(JSONObjectAdapter()) // Allow parsing JSONObjects...
                .build()
        }
        return moshi!!
    }

    /**
     * Backend base URL; the start and the tests point it at the local stand-in. Setting it drops the
     * cached Retrofit so the next get() uses it.
     */
    var baseUrl = "https://api.example/client/api/v1/"
        set(value) { field = value; retrofit = null }

    override fun get(): Retrofit {
        if (retrofit == null) {
            // Retrofit callbacks are posted to the main looper, so listeners run on the UI thread.
            retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(MoshiConverterFactory.create(getMoshi()))
                .client(getClient())
                .callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }
                .build()
        }
        return retrofit!!
    }

    /**
     * Called only while get() builds Retrofit, so each rebuild makes a new client with its own
     * cache over the app's cache directory, capped at 100 MiB.
     */
    override fun getClient(): OkHttpClient {
        val size: Long = 100 * 1024 * 1024 // 100 MiB
        val cache = Cache(App.instance.cacheDir, size)

        val builder = OkHttpClient.Builder()

        // At most 10 requests run at once, and all 10 may go to the same host.
        val dispatcher = Dispatcher()
        dispatcher.maxRequests = 10
        dispatcher.maxRequestsPerHost = 10

        // Keeps up to 10 idle connections for one minute each, and the two-minute timeout covers
        // the whole call, from connecting to reading the body.
        return builder
            .cache(cache)
            .dispatcher(dispatcher)
            .connectionPool(
                ConnectionPool(
                    10, 1,
                    TimeUnit.MINUTES
                )
            )
            .callTimeout(2, TimeUnit.MINUTES)
            .addInterceptor(IdTokenInterceptor(App.instance))
            .build()
    }
}
