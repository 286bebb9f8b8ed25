/*
 * Wraps the remote message operations of MessagesApiService in a callback-style API. Each public
 * method asks the shared service for a call object and passes it to enqueue with an anonymous
 * Listener. That listener casts a successful result to JSONObject and hands it to the caller's
 * success lambda, or forwards the LocalError to failure unchanged. The service comes from the
 * companion object, which creates it once through ApiClient and reuses it for every later manager.
 * Callers see results only through the two lambdas, since no method returns a value.
 */
package com.tormedex.msgdrops.framework.project.api.manager.routes

import com.tormedex.msgdrops.framework.project.api.client.usecase.ApiClient
import com.tormedex.msgdrops.framework.project.api.manager.BaseApiManager
import com.tormedex.msgdrops.framework.project.api.service.MessagesApiService
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.model.request.MessageCreateRequest
import org.json.JSONObject

/**
 * Keeps no per-request state, so one manager can serve any number of concurrent requests; each
 * method only builds a call and hands it to enqueue.
 */
class MessagesApiManager : BaseApiManager() {

    /**
     * Taken from the companion at construction, so every MessagesApiManager ends up holding the
     * same service object once the first one has been created.
     */
    private val apiService = getServiceInstance()

    fun getMessage(msgId: String,
                   success: (result: JSONObject) -> Unit,
                   failure: (error: LocalError) -> Unit) {

        // The message id is passed through as given; an empty or unknown id is not checked here
        // and is left to the service and its error path.
        val message = apiService.getMessage(msgId)

        enqueue(
            call = message,
            listener = object : Listener<Any> {
                override fun onSuccess(result: Any) {
                    // The cast assumes enqueue always delivers a JSONObject; any other type throws
                    // ClassCastException inside onSuccess, and in that case failure is not called.
                    success(result as JSONObject)
                }

                override fun onFailure(e: LocalError) {
                    // The LocalError is forwarded as is, with no mapping or retry, so callers see
                    // exactly what enqueue reported.
                    failure(e)
                }
            }
        )

    }

    fun newMessageId(success: (result: JSONObject) -> Unit,
                     failure: (error: LocalError) -> Unit) {

        // Takes no arguments; the caller receives the raw response object and must read the new id
        // out of it itself.
        val call = apiService.newMessageId()

        enqueue(
            call = call,
            listener = object : Listener<Any> {
                override fun onSuccess(result: Any) {
                    success(result as JSONObject)
                }

                override fun onFailure(e: LocalError) {
                    failure(e)
                }
            }
        )

    }

    fun getMessages(nPage: Int, nItems: Int,
                    success: (result: JSONObject) -> Unit,
                    failure: (error: LocalError) -> Unit) {

        // Page number and page size go to the service unchanged, so zero or negative values are
        // not rejected here.
        val messages = apiService.getMessages(nPage, nItems)

        enqueue(
            call = messages,
            listener = object : Listener<Any> {
                override fun onSuccess(result: Any) {
                    success(result as JSONObject)
                }

                override fun onFailure(e: LocalError) {
                    failure(e)
                }
            }
        )

    }

    fun getUnreadMessages(nPage: Int, nItems: Int,
                          success: (result: JSONObject) -> Unit,
                          failure: (error: LocalError) -> Unit) {

        // Uses the same paging pair as getMessages; the two methods differ only in which service
        // call they build.
        val unreadMessages = apiService.getUnreadMessages(nPage, nItems)

        enqueue(
            call = unreadMessages,
            listener = object : Listener<Any> {
                override fun onSuccess(result: Any) {
                    success(result as JSONObject)
                }

                override fun onFailure(e: LocalError) {
                    failure(e)
                }
            }
        )

    }

    fun getKeepsakeMessages(nPage: Int, nItems: Int,
                            success: (result: JSONObject) -> Unit,
                            failure: (error: LocalError) -> Unit) {

        // Paging is again passed through unchecked, so whether pages start at zero or one is
        // decided by the service, not by this method.
        val keepsakeMessages = apiService.getKeepsakeMessages(nPage, nItems)

        enqueue(
                call = keepsakeMessages,
                listener = object : Listener<Any> {
                    override fun onSuccess(result: Any) {
                        success(result as JSONObject)
                    }

                    override fun onFailure(e: LocalError) {
                        failure(e)
                    }
                }
        )

    }

    fun getMyMessagesLocations(success: (result: JSONObject) -> Unit,
                               failure: (error: LocalError) -> Unit) {

        // Sends no user id or paging values; the service call alone decides whose locations come
        // back.
        val messagesLocations = apiService.getMyMessagesLocations()

        enqueue(
                call = messagesLocations,
                listener = object : Listener<Any> {
                    override fun onSuccess(result: Any) {
                        success(result as JSONObject)
                    }

                    override fun onFailure(e: LocalError) {
                        failure(e)
                    }
                }
        )

    }

    fun createMessage(msgId: String, messageData: MessageCreateRequest,
                      success: (result: JSONObject) -> Unit,
                      failure: (error: LocalError) -> Unit) {

        // The id and the typed MessageCreateRequest body are sent together, so the caller must
        // already hold the id it wants the message to use.
        val call = apiService.createMessage(msgId, messageData)

        enqueue(
            call = call,
            listener = object : Listener<Any> {
                override fun onSuccess(result: Any) {
                    success(result as JSONObject)
                }

                override fun onFailure(e: LocalError) {
                    failure(e)
                }
            }
        )

    }

    fun updateMessage(msgId: String, data: JSONObject,
                      success: (result: JSONObject) -> Unit,
                      failure: (error: LocalError) -> Unit) {

        // The update body is a raw JSONObject, so any keys the caller puts in it reach the service
        // without field checks in this class.
        val call = apiService.updateMessage(msgId, data)

        enqueue(
            call = call,
            listener = object : Listener<Any> {
                override fun onSuccess(result: Any) {
                    success(result as JSONObject)
                }

                override fun onFailure(e: LocalError) {
                    failure(e)
                }
            }
        )

    }

    fun getMessagesSharedWith(fromUid: String,
                              nPage: Int, nItems: Int,
                              success: (result: JSONObject) -> Unit,
                              failure: (error: LocalError) -> Unit) {

        // Combines a sender uid with the usual paging pair; none of the three values is checked
        // before the call is built.
        val messagesSharedWith = apiService.getMessagesSharedWith(fromUid,
            nPage, nItems)

        enqueue(
            call = messagesSharedWith,
            listener = object : Listener<Any> {
                override fun onSuccess(result: Any) {
                    success(result as JSONObject)
                }

                override fun onFailure(e: LocalError) {
                    failure(e)
                }
            }
        )

    }

    fun setMessageSeen(msgId: String,
                       success: (result: JSONObject) -> Unit,
                       failure: (error: LocalError) -> Unit) {

        // Each call sends a new request; marking the same message seen twice is not filtered out
        // locally.
        val call = apiService.setMessageSeen(msgId)

        enqueue(
            call = call,
            listener = object : Listener<Any> {
                override fun onSuccess(result: Any) {
                    success(result as JSONObject)
                }

                override fun onFailure(e: LocalError) {
                    failure(e)
                }
            }
        )

    }

    fun setMessageLiked(msgId: String,
                        success: (result: JSONObject) -> Unit,
                        failure: (error: LocalError) -> Unit) {

        // Paired with removeMessageLike below; this class keeps no like state, so the caller must
        // track which of the two to send.
        val call = apiService.setMessageLiked(msgId)

        enqueue(
            call = call,
            listener = object : Listener<Any> {
                override fun onSuccess(result: Any) {
                    success(result as JSONObject)
                }

                override fun onFailure(e: LocalError) {
                    failure(e)
                }
            }
        )

    }

    fun addToKeepsake(msgId: String,
                      success: (result: JSONObject) -> Unit,
                      failure: (error: LocalError) -> Unit) {

        // Paired with removeFromKeepsake; repeated adds for the same id each reach the service,
        // which decides how duplicates are handled.
        val call = apiService.addToKeepsake(msgId)

        enqueue(
            call = call,
            listener = object : Listener<Any> {
                override fun onSuccess(result: Any) {
                    success(result as JSONObject)
                }

                override fun onFailure(e: LocalError) {
                    failure(e)
                }
            }
        )

    }

    fun removeFromKeepsake(msgId: String,
                           success: (result: JSONObject) -> Unit,
                           failure: (error: LocalError) -> Unit) {

        // Undoes addToKeepsake for the given id; a message that was never added is still sent as a
        // request.
        val call = apiService.removeFromKeepsake(msgId)

        enqueue(
            call = call,
            listener = object : Listener<Any> {
                override fun onSuccess(result: Any) {
                    success(result as JSONObject)
                }

                override fun onFailure(e: LocalError) {
                    failure(e)
                }
            }
        )

    }

    fun removeMessageLike(msgId: String,
                          success: (result: JSONObject) -> Unit,
                          failure: (error: LocalError) -> Unit) {

        // Counterpart of setMessageLiked, built the same way with only the message id.
        val call = apiService.removeMessageLike(msgId)

        enqueue(
            call = call,
            listener = object : Listener<Any> {
                override fun onSuccess(result: Any) {
                    success(result as JSONObject)
                }

                override fun onFailure(e: LocalError) {
                    failure(e)
                }
            }
        )

    }

    fun deleteMessage(msgId: String,
                      success: (result: JSONObject) -> Unit,
                      failure: (error: LocalError) -> Unit) {

        // Deletion is requested with the id alone; success receives whatever JSONObject the
        // service returns, even if it carries no data.
        val call = apiService.deleteMessage(msgId)

        enqueue(
            call = call,
            listener = object : Listener<Any> {
                override fun onSuccess(result: Any) {
                    success(result as JSONObject)
                }

                override fun onFailure(e: LocalError) {
                    failure(e)
                }
            }
        )

    }

    fun removeMessageInvite(msgId: String,
                            success: (result: JSONObject) -> Unit,
                            failure: (error: LocalError) -> Unit) {

        // Like the other single-id actions, this builds one call and relies entirely on enqueue
        // for delivery and error reporting.
        val call = apiService.removeMessageInvite(msgId)

        enqueue(
            call = call,
            listener = object : Listener<Any> {
                override fun onSuccess(result: Any) {
                    success(result as JSONObject)
                }

                override fun onFailure(e: LocalError) {
                    failure(e)
                }
            }
        )

    }

    companion object {

        // Lazily creates the shared Retrofit service on first use.
        fun getServiceInstance(): MessagesApiService {
            // Only the first call reaches ApiClient; later calls see a non-null field and return
            // the same object.
            if (serviceInstance == null) {
                serviceInstance = ApiClient.get().create(MessagesApiService::class.java)
            }
            // The non-null assertion holds because the branch above assigns the field whenever it
            // was null.
            return serviceInstance!!
        }

        /**
         * Lives in the companion, so it is shared by all instances and, once set, is never cleared
         * or replaced by this class.
         */
        private var serviceInstance: MessagesApiService? = null

    }
}
