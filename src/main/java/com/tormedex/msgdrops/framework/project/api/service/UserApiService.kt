/*
 * Declares Retrofit calls for the user at users/me (read it, or update it with a UserUpdate body),
 * paged blocked and follower lists, block and unblock by uid, and a username check. Each call
 * returns a Call that runs only when it is executed or enqueued.
 */
package com.tormedex.msgdrops.framework.project.api.service

import com.tormedex.msgdrops.framework.project.model.UserUpdate
import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface UserApiService {

    @PUT("$URL_USERS_ME")
    fun update(@Body data: UserUpdate): Call<JSONObject>

    @GET(URL_USERS_ME)
    fun getMe(): Call<JSONObject>

    @GET("$URL_USERS/blocked")
    fun getBlockedUsers(@Query(PAGE) nPage: Int, @Query(LIMIT) nItems: Int): Call<JSONObject>

    /**
     * blockUser("u1") PUTs users/u1/block, and unblockUser DELETEs that same path.
     */
    @PUT("$URL_USERS/{$ID}/block")
    fun blockUser(@Path(ID) uid: String): Call<JSONObject>

    @DELETE("$URL_USERS/{$ID}/block")
    fun unblockUser(@Path(ID) uid: String): Call<JSONObject>

    @GET("$URL_USERS/followers")
    fun getFollowers(@Query(PAGE) nPage: Int, @Query(LIMIT) nItems: Int): Call<JSONObject>

    /**
     * The username goes in the query string and no body is sent: checkUsername("bob") posts to
     * users/checkUsername?username=bob.
     */
    @POST(URL_USERS_CHECK_USERNAME)
    fun checkUsername(@Query("username") username: String): Call<JSONObject>

    companion object {
        private const val URL_USERS  = "users"
        private const val URL_USERS_ME  = "users/me"
        private const val URL_USERS_CHECK_USERNAME  = "users/checkUsername"

        //region Parameters
        private const val ID = "id"
        private const val PAGE = "page"
        private const val LIMIT = "limit"
        //endregion
    }
}
