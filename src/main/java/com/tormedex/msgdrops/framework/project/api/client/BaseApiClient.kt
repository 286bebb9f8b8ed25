/*
 * Base for API clients, whose subclasses build a Retrofit from their own OkHttpClient and cache it
 * in retrofit.
 */
package com.tormedex.msgdrops.framework.project.api.client

import okhttp3.OkHttpClient

import retrofit2.Retrofit

abstract class BaseApiClient {

    protected var retrofit: Retrofit? = null
    abstract fun get(): Retrofit
    protected abstract fun getClient(): OkHttpClient

}
