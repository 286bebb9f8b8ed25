/*
 * Maps each account operation onto one service call and passes that call to the inherited enqueue.
 * The operations are reading the current profile, checking a username, saving updates, listing
 * followers and blocked users, and blocking or unblocking users. Each method builds a fresh call,
 * wraps the two caller lambdas in an anonymous Listener, and relays either the result or the
 * LocalError without changes. apiService is the only shared state, and no method depends on
 * another being called first.
 */
package com.tormedex.msgdrops.framework.project.api.manager.routes

import com.tormedex.msgdrops.framework.project.api.client.usecase.ApiClient
import com.tormedex.msgdrops.framework.project.api.manager.BaseApiManager
import com.tormedex.msgdrops.framework.project.api.service.UserApiService
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.model.UserUpdate
import org.json.JSONObject

class UserApiManager : BaseApiManager() {

    /**
     * Its type is inferred from create, so this is the UserApiService instance built once when
     * this manager is constructed.
     */
    private val apiService = ApiClient.get().create(UserApiService::class.java)

    fun getMe(success: (JSONObject) -> Unit,
              failure: (LocalError) -> Unit) {
        val call = apiService.getMe()

        // onSuccess gets Any?, so success is cast to a function over Any?. Function types are
        // erased at runtime, so the cast itself never fails and the value reaches the lambda
        // without a type check here.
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

    fun checkUsername(username: String,
                      success: (JSONObject) -> Unit,
                      failure: (LocalError) -> Unit) {
        // The username goes to the service as given, with no trimming or length check in this
        // method.
        val call = apiService.checkUsername(username)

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

    fun update(data: UserUpdate,
               success: (JSONObject) -> Unit,
               failure: (LocalError) -> Unit) {
        // data is handed to the service without any checks in this method.
        val call = apiService.update(data)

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

    fun getFollowers(nPage: Int,
                     nItems: Int,
                     success: (JSONObject) -> Unit,
                     failure: (LocalError) -> Unit) {
        // Like getBlockedUsers below, this method forwards the page number and page size as given,
        // so zero or negative values are not rejected here.
        val call = apiService.getFollowers(nPage, nItems)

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

    fun getBlockedUsers(nPage: Int,
                        nItems: Int,
                        success: (JSONObject) -> Unit,
                        failure: (LocalError) -> Unit) {
        val call = apiService.getBlockedUsers(nPage, nItems)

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

    fun blockUser(uid: String,
                  success: (JSONObject) -> Unit,
                  failure: (LocalError) -> Unit) {
        // blockUser and unblockUser take only the target uid, and nothing in this manager records
        // the change after a success.
        val call = apiService.blockUser(uid)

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

    fun unblockUser(uid: String,
                    success: (JSONObject) -> Unit,
                    failure: (LocalError) -> Unit) {
        val call = apiService.unblockUser(uid)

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
