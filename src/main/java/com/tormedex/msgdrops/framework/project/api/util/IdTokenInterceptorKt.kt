/*
 * Picks Cache-Control by connectivity: when connected, responses may be cached for 10 seconds;
 * otherwise only cached responses are accepted, up to 604800 seconds (7 days) stale.
 */
@file:JvmName("IdTokenInterceptorKt")

package com.tormedex.msgdrops.framework.project.api.util

import com.tormedex.msgdrops.framework.project.extensions.isConnected
import com.tormedex.msgdrops.main.App
import okhttp3.Request

fun Request.Builder.addCache(): Request.Builder {
    return if(App.instance.isConnected())
        this.addHeader("Cache-Control", "public, max-age=10")
    else
        this.addHeader("Cache-Control", "public, only-if-cached, max-stale=${60*60*24*7}")
}
