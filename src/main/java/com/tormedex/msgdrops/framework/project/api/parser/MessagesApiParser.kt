/*
 * Wraps the message routes of MessagesApiManager in typed callbacks for the screens. Each call
 * creates a new MessagesApiManager and converts the raw reply with a data extension
 * (toMessageDrop, toMessagePage, toNewMessage, toLocationsPage) before calling success. Calls that
 * take a ViewModelStoreOwner also store the returned drops through saveMessage or saveMessages
 * before success runs. Failures reach the caller as the same LocalError. The single-message fetch
 * can read the messages view model first and uses the network only when that lookup finds nothing.
 */
package com.tormedex.msgdrops.framework.project.api.parser

import androidx.lifecycle.ViewModelStoreOwner
import com.tormedex.msgdrops.framework.project.api.manager.routes.MessagesApiManager
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.extensions.data.saveMessage
import com.tormedex.msgdrops.framework.project.extensions.data.saveMessages
import com.tormedex.msgdrops.framework.project.extensions.data.toLocationsPage
import com.tormedex.msgdrops.framework.project.extensions.data.toMessageDrop
import com.tormedex.msgdrops.framework.project.extensions.data.toMessagePage
import com.tormedex.msgdrops.framework.project.extensions.data.toNewMessage
import com.tormedex.msgdrops.framework.project.extensions.view.getMessagesViewModel
import com.tormedex.msgdrops.framework.project.model.LatLng
import com.tormedex.msgdrops.framework.project.model.MessageDrop
import com.tormedex.msgdrops.framework.project.model.NewMessage
import com.tormedex.msgdrops.framework.project.model.page.MessagesPage
import com.tormedex.msgdrops.framework.project.model.request.MessageCreateRequest
import org.json.JSONObject

/**
 * Holds no fields, so a parser can be shared or created per call without any setup order.
 */
class MessagesApiParser {
    /**
     * With getFromCache true, the view model lookup runs first; a null drop falls through to the
     * network fetch, which then saves the result. With false, the lookup is skipped and the fetch
     * always runs.
     */
    fun getMessage(act: ViewModelStoreOwner, msgId: String, getFromCache: Boolean = false, success: (MessageDrop) -> Unit, failure: (LocalError) ->Unit) {
        if(getFromCache){
            act.getMessagesViewModel().get(msgId) { drop ->
                if(drop != null) success(drop) else getMessageInternal(act, msgId, success, failure)
            }
        }
        else getMessageInternal(act, msgId, success, failure)
    }

    /**
     * Forwards with getFromCache set to false, so it always goes to the network.
     */
    fun getMessage(act: ViewModelStoreOwner, msgId: String, onDone: (MessageDrop) -> Unit, onError: (LocalError) -> Unit) =
        getMessage(act, msgId, false, onDone, onError)

    private fun getMessageInternal(act: ViewModelStoreOwner, msgId: String, success: (MessageDrop) -> Unit, failure: (LocalError) ->Unit) =
        MessagesApiManager().getMessage(msgId, {
            // The drop is stored through saveMessage before success, so the stored copy is written
            // by the time the caller is notified.
            val drop = it.toMessageDrop()
            drop.saveMessage(act)
            success(drop)
        }, { error->
            // Blocked content is removed from the local cache
            if(error.errorCode == "api_blocked_content") act.getMessagesViewModel().delete(msgId)
            // Failure is still reported after the deletion, so callers see the blocked error as
            // well as the removal.
            failure(error)
        })

    fun newMessageId(success: (NewMessage) -> Unit, failure: (LocalError) ->Unit) =
        MessagesApiManager().newMessageId({
            // Only converts the reply; nothing is stored because no ViewModelStoreOwner is passed.
            success(it.toNewMessage())
        }, failure)

    fun getMessages(act: ViewModelStoreOwner, nPage: Int, nItems: Int, success: (MessagesPage) -> Unit, failure: (LocalError)->Unit) =
        MessagesApiManager().getMessages(nPage, nItems, {
            val page = it.toMessagePage()
            // Every item on the page is stored before the page is handed over; an empty page
            // stores nothing and still calls success.
            page.items.saveMessages(act)
            success(page)
        }, { failure(it) })

    /**
     * Unread pages, like keepsake pages below, are converted but not stored, which is why neither
     * takes a ViewModelStoreOwner.
     */
    fun getUnreadMessages(nPage: Int, nItems: Int, success: (MessagesPage) -> Unit, failure: (LocalError)->Unit) =
        MessagesApiManager().getUnreadMessages(nPage, nItems, {
            success(it.toMessagePage())
        }, { failure(it) })

    fun getKeepsakeMessages(nPage: Int, nItems: Int, success: (MessagesPage) -> Unit, failure: (LocalError)->Unit) =
        MessagesApiManager().getKeepsakeMessages(nPage, nItems, {
            success(it.toMessagePage())
        }, { failure(it) })

    fun getMyMessagesLocations(success: (List<LatLng>) -> Unit, failure: (LocalError)->Unit) =
        MessagesApiManager().getMyMessagesLocations({
            // Only the items of the locations page reach the caller; any other page fields are
            // dropped.
            success(it.toLocationsPage().items)
        }, { failure(it) })

    fun createMessage(act: ViewModelStoreOwner, msgId: String, request: MessageCreateRequest, success: (MessageDrop) -> Unit, failure: (LocalError)->Unit) =
        MessagesApiManager().createMessage(msgId, request, {
            val drop = it.toMessageDrop()
            drop.saveMessage(act)
            success(drop)
        }, failure)

    /**
     * The server reply is discarded and success gets no arguments; the local store is not touched
     * here.
     */
    fun updateMessage(msgId: String, data: JSONObject, success: () -> Unit, failure: (LocalError)->Unit) =
        MessagesApiManager().updateMessage(msgId, data, { success() }, failure)

    fun getMessagesSharedWith(act: ViewModelStoreOwner, fromUid: String, nPage: Int, nItems: Int, success: (MessagesPage) -> Unit, failure: (LocalError)->Unit) =
        MessagesApiManager().getMessagesSharedWith(fromUid, nPage, nItems, {
            // Same conversion and storing as getMessages, scoped to messages from fromUid.
            val page = it.toMessagePage()
            page.items.saveMessages(act)
            success(page)
        }, { failure(it) })

    /**
     * Like the calls below, only the outcome is passed on, and none of them change the stored
     * messages.
     */
    fun setMessageSeen(msgId: String, success: () -> Unit, failure: (LocalError)->Unit) =
        MessagesApiManager().setMessageSeen(msgId, { success() }, failure)

    fun setMessageLiked(msgId: String, success: () -> Unit, failure: (LocalError)->Unit) =
        MessagesApiManager().setMessageLiked(msgId, { success() }, failure)

    fun addToKeepsake(msgId: String, success: () -> Unit, failure: (LocalError) -> Unit) =
        MessagesApiManager().addToKeepsake(msgId, { success() }, failure)

    fun removeFromKeepsake(msgId: String, success: () -> Unit, failure: (LocalError)->Unit) =
        MessagesApiManager().removeFromKeepsake(msgId, { success() }, failure)

    fun removeMessageLike(msgId: String, success: () -> Unit, failure: (LocalError)->Unit) =
        MessagesApiManager().removeMessageLike(msgId, { success() }, failure)

    fun deleteMessage(msgId: String, success: () -> Unit, failure: (LocalError)->Unit) =
        MessagesApiManager().deleteMessage(msgId, { success() }, failure)

    fun removeMessageInvite(msgId: String, success: () -> Unit, failure: (LocalError)->Unit) =
        MessagesApiManager().removeMessageInvite(msgId, { success() }, failure)
}
