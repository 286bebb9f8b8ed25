/*
 * Declares one Retrofit call: contactSupport POSTs a ContactSupportRequest body to
 * contact/support, relative to the client's base URL, and returns a Call that runs only when
 * executed or enqueued.
 */
package com.tormedex.msgdrops.framework.project.api.service

import com.tormedex.msgdrops.framework.project.model.request.ContactSupportRequest
import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ContactApiService{

    @POST("$URL_CONTACT/support")
    fun contactSupport(@Body data: ContactSupportRequest): Call<JSONObject>

    companion object {
        private const val URL_CONTACT  = "contact"

        //region Parameters
        private const val ID = "id"
        //endregion
    }
}
