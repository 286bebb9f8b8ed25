/*
 * Exposes notification endpoints as callback methods for paged listing, marking one notification
 * as seen and marking all as seen. Each method asks NotificationApiService for a call and hands it
 * to the inherited enqueue with a Listener. That listener casts a successful result to JSONObject
 * for success or passes the LocalError to failure.
 */
package com.tormedex.msgdrops.framework.project.api.manager.routes

import com.tormedex.msgdrops.framework.project.api.client.usecase.ApiClient
import com.tormedex.msgdrops.framework.project.api.manager.BaseApiManager
import com.tormedex.msgdrops.framework.project.api.service.NotificationApiService
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import org.json.JSONObject

class NotificationApiManager: BaseApiManager() {
    private val apiService = ApiClient.get()
        .create(NotificationApiService::class.java)

    /**
     * The nPage and nItems values reach the service untouched, with no bounds or defaults applied
     * here.
     */
    fun getNotifications(nPage: Int, nItems: Int, success: (JSONObject) -> Unit, failure: (LocalError) -> Unit) {
        val call = apiService.getNotifications(nPage, nItems)
        this.enqueue(call, object : Listener<Any> {
            override fun onSuccess(t: Any) {
                success(t as JSONObject)
            }

            override fun onFailure(error: LocalError) {
                failure(error)
            }
        })
    }

    fun setSeen(notificationId: String, success: (JSONObject) -> Unit, failure: (LocalError) -> Unit) {
        val call = apiService.setSeen(notificationId)
        this.enqueue(call, object : Listener<Any> {
            override fun onSuccess(t: Any) {
                success(t as JSONObject)
            }

            override fun onFailure(error: LocalError) {
                failure(error)
            }
        })
    }

    /**
     * Builds its call with no arguments, unlike setSeen, which needs the notification id.
     */
    fun setAllSeen(success: (JSONObject) -> Unit, failure: (LocalError) -> Unit) {
        val call = apiService.setAllSeen()
        this.enqueue(call, object : Listener<Any> {
            override fun onSuccess(t: Any) {
                success(t as JSONObject)
            }

            override fun onFailure(error: LocalError) {
                failure(error)
            }
        })
    }
}
