/*
 * Lists the messages this user sent, page by page, on top of BaseListActivity. Each request passes
 * this activity, the page number, the page size and the callbacks to
 * MessagesApiParser().getMessages. Tapping a message opens its options, and a reported removal
 * removes the tapped row by its position.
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
 * List of messages sent by this user
 */
class MyMessagesActivity: BaseListActivity<MessageDrop>() {

    override val toolbarTitle: String
        get() = getString(R.string.my_messages)

    override fun createAdapter(): BaseAdapter<MessageDrop> = MessagesAdapter(arrayListOf())

    override fun onItemClick(msg: MessageDrop, position: Int) {
        // The lambda captures position, so the row removed is the one at the index it had when it
        // was tapped.
        msg.showMessageOptions(this, onRemoved = { removeMessage(position) })
    }

    /**
     * This is an expression body, and a new parser is created for each page request.
     */
    override fun getRequest(nPage: Int, nItems: Int, success: (Page<MessageDrop>) -> Unit, failure: (LocalError) -> Unit)
            = MessagesApiParser().getMessages(this, nPage, nItems, success, failure)

    companion object {

        /**
         * Start a new [MyMessagesActivity]
         */
        fun start(activity: Activity) =
            AnkoInternals.internalStartActivity(activity, MyMessagesActivity::class.java, emptyArray())

    }

}
