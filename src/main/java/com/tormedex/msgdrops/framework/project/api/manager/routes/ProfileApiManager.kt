/*
 * Turns profile lookups and follow changes into service calls and hands each one to the inherited
 * enqueue, which reports back through a Listener. Every public method follows the same path. It
 * builds the call from apiService, wraps the caller's two lambdas in an anonymous Listener, and
 * forwards the outcome, so the result or the LocalError reaches the caller unchanged. The methods
 * share only apiService, and they need no particular call order.
 */
package com.tormedex.msgdrops.framework.project.api.manager.routes

import com.tormedex.msgdrops.framework.project.api.client.usecase.ApiClient
import com.tormedex.msgdrops.framework.project.api.manager.BaseApiManager
import com.tormedex.msgdrops.framework.project.api.service.ProfileApiService
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import org.json.JSONObject

class ProfileApiManager : BaseApiManager() {

    /**
     * Created once per manager instance, so every request from this object goes through the same
     * service object.
     */
    private val apiService: ProfileApiService = ApiClient.get().create(ProfileApiService::class.java)

    fun get(uid: String,
            success: (JSONObject) -> Unit,
            failure: (LocalError) -> Unit) {
        val call = apiService.get(uid)

        // Each call gets a new Listener, which keeps each request's callbacks apart. success is
        // cast rather than wrapped because onSuccess receives Any? while the caller's lambda is
        // typed for JSONObject.
        enqueue(call, object : Listener<Any?> {
            @Suppress("UNCHECKED_CAST")
            override fun onSuccess(result: Any?) {
                (success as (Any?) -> Unit)(result)
            }
            override fun onFailure(error: LocalError) {
                failure(error)
            }
        })
    }

    fun getByUsername(username: String,
                      success: (JSONObject) -> Unit,
                      failure: (LocalError) -> Unit) {
        val call = apiService.getByUsername(username)

        enqueue(call, object : Listener<Any?> {
            @Suppress("UNCHECKED_CAST")
            override fun onSuccess(result: Any?) {
                (success as (Any?) -> Unit)(result)
            }
            override fun onFailure(error: LocalError) {
                failure(error)
            }
        })
    }

    fun follow(uid: String,
               success: (JSONObject) -> Unit,
               failure: (LocalError) -> Unit) {
        val call = apiService.follow(uid)

        enqueue(call, object : Listener<Any?> {
            @Suppress("UNCHECKED_CAST")
            override fun onSuccess(result: Any?) {
                (success as (Any?) -> Unit)(result)
            }
            override fun onFailure(error: LocalError) {
                failure(error)
            }
        })
    }

    fun unfollow(uid: String,
                 success: (JSONObject) -> Unit,
                 failure: (LocalError) -> Unit) {
        val call = apiService.unfollow(uid)

        enqueue(call, object : Listener<Any?> {
            @Suppress("UNCHECKED_CAST")
            override fun onSuccess(result: Any?) {
                (success as (Any?) -> Unit)(result)
            }
            override fun onFailure(error: LocalError) {
                failure(error)
            }
        })
    }
}
