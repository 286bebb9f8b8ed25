/*
 * Lists the current user's keepsake messages page by page, giving BaseListActivity the title, a
 * MessagesAdapter, the request and the tap handling. Pages come from
 * MessagesApiParser().getKeepsakeMessages, and tapping a message opens its options, whose removal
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
 * Gallery of the current user's keepsake messages.
 */
class MemoryBoxActivity : BaseListActivity<MessageDrop>() {

    override val toolbarTitle: String
        get() = getString(R.string.memory_box)

    override fun createAdapter(): BaseAdapter<MessageDrop> = MessagesAdapter(arrayListOf())

    /**
     * Unlike the sent-messages and shared-messages requests, this one takes no context; the paging
     * values and callbacks pass through unchanged.
     */
    override fun getRequest(
        nPage: Int,
        nItems: Int,
        success: (Page<MessageDrop>) -> Unit,
        failure: (LocalError) -> Unit
    ) = MessagesApiParser().getKeepsakeMessages(nPage, nItems, success, failure)

    override fun onItemClick(msg: MessageDrop, position: Int) {
        // The lambda captures position when the row is tapped, so removeMessage gets that index
        // even when the callback runs later.
        msg.showMessageOptions(this, onRemoved = { removeMessage(position) })
    }

    companion object {
        fun start(activity: Activity) =
            AnkoInternals.internalStartActivity(activity, MemoryBoxActivity::class.java, emptyArray())
    }
}
