/*
 * Sends a support contact request through ContactApiService and reports the outcome through two
 * callbacks. The request object becomes a call, which the inherited enqueue runs with a Listener.
 * That listener forwards a LocalError as it is, or casts the result to JSONObject.
 */
package com.tormedex.msgdrops.framework.project.api.manager.routes

import com.tormedex.msgdrops.framework.project.api.client.usecase.ApiClient
import com.tormedex.msgdrops.framework.project.api.manager.BaseApiManager
import com.tormedex.msgdrops.framework.project.api.service.ContactApiService
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.model.request.ContactSupportRequest
import org.json.JSONObject

class ContactApiManager: BaseApiManager() {
    private val apiService = ApiClient.get()
        .create(ContactApiService::class.java)

    fun contactSupport(data: ContactSupportRequest, success: (JSONObject) -> Unit, failure: (LocalError) -> Unit){
        val call = apiService.contactSupport(data)
        this.enqueue(call, object: Listener<Any>{
            override fun onSuccess(t: Any) {
                // The cast throws ClassCastException if enqueue delivers anything other than a
                // JSONObject.
                success(t as JSONObject)
            }
            override fun onFailure(error: LocalError) {
                failure(error)
            }
        })
    }
}
