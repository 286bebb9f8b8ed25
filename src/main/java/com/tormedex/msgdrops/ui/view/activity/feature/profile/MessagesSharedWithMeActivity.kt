/*
 * Lists the messages shared with one user, whose uid travels in the launching intent. start stores
 * the uid under EXTRA_UID, and each page request reads it back and passes it to
 * MessagesApiParser().getMessagesSharedWith along with this activity, the page values and the
 * callbacks. Tapping a message opens its options, and a reported removal removes that row by
 * position.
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
 * List of messages shared with this user
 */
class MessagesSharedWithMeActivity: BaseListActivity<MessageDrop>() {

    override val toolbarTitle: String
        get() = getString(R.string.shared_with_me)

    override fun createAdapter(): BaseAdapter<MessageDrop> = MessagesAdapter(arrayListOf())

    override fun onItemClick(msg: MessageDrop, position: Int) {
        msg.showMessageOptions(this, onRemoved = { removeMessage(position) })
    }

    override fun getRequest(nPage: Int, nItems: Int, success: (Page<MessageDrop>) -> Unit, failure: (LocalError) -> Unit) {
        // If the intent carries no uid, getStringExtra returns null and no request is made, so
        // neither success nor failure is called for that page.
        intent.getStringExtra(EXTRA_UID)?.let { MessagesApiParser().getMessagesSharedWith(this, it, nPage, nItems, success, failure) }
    }

    companion object {

        /**
         * start and getRequest share this one key, so the extra is always written and read under
         * the same name.
         */
        private const val EXTRA_UID = "uid"

        /**
         * Start a new [MessagesSharedWithMeActivity]
         */
        fun start(activity: Activity, uid: String)
                = AnkoInternals.internalStartActivity(activity, MessagesSharedWithMeActivity::class.java, arrayOf(EXTRA_UID to uid))

    }

}
