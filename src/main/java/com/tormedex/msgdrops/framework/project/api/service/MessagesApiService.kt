/*
 * Declares the Retrofit calls for the messages resource: paged lists (all, unread, keepsake,
 * shared), message locations, and reading, updating, creating and deleting one message. PUT/DELETE
 * pairs on one path set or clear like and keepsake. newMessageId posts to messages/create with no
 * body. createMessage posts a MessageCreateRequest to messages/{id} for an id the caller passes
 * in.
 */
package com.tormedex.msgdrops.framework.project.api.service

import com.tormedex.msgdrops.framework.project.model.request.MessageCreateRequest
import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface MessagesApiService {

    /**
     * getMessages(2, 20) requests messages?page=2&limit=20; every paged call here sends the same
     * page and limit pair.
     */
    @GET(URL_MESSAGES)
    fun getMessages(@Query(PAGE) nPage: Int, @Query(LIMIT) nItems: Int): Call<JSONObject>

    @GET("$URL_MESSAGES/unread")
    fun getUnreadMessages(@Query(PAGE) nPage: Int, @Query(LIMIT) nItems: Int): Call<JSONObject>

    @GET("$URL_MESSAGES/locations")
    fun getMyMessagesLocations(): Call<JSONObject>

    @GET("$URL_MESSAGES/keepsake")
    fun getKeepsakeMessages(@Query(PAGE) nPage: Int, @Query(LIMIT) nItems: Int): Call<JSONObject>

    @GET("$URL_MESSAGES/{$ID}")
    fun getMessage(@Path(ID) msgId: String): Call<JSONObject>

    @GET("$URL_MESSAGES/{$ID}/shared")
    fun getMessagesSharedWith(@Path(ID) fromUid: String, @Query(PAGE) nPage: Int, @Query(LIMIT) nItems: Int): Call<JSONObject>

    /**
     * The literal "id" must stay equal to ID, because the path placeholder is built from ID.
     */
    @PUT("$URL_MESSAGES/{$ID}")
    fun updateMessage(@Path("id") msgId: String, @Body msg: JSONObject): Call<JSONObject>

    @PUT("$URL_MESSAGES/{$ID}/seen")
    fun setMessageSeen(@Path(ID) msgId: String): Call<JSONObject>

    @PUT("$URL_MESSAGES/{$ID}/like")
    fun setMessageLiked(@Path(ID) msgId: String): Call<JSONObject>

    @DELETE("$URL_MESSAGES/{$ID}/like")
    fun removeMessageLike(@Path(ID) msgId: String): Call<JSONObject>

    @DELETE("$URL_MESSAGES/{$ID}/invite")
    fun removeMessageInvite(@Path(ID) msgId: String): Call<JSONObject>


    @PUT("$URL_MESSAGES/{$ID}/keepsake")
    fun addToKeepsake(@Path(ID) msgId: String): Call<JSONObject>

    @DELETE("$URL_MESSAGES/{$ID}/keepsake")
    fun removeFromKeepsake(@Path(ID) msgId: String): Call<JSONObject>

    @POST("$URL_MESSAGES/{$ID}")
    fun createMessage(@Path(ID) msgId: String, @Body msgData: MessageCreateRequest): Call<JSONObject>

    @DELETE("$URL_MESSAGES/{$ID}")
    fun deleteMessage(@Path(ID) msgId: String): Call<JSONObject>

    @POST("$URL_MESSAGES/create")
    fun newMessageId(): Call<JSONObject>

    companion object {
        // Public, unlike the other constants, so code outside this interface can use the same
        // segment.
        const val URL_MESSAGES = "messages"

        //region Parameters
        private const val ID = "id"
        private const val PAGE = "page"
        private const val LIMIT = "limit"
        //endregion
    }
}
