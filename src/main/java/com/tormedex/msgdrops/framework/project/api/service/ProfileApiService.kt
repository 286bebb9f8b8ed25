/*
 * Declares Retrofit calls for profile: read by uid or by username, and follow or unfollow a uid
 * with PUT and DELETE on one follow path.
 */
package com.tormedex.msgdrops.framework.project.api.service

import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface ProfileApiService{

    /**
     * As an operator, this can be called as service[uid].
     */
    @GET("$URL_PROFILE/{$ID}")
    operator fun get(@Path(ID) uid: String): Call<JSONObject>

    /**
     * The username also fills the {id} placeholder, giving profile/username/{username}.
     */
    @GET("$URL_PROFILE/username/{$ID}")
    fun getByUsername(@Path(ID) username: String): Call<JSONObject>

    @PUT("$URL_PROFILE/{$ID}/follow")
    fun follow(@Path(ID) uid: String): Call<JSONObject>

    @DELETE("$URL_PROFILE/{$ID}/follow")
    fun unfollow(@Path(ID) uid: String): Call<JSONObject>

    companion object {
        private const val URL_PROFILE  = "profile"

        //region Parameters
        private const val ID = "id"
        //endregion
    }
}
