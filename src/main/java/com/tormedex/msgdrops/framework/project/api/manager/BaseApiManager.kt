/*
 * Base for backend managers that sends every Retrofit JSONObject response through one handler and
 * on to a Listener. enqueue runs calls asynchronously and execute runs them synchronously, and
 * both end in handleResponse. That method passes 2xx bodies to onSuccess and turns every other
 * result into a LocalError for onFailure. Error bodies are parsed with Gson for an errorCode, and
 * two of those codes also trigger logout or an app-wide broadcast.
 */
package com.tormedex.msgdrops.framework.project.api.manager

import android.content.Intent
import android.os.SystemClock

import com.tormedex.msgdrops.framework.generic.extensions.logAndShowErrorDebug
import com.tormedex.msgdrops.framework.generic.extensions.sendGlobalBroadcast
import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.project.api.util.ServerApiError
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.auth.logOutAndClear
import com.tormedex.msgdrops.framework.project.extensions.apiErrorToLocal
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.io.IOException
import java.net.HttpURLConnection

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * BaseApiManager
 *
 * Template method to handle all backend responses and resolve errors from the LocalError mapping
 * to the JSON written by the middleware backend.
 */

abstract class BaseApiManager {

    interface Listener<T> {
        fun onSuccess(result: T)
        fun onFailure(error: LocalError)
    }

    /**
     * Wraps two lambdas as a Listener, so subclasses can pass callbacks inline.
     */
    protected fun <T> onComplete(
        success: (result: T) -> Unit,
        failure: (error: LocalError) -> Unit
    ): Listener<T> {
        return object : Listener<T> {
            override fun onSuccess(result: T) = success(result)
            override fun onFailure(error: LocalError) = failure(error)
        }
    }

    protected fun enqueue(call: Call<JSONObject>, listener: Listener<in JSONObject>) {
        // Start time for the elapsed-milliseconds log written when the response arrives.
        val requestStart = SystemClock.uptimeMillis()
        SLog.d("Enqueue: " + call.request().url)
        call.enqueue(object : Callback<JSONObject> {
            override fun onResponse(
                call: Call<JSONObject>,
                response: Response<JSONObject>
            ) {
                SLog.d(
                    "Response (" + (SystemClock.uptimeMillis()
                        .minus(requestStart))
                            + " ms): " + call.request()
                        .url
                )
                this@BaseApiManager.handleResponse(response, listener)
            }

            // Reached when no HTTP response arrived, such as after a network failure, and the
            // listener then gets failed_send_request.
            override fun onFailure(
                call: Call<JSONObject>,
                t: Throwable
            ) {
                t.printStackTrace()
                val localError = apiErrorToLocal("failed_send_request")
                logAndShowErrorDebug(localError)
                listener
                    .onFailure(localError)
            }
        })
    }

    /**
     * Blocks the calling thread: transport failures throw IOException and never reach the
     * listener, while HTTP results go to the listener before the response is returned.
     */
    @Throws(IOException::class)
    protected fun execute(call: Call<JSONObject>, listener: Listener<in JSONObject>): Response<JSONObject> {
        val response = call.execute()
        handleResponse(response, listener)
        return response
    }

    internal fun handleResponse(response: Response<JSONObject>, listener: Listener<in JSONObject>) {
        val code = response.code()
        SLog.d("handleResponse 22 $code")
        when (code) {
            in HttpURLConnection.HTTP_OK..299 -> {
                // A 2xx with no body, such as a 204, still succeeds with an empty JSONObject, so
                // listeners never receive null.
                when (val result = response.body()) {
                    null -> listener.onSuccess(JSONObject("{}"))
                    else -> listener.onSuccess(result)
                }
            }
            else -> {
                val errorBody = response.errorBody()
                val url = response.raw().request.url.toString()
                when (errorBody) {
                    null -> { // Likely a Connection issue
                        // Code 0 maps to failed_send_request and every other code maps to
                        // server_error.
                        val localError = if (code == 0) apiErrorToLocal("failed_send_request") else apiErrorToLocal("server_error")
                        logAndShowErrorDebug(localError)
                        SLog.e("SERVER_ERROR: [$url]")
                        listener.onFailure(localError)
                    }
                    else -> {
                        val message = response.message()
                        // The body can only be read once, so keep it for both logging and parsing
                        val errorString = errorBody.string()
                        // Fallback kept when parsing the body throws, so an HTML error page still
                        // reports server_error.
                        var localError = apiErrorToLocal("server_error")
                        SLog.e("SERVER_ERROR: [$url] - $message - $errorString")
                        try {
                            localError = apiErrorToLocal(gson.fromJson(errorString, ServerApiError::class.java).errorCode)
                            logAndShowErrorDebug(localError)
                            // These two codes also act app-wide: a disabled account calls
                            // logOutAndClear and a disabled API sends a broadcast, while the
                            // listener still gets the error.
                            when (localError.errorCode) {
                                "api_user_account_disabled" -> logOutAndClear()
                                "api_api_disabled" -> sendGlobalBroadcast(Intent("com.tormedex.msgdrops.action.API_DISABLED"))
                                else -> {
                                }
                            }
                        } catch (e: Exception) {
                            logAndShowErrorDebug(localError)
                        }
                        listener.onFailure(localError)
                    }
                }
            }
        }
    }

    /**
     * One Gson instance, created with the manager, parses every error body.
     */
    private val gson: Gson = GsonBuilder().create()
}
