/*
 * Gives callers a callback API over ContentModerationApiService for three tasks: listing
 * moderation items by status page by page, fetching one item by id, and posting a moderator
 * verdict. Every method takes the same path. It obtains a call from the service and passes it to
 * the inherited enqueue with a Listener. The Listener then casts a successful result to JSONObject
 * or forwards the LocalError.
 */
package com.tormedex.msgdrops.framework.project.api.manager.routes

import com.tormedex.msgdrops.framework.project.api.client.usecase.ApiClient
import com.tormedex.msgdrops.framework.project.api.manager.BaseApiManager
import com.tormedex.msgdrops.framework.project.api.service.ContentModerationApiService
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.model.request.ModeratorVerdict
import org.json.JSONObject

class ContentModerationApiManager: BaseApiManager() {
    /**
     * Created once when the manager is constructed and reused by all three methods.
     */
    private val apiService: ContentModerationApiService = ApiClient.get()
        .create(ContentModerationApiService::class.java)

    /**
     * The status, nPage and nItems values are passed to the service unchanged, so their valid
     * values and paging base are set by the service, not checked here.
     */
    fun getAll(
        status: String,
        nPage: Int,
        nItems: Int,
        success: (JSONObject) -> Unit,
        failure: (LocalError) -> Unit,
    ) {
        val call = apiService.getAll(status, nPage, nItems)
        this.enqueue(call, object : Listener<Any> {
            override fun onSuccess(t: Any) {
                success(t as JSONObject)
            }

            override fun onFailure(error: LocalError) {
                failure(error)
            }
        })
    }

    fun get(
        id: String,
        success: (JSONObject) -> Unit,
        failure: (LocalError) -> Unit,
    ) {
        val call = apiService.get(id)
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
     * Both reviewId and verdict go to addReview unchanged, and the reply reaches success through
     * the same JSONObject cast as the other methods.
     */
    fun addReview(
        reviewId: String,
        verdict: ModeratorVerdict,
        success: (JSONObject) -> Unit,
        failure: (LocalError) -> Unit,
    ) {
        val call = apiService.addReview(reviewId, verdict)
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
