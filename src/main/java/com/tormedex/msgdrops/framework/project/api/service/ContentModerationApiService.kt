/*
 * Declares Retrofit calls for the contentModeration resource: a paged list filtered by status, one
 * item by id, and a PUT that sends a ModeratorVerdict to that item's moderator/review path.
 */
package com.tormedex.msgdrops.framework.project.api.service

import com.tormedex.msgdrops.framework.project.model.request.ModeratorVerdict
import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ContentModerationApiService{

    /**
     * Query values are appended in order, so getAll(s, 2, 20) requests
     * contentModeration?status=s&page=2&limit=20.
     */
    @GET(URL_CONTENT_MODERATION)
    fun getAll(@Query(STATUS) status : String,
                    @Query(PAGE) nPage : Int, @Query(LIMIT) nItems : Int): Call<JSONObject>

    @GET("$URL_CONTENT_MODERATION/{$ID}")
    operator fun get(@Path(ID) id: String): Call<JSONObject>

    @PUT("$URL_CONTENT_MODERATION/{$ID}/moderator/review")
    fun addReview(@Path(ID) reviewId: String, @Body verdict: ModeratorVerdict) : Call<JSONObject>

    companion object {
        private const val URL_CONTENT_MODERATION  = "contentModeration"

        //region Parameters
        private const val ID = "id"
        private const val STATUS = "status"
        private const val PAGE = "page"
        private const val LIMIT = "limit"
        //endregion
    }
}
