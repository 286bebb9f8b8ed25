/*
 * Declares Retrofit calls for notifications: a paged list, a PUT to notifications/seen with no id,
 * and a PUT that marks one id as seen.
 */
package com.tormedex.msgdrops.framework.project.api.service

import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface NotificationApiService{


    @GET(URL_NOTIFICATIONS)
    fun getNotifications(@Query(PAGE) nPage : Int,
                         @Query(LIMIT) nItems : Int) : Call<JSONObject>

    @PUT("$URL_NOTIFICATIONS/seen")
    fun setAllSeen(): Call<JSONObject>

    /**
     * SEEN is inlined at compile time, so setSeen("n1") PUTs notifications/n1/seen.
     */
    @PUT("$URL_NOTIFICATIONS/{$ID}/$SEEN")
    fun setSeen(@Path(ID) notificationId: String): Call<JSONObject>

    companion object {
        private const val URL_NOTIFICATIONS  = "notifications"

        //region Parameters
        private const val ID = "id"
        private const val PAGE = "page"
        private const val LIMIT = "limit"
        private const val SEEN = "seen"
        //endregion
    }
}
