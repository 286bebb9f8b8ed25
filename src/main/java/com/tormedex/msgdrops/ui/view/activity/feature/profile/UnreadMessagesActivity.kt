/*
 * Lists the user's unread messages page by page, giving BaseListActivity the title, a
 * MessagesAdapter over an empty list, the request and the tap handling. Pages come from
 * MessagesApiParser().getUnreadMessages, and tapping a message opens its options, whose removal
 * callback removes the tapped row.
 */
package com.tormedex.msgdrops.ui.view.activity.feature.profile

import android.app.Activity

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.project.api.parser.MessagesApiParser
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.extensions.data.showMessageOptions
import com.tormedex.msgdrops.framework.project.model.MessageDrop
import com.tormedex.msgdrops.framework.project.model.page.Page
import com.tormedex.msgdrops.ui.view.activity.base.BaseListActivity
import com.tormedex.msgdrops.ui.view.adapter.MessagesAdapter
import com.shaji.kotlina.adapter.base.BaseAdapter

import org.jetbrains.anko.internals.AnkoInternals

/**
 * List of this user's unread messages
 */
class UnreadMessagesActivity: BaseListActivity<MessageDrop>() {

    override val toolbarTitle: String
        get() = getString(R.string.unread_messages)

    override fun createAdapter(): BaseAdapter<MessageDrop> = MessagesAdapter(arrayListOf())

    override fun onItemClick(msg: MessageDrop, position: Int) {
        // position is fixed when the row is tapped, so removeMessage receives that index even when
        // the callback runs later.
        msg.showMessageOptions(this, onRemoved = { removeMessage(position) })
    }

    /**
     * Unlike getMessages, this request takes no context, and the page number, page size and both
     * callbacks pass through unchanged.
     */
    override fun getRequest(nPage: Int, nItems: Int, success: (Page<MessageDrop>) -> Unit, failure: (LocalError) -> Unit)
            = MessagesApiParser().getUnreadMessages(nPage, nItems, success, failure)

    companion object {

        /**
         * Start a new [UnreadMessagesActivity]
         */
        fun start(activity: Activity) =
            AnkoInternals.internalStartActivity(activity, UnreadMessagesActivity::class.java, emptyArray())

    }

}
